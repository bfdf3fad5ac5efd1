/*
 * Decodes a drawable resource into a bitmap and shows it in the given ImageView.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads the screen's background image.
 */
final class ImageLoader {

    static void loadBackground(ImageView imageView, Resources resources, int resId) {
        // The decode runs synchronously on the calling thread before the view gets the bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeResource(resources, resId));
    }
}
