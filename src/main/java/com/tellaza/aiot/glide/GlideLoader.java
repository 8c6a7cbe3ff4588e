/*
 * Static entry points that turn a Context or View into the app's GlideRequests; each cast assumes
 * Glide returns that subclass.
 */
package com.tellaza.aiot.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class GlideLoader {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(View v) {
        return (GlideRequests) Glide.with(v);
    }
    
}
