/*
 * Shows one image full screen. The "from" extra picks the source: "QuestionAdapter" loads the path
 * through the universal image loader, and "FaqAskActivity" decodes a local file into a bitmap this
 * activity owns. Either way the shown view is wrapped in an ImageViewRecycler held in a static
 * field. On destroy, release is called on that recycler and the local bitmap is recycled.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.image.ImageViewRecycler;
import com.obdera.chinaacc.caishui.pad.faq.support.BitmapLoader;

public class TouchActivity extends Activity {
	/**
	 * Static, so one recycler is shared by every instance of this activity. It is set only after
	 * an image is shown.
	 */
	private static ImageViewRecycler imageRecycler;
	private ImageView imageView;
	private Button backButton;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadedListener loadListener;
	/**
	 * Set only for the local-file path, and recycled in onDestroy.
	 */
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_scale);
		imageView = (ImageView) findViewById(R.id.imag);
		backButton = (Button) findViewById(R.id.faq_back_btn);
		backButton.setOnClickListener(new TouchBackClickListener(this));
		// The loader must be set up before loadImageFromIntent, which uses it.
		initImageLoader();
		loadImageFromIntent();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();

		// Shows a loading drawable, caches in memory and on disc, and clears the view before each
		// load.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.faq_loading).cacheInMemory()
				.cacheOnDisc().resetViewBeforeLoading().build();

		loadListener = new ImageLoadedListener();
	}

	private void loadImageFromIntent() {
		String from = getIntent().getStringExtra("from");
		// With no "from" extra, and likewise an unknown value, nothing is loaded.
		if (from == null) {
			return;
		}

		if (from.equals("QuestionAdapter")) {
			String path = getIntent().getStringExtra("path");
			// Exceptions thrown while starting the load are printed and swallowed, so the screen
			// stays open.
			try {
				imageLoader.displayImage(path, imageView,
						displayOptions, loadListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (from.equals("FaqAskActivity")) {
			bitmap = BitmapLoader.decodeSampledBitmap(getIntent()
					.getStringExtra("path"));
			imageView.setImageBitmap(bitmap);
			imageRecycler = new ImageViewRecycler(imageView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Nothing was set up when the image never loaded
		if (imageRecycler != null) {
			imageRecycler.release();
		}

		// Only a bitmap decoded by this activity is recycled here. An image shown through the
		// loader is not.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * When the loader finishes with a non-null bitmap, it sets that bitmap on the view and wraps
	 * the view in a new recycler.
	 */
	public class ImageLoadedListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView loadedView = (ImageView) view;
				loadedView.setImageBitmap(loadedImage);
				imageRecycler = new ImageViewRecycler(loadedView);
			}
		}
	}
}
