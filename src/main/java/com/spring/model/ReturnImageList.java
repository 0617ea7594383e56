/*
 * Wraps the list of banner entries for ImageAdapter.
 */
package com.spring.model;

import java.util.List;

/**
 * The banner entries of one QueryImage reply.
 */
public class ReturnImageList {
	/**
	 * May be null; ImageAdapter checks for that before matching a click.
	 */
	private List<ImageData> ImageList;

	public List<ImageData> getImageList() {
		return ImageList;
	}

	public void setImageList(List<ImageData> ImageList) {
		this.ImageList = ImageList;
	}
}
