/*
 * Builds the question navigator for the exam screen: one titled, four-column GridView for each
 * stored section of the paper. Mode 1 shows the score summary and each question's result status;
 * other modes show a plain list in which selectedIds marks the chosen questions. Grids start with
 * a placeholder height, and a delayed message to GridRefreshHandler later sets their real height
 * from the static cellHeight. A tap on a cell reaches the ExamController through
 * QuestionItemClickListener, and setSelected reports the selection count back to it.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.exam.adapter.QuestionListAdapter;
import com.obdera.chinaacc.caishui.pad.exam.adapter.QuestionStatusAdapter;
import com.obdera.chinaacc.caishui.pad.exam.dao.PaperScoreDao;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperPart;
import com.obdera.chinaacc.caishui.pad.exam.entity.AnswerRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionListController {
	ExamActivity examActivity;
	private int mode;
	private ModelApplication application;
	private String paperId;
	private ArrayList<PaperPart> sections;
	private PaperScoreDao examDbHelper;
	/**
	 * Static, so every instance shares it. It stays 0 until set elsewhere, and GridRefreshHandler
	 * keeps retrying while it is 0.
	 */
	public static int cellHeight = 0;
	private HashMap<String, AnswerRecord> questionInfos;
	private LinearLayout questionListLayout;
	private ArrayList<String> questionIds;
	private String paperName;
	private TextView questionListTitle;
	private int commandType;
	/**
	 * -1 when the intent has no paperScoreID extra; every database lookup of results uses it.
	 */
	private int paperScoreId;
	ExamController selectionListener;
	/**
	 * The second constructor replaces this list with the caller's.
	 */
	public ArrayList<String> selectedIds = new ArrayList<String>();
	public Handler refreshHandler;
	/**
	 * Filled by createGrid in creation order; each show method starts a new list, and
	 * GridRefreshHandler reads it.
	 */
	ArrayList<GridView> gridViews;
	private View aboutExamLayout;
	private View countLayout;

	/**
	 * 生成考试相关试题列表
	 * 
	 * @param mode
	 *            0表示所有题目，1表示答题结果视图
	 * @param selectionListener
	 *            试题选择监听器
	 * @param paperId
	 * @param questionIds
	 * @param questionInfos
	 */
	public QuestionListController(ExamActivity examActivity, int mode,
			ExamController selectionListener, int paperId, String paperName,
			ArrayList<String> questionIds,
			HashMap<String, AnswerRecord> questionInfos) {
		// Sections must be loaded before init, because both show methods group questions by them.
		this.examActivity = examActivity;
		this.application = (ModelApplication) examActivity
				.getApplicationContext();
		this.mode = mode;
		this.paperId = paperId + "";
		this.paperName = paperName;
		this.questionIds = questionIds;
		paperScoreId = examActivity.getIntent().getIntExtra("paperScoreID", -1);// 试卷的分数ID
		examDbHelper = new PaperScoreDao(examActivity);
		sections = examDbHelper.listParts(this.paperId);
		this.selectionListener = selectionListener;
		this.questionInfos = questionInfos;
		init();
	}

	/**
	 * 生成答题记录查询页面中试题列表
	 * 
	 * @param mode
	 *            1表示答题结果视图，否则为试题列表视图
	 * @param selectionListener
	 *            试题选择监听器
	 * @param paperId
	 *            试卷ID
	 * @param questionIds
	 *            试题Id列表
	 * @param questionInfos
	 *            试题信息表，包含对应的单项选择、多项选择等信息
	 * @param selectedIds
	 *            已经选择的试题ID
	 */
	public QuestionListController(ExamActivity examActivity, int mode,
			ExamController selectionListener, int paperId, String paperName,
			ArrayList<String> questionIds,
			HashMap<String, AnswerRecord> questionInfos,
			ArrayList<String> selectedIds) {
		this.examActivity = examActivity;
		this.application = (ModelApplication) examActivity
				.getApplicationContext();
		this.mode = mode;
		this.paperId = paperId + "";
		this.paperName = paperName;
		this.questionIds = questionIds;
		paperScoreId = examActivity.getIntent().getIntExtra("paperScoreID", -1);// 试卷的分数ID
		examDbHelper = new PaperScoreDao(examActivity);
		sections = examDbHelper.listParts(this.paperId);
		this.selectionListener = selectionListener;
		this.questionInfos = questionInfos;
		// The caller's list is assigned, not copied, so setSelected changes the caller's list too.
		this.selectedIds = selectedIds;
		init();
	}

	/**
	 * The handler must exist before the show methods run, since both post to refreshHandler.
	 */
	private void init() {
		createHandler();
		bindViews(examActivity);// 绑定视图控件
		if (mode == 1) {// 答题结果视图
			aboutExamLayout.setVisibility(View.VISIBLE);
			countLayout.setVisibility(View.GONE);
			showResult();
		} else {// 试题列表视图
			aboutExamLayout.setVisibility(View.GONE);
			countLayout.setVisibility(View.VISIBLE);
			showQuestionList();
		}
	}

	private void showResult() {
		questionListLayout.addView(LayoutInflater.from(examActivity).inflate(
				R.layout.exam_result_view, null));
		ArrayList<String> rightQuestionIds = examActivity.getIntent()
				.getStringArrayListExtra("rightQuestionIds");
		ArrayList<String> errorQuestionIds = examActivity.getIntent()
				.getStringArrayListExtra("errorQuestionIds");
		ArrayList<String> doneQuestionIds = examActivity.getIntent()
				.getStringArrayListExtra("doneQuestionIds");

		// Intent中没有答题结果时从数据库查询
		if (rightQuestionIds == null) {
			rightQuestionIds = examDbHelper.listRightQuestionIds(paperScoreId);
			errorQuestionIds = examDbHelper.listWrongQuestionIds(paperScoreId);
			doneQuestionIds = examDbHelper.listHalfQuestionIds(paperScoreId);
		}

		TextView usedTimeTextView = null;// 所用的时间
		TextView scoreTextView = null;// 所得分数
		TextView doneNumsTextView = null;// 答题总个数
		TextView rightTextView = null;// 做对试题个数
		TextView wrongTextView = null;// 做错试题个数
		TextView rightRateTextView = null;// 对的比率
		int useTime = examActivity.getIntent().getIntExtra("useTime", -1);
		String score = examActivity.getIntent().getStringExtra("totalScore");
		int doneNums = examActivity.getIntent().getIntExtra("doneNums", -1);
		int wrongNums = errorQuestionIds.size();
		int rightNums = rightQuestionIds.size();

		// 考试时间、考试分数、答题个数
		if (useTime == -1) {// Intent中没有时查询数据库
			// Only useTime decides this fallback, so score and doneNums are replaced together with
			// it.
			useTime = examDbHelper.getSpendTime(paperScoreId);
			score = examDbHelper.getTotalScore(paperScoreId);
			doneNums = examDbHelper.countPaperQuestions(paperScoreId);
		}

		usedTimeTextView = (TextView) examActivity
				.findViewById(R.id.usedTimeTextView);
		scoreTextView = (TextView) examActivity
				.findViewById(R.id.scoreTextView);
		doneNumsTextView = (TextView) examActivity
				.findViewById(R.id.doneNumsTextView);
		rightTextView = (TextView) examActivity.findViewById(R.id.rightTextView);
		wrongTextView = (TextView) examActivity.findViewById(R.id.wrongTextView);
		rightRateTextView = (TextView) examActivity
				.findViewById(R.id.rightRateTextView);
		// The controller receives the time as well; the local label shows it through
		// ExamActivity.formatChineseTime.
		selectionListener.showUseTime(useTime);
		usedTimeTextView.setText(ExamActivity.formatChineseTime(useTime));
		scoreTextView.setText(score + "");
		doneNumsTextView.setText(doneNums + "");
		rightTextView.setText(rightNums + "");
		wrongTextView.setText(wrongNums + "");

		gridViews = new ArrayList<GridView>();
		ArrayList<String> partIds = null;
		int questionCount = 0;
		// Questions are scanned once per section. A question joins a section when its record's
		// getAnswer() equals the section's part name, so a question matching no part name appears
		// in no grid.
		for (int i = 0; i < sections.size(); i++) {
			partIds = new ArrayList<String>();
			for (String questionId : questionIds) {
				AnswerRecord questionInfo = questionInfos.get(questionId);
				if (questionInfo.getAnswer().equals(
						sections.get(i).getPartName())) {
					// 属于当前部分的试题
					partIds.add(questionId);
				}
				if ((i == 0) && !examDbHelper.isFillInBlank(questionId)) {// 只在第一轮遍历时统计非填空题总数，用于计算正确率
					questionCount++;
				}
			}
			if (!partIds.isEmpty()) {
				// A height of 200 is only a placeholder until GridRefreshHandler sets the real
				// one.
				LayoutParams linearLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				LayoutParams gridParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 200);
				TextView textView = createTitleView(linearLayoutParams);
				GridView gridView = createGrid(gridParams);
				int count = partIds.size();
				// The title shows one score per section, taken from its last question.
				String partScore = examDbHelper.getQuestionScore(partIds
						.get(partIds.size() - 1));
				// Numbering follows the index in the full section list, so empty sections leave
				// gaps. For example, if the second section is empty, the third is still labelled
				// 三.
				String partName = toChineseNumber(i + 1) + "、"
						+ sections.get(i).getPartName();
				textView.setText(partName + "(" + count + "题，每题" + partScore
						+ "分)");
				QuestionStatusAdapter adapter = new QuestionStatusAdapter(
						partIds, examActivity, rightQuestionIds,
						errorQuestionIds, doneQuestionIds, questionInfos);
				gridView.setAdapter(adapter);
			}
		}
		// The rate is right answers over non-fill-in-blank questions, as a percentage rounded to
		// two decimals, and it stays 0 when nothing was marked right or wrong. For example, 7
		// right of 9 gives 77.777…, which becomes 7778 after Math.round and then 77.78.
		double d = 0;
		if ((rightNums + wrongNums) > 0) {
			d = rightNums * 100.0 / questionCount;
		}
		d = (int) Math.round(d * 100) / 100.0;
		rightRateTextView.setText(d + "%");
		// The first sizing pass runs after 1000 ms, and GridRefreshHandler keeps retrying every
		// 100 ms while cellHeight is 0.
		if (!gridViews.isEmpty()) {
			this.refreshHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * 绑定界面控件
	 * 
	 * @param examActivity
	 */
	private void bindViews(Activity examActivity) {
		aboutExamLayout = examActivity.findViewById(R.id.aboutExamLayout);
		countLayout = examActivity.findViewById(R.id.countLayout);
		this.questionListLayout = (LinearLayout) examActivity
				.findViewById(R.id.questionListLayout);
		this.questionListTitle = (TextView) examActivity
				.findViewById(R.id.questionListTitleTextView);
		// 记录类型，未传入时使用mode
		commandType = this.examActivity.getIntent().getIntExtra("cmd_record", -1);
		// When the cmd_record extra is absent (-1), mode picks the title, so mode 0 or 1 gives the
		// all-questions title. Values outside 0 to 4 leave the title unchanged.
		if (commandType < 0) {
			commandType = mode;
		}
		switch (commandType) {
		case 0:
		case 1:
			questionListTitle.setText(R.string.exam_all_question);
			break;
		case 2:
			questionListTitle.setText(R.string.exam_undo_question);
			break;
		case 3:
			questionListTitle.setText(R.string.exam_mistake_question);
			break;
		case 4:
			questionListTitle.setText(R.string.exam_favorite_question);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建gridview
	 * 
	 * @return
	 */
	public GridView createGrid(LayoutParams lp) {

		// As a side effect, the grid is added both to questionListLayout and to gridViews. Callers
		// create the title first so it sits above its grid.
		GridView gridView = new GridView(examActivity);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(8);
		gridView.setVerticalSpacing(7);
		gridView.setSelector(android.R.color.transparent);// 去掉gridView默认的selector背景
		// itemClickListener is a field initializer, which runs before any constructor body, so it
		// is already set here.
		gridView.setOnItemClickListener(this.itemClickListener);
		lp.bottomMargin = 5;
		lp.leftMargin = 20;
		lp.rightMargin = 20;
		questionListLayout.addView(gridView, lp);
		gridViews.add(gridView);
		return gridView;
	}

	/**
	 * 创建TextView标题
	 * 
	 * @param linearLayoutParams
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public TextView createTitleView(LayoutParams linearLayoutParams) {
		// The color is set before setTextAppearance, which replaces it if the style defines a text
		// color.
		TextView tv = new TextView(examActivity);
		tv.setTextColor(Color.BLACK);
		tv.setTextAppearance(examActivity, R.style.exam_normal_text);
		linearLayoutParams.leftMargin = 20;
		linearLayoutParams.topMargin = 20;
		linearLayoutParams.bottomMargin = 10;
		questionListLayout.addView(tv, linearLayoutParams);
		return tv;
	}

	/** 所有试题的问题列表监听器 */
	private OnItemClickListener itemClickListener = new QuestionItemClickListener(
			this);

	/**
	 * 显示试题列表视图
	 */
	private void showQuestionList() {
		// Groups and titles the sections as showResult does, but uses QuestionListAdapter to mark
		// selectedIds, with no result status or rate.
		gridViews = new ArrayList<GridView>();
		ArrayList<String> partIds = null;
		for (int i = 0; i < sections.size(); i++) {
			partIds = new ArrayList<String>();
			for (String questionId : questionIds) {
				AnswerRecord questionInfo = questionInfos.get(questionId);
				if (questionInfo.getAnswer().equals(
						sections.get(i).getPartName())) {
					// 属于当前部分的试题
					partIds.add(questionId);
				}
			}
			if (partIds != null && partIds.size() > 0) {
				LayoutParams linearLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				LayoutParams gridParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 200);
				TextView textView = createTitleView(linearLayoutParams);
				GridView gridView = createGrid(gridParams);
				int count = partIds.size();
				String partScore = examDbHelper.getQuestionScore(partIds
						.get(partIds.size() - 1));
				String partName = toChineseNumber(i + 1) + "、"
						+ sections.get(i).getPartName();
				textView.setText(partName + "(" + count + "题，每题" + partScore
						+ "分)");
				QuestionListAdapter adapter = new QuestionListAdapter(partIds,
						examActivity, selectedIds, questionInfos);
				gridView.setAdapter(adapter);
			}
		}
		if (!gridViews.isEmpty()) {
			this.refreshHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * 默认是没有选择的
	 * 
	 * @param questionId
	 * @param isChecked
	 */
	public void setSelected(String questionId, boolean isChecked) {
		// Adding an ID already present, or removing one that is absent, skips the redraw; the
		// count is reported to the controller in every case.
		if (isChecked) {
			if (!selectedIds.contains(questionId)) {
				selectedIds.add(questionId);
				refreshGrids();
			}
		} else {
			if (selectedIds.contains(questionId)) {
				selectedIds.remove(questionId);
				refreshGrids();
			}
		}
		selectionListener.showCount(selectedIds.size());
	}

	/**
	 * Requires gridViews to have been filled by a show method.
	 */
	private void refreshGrids() {
		for (GridView gv : gridViews) {
			((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
		}
	}

	private void createHandler() {
		refreshHandler = new GridRefreshHandler(this);
	}

	/**
	 * 将数字转为中文表示
	 * 
	 * @param i
	 * @return
	 */
	public static String toChineseNumber(int i) {
		// Maps 0 to 12 to Chinese numerals; any other value, including a negative one, falls back
		// to its decimal digits, so 13 gives "13".
		String[] s1 = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
				"十一", "十二" };
		if (i >= 0 && i < s1.length) {
			return s1[i];
		}
		return i + "";
	}
}
