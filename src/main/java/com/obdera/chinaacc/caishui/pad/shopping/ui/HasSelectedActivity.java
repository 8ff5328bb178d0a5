/*
 * Shows the current user's selected courses with count and total price, and lets them be deleted.
 * readSelected takes the comma-separated ids from the "selectCourse" extra. filterPurchased drops
 * ids the DAO reports as already bought and removes duplicates. syncSelected then sends a Volley
 * GET whose response goes to SelectedResponseListener. Here an item's isSelected flag means keep:
 * deleteUnchecked removes unflagged items locally, submitDelete sends their ids to the server, and
 * refreshTotals recomputes the count and price.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.shopping.adapter.SelectedCourseAdapter;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.database.ShoppingDao;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/*** 用户已选择课程 */
public class HasSelectedActivity extends BaseActivity {

	TextView deletedNumView;// 删除按钮上显示已删除的个数
	TextView editButton;
	/**
	 * 已选择listView
	 */
	ListView classList;
	/** 已选择的课程列表 */
	List<CourseItem> selectedCourses;
	private Button payButton;
	Button backButton;
	SelectedCourseAdapter selectedAdapter;
	private TextView quantityView;// 列表头上的已选择数量
	private TextView goOnButton;
	/**
	 * After readSelected this holds the filtered, de-duplicated ids that are sent in the sync
	 * request.
	 */
	String selectedIds = "";// 已选择的课程

