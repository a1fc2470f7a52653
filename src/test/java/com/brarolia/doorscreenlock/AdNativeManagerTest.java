package com.brarolia.doorscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class AdNativeManagerTest {

    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // setup() takes the activity to the resumed state, so it is not finishing unless a test
        // calls finish(), and each test gets a fresh activity and an empty container.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Idling runs the loader's posted answer; without it neither the ad nor the error would have
     * arrived when the assertions run.
     */
    private void showAndIdle(String adUnit, boolean darkTheme) {
        AdNativeManager.showNativeAd(activity, container, adUnit, darkTheme);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownUnitLogsNoFillAndKeepsTheEarlierChild() {
        // The earlier child shows that a failed load leaves the container's content as it was.
        View earlier = new TextView(activity);
        container.addView(earlier);
        showAndIdle("ca-app-pub-0000000000000000/0000000000", false);
        assertEquals(1, container.getChildCount());
        assertSame(earlier, container.getChildAt(0));
        assertTrue(ShadowLog.getLogsForTag("AdNativeManager").stream()
                .anyMatch(log -> log.msg.contains("No fill.")));
    }

    @Test
    public void finishingActivityGetsNothingAttached() {
        AdNativeManager.showNativeAd(activity, container, AdNativeManager.NATIVE_TEST_ID, false);
        // finish() comes before idling, so the ad arrives for an activity that is already
        // finishing.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void secondLoadLeavesOnlyTheNewerAd() {
        // This load is left pending, so idling delivers both answers in order, light then dark; a
        // single child with the dark background means the later ad replaced the earlier one.
        AdNativeManager.showNativeAd(activity, container, AdNativeManager.NATIVE_TEST_ID, false);
        showAndIdle(AdNativeManager.NATIVE_TEST_ID, true);
        assertEquals(1, container.getChildCount());
        View content = ((NativeAdView) container.getChildAt(0)).getChildAt(0);
        assertEquals(0xFF424242, ((ColorDrawable) content.getBackground()).getColor());
    }

    @Test
    public void missingAssetsAreHiddenAndPriceKeepsItsPlace() {
        // Every asset but the headline is null, and price is expected to be INVISIBLE, which keeps
        // its layout space, not GONE.
        NativeAdView adView = AdNativeManager.populateNativeAd(activity, new HeadlineOnlyAd(null), false);
        assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());
        for (View view : new View[] {adView.getIconView(), adView.getAdvertiserView(), adView.getStoreView(),
                adView.getStarRatingView(), adView.getCallToActionView(), adView.getBodyView()}) {
            assertEquals(View.GONE, view.getVisibility());
        }
        assertEquals(View.INVISIBLE, adView.getPriceView().getVisibility());
    }

    @Test
    public void starRatingShowsOneDecimalWithTheStar() {
        // 3.75 lies halfway between 3.7 and 3.8, so the expected 3.8 rules out truncating or
        // rounding down.
        NativeAdView adView = AdNativeManager.populateNativeAd(activity, new HeadlineOnlyAd(3.75), false);
        assertEquals(View.VISIBLE, adView.getStarRatingView().getVisibility());
        assertEquals("3.8 \u200E\uD83C\uDF1F", ((TextView) adView.getStarRatingView()).getText().toString());
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void conversionsTruncateTowardZero() {
        // At 420dpi the density is 2.625: 300 dp is 787.5 px and 7 px is about 2.67 dp, so 787 and
        // 2 hold only if the fraction is dropped.
        assertEquals(787, AdNativeManager.dpToPx(300));
        assertEquals(2, AdNativeManager.pxToDp(7));
    }

    /** An ad with a headline and, when given, a star rating, and no other asset. */
    private static class HeadlineOnlyAd extends NativeAd {
        private final Double starRating;

        HeadlineOnlyAd(Double starRating) {
            this.starRating = starRating;
        }

        @Override public String getHeadline() { return "Headline"; }
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return starRating; }
        @Override public Image getIcon() { return null; }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public void destroy() { }
    }
}
