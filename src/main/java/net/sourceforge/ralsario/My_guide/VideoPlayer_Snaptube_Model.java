/*
 * Holds one entry of the ad settings that the splash screen reads from the server response, with
 * one field per JSON key of the same name. The fields are public, so the splash screen sets them
 * through the setters but also reads admob_appid, check_ad_splash and fb_inter1 directly. Nothing
 * is checked or converted here: each setter stores its argument as given, and each getter returns
 * the stored value.
 */
package net.sourceforge.ralsario.My_guide;

public class VideoPlayer_Snaptube_Model {

    /**
     * Ad ids taken as strings from the response; the splash screen passes admob_appid to
     * MobileAds.initialize for the first entry in the list.
     */
    public String admob_interid;
    public String admob_appid;
    /**
     * Per-place switches held as text. check_ad_splash is compared ignoring case with "admob",
     * "fb" and "off" by the splash screen, so "AdMob" counts as "admob".
     */
    public String check_ad_banner;
    public String check_ad_native;
    public String check_ad_splash;
    public String check_ad_getstarted;
    public String check_ad_tapto_start;
    public String check_ad_gallary, check_ad_settings, check_ad_adviewexit;

    /**
     * Ad placement ids; fb_inter1 of the first entry is the one the splash screen uses for its
     * Facebook interstitial.
     */
    public String fb_inter1, fb_inter2, fb_inter3, fb_inter4, fb_inter5, native_banner1, native_banner2,fb_native1;
    /**
     * Boxed, so it stays null until setCheck_localad runs, and unboxing that null into a boolean
     * would throw NullPointerException.
     */
    public Boolean check_localad;

    /**
     * Returns the boxed value as stored, which may be null on a model built without calling the
     * setter.
     */
    public Boolean getCheck_localad() {
        return check_localad;
    }

    public void setCheck_localad(Boolean check_localad) {
        this.check_localad = check_localad;
    }

    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getCheck_ad_banner() {
        return check_ad_banner;
    }

    public void setCheck_ad_banner(String check_ad_banner) {
        this.check_ad_banner = check_ad_banner;
    }

    public String getCheck_ad_native() {
        return check_ad_native;
    }

    public void setCheck_ad_native(String check_ad_native) {
        this.check_ad_native = check_ad_native;
    }

    public String getCheck_ad_splash() {
        return check_ad_splash;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public String getCheck_ad_getstarted() {
        return check_ad_getstarted;
    }

    public void setCheck_ad_getstarted(String check_ad_getstarted) {
        this.check_ad_getstarted = check_ad_getstarted;
    }

    public String getCheck_ad_tapto_start() {
        return check_ad_tapto_start;
    }

    public void setCheck_ad_tapto_start(String check_ad_tapto_start) {
        this.check_ad_tapto_start = check_ad_tapto_start;
    }

    public String getCheck_ad_gallary() {
        return check_ad_gallary;
    }

    public void setCheck_ad_gallary(String check_ad_gallary) {
        this.check_ad_gallary = check_ad_gallary;
    }

    public String getCheck_ad_settings() {
        return check_ad_settings;
    }

    public void setCheck_ad_settings(String check_ad_settings) {
        this.check_ad_settings = check_ad_settings;
    }

    public String getCheck_ad_adviewexit() {
        return check_ad_adviewexit;
    }

    public void setCheck_ad_adviewexit(String check_ad_adviewexit) {
        this.check_ad_adviewexit = check_ad_adviewexit;
    }

    public String getFb_inter1() {
        return fb_inter1;
    }

    public void setFb_inter1(String fb_inter1) {
        this.fb_inter1 = fb_inter1;
    }

    public String getFb_inter2() {
        return fb_inter2;
    }

    public void setFb_inter2(String fb_inter2) {
        this.fb_inter2 = fb_inter2;
    }

    public String getFb_inter3() {
        return fb_inter3;
    }

    public void setFb_inter3(String fb_inter3) {
        this.fb_inter3 = fb_inter3;
    }

    public String getFb_inter4() {
        return fb_inter4;
    }

    public void setFb_inter4(String fb_inter4) {
        this.fb_inter4 = fb_inter4;
    }

    public String getFb_inter5() {
        return fb_inter5;
    }

    public void setFb_inter5(String fb_inter5) {
        this.fb_inter5 = fb_inter5;
    }

    public String getNative_banner1() {
        return native_banner1;
    }

    public void setNative_banner1(String native_banner1) {
        this.native_banner1 = native_banner1;
    }

    public String getNative_banner2() {
        return native_banner2;
    }

    public void setNative_banner2(String native_banner2) {
        this.native_banner2 = native_banner2;
    }

    public String getFb_native1() {
        return fb_native1;
    }

    public void setFb_native1(String fb_native1) {
        this.fb_native1 = fb_native1;
    }
}
