/*
 * Drives the center list on the record screen. It binds the list and back button, then asks the
 * handler for centers with message 21. When showPapers receives them, it highlights the position
 * from the intent and selects that center in PaperRecordController, which loads its records. A tap
 * on the list moves the highlight and selects the tapped center the same way.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.adapter.RecordCenterAdapter;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;

import java.util.ArrayList;

/**
 * 考试记录执行控制器
 */
public class RecordListController implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RecordActivity activity;
	PaperRecordController recordController;
	/**
	 * This is an index into the center list, starting from the intent's position extra, which
	 * defaults to 0.
	 */
	private int selectedPosition = 0;
	private ListView listView;
	private Button backButton = null;

	/**
	 * 考试记录执行控制器构造方法
	 * 
	 * @param activity
	 *            考试记录Activity
	 * @param handler
	 *            考试记录Activity的Handler
	 * @param recordController
	 *            考试记录执行控制器
	 */
	public RecordListController(RecordActivity activity, Handler handler,
			PaperRecordController recordController) {
		this.activity = activity;
		this.recordController = recordController;
		initViews();
		// sendEmptyMessage only queues message 21, so this value is already set when showPapers
		// later runs.
		selectedPosition = activity.getIntent()
				.getIntExtra("position", 0);
		handler.sendEmptyMessage(21);
	}

	/**
	 * 初始化界面
	 */
	public void initViews() {
		this.listView = (ListView) this.activity
				.findViewById(R.id.examCenterListView);
		this.listView.setOnItemClickListener(this);
		backButton = (Button) activity.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
	}

	/**
	 * 显示测评中心列表并选中当前项
	 * 
	 * @param centers
	 *            测评中心列表
	 */
	public void showPapers(ArrayList<CenterInfo> centers) {
		if (!centers.isEmpty()) {
			// Precondition: selectedPosition must be less than centers.size().
			CenterInfo selectedCenter = centers.get(selectedPosition);
			this.recordController.selectPaper(selectedCenter);
		} else {
			// With no centers, no record load follows, so the loading view is hidden here.
			this.activity.hideLoading();
		}
		RecordCenterAdapter adapter = new RecordCenterAdapter(this.activity,
				centers);
		this.listView.setAdapter(adapter);
		adapter.setSelected(selectedPosition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		this.selectedPosition = position;
		((RecordCenterAdapter) parent.getAdapter())
				.setSelected(selectedPosition);
		// The adapter item at the tapped position is the CenterInfo whose records are then
		// requested.
		CenterInfo selected = (CenterInfo) ((Adapter) parent.getAdapter())
				.getItem(position);
		recordController.selectPaper(selected);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
