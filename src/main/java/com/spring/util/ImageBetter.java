/*
 * Lazily created singleton that passes image URLs and target views straight to Universal Image
 * Loader's shared ImageLoader instance.
 */
package com.spring.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageBetter {
    private static ImageBetter instance;

    public static ImageBetter getInstance() {
        if (instance == null) {
            synchronized (ImageBetter.class) {
                // Checked again inside the lock so racing threads create only one instance.
                if (instance == null) {
                    instance = new ImageBetter();
                }
            }
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url,imageView);
    }

}
