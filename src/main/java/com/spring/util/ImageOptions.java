/*
 * Builds the image-loader options for banner pictures.
 */
package com.spring.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the banner images: kept in memory and on disk.
 */
public class ImageOptions {
	public static DisplayImageOptions getLoadImageOptions() {
		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of
		// transparency.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
