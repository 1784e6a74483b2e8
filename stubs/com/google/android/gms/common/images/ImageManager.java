/*
 * Stand-in for Google Play services' ImageManager: any image asked for comes back, on the main
 * looper, as a small solid placeholder bitmap.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class ImageManager {
    private final Context mContext;

    private ImageManager(Context context) {
        mContext = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context.getApplicationContext());
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        // The uri is only passed back: each request gets a 16×16 blue bitmap, not the image Play
        // services fetches.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            listener.onImageLoaded(uri, new BitmapDrawable(mContext.getResources(), bitmap), true);
        });
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
