/*
 * Configures the app-wide Glide instance: applyOptions gives it a disk cache of at most 256 MiB in
 * a "glide" folder, and registerComponents adds nothing.
 */
package com.solrolin.customer.widget;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class SyGlideModule extends AppGlideModule {

    private static final String TAG = "LibGlideModule";
    /**
     * One mebibyte, 1,048,576 bytes; 256 * M is 268,435,456 bytes.
     */
    private static final int M = 1024 * 1024;

    private static final int MAX_DISK_CACHE_SIZE = 256 * M;

    /**
     * Glide requires clearMemory to be called on the main thread.
     */
    static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Let the user configure some glide options.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // The factory prefers the external cache directory and uses the internal one when external
        // storage is unavailable.
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "glide", MAX_DISK_CACHE_SIZE));
    }

    /**
     * Let the user setup glides parameters and override anything glide
     * already uses.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }

}
