package com.obdera.chinaacc.caishui.pad.faq.image;

import android.widget.ImageView;

/**
 * 释放 ImageView 持有的图片
 */
public class ImageViewRecycler {
	private ImageView imageView;

	public ImageViewRecycler(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Only detaches the drawable; the bitmap itself is recycled by its owner (the viewer or the
	 * image loader's cache).
	 */
	public void release() {
		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView = null;
		}
	}
}
