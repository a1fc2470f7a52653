/*
 * Loads one AdMob native ad and shows it in a container supplied by the caller, building the whole
 * ad layout in code rather than from XML. showNativeAd sets up an AdLoader with muted video and a
 * failure logger. When the ad loads, it replaces any ad view the container already held with a new
 * one from populateNativeAd. The ad object is stored as the view's tag so the next load can find
 * and destroy it. Every size goes through dpToPx, and the container is raised to at least 300 dp
 * tall before the view is added.
 */
package com.brarolia.doorscreenlock;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Only static helpers and no fields, so nothing is shared between calls and each showNativeAd call
 * starts its own independent load.
 */
public class AdNativeManager {

    // AdMob provide sample Ad UnitIds

    /** The ad unit ID for a native ad. */
    public static final String NATIVE_TEST_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Starts an asynchronous load and returns at once, because the container is only touched
     * inside the load callback. nativeAdUnit goes to the loader as given, and darkTheme is only
     * passed on to populateNativeAd. Calling this again while a load is pending starts a second
     * load, and whichever callback arrives last leaves its ad in the container.
     */
    public static void showNativeAd(Activity mActivity, ViewGroup nativeContainer, String nativeAdUnit, boolean darkTheme) {

        AdLoader.Builder builder = new AdLoader.Builder(mActivity, nativeAdUnit);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            // OnLoadedListener implementation.
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The ad is logged on every successful load before the lifecycle check, so ads
                // that are then discarded still appear in the log.
                showLogMessage(nativeAd.toString());
                // If this callback occurs after the activity is destroyed, you must call
                // destroy and return or you may get a memory leak.
                // The load callback can arrive after the activity has gone away or while it is
                // being recreated. The ad is destroyed and nothing is attached, so no view tree is
                // built on a dead activity.
                if (mActivity.isDestroyed() || mActivity.isFinishing() || mActivity.isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // Any earlier ad view is cleared first and its ad destroyed, so repeated calls
                // leave only the newest ad in the container and hold no replaced one.
                for (int i = 0; i < nativeContainer.getChildCount(); i++) {
                    // Only children that are a NativeAdView and carry a NativeAd tag have an ad
                    // destroyed; any other views in the container are simply removed below with no
                    // cleanup.
                    View child = nativeContainer.getChildAt(i);
                    if (child instanceof NativeAdView && child.getTag() instanceof NativeAd) {
                        ((NativeAd) child.getTag()).destroy();
                    }
                }
                nativeContainer.removeAllViews();
                // This reads the container's last measured height, which is 0 if it has never been
                // laid out, and in that case the height is always raised. Example: at density 2.0
                // the floor is 600 px, so a measured 400 px container gets its layout height set
                // to 600.
                final int height = nativeContainer.getMeasuredHeight();
                if (height < dpToPx(300)) {
                    showLogMessage(height + " must be greater than or equal to " + dpToPx(300));
                    // Only the LayoutParams field changes here, and it takes effect on the next
                    // layout pass, such as the one addView requests below.
                    nativeContainer.getLayoutParams().height = dpToPx(300);
                }
                NativeAdView nativeAdView = populateNativeAd(mActivity, nativeAd, darkTheme);
                // The clearing loop looks for this tag on the next load, so without it a replaced
                // ad would never be destroyed.
                nativeAdView.setTag(nativeAd);
                nativeContainer.addView(nativeAdView);
            }
        });

        // A failure is only logged: the container keeps whatever it showed before, and nothing
        // retries the load.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                showLogMessage(adError.toString());
            }
        };

        // Video ads start muted, and NativeAdOptions carries this video setting to the loader.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The listener and options must be set on the builder before build(), because the built
        // AdLoader is used once here for a single request.
        builder.withAdListener(adListener).withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(getAdRequest());
    }

    /**
     * Builds the whole native ad view in code and binds every asset of the ad to it. darkTheme
     * picks the palette: when true, the background is the grey text colour and the text is white;
     * when false, the two are swapped. The returned view owns the ad through setNativeAd, and the
     * caller must attach it to a parent.
     */
    public static NativeAdView populateNativeAd(Activity mActivity, NativeAd nativeAd, boolean darkTheme) {
        int INT_TEXT_COLOR = Color.parseColor("#FF424242");
        NativeAdView nativeAdView_Main = new NativeAdView(mActivity);
        FrameLayout.LayoutParams mainParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdView_Main.setLayoutParams(mainParent);

        RelativeLayout content = new RelativeLayout(mActivity);
        content.setBackgroundColor(darkTheme? INT_TEXT_COLOR:Color.WHITE);
        // This 300 dp minimum matches the floor that showNativeAd enforces on the container.
        content.setMinimumHeight(dpToPx(300));
        content.setLayoutParams(mainParent);

        RelativeLayout parentRL_Ad = new RelativeLayout(mActivity);
        // The numeric IDs on the header row, icon, text column, button, divider, media and body
        // views exist so RelativeLayout rules such as RIGHT_OF, LEFT_OF, BELOW and ABOVE can refer
        // to siblings, so they must not collide among siblings that reference each other.
        parentRL_Ad.setId(2025);
        // The header row is a fixed 70 dp tall with 5 dp padding, so the icon, which fills the row
        // height, gets about 56 dp of height (70 minus 10 of padding minus 4 of margin).
        RelativeLayout.LayoutParams paramsRL_Ad = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(70));
        paramsRL_Ad.setMargins(dpToPx(0),dpToPx(2),dpToPx(0),dpToPx(0));
        parentRL_Ad.setLayoutParams(paramsRL_Ad);
        parentRL_Ad.setPadding(dpToPx(5),dpToPx(5),dpToPx(5),dpToPx(5));

        ImageView imgAdIcon = new ImageView(mActivity);
        imgAdIcon.setId(20251);
        RelativeLayout.LayoutParams paramsIV_AppIcon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        paramsIV_AppIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsIV_AppIcon.setMargins(dpToPx(2),dpToPx(2),dpToPx(2),dpToPx(2));
        // adjustViewBounds lets the WRAP_CONTENT width follow the drawable's aspect ratio at the
        // height the row gives it.
        imgAdIcon.setAdjustViewBounds(true);
        imgAdIcon.setLayoutParams(paramsIV_AppIcon);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only show rounded corners on Lollipop and above
            GradientDrawable roundedView = new  GradientDrawable();
            roundedView.setCornerRadius(dpToPx(4));
            imgAdIcon.setBackground(roundedView);
            // Clipping to the outline makes the icon take the rounded shape of its background
            // drawable.
            imgAdIcon.setClipToOutline(true);
        }
        parentRL_Ad.addView(imgAdIcon);
        nativeAdView_Main.setIconView(imgAdIcon);

        Button btnInstall = new Button(mActivity);
        btnInstall.setId(20253);
        RelativeLayout.LayoutParams paramsBtnInstall = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button sits at the right edge, and the text column is constrained LEFT_OF it, so a
        // longer call-to-action label narrows the column.
        paramsBtnInstall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsBtnInstall.addRule(RelativeLayout.CENTER_VERTICAL);
        btnInstall.setLayoutParams(paramsBtnInstall);
        btnInstall.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        btnInstall.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable btnBGShape = new GradientDrawable();
        btnBGShape.setCornerRadius(dpToPx(4));
        btnBGShape.setStroke(dpToPx(2),darkTheme? Color.WHITE:INT_TEXT_COLOR);
        btnInstall.setBackground(btnBGShape);
        // Bare text sizes passed to setTextSize throughout this method are in sp.
        btnInstall.setTextSize(12);
        parentRL_Ad.addView(btnInstall);
        nativeAdView_Main.setCallToActionView(btnInstall);

        LinearLayout parentLL_Ad = new LinearLayout(mActivity);
        parentLL_Ad.setId(20252);
        parentLL_Ad.setOrientation(LinearLayout.VERTICAL);
        parentLL_Ad.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
        // A MATCH_PARENT width combined with RIGHT_OF the icon and LEFT_OF the button stretches
        // the column across exactly the gap between them.
        RelativeLayout.LayoutParams paramsLL_Ad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        paramsLL_Ad.addRule(RelativeLayout.RIGHT_OF,20251);
        paramsLL_Ad.addRule(RelativeLayout.LEFT_OF,20253);
        parentLL_Ad.setLayoutParams(paramsLL_Ad);

        // This one params object is shared by the headline and both detail rows, so changing it
        // would change all three.
        LinearLayout.LayoutParams paramsLL_TextViews = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtAdTitle = new TextView(mActivity);
        txtAdTitle.setLayoutParams(paramsLL_TextViews);
        txtAdTitle.setSingleLine(true);
        txtAdTitle.setSelected(true);
        txtAdTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end, and setSelected(true) is what
        // starts it, because marquee text only scrolls while selected or focused.
        txtAdTitle.setMarqueeRepeatLimit(-1);
        txtAdTitle.setHorizontallyScrolling(true);
        txtAdTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtAdTitle.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        parentLL_Ad.addView(txtAdTitle);
        nativeAdView_Main.setHeadlineView(txtAdTitle);

        LinearLayout parentLL_Ad_More = new LinearLayout(mActivity);
        parentLL_Ad_More.setOrientation(LinearLayout.HORIZONTAL);
        parentLL_Ad_More.setGravity(Gravity.CENTER_VERTICAL);
        parentLL_Ad_More.setLayoutParams(paramsLL_TextViews);

        TextView txtAdAdvertiser = new TextView(mActivity);
        // Placeholder texts like this one are overwritten, or their views hidden, when the ad's
        // assets are bound at the end of the method.
        txtAdAdvertiser.setText("Advertiser");
        txtAdAdvertiser.setSingleLine(true);
        txtAdAdvertiser.setTextSize(12);
        // Zero width with weight 1 splits the row evenly between advertiser and price, and the
        // next row uses the same pattern for store and rating.
        txtAdAdvertiser.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        txtAdAdvertiser.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        parentLL_Ad_More.addView(txtAdAdvertiser);
        nativeAdView_Main.setAdvertiserView(txtAdAdvertiser);

        TextView txtAdPrice = new TextView(mActivity);
        txtAdPrice.setText("Price");
        txtAdPrice.setSingleLine(true);
        txtAdPrice.setTextSize(12);
        txtAdPrice.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        txtAdPrice.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        parentLL_Ad_More.addView(txtAdPrice);
        nativeAdView_Main.setPriceView(txtAdPrice);

        parentLL_Ad.addView(parentLL_Ad_More);

        LinearLayout parentLL_Ad_More2 = new LinearLayout(mActivity);
        parentLL_Ad_More2.setOrientation(LinearLayout.HORIZONTAL);
        parentLL_Ad_More2.setGravity(Gravity.CENTER_VERTICAL);
        parentLL_Ad_More2.setLayoutParams(paramsLL_TextViews);

        TextView storeView = new TextView(mActivity);
        storeView.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        storeView.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        storeView.setTextSize(12);
        storeView.setText("Store");
        storeView.setSingleLine(true);
        parentLL_Ad_More2.addView(storeView);
        nativeAdView_Main.setStoreView(storeView);

        TextView txtAdStars = new TextView(mActivity);
        txtAdStars.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        txtAdStars.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        txtAdStars.setTextSize(12);
        // This placeholder uses the same format as the binding step, with one decimal and a fixed
        // suffix; String.format uses the default locale, so 4.5 may show with a comma separator on
        // some devices.
        txtAdStars.setText(String.format("%.1f \u200E\uD83C\uDF1F",4.5));
        txtAdStars.setSingleLine(true);
        parentLL_Ad_More2.addView(txtAdStars);
        nativeAdView_Main.setStarRatingView(txtAdStars);
        parentLL_Ad.addView(parentLL_Ad_More2);
        parentRL_Ad.addView(parentLL_Ad);
        // The ALIGN_PARENT_TOP rule is added to paramsRL_Ad after it was set on the view, and it
        // still applies because the view holds this same params object.
        paramsRL_Ad.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        content.addView(parentRL_Ad);

        View viewDivider = new View(mActivity);
        viewDivider.setId(2026);
        viewDivider.setBackgroundColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        RelativeLayout.LayoutParams params_vdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        // The divider is a 1 dp line pinned below the header row by that row's ID.
        params_vdParams.addRule(RelativeLayout.BELOW,2025);
        viewDivider.setLayoutParams(params_vdParams);
        content.addView(viewDivider);

        MediaView mediaView = new MediaView(mActivity);
        RelativeLayout.LayoutParams paramsMedia = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsMedia.setMargins(0,dpToPx(2),0,dpToPx(2));
        mediaView.setLayoutParams(paramsMedia);
        mediaView.setId(2027);
        // The media view is stretched between the divider and the body bar. The ABOVE rule refers
        // to the body container added later, which works because RelativeLayout resolves its rules
        // at layout time.
        paramsMedia.addRule(RelativeLayout.BELOW,2026);
        paramsMedia.addRule(RelativeLayout.ABOVE,2028);
        content.addView(mediaView);
        nativeAdView_Main.setMediaView(mediaView);

        LinearLayout llBodyParent = new LinearLayout(mActivity);
        RelativeLayout.LayoutParams llBodyParent_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        llBodyParent.setOrientation(LinearLayout.VERTICAL);
        llBodyParent.setLayoutParams(llBodyParent_Params);
        llBodyParent.setId(2028);

        TextView txtAdDesc = new TextView(mActivity);
        txtAdDesc.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        txtAdDesc.setPadding(dpToPx(5),dpToPx(3),dpToPx(5),dpToPx(3));
        txtAdDesc.setTextColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        txtAdDesc.setBackgroundColor(darkTheme? INT_TEXT_COLOR:Color.WHITE);
        txtAdDesc.setSingleLine(true);
        txtAdDesc.setSelected(true);
        txtAdDesc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtAdDesc.setMarqueeRepeatLimit(-1);
        txtAdDesc.setHorizontallyScrolling(true);
        llBodyParent.addView(txtAdDesc);
        nativeAdView_Main.setBodyView(txtAdDesc);

        // This follows the same deferred-rule pattern as the header: bottom alignment is added to
        // params already attached to llBodyParent.
        llBodyParent_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(llBodyParent);

        // This 15 dp attribution label is added last, so at the top-left it draws over the header
        // row's corner, and its colours are the reverse of the other text.
        TextView adAdView = new TextView(mActivity);
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(dpToPx(15),dpToPx(15));
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adAdView.setLayoutParams(adViewParams);
        adAdView.setText("Ad");
        adAdView.setId(2029);
        adAdView.setTextSize(10);
        adAdView.setTextColor(darkTheme? INT_TEXT_COLOR:Color.WHITE);
        adAdView.setBackgroundColor(darkTheme? Color.WHITE:INT_TEXT_COLOR);
        content.addView(adAdView);

        nativeAdView_Main.addView(content);

        ((TextView) nativeAdView_Main.getHeadlineView()).setText(nativeAd.getHeadline());
        nativeAdView_Main.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getIcon() == null) {
            nativeAdView_Main.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView_Main.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdView_Main.getIconView().setVisibility(View.VISIBLE);
        }

        // A null optional asset is hidden with GONE, which drops its space, so in the detail rows
        // the remaining weighted sibling takes the full width.
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView_Main.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView_Main.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView_Main.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // Price alone uses INVISIBLE, so a missing price keeps its half of the row and the
            // advertiser text does not widen.
            nativeAdView_Main.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView_Main.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView_Main.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView_Main.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView_Main.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView_Main.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            nativeAdView_Main.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView_Main.getStarRatingView()).setText(
                    String.format("%.1f \u200E\uD83C\uDF1F",nativeAd.getStarRating().floatValue()));
            nativeAdView_Main.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView_Main.getCallToActionView().setVisibility(View.GONE);
        } else {
            nativeAdView_Main.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView_Main.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getBody() == null) {
            nativeAdView_Main.getBodyView().setVisibility(View.GONE);
        } else {
            nativeAdView_Main.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView_Main.getBodyView()).setText(nativeAd.getBody());
        }

        // The ad is attached only after every asset view has been registered and filled, so those
        // views are in place when the ad is set.
        nativeAdView_Main.setNativeAd(nativeAd);

        return nativeAdView_Main;
    }

    /**
     * A new request with no extra settings is built for each load.
     */
    private static AdRequest getAdRequest(){
        return new AdRequest.Builder().build();
    }

    /**
     * All diagnostics go to the debug log under one fixed tag.
     */
    private static void showLogMessage(String message){
        Log.d("AdNativeManager", message);
    }

    /**
     * This is the inverse of dpToPx, using the same system density and truncating toward zero. At
     * density 3.0, 10 px gives 3 dp, and converting that back gives 9 px, not 10.
     */
    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * This uses the system Resources rather than an activity's, so it reflects the device's
     * default display density. The product is truncated: at density 2.75, 5 dp is 13.75 and
     * becomes 13 px, while 300 dp is exactly 825 px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
