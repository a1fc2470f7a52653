package com.brarolia.doorscreenlock;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MainActivity extends Activity {

    /**
     * Shows the native ad in a container that fills the screen, in the dark palette when the
     * configuration is in night mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, so other bits such as the device
        // type can't change the comparison.
        boolean darkTheme = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        AdNativeManager.showNativeAd(this, container, AdNativeManager.NATIVE_TEST_ID, darkTheme);
    }
}
