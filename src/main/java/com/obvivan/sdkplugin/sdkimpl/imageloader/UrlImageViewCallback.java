/*
 * Reports that a bitmap for a URL was loaded into an ImageView, and whether it came from the
 * cache.
 */
package com.obvivan.sdkplugin.sdkimpl.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
