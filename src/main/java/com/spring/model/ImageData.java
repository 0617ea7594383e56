/*
 * Holds one banner entry; ImageAdapter matches ImageIndex, counted from 1, to the clicked slide
 * and opens LinkUrl.
 */
package com.spring.model;

/**
 * One banner entry (QueryImage): its index, the page it links to and the address of its image.
 */
public class ImageData {
	/**
	 * Defaults to 0, which no slide matches.
	 */
	private int ImageIndex;
	private String LinkUrl;
	private String Image;

	public int getImageIndex() {
		return ImageIndex;
	}

	public void setImageIndex(int ImageIndex) {
		this.ImageIndex = ImageIndex;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String LinkUrl) {
		this.LinkUrl = LinkUrl;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}
}
