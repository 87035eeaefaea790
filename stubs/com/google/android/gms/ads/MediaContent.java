/*
 * Stand-in for Google Mobile Ads' MediaContent: the main media of a native ad. The stand-in
 * inventory has no images, so it is a plain colour that a MediaView paints.
 */
package com.google.android.gms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class MediaContent {
    private final int color;

    public MediaContent(int color) {
        this.color = color;
    }

    public Drawable getMainImage() {
        return new ColorDrawable(color);
    }
}
