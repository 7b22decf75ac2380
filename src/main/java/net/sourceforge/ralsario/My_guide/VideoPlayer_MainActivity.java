package net.sourceforge.ralsario.My_guide;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen, opened by every path of the splash screen.
 */
public class VideoPlayer_MainActivity extends AppCompatActivity {
}
