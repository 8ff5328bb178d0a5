/*
 * Shows the activity's ImportItem list, one row per package, with its name and a status label. The
 * adapter holds the same list object that the activity appends to, so changes appear after the
 * activity's refreshList calls notifyDataSetChanged. getView reuses recycled rows through an
 * ItemViewHolder stored as the view tag and maps numeric status codes to fixed labels.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.cwarepackage.local.ImportItem;

import java.util.List;

/**
 * 激活适配器， 将激活项以列表的形式显示
 */

public class ActivationAdapter extends BaseAdapter {

	/**
	 * 导入项列表
	 */
	private List<ImportItem> items;
	/***
	 * 自定义视图
	 */
	private LayoutInflater inflater;

	public ActivationAdapter(Context context, List<ImportItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public ImportItem getItemAt(int position) {
		// Positions at or past the end give null instead of throwing.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions at or past the end give id 0.
		return position < items.size() ? position : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activation_item, null);
		}

		ItemViewHolder holder = null;
		// The tag is checked with instanceof, so a row carrying any other tag gets a new holder.
		if (convertView.getTag() instanceof ItemViewHolder) {
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (holder == null) {
			holder = new ItemViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
			holder.infoView = (TextView) convertView.findViewById(R.id.infoTextView);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loadingProgressBar);
		}

		ImportItem item = items.get(position);
		holder.nameView.setText(item.getName());
		// The item's info text is the default; the switch replaces it for known codes, and an
		// unknown code keeps the info text.
		holder.infoView.setText(item.getInfo() + "");

		// Only status 1 hides the progress bar and only status 4 shows it; other codes leave the
		// visibility the recycled row already had.
		switch (item.getStatus()) {
		case 1:
			holder.infoView.setText("成功");
			holder.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			holder.infoView.setText("失败");
			break;
		case 4:
			holder.infoView.setText("正在导入");
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case 9:
			holder.infoView.setText("已下载");
			break;
		case 8:
			holder.infoView.setText("文件损坏");
			break;
		case 7:
			holder.infoView.setText("未购买");
			break;
		case 6:
			holder.infoView.setText("网络异常");
			break;
		case 5:
			holder.infoView.setText("密钥无效");
			break;
		case 10:
			holder.infoView.setText("空间不足");
			break;
		case 11:
			holder.infoView.setText("解压失败");
			break;
		}
		return convertView;
	}
}
