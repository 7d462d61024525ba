/*
 * Returns a new loader on each with call and ignores the context; load only wraps the url in a
 * RequestBuilder.
 */
package com.ss.union.game.sdk.core.glide;

import android.content.Context;

/**
 * Small image loader: {@code Glide.with(context).load(url).into(imageView)}.
 */
public class Glide {

    private Glide() {
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
