/*
 * Feeds a GridView with study records. The constructor pads odd-length lists, and getView binds
 * the title, the counts and a teacher image loaded with Universal Image Loader, drawing records
 * without a name as blank cells. Taps on the image or the download button go to ImageClickListener
 * and ButtonClickListener, which call back into the activity kept in context.
 */
package com.obdera.chinaacc.caishui.pad.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.model.StudyRecord;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DownloadDetailAdapter extends BaseAdapter {

	private List<StudyRecord> items;
	private LayoutInflater inflater;
	/**
	 * This field is package-private so the click listeners can reach the activity, which they cast
	 * to DownloadDetailActivity.
	 */
	Context context;
	private GridView gridView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public DownloadDetailAdapter(List<StudyRecord> items,
			Activity activity, GridView gridView) {
		inflater = activity.getLayoutInflater();
		this.items = items;
		this.context = activity;
		this.gridView = gridView;

		// pad odd-sized lists with an empty record so the grid rows stay full
		if (this.items.size() > 0 && this.items.size() % 2 == 1) {
			this.items.add(new StudyRecord());
		}
		imageLoader = ImageLoader.getInstance();
		// Every cell uses one set of options: the same placeholder for loading, an empty URI and
		// failure, caching in memory and on disk, and a reset of the view before loading so a
		// recycled cell drops the previous record's image.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_history)
				.showImageForEmptyUri(R.drawable.main_history)
				.showImageOnFail(R.drawable.main_history).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
				.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// An out-of-range index returns null here and id 0 below instead of throwing.
		return i < items.size() ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return (i < items.size() ? i : 0);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new cell is inflated and its children are cached in its tag; a recycled cell reads
		// them back from the tag.
		GridViewHolder holder = null;
		if (view == null) {
			holder = new GridViewHolder();
			view = inflater.inflate(R.layout.download_detail_grid_item, null);
			holder.title = (TextView) view.findViewById(R.id.grid_title_text);
			holder.totalClassNum = (TextView) view
					.findViewById(R.id.total_class_num);
			holder.totalDownloadNum = (TextView) view
					.findViewById(R.id.total_download_num);
			holder.teacherImage = (ImageView) view
					.findViewById(R.id.grid_class_teaimg);
			holder.downloadButton = (Button) view
					.findViewById(R.id.download_gk_button);
			holder.totalDownloadLayout = view.findViewById(R.id.total_download);
			holder.totalClassLayout = view.findViewById(R.id.total_class);

			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}

		StudyRecord record = items.get(position);
		// A record without a cware name is drawn blank. INVISIBLE rather than GONE keeps the
		// cell's size, so the grid does not shift.
		if (record.getCwareName() == null) {
			holder.title.setVisibility(View.INVISIBLE);
			holder.totalClassNum.setVisibility(View.INVISIBLE);
			holder.totalDownloadNum.setVisibility(View.INVISIBLE);
			holder.teacherImage.setVisibility(View.INVISIBLE);
			holder.downloadButton.setVisibility(View.INVISIBLE);
			holder.totalDownloadLayout.setVisibility(View.INVISIBLE);
			holder.totalClassLayout.setVisibility(View.INVISIBLE);
		} else {
			// Everything is made visible again because a recycled cell may last have shown a blank
			// record.
			holder.title.setVisibility(View.VISIBLE);
			holder.totalClassNum.setVisibility(View.VISIBLE);
			holder.totalDownloadNum.setVisibility(View.VISIBLE);
			holder.teacherImage.setVisibility(View.VISIBLE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.totalDownloadLayout.setVisibility(View.VISIBLE);
			holder.totalClassLayout.setVisibility(View.VISIBLE);

			// Appending "" turns the counts into strings; a bare int passed to setText would be
			// read as a string resource id.
			holder.totalClassNum.setText(record.getVideoCount() + "");
			holder.totalDownloadNum.setText(record.getDownloadCount() + "");
			holder.title.setText(record.getCwareName());

			// New listeners on each bind capture this record, so a recycled cell acts on the
			// record it now shows.
			holder.teacherImage.setOnClickListener(new ImageClickListener(this, record));
			holder.downloadButton.setOnClickListener(new ButtonClickListener(this, record));

			String imageUrl = record.getImageUrl();

			// An empty URL shows the placeholder directly. A non-empty string that fails
			// UrlUtils.isUrl is not loaded.
			if (StringUtils.isNotEmpty(imageUrl)) {
				if (UrlUtils.isUrl(imageUrl)) {
					try {
						imageLoader.displayImage(imageUrl, holder.teacherImage,
								displayOptions, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				holder.teacherImage.setImageResource(R.drawable.main_history);
			}
		}
		return view;
	}
}
