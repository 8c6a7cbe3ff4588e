package com.tellaza.aiot.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载: the app's image calls, each through {@link GlideLoader}.
 */
public final class ImageLoader {

    /**
     * Loads a local image file by its path.
     */
    public static void load(ImageView view, String path) {
        GlideLoader.with(view).load(path).into(view);
    }

    /**
     * Loads an image from a url or path.
     */
    public static void loadImage(ImageView view, String url) {
        GlideLoader.with(view).load(url).into(view);
    }

    /**
     * Loads a device icon from its url, scaled to fit the view.
     */
    public static void loadIcon(ImageView view, String url) {
        GlideLoader.with(view).load(url).fitCenter().into(view);
    }

    public static void loadRoundImage(ImageView view, String path, int radius) {
        GlideLoader.with(view).load(path).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    public static void loadRoundImage(ImageView view, int resourceId, int radius) {
        GlideLoader.with(view).load(resourceId).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    /**
     * As loadRoundImage, showing the placeholder until the image is loaded.
     */
    public static void loadRoundImageWithPlaceholder(ImageView view, String path, int placeholder, int radius) {
        GlideLoader.with(view).load(path).placeholderId(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }
}