	private ProgressDialog progressDialog;
	/** 是否有无效的已选课程（在已购列表中存在） */
	private boolean deletedFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_has_selected);
		/** 读取上一个页面的信息 */
		readSelected();
		/** 初始化ui */
		bindViews();
		initAdapter();
		/** 设置视图监听器 */
		bindClicks();
	}

	private void readSelected() {
		Intent intent = getIntent();
		selectedIds = intent.getStringExtra("selectCourse");
		selectedIds = filterPurchased(selectedIds);
		if (deletedFlag) {
			Toast.makeText(getApplicationContext(), "已删除已购买的课程.",
					Toast.LENGTH_SHORT).show();
			deletedFlag = false;
		}
	}

	private String filterPurchased(String courseIds) {
		String[] ids = StringUtils.split(courseIds, ",");
		// Iterating a CopyOnWriteArraySet walks a snapshot, so ids can be removed inside the loop
		// without ConcurrentModificationException. The set also collapses duplicates and keeps
		// first-seen order, so ids 5, 8, 5 become 5, 8.
		Set<String> idSet = new CopyOnWriteArraySet<String>(Arrays.asList(ids));
		idSet.remove("");// 去掉无效值
		ShoppingDao courseService = new ShoppingDao();
		for (String cid : idSet) {
			// Each remaining id is checked against purchases for the current uid, and bought ones
			// are removed.
			if (courseService.hasPurchasedCourse(cid, PageExtra.getUid())) {
				idSet.remove(cid);
				deletedFlag = true;
			}
		}

		// 重新收集无重复id
		String[] tempIds = new String[idSet.size()];
		idSet.toArray(tempIds);
		courseIds = StringUtils.join(tempIds);
		return courseIds;

	}

	private void bindViews() {
		payButton = (Button) this.findViewById(R.id.pay);// 支付
		backButton = (Button) this.findViewById(R.id.backButton);// 返回
		classList = (ListView) this.findViewById(R.id.class_list);// 选择完的课程
		goOnButton = (TextView) this.findViewById(R.id.go_on_choose);// 继续选择
		deletedNumView = (TextView) this.findViewById(R.id.deleted_num);// 删除
		editButton = (TextView) this.findViewById(R.id.edit_class);// 编辑

		quantityView = (TextView) this.findViewById(R.id.quantity);
		totalView = (TextView) this.findViewById(R.id.total);

		// This invisible footer takes room at the end of the list, sized by its background
		// drawable.
		View footView = new View(this);

		footView.setBackgroundResource(R.drawable.buy_bar_text);
		footView.setVisibility(View.INVISIBLE);

		classList.addFooterView(footView);
	}

	private void bindClicks() {
		payButton.setOnClickListener(payListener);
		backButton.setOnClickListener(backListener);
		goOnButton.setOnClickListener(goOnListener);
		editButton.setOnClickListener(editListener);
		classList.setOnItemClickListener(itemClickListener);
		deletedNumView.setOnClickListener(deleteListener);
	}

	private View.OnClickListener payListener;
	private View.OnClickListener backListener;
	private View.OnClickListener goOnListener;
	private View.OnClickListener editListener;
	private View.OnClickListener deleteListener;
	private AdapterView.OnItemClickListener itemClickListener;

	{
		payListener = new CheckoutClickListener(this);
		backListener = new ResultCancelListener(this);
		goOnListener = new ChooseTutoringListener(this);
		editListener = new EditToggleListener(this);
		deleteListener = new NetworkCheckListener(this);
		itemClickListener = new ItemCheckListener(this);
	}
	
	/**
	 * Raw Volley listener types; both are handed to the sync request.
	 */
	Response.Listener responseListener;
	
	Response.ErrorListener errorListener;
	{
		responseListener = new SelectedResponseListener(this);
		errorListener = new SelectedErrorListener(this);
	}
	
	private TextView totalView;// 合计花费

	protected void warnDuplicates(String[] posIds,
			List<CourseItem> courseList) {
		// Course ids are trimmed, and blank ids are left out of the set.
		Set<String> idSet = new HashSet<String>();
		for (CourseItem course : courseList) {
			String trimedId = course.getCourseId().trim();
			if (!TextUtils.isEmpty(trimedId)) {
				idSet.add(trimedId);
			}
		}
		// One toast is shown for each posted id missing from the returned courses. For example,
		// ids "1" and "2" against courses containing only 1 show one toast.
		for (String giveId : posIds) {
			String giveTrimmedId = giveId.trim();
			if (!idSet.contains(giveTrimmedId)) {
				Toast.makeText(getApplicationContext(), "您选择的课程有重复，系统已自动组合最优惠套餐",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void initAdapter() {
		// The adapter keeps this same list, so later in-place changes appear after
		// notifyDataSetChanged.
		selectedCourses = new ArrayList<CourseItem>();
		selectedAdapter = new SelectedCourseAdapter(selectedCourses);
		showProgress();
		syncSelected();// 加载已选择的课程
	}

	/** 请求接口 已选择的课程 */
	private void syncSelected() {
		LogUtil.info("HasSelectedActivity", "同步已选课程");
		// The URL is built from the current uid and the filtered ids.
		String syncUrl = ShoppingApi.syncSelectCourse(PageExtra.getUid(), selectedIds);
		StringRequest selectedRequest = new StringRequest(Request.Method.GET,
				syncUrl, responseListener, errorListener);
		BaseApplication.getInstance().getRequestQueue().add(selectedRequest);

	}

	/**
	 * 刷新外观
	 * 
	 */
	final void refreshTotals() {

		/** 刷新 导学班的数量个数 */
		int count = 0;
		// Kept as a double, so fractional prices are preserved.
		double totalPrice = 0;
		// The count equals the list size, and the price is the plain sum of getPrice.
		for (CourseItem course : selectedCourses) {
			count++;
			totalPrice += course.getPrice();
		}
		quantityView.setText("" + count);
		// The "0.##" pattern drops trailing zeros and keeps at most two decimals: 12.0 shows "12"
		// and 3.456 shows "3.46".
		totalView.setText(new DecimalFormat("0.##").format(totalPrice));
	}

	final void deleteUnchecked() {
		// 删除已经选中的项目。
		int size = selectedCourses.size();
		CourseItem toRemove;
		// Walking from the end means a removal never shifts items that are still to be visited.
		for (int i = size - 1; i >= 0; i--) {
			toRemove = selectedCourses.get(i);
			// isSelected marks items to keep here, so every item that is not marked is deleted.
			if (!toRemove.isSelected()) {
				selectedCourses.remove(i);
			}
		}
		selectedAdapter.notifyDataSetChanged();
		refreshTotals();

		// Every unchecked item has just been removed, so the count shown here is always 0.
		deletedNumView.setText(getString(R.string.shopping_delete_txt) + "("
				+ countUnchecked() + ")");
	}

	/**
	 * 发送删除课程请求
	 */
	final void submitDelete() {
		// Unchecked ids are gathered in reverse list order; unchecked ids 3 at index 0 and 9 at
		// index 2 give "9,3," and then "9,3". The list itself is not changed here.
		String courseIds = "";
		CourseItem course;
		int size = selectedCourses.size();
		for (int i = size - 1; i >= 0; i--) {
			course = selectedCourses.get(i);
			if (!course.isSelected()) {
				courseIds += (selectedCourses.get(i).getCourseId()) + ",";
			}
		}

		// With no unchecked items, no dialog and no request are made.
		if (courseIds.length() > 0 && courseIds.endsWith(",")) {
			String ids = courseIds.substring(0, courseIds.length() - 1);
			HasSelectedActivity.this.showProgress();
			requestDelete(ids);// 请求删除
		}
	}

	/**
	 * 请求删除 选中 的课程
	 */
	private void requestDelete(String ids) {
		LogUtil.info("HasSelectedActivity", "删除课程提交服务器");
		String deleteUrl = ShoppingApi.deleteSelectedCourse(PageExtra.getUid(),
				ids);
		// This StringRequest constructor has no method argument, so Volley sends a GET.
		StringRequest deleteRequest = new StringRequest(deleteUrl,
				new DeleteResultListener(this), new DeleteErrorListener(this));
		// 要加到请求队列
		BaseApplication.getInstance().getRequestQueue().add(deleteRequest);
	}

	@Override
	protected void initWindow() {
	}

	@Override
	protected void initConfig() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

  /** 返回删除的已选择的数量 */
	final int countUnchecked() {
		// Counts the items whose isSelected flag is not set, which are the ones marked for
		// deletion.
		int i = 0;
		for (CourseItem item : selectedCourses) {
			if (!item.isSelected())
				i++;
		}
		return i;
	}

	@Override
	protected void releaseResources() {
	}

	/**
	 * Neither back nor an outside touch closes it; only dismissProgress does.
	 */
	private void showProgress() {
		progressDialog = LoadingDialog.create(this, this.getString(R.string.shopping_wait_get_dialog_txt));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the same message that warnDuplicates shows for each missing id.
	 */
	final void showDuplicateToast() {
		Toast.makeText(getApplicationContext(), "您选择的课程有重复，系统已自动组合最优惠套餐",
				Toast.LENGTH_SHORT).show();
	}

}
