/*
 * Starts MainActivity under Robolectric and checks the ad it shows in the default and the night
 * configuration.
 */
package com.brarolia.doorscreenlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static ViewGroup startAndShowAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The container that MainActivity sets as its content is the first child of the
        // android.R.id.content frame.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsTheInventoryAd() {
        ViewGroup container = startAndShowAd();
        assertEquals(1, container.getChildCount());
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        assertEquals("Weather Today", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
        // Passes only if showing the ad sets the container's height to 300 dp in pixels.
        assertEquals(AdNativeManager.dpToPx(300), container.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeShowsTheDarkPalette() {
        NativeAdView adView = (NativeAdView) startAndShowAd().getChildAt(0);
        assertEquals(0xFF424242, ((ColorDrawable) adView.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) adView.getHeadlineView()).getCurrentTextColor());
    }
}
