/*
 * Adapter for the player's video list, whose raw items mix String section titles with
 * PlayableCware entries. Every row comes from the player_videolist_item layout, styled per item.
 * Titles get the title style and title background. Videos get the content style, a highlight
 * colour at the selected index, and a background and divider chosen by what follows them.
 * setSelectedIndex moves the highlight and refreshes the list at once.
 */
package com.obdera.chinaacc.caishui.pad.player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	/**
	 * Items must be String or PlayableCware; getView casts any non-String item to PlayableCware.
	 */
	private List items;
	private LayoutInflater inflater;
	/**
	 * -1 highlights no row; only video rows are compared against it.
	 */
	private int selectedIndex = -1;

	/**
	 * Colours and sizes are read from resources once, in the constructor, not on every row bind.
	 */
	private int normalColor;
	private int selectedColor;
	private float titleSize;
	private float contentSize;
	private Activity activity;
	
	final class VideoViewHolder {
		public TextView titleText;
		public View separatorView;
		public View lineView;
	}

	public VideoListAdapter(Activity activity, List items) {
		this.items = items;
		this.inflater = activity.getLayoutInflater();
		normalColor = activity.getResources().getColor(R.color.black);
		selectedColor = activity.getResources().getColor(
				R.color.main_videolist_last);
		titleSize = activity.getResources().getDimension(
				R.dimen.player_video_list_item_title);
		contentSize = activity.getResources().getDimension(
				R.dimen.player_video_list_item_content);
		// Kept because setTextAppearance needs a Context on each bind.
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return (position < this.items.size()) ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (position < this.items.size()) ? position : 0;
	}

	public void setSelectedIndex(int index) {
		// Refreshing at once lets the old row lose the highlight colour and the new row gain it.
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder = null;
		if (convertView == null)
		{
			holder = new VideoViewHolder();

			convertView = inflater.inflate(R.layout.player_videolist_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.videoname);
			holder.separatorView = convertView.findViewById(R.id.separator);
			holder.lineView = convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		}

		// A recycled view already carries its holder, so this reuses it instead of looking the
		// child views up again.
		if (convertView.getTag() instanceof VideoViewHolder)
		{
			holder = (VideoViewHolder) convertView.getTag();
		}
		Object obj = this.items.get(position);
		// String entries are section titles, the rest are playable items
		if (obj instanceof String)
		{
			// Both branches set text, colour, style, background and both dividers, because one
			// recycled row can switch between title and video.
			String title = (String) obj;
			holder.titleText.setTextAppearance(activity,
					R.style.player_video_list_item_title);
			holder.titleText.setText(title);
			holder.titleText.setTextColor(this.normalColor);
			holder.titleText
					.setBackgroundResource(R.drawable.video_list_item_title);
			holder.separatorView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);

		}
		else
		{

			if (position == selectedIndex)
			{
				holder.titleText.setTextColor(this.selectedColor);
			}
			else
			{
				holder.titleText.setTextColor(this.normalColor);
			}
			holder.titleText.setTextAppearance(activity,
					R.style.player_video_list_item_content);
			// Example: with items ["Ch1", v1, v2, "Ch2", v3], v1 is followed by a video, so it
			// gets the plain content background and the line. v2 precedes "Ch2" and v3 is last, so
			// both get the end background and the separator instead.
			PlayableCware pw = (PlayableCware) obj;
			holder.titleText.setText(pw.getVideoName());
			if (position + 1 < this.items.size())
			{
				Object nextObject = this.items.get((position + 1));
				if (nextObject instanceof String)
				{
					holder.titleText
							.setBackgroundResource(R.drawable.video_list_item_content_end);
					holder.separatorView.setVisibility(View.VISIBLE);
					holder.lineView.setVisibility(View.GONE);
				}
				else
				{
					holder.titleText
							.setBackgroundResource(R.drawable.video_list_item_content);
					holder.separatorView.setVisibility(View.GONE);
					holder.lineView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				holder.titleText
						.setBackgroundResource(R.drawable.video_list_item_content_end);
				holder.separatorView.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

}
