/*
 * ListView adapter over a PushMessage list that the caller passes in. It keeps that list by
 * reference, so callers change the list and then call notifyDataSetChanged. Each row is inflated
 * from the layout resource given at construction. The row's text and time views, and its
 * background layout, are cached in a ViewHolder stored as the row's tag.
 */
package com.obdera.chinaacc.caishui.pad.push.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.push.model.PushMessage;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PushMessage> messages;
	private int itemLayoutRes;

	public MsgListAdapter(Context context, int itemLayoutRes,
			List<PushMessage> messages) {
		inflater = LayoutInflater.from(context);
		this.itemLayoutRes = itemLayoutRes;
		this.messages = messages;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public PushMessage getMessageAt(int position) {
		// Returns null when position is at or past the end. A negative position still reaches
		// List.get and throws.
		return position < messages.size() ? messages.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position (0 when out of range), so ids change whenever the list is
		// reordered.
		return position < messages.size() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Unlike getMessageAt, this has no bounds check; it relies on the list view asking only
		// for positions below getCount.
		PushMessage message = messages.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, null);
		}

		// A recycled view whose tag is missing or of another type gets a new holder, and its child
		// views are looked up again.
		if (convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.contentText = (TextView) convertView
					.findViewById(R.id.contentTextView);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.timeTextView);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.msg_item_layout);

		}

		holder.contentText.setText(message.getContent());
		holder.timeText.setText(message.getTime());
		// A status of exactly "1" gives the msg_normal background. Any other value, including
		// null, gives msg_ok.
		if ("1".equals(message.getStatus())) {
			holder.itemLayout.setBackgroundResource(R.drawable.msg_normal);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.msg_ok);
		}

		return convertView;
	}

	final class ViewHolder {
		public LinearLayout itemLayout;
		public TextView timeText;
		public TextView contentText;
	}
}
