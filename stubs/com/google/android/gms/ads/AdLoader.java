// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdNativeManager calls.
// It serves ads from its inventory, native-ads.properties at the class path's root, whose keys are
// "<ad unit id>.<asset>"; a unit with no headline there gets no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class AdLoader {

    private static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdLoadedListener = builder.nativeAdLoadedListener;
        adListener = builder.adListener;
    }

    /** Answers on the main thread, after the caller has returned, as the SDK calls back. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Properties inventory = loadInventory();
            if (inventory.getProperty(adUnitId + ".headline") == null) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            } else {
                nativeAdLoadedListener.onNativeAdLoaded(new InventoryAd(inventory, adUnitId + "."));
            }
        });
    }

    private static Properties loadInventory() {
        Properties inventory = new Properties();
        try (InputStream in = AdLoader.class.getResourceAsStream("/native-ads.properties")) {
            if (in != null) {
                inventory.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return inventory;
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        /**
         * The context is ignored here; the SDK's loader uses it to make its requests.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /** The stand-in plays no video, so the options are not kept. */
        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** A native ad whose assets are the inventory's values under one unit's prefix. */
    private static class InventoryAd extends NativeAd {
        private final Properties inventory;
        private final String prefix;
        private final MediaContent mediaContent = new MediaContent() { };

        InventoryAd(Properties inventory, String prefix) {
            this.inventory = inventory;
            this.prefix = prefix;
        }

        private String asset(String name) {
            return inventory.getProperty(prefix + name);
        }

        @Override public String getHeadline() { return asset("headline"); }
        @Override public String getBody() { return asset("body"); }
        @Override public String getCallToAction() { return asset("callToAction"); }
        @Override public String getAdvertiser() { return asset("advertiser"); }
        @Override public String getPrice() { return asset("price"); }
        @Override public String getStore() { return asset("store"); }

        @Override
        public Double getStarRating() {
            String rating = asset("starRating");
            return rating == null ? null : Double.valueOf(rating);
        }

        @Override
        public Image getIcon() {
            // The icon is a solid colour from the inventory, not an image fetched with the ad as
            // in the SDK.
            String colour = asset("icon");
            if (colour == null) {
                return null;
            }
            Drawable placeholder = new ColorDrawable(Color.parseColor(colour));
            return new Image() {
                @Override
                public Drawable getDrawable() {
                    return placeholder;
                }
            };
        }

        @Override
        public MediaContent getMediaContent() {
            return mediaContent;
        }

        @Override
        public void destroy() {
            // The inventory's ads hold nothing to release.
        }
    }
}
