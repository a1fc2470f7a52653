// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdNativeManager calls.
// It shows no media, so the content handed to it is not kept.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
    }
}
