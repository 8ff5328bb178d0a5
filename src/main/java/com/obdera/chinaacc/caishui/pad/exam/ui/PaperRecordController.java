/*
 * Shows the answer-record list for one evaluation center inside RecordActivity. selectPaper stores
 * the chosen center and posts message 32 with its ID to the given handler. Later, onRecordsLoaded
 * shows the records only if they belong to the center still selected, so a late reply for an
 * earlier choice is dropped. The list gets its header row once, at construction.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.adapter.PaperRecordAdapter;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;

import java.util.ArrayList;

/**
 * 答题记录表
 * 
 */
public class PaperRecordController  {

	private ListView recordListView;
	private PaperRecordAdapter recordAdapter;
	private RecordActivity activity = null;
	private Handler handler = null;
	private CenterInfo selectedPaper;
	/**
	 * 信息处理与显示模块构造方法
	 * 
	 * @param activity
	 *            界面Activity，主要用于初始化界面视图
	 * @param handler
	 */
	public PaperRecordController(RecordActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		initListView();// 初始化列表View
	}

	/**
	 * 初始化列表控件
	 */
	public void initListView() {
		recordListView = (ListView) activity.findViewById(R.id.examPaperRecordListView);
		// 添加分类索引
		View recordHeadView = LayoutInflater.from(activity).inflate(
				R.layout.exam_record_header, null);
		recordListView.addHeaderView(recordHeadView);
		recordListView.setVisibility(View.VISIBLE);
	}


	/**
	 * 界面中显示试卷记录的列表，如果已经显示的试卷与选择的试卷相同，则进行刷新，否则不进行刷新
	 * 
	 * @param CenterID
	 *            测评中心ID
	 * @param records
	 *            试卷记录列表
	 */
	public void onRecordsLoaded(String CenterID, ArrayList<PaperInfo> records) {
		// Precondition: selectPaper must have run first so selectedPaper is set, and CenterID must
		// be non-null.
		if (CenterID.equals(selectedPaper.getCenterId())) {
			showRecords(records);
		}
	}

	/**
	 * 显示数据记录
	 * 
	 * @param records
	 *            数据记录列表
	 */
	private void showRecords(ArrayList<PaperInfo> records) {
		activity.hideLoading();// 隐藏加载提示
		// A new adapter is built for every load instead of updating the previous one.
		recordAdapter = new PaperRecordAdapter(activity, records,
				selectedPaper);
		recordListView.setAdapter(recordAdapter);
	}

	/**
	 * 试卷选择时触发的事件（异步方式），获取记录
	 * 
	 * @param p
	 *            选择的测评中心
	 */
	public void selectPaper(CenterInfo p) {
		this.selectedPaper = p;
		// Message 32 carries the center ID, which the handler uses to fetch records and then call
		// onRecordsLoaded.
		handler.sendMessage(handler.obtainMessage(
				32, selectedPaper.getCenterId()));
	}
	
}
