/*
 * Backs the download list. items holds String section titles and PlayableCware videos, and getView
 * draws a title row for each string and a video row for each video. A video row's status comes
 * from the queue in positions, the task DownloadManager reports as current, and the video's own
 * status. In normal mode with filterByBuy, the constructor keeps only finished downloads that pass
 * the purchase check; updatePositions swaps in a new queue and redraws.
 */
package com.obdera.chinaacc.caishui.pad.download.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.download.ui.DownLoadListActivity;
import com.obdera.frame.cwarepackage.download.DownloadManager;
import com.obdera.frame.cwarepackage.download.model.DownloadInfo;
import com.obdera.frame.cwarepackage.download.model.DownloadPosition;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Holds the queued row indexes; a video row whose index is listed here shows downloading or
	 * waiting instead of its stored status.
	 */
	private List<DownloadPosition> positions;
	private LayoutInflater inflater;
	/**
	 * getView reads this public flag on every bind, so a change shows only after
	 * notifyDataSetChanged. When true, a check mark takes the icon's place.
	 */
	public boolean editMode = false;
	public boolean filterByPurchase = false;
	/**
	 * Raw list that mixes String titles and PlayableCware videos; any other element type fails the
	 * cast in getView.
	 */
	private ArrayList items;
	private DownLoadListActivity activity;
	/**
	 * Resolved once here and applied to every video name in getView.
	 */
	private int textColor;

	public DownloadListAdapter(DownLoadListActivity context,
			ArrayList dataSource, List<DownloadPosition> positions,
			boolean editMode, boolean filterByBuy) {
		this.activity = context;
		inflater = activity.getLayoutInflater();
		this.positions = positions;
		this.editMode = editMode;
		this.filterByPurchase = filterByBuy;

		// Filtering runs only when not editing and filterByBuy is set. Titles are always kept,
		// even if every video under them is dropped. For example, a video with status 1 and ware
		// desc "0" stays only when PageExtra.isBuy() is true.
		if (!editMode && filterByBuy) {
			this.items = new ArrayList<Object>();
			for (Object obj : dataSource) {
				if (obj instanceof String) {
					items.add(obj);
				} else {
					PlayableCware item = (PlayableCware) obj;
					if (item.getDownloadStatus() == 1
							&& (PageExtra.isBuy() || item
									.getWareDesc().equals("1"))) {
						items.add(item);
					}
				}
			}
		} else {
			// Otherwise the caller's list is used as is, so later changes to it appear after
			// notifyDataSetChanged.
			this.items = dataSource;
		}
		textColor = context.getResources().getColor(
				R.color.main_videolist_yes);
	}

	/**
	 * Lets rows move between the queued and stored states without rebuilding the adapter.
	 */
	public void updatePositions(List<DownloadPosition> positions) {
		this.positions = positions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return i < items.size() ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return (i < items.size() ? i : 0);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.download_vedio_list_item, null);
			holder.classTitle = (TextView) view.findViewById(R.id.class_title_name_text);
			holder.titleText = (TextView) view
					.findViewById(R.id.download_video_title_name);
			holder.sizeText = (TextView) view.findViewById(R.id.video_size_text);
			holder.statusText = (TextView) view.findViewById(R.id.download_type_textview);
			holder.videoName = (TextView) view.findViewById(R.id.video_name);
			holder.iconImage = (ImageView) view.findViewById(R.id.main_videopart_icon);
			holder.statusImage = (ImageView) view
					.findViewById(R.id.class_download_image_status);
			holder.checkImage = (ImageView) view
					.findViewById(R.id.check_videopart_icon);
			holder.classLayout = view.findViewById(R.id.class_layout);
			holder.videoLayout = view.findViewById(R.id.video_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (items != null && !items.isEmpty() && items.size() >= position) {

			Object obj = items.get(position);
			// A string marks a section title, so the title layout is shown and the video layout is
			// hidden.
			if (obj instanceof String) {
				String name = (String) obj;
				holder.titleText.setText(name);
				holder.titleText.setTextAppearance(activity, R.style.download_text);
				holder.classLayout.setVisibility(View.VISIBLE);
				holder.videoLayout.setVisibility(View.GONE);
			} else {
				holder.classLayout.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.VISIBLE);
				PlayableCware unit = (PlayableCware) obj;
				holder.videoName.setText(unit.getVideoName());
				holder.videoName.setTag(position);
				// These visibilities are reset on every bind because the holder may come from a
				// row that hid them.
				holder.statusText.setVisibility(View.VISIBLE);
				holder.sizeText.setVisibility(View.VISIBLE);
				holder.statusImage.setVisibility(View.GONE);
				// This may be null. Only a task that matches both this video id and this row's
				// position counts as the row's active download.
				DownloadInfo di = DownloadManager.getCurrentTask();
				// 当前任务列表中是否有该条目
				DownloadPosition tempPosition = new DownloadPosition(position);
				if (positions.contains(tempPosition)) {
					if (di != null && di.getVideoId().equals(unit.getVideoId())
							&& di.getPosition().equals(tempPosition)) {
						// 如果该条目处于任务列表并且正在下载，则显示下载信息
						if (unit.getSize() > 0) {
							if (unit.isUnzipping()) {
								holder.statusText.setText("解压中");
							} else {
								// Shows the size in megabytes to one decimal, cut by integer
								// division: 5,000,000 bytes gives 50,000,000 / 1,048,576 = 47,
								// shown as 4.7M.
								holder.sizeText.setText(Math.round(unit.getSize() * 10L
										/ (1024 * 1024))
										/ 10.0
										+ "M");
								int progess = unit.getPercent();
								// The broadcast percent is used as the progress when it is non-zero;
								// otherwise progress is derived from the byte counts.
								if (progess == 0) {
									progess = calculateProgress(unit);
								}
								if (unit.getMediaType() == 0) {
									holder.statusText.setText("视频下载中\t" + progess
											+ "%");
								} else {
									holder.statusText.setText("音频下载中\t" + progess
											+ "%");
								}
							}
						} else {
							// With a size of 0 no percentage can be computed, so only the label
							// shows and the size text is hidden.
							holder.sizeText.setVisibility(View.INVISIBLE);
							if (unit.getMediaType() == 0) {
								holder.statusText.setText("视频下载中");
							} else {
								holder.statusText.setText("音频下载中");
							}
						}
					} else {
						// A queued row that is not the current task shows as waiting, with the
						// percent already downloaded.
						if (unit.getSize() > 0) {
							holder.sizeText.setText(Math.round(unit.getSize() * 10L
									/ (1024 * 1024))
									/ 10.0
									+ "M");
							if (unit.getMediaType() == 0) {
								holder.statusText.setText("视频等待中\t"
										+ calculateProgress(unit) + "%");
							} else {
								holder.statusText.setText("音频等待中\t"
										+ calculateProgress(unit) + "%");
							}
						} else {
							holder.sizeText.setVisibility(View.INVISIBLE);
							if (unit.getMediaType() == 0) {
								holder.statusText.setText("视频等待中");
							} else {
								holder.statusText.setText("音频等待中");
							}
						}
					}
				} else {// 如果该条目不在任务列表中，显示为未下载、已下载或暂停状态
					// Status 0 shows the status icon instead of text, status 1 shows the size and
					// a downloaded label, and status 4 shows paused with its percent.
					if (unit.getDownloadStatus() == 0) {
						holder.statusImage.setVisibility(View.VISIBLE);
						holder.statusText.setVisibility(View.GONE);
						holder.sizeText.setVisibility(View.INVISIBLE);
					} else if (unit.getDownloadStatus() == 1) {
						holder.sizeText.setText(Math.round(unit.getSize() * 10L
								/ (1024 * 1024))
								/ 10.0
								+ "M");
						if (unit.getMediaType() == 0) {
							holder.statusText.setText(Html
									.fromHtml("<font color=#00559d>视频</font>已下载"));
						} else {
							holder.statusText.setText(Html
									.fromHtml("<font color=#00559d>音频</font>已下载"));
						}
					} else if (unit.getDownloadStatus() == 4) {
						if (unit.getSize() > 0) {
							holder.sizeText.setText(Math.round(unit.getSize() * 10L
									/ (1024 * 1024))
									/ 10.0
									+ "M");
							if (unit.getMediaType() == 0) {
								holder.statusText.setText("视频暂停\t"
										+ calculateProgress(unit) + "%");
							} else {
								holder.statusText.setText("音频暂停\t"
										+ calculateProgress(unit) + "%");
							}
						} else {
							holder.sizeText.setVisibility(View.INVISIBLE);
							if (unit.getMediaType() == 0) {
								holder.statusText.setText("视频暂停");
							} else {
								holder.statusText.setText("音频暂停");
							}
						}
					}
				}

				// For buyers, only free videos show an icon. For others, ware desc "0" switches
				// the row to the status icon with a gray icon, which overrides the status text set
				// above.
				holder.checkImage.setVisibility(View.GONE);
				holder.iconImage.setVisibility(View.VISIBLE);
				if (PageExtra.isBuy()) {
					if (unit.getFree()) {
						holder.iconImage.setImageResource(R.drawable.class_icon_blueqiang);
					} else {
						holder.iconImage.setVisibility(View.INVISIBLE);
					}
					holder.videoName.setTextColor(textColor);
				} else {
					if ("0".equals(unit.getWareDesc())) {
						holder.statusImage.setVisibility(View.VISIBLE);
						holder.statusText.setVisibility(View.GONE);
						holder.sizeText.setVisibility(View.INVISIBLE);
						holder.videoName.setTextColor(textColor);
						holder.iconImage.setImageResource(R.drawable.class_icon_gray);
					} else {
						if (unit.getFree()) {
							holder.iconImage.setImageResource(R.drawable.class_icon_blueqiang);
						} else {
							holder.iconImage.setVisibility(View.INVISIBLE);
						}
						holder.videoName.setTextColor(textColor);
					}
				}
				// Edit mode replaces the icon with a check mark whose image follows getFinished().
				if (editMode) {
					holder.checkImage.setVisibility(View.VISIBLE);
					holder.iconImage.setVisibility(View.GONE);
					if (unit.getFinished()) {
						holder.checkImage.setImageResource(R.drawable.down_icon_checkok);
					} else {
						holder.checkImage.setImageResource(R.drawable.down_icon_checkno);
					}
				}
			}
		}
		return view;
	}

	/**
	 * Integer percent, truncated. For example, 2,500,000 bytes of 5,000,000 gives
	 * 2,500,000 * 100 / 5,000,000 = 50.
	 */
	private int calculateProgress(PlayableCware obj) {
		// Callers reach this only when the size is above zero. The 100L keeps the product in long:
		// 30,000,000 * 100 is 3,000,000,000, beyond int range, yet gives 60 for a 50,000,000-byte
		// file.
		int downed = Integer.valueOf(obj.getDownloadSize()).intValue();
		int allSize = Integer.valueOf(obj.getSize()).intValue();
		int progress = (int) (downed * 100L / allSize);
		return progress;
	}

	/**
	 * One holder per inflated row, kept in the view's tag. It holds the views for both title rows
	 * and video rows, since a recycled row may switch between the two.
	 */
	public class ViewHolder {

		/**
		 * 分组标题.
		 */
		public TextView titleText;
		/**
		 * 视频标题.
		 */
		public TextView videoName;
		/**
		 * 课程标题.
		 */
		public TextView classTitle;
		/**
		 * 下载状态.
		 */
		public TextView statusText;
		/**
		 * 视频文件大小.
		 */
		public TextView sizeText;
		/**
		 * 前缀图标.
		 */
		public ImageView iconImage;
		/**
		 * 下载状态图标.
		 */
		public ImageView statusImage;
		/**
		 * 选中与未选中状态
		 */
		public ImageView checkImage;
		/**
		 * 课程标题所在布局.
		 */
		View classLayout;
		/**
		 * 每个视频的信息.
		 */
		View videoLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
