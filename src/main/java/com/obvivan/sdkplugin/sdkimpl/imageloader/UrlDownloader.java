/*
 * Contract for a pluggable image source. canDownloadUrl says whether the source handles a URL,
 * download fetches it and reports the stream and MIME type through the callback, and allowCache
 * says whether results may be cached.
 */
package com.obvivan.sdkplugin.sdkimpl.imageloader;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
    public interface UrlDownloaderCallback {
        void onDownloadComplete(UrlDownloader downloader, InputStream in,
                                String mimetype);
    }

    public void download(Context context, String url, String filename,
                         UrlDownloaderCallback callback, Runnable completion);

    public boolean allowCache();

    public boolean canDownloadUrl(String url);
}
