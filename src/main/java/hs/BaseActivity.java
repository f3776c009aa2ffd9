package hs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of every screen: owns the status bar's look.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists only from API 23 (M); below that the white bar is not
        // set either, so the light icons stay readable.
        if (isLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // dark icons on a white bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Screens with a light top bar return true to get a light status bar with dark icons.
     */
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * FLAG_TRANSLUCENT_STATUS lets the window's content draw under the status bar.
     */
    public void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Needs API 21, and has no effect while the translucent status flag is set.
     */
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
