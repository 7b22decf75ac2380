// Stand-in for Facebook Audience Network, which is not served here.
package com.facebook.ads;

/**
 * Empty, unlike the library's AdError, which gives getErrorCode and getErrorMessage.
 */
public class AdError {
}
