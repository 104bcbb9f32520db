/*
 * Makes Glide cache images by URL path alone. The same path under a different host or query string
 * therefore maps to a single cache entry.
 */
package com.android.interest.syslibs.custom.glide;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;

public class CustomGlideUrl extends GlideUrl {
    public CustomGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = super.getCacheKey();
        Uri parse = Uri.parse(url);
        return parse.getPath();
    }
}
