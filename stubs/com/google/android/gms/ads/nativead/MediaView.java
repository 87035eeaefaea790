/*
 * Stand-in for Google Mobile Ads' MediaView: the view a native ad's main media is shown in. Here
 * it paints the MediaContent's image as its background.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private static final String TAG = "MediaView";

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        Log.i(TAG, "setMediaContent " + (mediaContent != null ? "set" : "cleared"));
        setBackground(mediaContent != null ? mediaContent.getMainImage() : null);
    }
}
