/*
 * Shows study minutes, a last-played image and a continue-play button, driven by VideoControlState
 * objects pushed in through Observer.update. update stores each state as currentData, reloads the
 * image only when the courseware id changes, then bindData refreshes the minute counters and
 * recomputes selectedIndex by matching the history lecture against the state's video list. The
 * last-play area and the button both go to continuePlay, which plays a downloaded lecture at once
 * and otherwise checks the network and the wifi-only setting before starting PlayController. The
 * hosting context must be a CourseMainActivity, since clicks and playback cast to it.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.ui.CourseMainActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.HistoryActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.NewCourseActivity;
import com.obdera.chinaacc.caishui.pad.course.widget.VideoControlWidget.VideoControlState;
import com.obdera.chinaacc.caishui.pad.player.PlayController;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtils;

import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

@LayoutBinding(R.layout.course_study_state)
public class StudyStateView extends BaseCourseWidget<Object, Object> implements
		View.OnClickListener, Observer {
	@IdBinding(R.id.todayStudyTime)
	TextView todayStudyTime;
	@IdBinding(R.id.totalStudyTime)
	TextView totalStudyTime;

	@IdBinding(R.id.openStudyHistory)
	TextView openStudyHistory;
	@IdBinding(R.id.cware_update)
	TextView cwareUpdate;
	@IdBinding(R.id.continue_play_button)
	Button continuePlayButton;
	@IdBinding(R.id.main_history_img)
	HistoryImageView historyImage;
	@IdBinding(R.id.lastPlayLayout)
	View lastPlayLayout;
	/**
	 * Loaded in createView; showDefaultImage does nothing while this is null.
	 */
	Drawable historyDrawable;
	/**
	 * Compared with each incoming courseware id so the history image is reloaded only when the
	 * courseware changes, not on every update.
	 */
	String lastCwareId = "";
	/**
	 * Position within currentData.videos to resume from. updateContinueButton resets it to -1 and
	 * sets it when it finds a match; before its first run continuePlay sees the default of 1.
	 */
	int selectedIndex = 1;
	/**
	 * Queried in continuePlay to learn whether the chosen lecture is available locally.
	 */
	com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore dataHelper;
	/**
	 * Latest state from update; null until the first one arrives, and while null continuePlay
	 * returns at once and updateContinueButton returns early.
	 */
	VideoControlState currentData;

	public StudyStateView(Context context) {
		super(context);
		dataHelper = new CourseRecordStore(context);
		// The click listeners need the bound views set before this runs, so it comes after
		// super(context).
		bindClickListeners();
	}

	@Override
	protected View createView(Context context) {
		View view = inflateLayout(context);
		// The default drawable is loaded before showDefaultImage, which reads it and its intrinsic
		// size.
		historyDrawable = context.getResources().getDrawable(
				R.drawable.main_history);
		showDefaultImage();
		return view;
	}

	private void bindClickListeners() {
		openStudyHistory.setOnClickListener(this);
		lastPlayLayout.setOnClickListener(this);
		continuePlayButton.setOnClickListener(this);
		cwareUpdate.setOnClickListener(this);
	}

	/**
	 * Reads today's and the subject's total minutes for the current subject and uid, and does
	 * nothing without a uid; a negative count leaves its text unchanged, and any exception is
	 * printed and swallowed.
	 */
	public void refreshStudyTime() {
		try {
			if (!TextUtils.isEmpty(PageExtra.getUid())) {
				int toadyTotalMinutes = VideoDao.getTodayStudyMinutes(
						PageExtra.getSubjectId(), PageExtra.getUid());
				int totalMinutes = VideoDao.getSubjectStudyMinutes(
						PageExtra.getSubjectId(), PageExtra.getUid());
				if (toadyTotalMinutes >= 0) {
					totalStudyTime.setText(new StringBuilder(String
							.valueOf(totalMinutes)).toString());
				}
				if (totalMinutes >= 0) {
					todayStudyTime.setText(new StringBuilder(String
							.valueOf(toadyTotalMinutes)).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void bindData() {
		// Counters first, then the button, which also resets selectedIndex from currentData.
		refreshStudyTime();
		updateContinueButton(currentData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openStudyHistory:
			((CourseMainActivity) context).setParentResumable(true);
			openActivity(HistoryActivity.class);
			break;
		case R.id.cware_update:
			this.openActivity(NewCourseActivity.class);
			break;
		case R.id.lastPlayLayout:
		case R.id.continue_play_button:
			continuePlay();
			break;
		}
	}

	/**
	 * Both targets start with request code 890, so the activity's result handling sees that code
	 * for history and new-course screens alike.
	 */
	private void openActivity(Class<?> cls) {
		((CourseMainActivity) context).startActivityForResult(new Intent(
				context, cls), 890);
	}

	@Override
	public void update(Observable observable, Object data) {

		// Any other payload is ignored, so notifications without a VideoControlState change
		// nothing here.
		if (data != null && data instanceof VideoControlState) {
			VideoControlState controlState = (VideoControlState) data;
			currentData = controlState;
			String new_cwid = controlState.course.getVideoId();
			// TextUtils.equals treats two nulls as equal, so a null id after a null id skips the
			// reload.
			if (!TextUtils.equals(lastCwareId, new_cwid)) {
				lastCwareId = new_cwid;
				loadHistoryImage(controlState.course);
			}
			bindData();

		}
	}

	/**
	 * Plays currentData.videos[selectedIndex] only when every guard passes; a selectedIndex of -1,
	 * left by a failed match, stops it here.
	 */
	private void continuePlay() {
		if (currentData == null) {
			return;
		}
		List data = currentData.videos;
		if (currentData.course == null || selectedIndex < 0 || data == null
				|| data.isEmpty() || selectedIndex >= data.size()) {
			return;
		}

		Object tempCw = data.get(selectedIndex);
		if (tempCw == null || !(tempCw instanceof PlayableCware)) {
			return;
		}
		PlayableCware cw = (PlayableCware) tempCw;
		// A result other than -1 counts as available locally and plays with no network check at
		// all.
		int cwareIndex = dataHelper.getDownloadType(currentData.course.getVideoId(),
				cw.getVideoId());
		if (cwareIndex != -1) {
			playVideo(selectedIndex, data);
		} else if (NetworkUtils.isNetworkAvailable(context)) {
			// On wifi it plays; on another network it plays only when the wifi-only setting is
			// off, otherwise it shows a toast asking to change the network setting; with no
			// network it asks to connect.
			if (NetworkUtils.isWifiConnected(context)) {
				playVideo(selectedIndex, data);
			} else {
				// not on wifi: play only if the settings allow other networks
				if (!com.obdera.chinaacc.caishui.pad.app.config.AppConfig.getInstance().isWifiOnly()) {
					playVideo(selectedIndex, data);
				} else {
					ToastUtils.showToast(context, "请修改播放网络设置");
				}
			}
		} else {
			ToastUtils.showToast(context, "请连接网络");
		}
	}

	/**
	 * The list is put in the bundle whole, so its runtime type must be Serializable or the cast
	 * throws; index says which entry to start with.
	 */
	private void playVideo(int index, List<PlayableCware> videos) {
		Intent intent = new Intent(context, PlayController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("cwID", currentData.course.getCwareId());
		bundle.putString("boardid", currentData.course.getRemark());
		bundle.putString("cwareID", currentData.course.getVideoId());
		bundle.putString("cName", currentData.course.getNextBeginTime());
		bundle.putString("cwareUrl", currentData.course.getUpdateTime());
		bundle.putSerializable("videos", (Serializable) videos);
		intent.putExtras(bundle);
		((CourseMainActivity) context).setParentResumable(true);
		context.startActivity(intent);
	}

	/**
	 * Runs only with Vitamio support and an SD card present. It looks first for a cached frame at
	 * SD root / imagepath property / MD5 of the name, so uid "u1" with last lecture "42" hashes
	 * "u142". It then falls back to the URL from getPlayCount when the network is up, and
	 * otherwise to the default image; any exception is printed and swallowed.
	 */
	private void loadHistoryImage(CourseDetail detail) {
		try {
			if (CPUUtils.isVitamioSupport() && StorageUtil.isSdCardAvailable()) {
				Properties properties = AppConfig.getInstance().getProperties();
				String sdPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				Bitmap bitmap = null;
				// The cached file name is the hashed uid concatenated with the id of the lecture
				// last played in this courseware, stored under the configured imagepath folder.
				PlayableCware last = VideoDao.getHistoryVideo(PageExtra.getUid(), detail.getVideoId());
				String imgName = new StringBuilder(String.valueOf(PageExtra
						.getUid())).append(last == null ? "" : last.getVideoId()).toString();
				String bitmapPath = new StringBuilder(String.valueOf(sdPath))
						.append(File.separator)
						.append(properties.getProperty("imagepath"))
						.append(File.separator)
						.append(new Md5FileNameGenerator().generate(imgName)).toString();
				// decodeFile returns null when the file is missing or cannot be decoded, which
				// sends control to the fallbacks.
				bitmap = BitmapFactory.decodeFile(bitmapPath);
				if (bitmap != null) {
					// The bitmap stays in use by the view once it is set, so it is not recycled here.
					showHistoryBitmap(bitmap);
				} else {
					if (!TextUtils.isEmpty(detail.getPlayCount())
							&& NetworkUtils.isNetworkAvailable(this.context)) {
						loadImage(detail.getPlayCount(), historyImage);
					} else {
						showDefaultImage();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the ratio before the bitmap so the view measures to it: a 400×300 bitmap gives 0.75,
	 * and an 800 px wide view becomes 600 px high.
	 */
	private void showHistoryBitmap(Bitmap historyBitmap) {
		if (historyBitmap != null) {
			historyImage.aspectRatio = (float) historyBitmap.getHeight()
					/ (float) historyBitmap.getWidth();
			historyImage.setImageBitmap(historyBitmap);
		}
	}

	/**
	 * Uses the drawable's intrinsic size for the ratio, the same way showHistoryBitmap uses the
	 * bitmap's size.
	 */
	private void showDefaultImage() {
		if (historyDrawable != null) {
			historyImage.aspectRatio = (float) historyDrawable
					.getIntrinsicHeight()
					/ (float) historyDrawable.getIntrinsicWidth();
			historyImage.setImageDrawable(historyDrawable);
		}
	}

	/**
	 * ImageLoader shows main_history while loading, for an empty URL and on failure, caches in
	 * memory and on disk, and clears the view first; aspectRatio is not changed, so it keeps the
	 * last value set.
	 */
	private void loadImage(final String url, final ImageView imageView) {
		ImageLoader.getInstance().displayImage(
				url,
				imageView,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.main_history)
						.showImageForEmptyUri(R.drawable.main_history)
						.showImageOnFail(R.drawable.main_history).cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build(), null);
	}

	public void updateContinueButton(VideoControlState controlState) {
		// Reset first so that any early return or exception leaves continuePlay blocked.
		selectedIndex = -1;
		try {
			if (controlState == null) {
				return;
			}
			List videos = controlState.videos;
			PlayableCware historyCware = VideoDao.getHistoryVideo(PageExtra.getUid(),
					controlState.course.getVideoId());
			// With no history lecture, or no videos, the button is hidden and selectedIndex stays
			// -1.
			if (historyCware == null || videos == null || videos.isEmpty()) {
				hideViews(continuePlayButton);
				return;
			}
			// 更新按钮
			int unitCount = videos.size();
			if (unitCount > 0) {
				// Hidden before the search so it shows again only on a match.
				hideViews(continuePlayButton);
				for (int i = 0; i < unitCount; i++) {
					Object tempCw = videos.get(i);
					if (!(tempCw instanceof PlayableCware)) {
						continue;
					}
					PlayableCware playableCware = (PlayableCware) tempCw;
					// Ids are compared as integers, so "007" matches "7"; a non-numeric id throws,
					// is caught below, and leaves the button hidden and selectedIndex at -1.
					int historycwIndex_int = Integer.valueOf(
							historyCware.getVideoId()).intValue();
					int cwIndex_int = Integer.valueOf(
							playableCware.getVideoId()).intValue();
					if (historycwIndex_int == cwIndex_int) {
						// The first matching position wins, and the search stops there.
						this.selectedIndex = i;
						showViews(continuePlayButton);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
