/*
 * Stand-in for the IM kit's Glide image engine (io.rong.imkit): how the kit loads portraits.
 */
package io.rong.imkit;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideKitImageEngine {

    public void loadConversationListPortrait(Context context, String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
