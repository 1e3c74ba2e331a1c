/*
 * Stand-in for xUtils' BitmapUtils, written for this app; not the maker's code: display() hands the load on to
 * Glide 3 (Glide.with(context).load(url)...into(view)) with the loading / failed images, bitmap format and
 * maximum size set through the config methods. Glide keeps its own memory and disk cache, so the cache path
 * given to the constructor is not used.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private int maxWidth;
    private int maxHeight;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** ImageView 显示图片，其它 View 用作背景 */
    public void display(final View container, String uri) {
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(context).load(uri).asBitmap()
                .format(bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        if (loadingImage != 0) {
            request = request.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            request = request.error(loadFailedImage);
        }
        if (maxWidth > 0 && maxHeight > 0) {
            request = request.override(maxWidth, maxHeight);
        }
        if (container instanceof ImageView) {
            request.into((ImageView) container);
        } else {
            request.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
                }
            });
        }
    }
}
