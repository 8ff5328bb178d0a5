/*
 * Runs an exam screen for the given ExamActivity. The constructor binds views and listeners, then
 * starts a loading thread. startExam needs questionIds and answerRecords to be filled by then,
 * because nothing in this class assigns them. startExam restores saved progress, builds a
 * QuestionListController over the same answer data, starts a one-second timer and shows a question
 * through showQuestion. Option taps and navigation buttons keep two shared maps keyed by question
 * id: answeredOptions and fillAnswers. In mode 0 those maps, the index, the elapsed seconds and
 * the tracker's selected ids are written to a per-paper file in a fixed order and read back in the
 * same order; in mode 1 every shown question also shows its result and analysis.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.dialog.ExamRenewDialog;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.adapter.OptionAdapter;
import com.obdera.chinaacc.caishui.pad.exam.adapter.OptionHelpAdapter;
import com.obdera.chinaacc.caishui.pad.exam.dao.ExamDao;
import com.obdera.chinaacc.caishui.pad.exam.entity.AnswerRecord;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionGroup;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionItem;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionResult;
import com.obdera.chinaacc.caishui.pad.exam.task.ExamView;
import com.obdera.chinaacc.caishui.pad.faq.ui.FaqFromActivity;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 考试界面管理类，负责界面显示和操作处理。
 */
public class ExamController implements OnClickListener, OnItemClickListener {
	/**
	 * Owning activity; its paper and center objects supply the ids used for the progress file
	 * path, favorites and the question-asking screen.
	 */
	ExamActivity activity;
	/**
	 * Question id to the option positions chosen for it; an entry is removed once its list becomes
	 * empty, so size() counts questions that have at least one choice.
	 */
	HashMap<String, ArrayList<Integer>> answeredOptions = new HashMap<String, ArrayList<Integer>>();
	/**
	 * Typed answers for count-4 questions, keyed by id; blank text removes the entry, so size()
	 * counts only non-empty answers.
	 */
	HashMap<String, String> fillAnswers = new HashMap<String, String>();
	/**
	 * mode 0 saves and restores progress and offers to submit at the last question; mode 1 shows
	 * each question's result. currentIndex is the position of currentQuestionId in questionIds.
	 */
	int mode, loadState, currentIndex;
	private ListView optionListView, questionListView;
	private View helpDialogView;
	public ProgressDialog loadingDialog;
	private TextView partNameView, topicView;
	private TextView answerView, resolveView, parentTopicView;
	private View answerLayout, resolveLayout;
	Button submitButton, nextQuestionButton;
	private Button favoriteButton, askButton, lastQuestionButton,
			showAnswerButton, mistakeButton;
	private Button showParentButton;
	private LinearLayout parentTopicLayout, topicLayout, questionAnswerLayout,
			questionResolveLayout;

	private ImageView helpButtonView;
	private TextView userAnswerView;
	CheckBox autoNextCheckBox;
	private EditText answerInput;
	TextView countView, useTimeView;
	private TextView allCountView;
	/**
	 * Detail of the shown question; it stays null until the first showQuestion, which is why the
	 * handlers check it before reading getCount().
	 */
	private QuestionGroup currentQuestion;
	/**
	 * Created in startExam with the same answerRecords and resultIds; onItemClick tells it whether
	 * the current question now has a selection.
	 */
	QuestionListController progressTracker;

	/**
	 * Option taps are ignored while answerEnabled is false; analysisShown records whether the
	 * answer and analysis panels are open, so showAnswerButton can toggle them.
	 */
	boolean answerEnabled, analysisShown;
	/**
	 * getName() of the current question, used as the id of its parent question and, when it parses
	 * to a positive integer, to number the stem as a child question.
	 */
	private String currentTypeId;
	String currentQuestionId;
	Handler handler, timerHandler;
	private OptionHelpAdapter optionAdapter;
	private OptionAdapter questionAdapter;
	/**
	 * Shared by both adapters. For choice questions, showQuestion replaces this reference with the
	 * question's own list, so the adapters are rebuilt there instead of only being notified.
	 */
	private ArrayList<QuestionItem> optionList = new ArrayList<QuestionItem>();
	ArrayList<String> questionIds;
	/**
	 * Position i here matches questionResults.get(i) in showAnswerState; in mode 0,
	 * restoreProgress replaces it with the fifth saved object.
	 */
	ArrayList<String> resultIds = new ArrayList<String>();
	ArrayList<QuestionResult> questionResults;
	HashMap<String, AnswerRecord> answerRecords;

	Html.ImageGetter imageGetter = new ExamImageGetter(this);
	ExamDao dataManager;
	/**
	 * Receives message 1, posted 300 ms after a single-choice tap when auto-next is checked.
	 */
	private Handler messageHandler = new ButtonClickHandler(this);
	/**
	 * Seconds counted by the timer; it is saved and restored, so a resumed exam keeps its earlier
	 * time.
	 */
	int elapsedSeconds = 0;
	Runnable timerTask = new TimerTickRunnable(this);

	/**
	 * 初始化界面并启动加载
	 */
	public ExamController(ExamActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		// Must exist before initialize starts loading, because showQuestion reads every question
		// and favorite state through it.
		dataManager = new ExamDao(activity);
		initialize();
	}

	private void initialize() {
		// Views are bound first because bindListeners calls setOnClickListener on the fields
		// bindViews fills; the handler is created before the loading thread starts, so it already
		// exists while that thread runs.
		bindViews(activity);
		bindListeners();
		createTimerHandler();
		startBackgroundLoad();
	}

	private void createTimerHandler() {
		handler = new ExamModeHandler(this);
	}

	private void startBackgroundLoad() {
		Thread loadThread = new LoadPaperThread(this);
		loadThread.start();
	}

	public void loadQuestions() {
		Thread loadQuestionsThread = new LoadPaperRecordThread(this);
		loadQuestionsThread.start();
	}

	final void startExam() {
		// 界面一进来就开始计时
		currentIndex = 0;
		if (questionIds != null && questionIds.size() > 0) {
			// 恢复上次做题的进度：要先恢复进度再启动计时线程和加载第一道题目
			this.restoreProgress();
			progressTracker = new QuestionListController(activity, mode,
					ExamController.this, activity.paper.getPaperId(),
					activity.paper.getPaperName(), questionIds, answerRecords, resultIds);
			// The done count is questions with choices plus non-empty typed answers; for example,
			// 3 + 1 displays "4" next to "/" and the total.
			showCount(answeredOptions.size() + fillAnswers.size());

			timerHandler = new ExamTimerHandler(this);
			// The first tick runs one second after the exam appears.
			timerHandler.postDelayed(timerTask, 1000);
			currentQuestionId = questionIds.get(currentIndex);
			showQuestion(currentQuestionId);
		} else {
			// With no question ids the screen closes, and the toast blames either the paper or the
			// network, depending on whether a network is available.
			activity.finish();
			if (NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, R.string.exam_no_question);
			} else {
				ToastUtils.showToast(activity, "请连接网络");
			}
		}
	}

	/**
	 * 跳转到指定题目
	 */
	public void jumpToQuestion(String questionId) {
		// Before switching, the typed text of a count-4 question is stored or cleared, as the
		// navigation buttons do; any failure here is only printed.
		try {
			if (currentQuestion != null && currentQuestion.getCount() == 4) {
				String answerValue = answerInput.getText().toString();
				if (answerValue != null && !answerValue.equals("")) {
					fillAnswers.put(currentQuestionId, answerValue);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ids that are not in questionIds are ignored; the index is looked up again so the
		// previous and next buttons continue from the jumped-to question.
		if (questionIds.indexOf(questionId) > -1) {
			currentQuestionId = questionId;
			currentIndex = questionIds.indexOf(currentQuestionId);
			showQuestion(currentQuestionId);
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindAdapters() {
		// Both list views get adapters over the same optionList, so a score change on an item
		// shows in both once both adapters are notified.
		questionAdapter = new OptionAdapter(activity, optionList);
		questionListView.setAdapter(questionAdapter);
		optionAdapter = new OptionHelpAdapter(activity, optionList);
		optionListView.setAdapter(optionAdapter);
	}

	/**
	 * 绑定页面的view
	 */
	@SuppressLint("InflateParams")
	private void bindViews(Activity activity) {
		optionListView = (ListView) activity
				.findViewById(R.id.exam_opions_list);
		questionListView = (ListView) activity
				.findViewById(R.id.question_opions_list);
		View headerView = LayoutInflater.from(activity).inflate(
				R.layout.exam_header_layout, null);
		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.exam_footer_layout, null);
		// The header holds the part name, stem and parent stem, so they scroll with the options;
		// because of this header, onItemClick shifts questionListView positions by one.
		questionListView.addHeaderView(headerView);
		questionListView.addFooterView(footerView);
		partNameView = (TextView) headerView
				.findViewById(R.id.paperPartNameTextView);
		topicView = (TextView) headerView
				.findViewById(R.id.questionTopicTextView);
		parentTopicView = (TextView) headerView
				.findViewById(R.id.parentQuestionTopicTextView);
		answerInput = (EditText) activity.findViewById(R.id.inputAnswerEditText);
		// A text watcher on the typed-answer field is attached once here and not per question.
		answerInput.addTextChangedListener(new AnswerTextWatcher(this));
		userAnswerView = (TextView) activity
				.findViewById(R.id.userAnswerTextView);
		answerView = (TextView) activity
				.findViewById(R.id.questionanswerTextView);
		resolveView = (TextView) activity
				.findViewById(R.id.questionResolveTextView);
		answerLayout = activity.findViewById(R.id.answerLayout);
		resolveLayout = activity.findViewById(R.id.resolveLayout);
		submitButton = (Button) activity.findViewById(R.id.Button_SubmitExam);
		favoriteButton = (Button) activity.findViewById(R.id.Button_favorite);
		askButton = (Button) activity.findViewById(R.id.Button_ask);
		lastQuestionButton = (Button) activity
				.findViewById(R.id.Button_LastQuestion);
		nextQuestionButton = (Button) activity
				.findViewById(R.id.Button_NextQuestion);
		showAnswerButton = (Button) activity
				.findViewById(R.id.showAnswerButton);
		mistakeButton = (Button) activity.findViewById(R.id.mistakeButton);
		useTimeView = (TextView) activity.findViewById(R.id.useTimeTextView);
		countView = (TextView) activity.findViewById(R.id.countTextView);
		allCountView = (TextView) activity.findViewById(R.id.allCountTextView);
		showParentButton = (Button) activity.findViewById(R.id.showParentTitle);
		showParentButton.setOnClickListener(this);
		helpButtonView = (ImageView) activity.findViewById(R.id.btn_help_show);
		helpButtonView.setOnClickListener(this);
		// Panel that is shown and hidden with animations by the help button in onClick.
		helpDialogView = (View) activity.findViewById(R.id.help_dialog);
		View previousButton = activity.findViewById(R.id.btn_exam_previous);
		View nextButton = activity.findViewById(R.id.btn_exam_next);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		autoNextCheckBox = (CheckBox) activity
				.findViewById(R.id.autoNextCheckBox);
		parentTopicLayout = (LinearLayout) activity
				.findViewById(R.id.parentQuestionTopicLayout);
		topicLayout = (LinearLayout) activity
				.findViewById(R.id.questionTopicLayout);
		questionAnswerLayout = (LinearLayout) activity
				.findViewById(R.id.questionanswerLayout);
		questionResolveLayout = (LinearLayout) activity
				.findViewById(R.id.questionResolveLayout);
	}

	/**
	 * 显示答案和解析
	 */
	private void showAnalysis() {
		// Answer text comes from getType() and analysis text from getLevel(). A null value or the
		// literal "null" becomes 无. Text containing table or img tags in either case is rendered
		// by an ExamView, and other text by Html.fromHtml; each container is cleared first, so it
		// holds exactly one view.
		analysisShown = true;
		answerLayout.setVisibility(View.VISIBLE);
		resolveLayout.setVisibility(View.VISIBLE);
		if (currentQuestion != null) {
			// 答案
			String ansValue = currentQuestion.getType();
			if (ansValue == null || "null".equals(ansValue)) {
				ansValue = "无";
			}
			if (ansValue.contains("<table") || ansValue.contains("<img")
					|| ansValue.contains("<TABLE") || ansValue.contains("<IMG")) {
				ExamView detailV = new ExamView(activity);
				detailV.loadContent(ansValue);
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(detailV);
			} else {
				answerView.setText(Html
						.fromHtml(ansValue, imageGetter, null));
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(answerView);
			}
			// 解析
			String levelValue = currentQuestion.getLevel();
			if (levelValue == null || "null".equals(levelValue)) {
				levelValue = "无";
			}
			if (levelValue.contains("<table") || levelValue.contains("<img")
					|| levelValue.contains("<TABLE")
					|| levelValue.contains("<IMG")) {
				ExamView detailV = new ExamView(activity);
				detailV.loadContent(levelValue);
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(detailV);
			} else {
				resolveView.setText(Html.fromHtml(levelValue, imageGetter,
						null));
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(resolveView);
			}
		}
		questionListView.setSelection(questionListView.getBottom());
	}

	/**
	 * 隐藏答案和解析
	 */
	private void hideAnalysis() {
		analysisShown = false;
		answerLayout.setVisibility(View.GONE);
		resolveLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Used in mode 1 after each question is shown; it marks options and shows a verdict as well as
	 * the answer and analysis panels.
	 */
	private void showAnswerState() {
		analysisShown = true;
		// 取出当前结果
		int index = resultIds.indexOf(currentQuestionId);
		// A question with no entry in resultIds gets no option marks or verdict, but its answer
		// and analysis panels are still shown below.
		if (index >= 0) {
			QuestionResult result = questionResults.get(index);
			// 填充答案效果
			analysisShown = true;
			// Each option gets 3 if the correct-answer string contains that option's getAnswer()
			// and 0 otherwise; with "AC", options whose getAnswer() is "A" or "C" get 3. Count-4
			// questions have no options and are skipped.
			if (currentQuestion.getCount() != 4) {
				for (int i = 0; i < optionList.size(); i++) {
					// 每个选项对比一下正确答案
					if (result.getCorrectAnswer().contains(
							optionList.get(i).getAnswer())) {
						optionList.get(i).setScore(3);
					} else {
						optionList.get(i).setScore(0);
					}
				}
				questionAdapter.notifyDataSetChanged();
				optionAdapter.notifyDataSetChanged();
			}
			// 底下选项是显示对号还是打叉叉符号
			userAnswerView.setVisibility(View.VISIBLE);
			// getTime() of 1 shows the right-answer text in green and 0 shows the error text in
			// red; any other value shows the typed text in green.
			if (result.getTime() == 1) {
				userAnswerView.setText(R.string.exam_answer_right);
				userAnswerView.setTextColor(0xff0a9a50);
			} else if (result.getTime() == 0) {
				userAnswerView.setText(R.string.exam_answer_error);
				userAnswerView.setTextColor(0xffff0000);
			} else {
				userAnswerView.setText(answerInput.getText());
				userAnswerView.setTextColor(0xff0a9a50);
			}
			userAnswerView.invalidate();
		}
		// The input is hidden so the answer cannot be edited while results are displayed.
		answerInput.setVisibility(View.GONE);
		// 显示答案和解析
		answerLayout.setVisibility(View.VISIBLE);
		resolveLayout.setVisibility(View.VISIBLE);
		if (currentQuestion != null) {
			// 答案
			String ansValue = currentQuestion.getType();
			if (ansValue == null || "null".equals(ansValue)) {
				ansValue = "无";
			}
			if (ansValue.contains("<table") || ansValue.contains("<img")
					|| ansValue.contains("<TABLE") || ansValue.contains("<IMG")) {
				ExamView detailV = new ExamView(activity);
				detailV.loadContent(ansValue);
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(detailV);
			} else {
				answerView.setText(Html.fromHtml(ansValue, imageGetter,
						null));
				questionAnswerLayout.removeAllViews();
				questionAnswerLayout.addView(answerView);
			}
			// 解析
			String levelValue = currentQuestion.getLevel();
			if (levelValue == null || "null".equals(levelValue)) {
				levelValue = "无";
			}
			if (levelValue.contains("<table") || levelValue.contains("<img")
					|| levelValue.contains("<TABLE")
					|| levelValue.contains("<IMG")) {
				ExamView detailV = new ExamView(activity);
				detailV.loadContent(levelValue);
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(detailV);
			} else {
				resolveView.setText(Html.fromHtml(levelValue, imageGetter,
						null));
				questionResolveLayout.removeAllViews();
				questionResolveLayout.addView(resolveView);
			}
		}
	}

	/**
	 * 启动一个子线程处理结果
	 */
	public void loadAnswerRecords() {
		Thread loadpaperRecordThread = new SubmitResultThread(this);
		loadpaperRecordThread.start();
	}

	/**
	 * 询问用户是否提交
	 */
	public void showSubmitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the dialog closes only through 是, handled by
		// LoadingDialogClickListener, or 否.
		builder.setMessage(R.string.exam_submit_paper)
				.setCancelable(false)
				.setPositiveButton("是", new LoadingDialogClickListener(this))
				.setNegativeButton("否", new DialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示一道题目
	 */
	public void showQuestion(String questionId) {
		// Panels and the verdict from the previous question are hidden before the new one is
		// loaded.
		analysisShown = false;
		userAnswerView.setVisibility(View.GONE);
		// 隐藏答案和解析
		answerLayout.setVisibility(View.GONE);
		resolveLayout.setVisibility(View.GONE);
		currentQuestion = dataManager.getQuestionDetail(questionId);
		com.obdera.chinaacc.caishui.pad.exam.entity.AnswerRecord answerRecord = answerRecords
				.get(questionId);
		// Count-5 questions are removed from questionIds and the id now at the same index is shown
		// recursively, because removal shifts the later ids down by one. When none remain, the
		// submit dialog opens if every remaining question has choices; otherwise a toast appears.
		// Removal also lowers the total shown by showCount.
		if (currentQuestion.getCount() == 5) {
			questionIds.remove(questionId);
			if (questionIds.size() > currentIndex) {
				currentQuestionId = questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else if (answeredOptions.size() == questionIds.size()) {
				showSubmitDialog();
			} else {
				ToastUtils.showToast(activity, R.string.exam_next_no_question);
			}
		} else {
			// 父题的id
			try {
				currentTypeId = currentQuestion.getName();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			// 处理父标题,是带标签的，如果要在paperpartNameTextView中显示，要用Html.fromHtml(String source,
			// ImageGetter imageGetter, TagHandler
			// tagHandler)函数显示，如在questionTopicTextView中显示的那样。
			String parentContent = dataManager
					.getQuestionDetail(currentTypeId).getTitle();
			// The parent stem and its toggle button are hidden when the question has no parent id
			// or the parent has no title.
			if (currentTypeId == null || parentContent == null) {
				parentTopicLayout.setVisibility(View.GONE);
				showParentButton.setVisibility(View.GONE);
			} else {
				if (parentContent.contains("<table")
						|| parentContent.contains("<img")
						|| parentContent.contains("<TABLE")
						|| parentContent.contains("<IMG")) {
					ExamView detailV = new ExamView(activity);
					// The parent stem is prefixed with getResult() and a dot, and rendered with
					// the same table/img rule as the answer text.
					detailV.loadParent(answerRecord.getResult() + "." + parentContent);
					parentTopicLayout.removeAllViews();
					parentTopicLayout.addView(detailV);
				} else {
					parentTopicView
							.setText(Html
									.fromHtml(answerRecord.getResult() + "." + parentContent,
											imageGetter, null));
					parentTopicLayout.removeAllViews();
					parentTopicLayout.addView(parentTopicView);
				}
				// A getScore() of 1 shows the parent stem expanded at first; any other value shows
				// it collapsed, and the button label matches either state.
				if (answerRecord.getScore() == 1) {
					parentTopicLayout.setVisibility(View.VISIBLE);
					showParentButton.setText("隐藏题干");
				} else {
					parentTopicLayout.setVisibility(View.GONE);
					showParentButton.setText("显示题干");
				}
				showParentButton.setVisibility(View.VISIBLE);
			}
			if (currentQuestion.getCount() == 4) {
				// 填空题，得到它的答案，如果答案不存在，就置空
				if (fillAnswers.get(questionId) != null) {
					answerInput.setText(fillAnswers.get(questionId));
				} else {
					answerInput.setText("");
				}
				answerInput.setVisibility(View.VISIBLE);
				// The options are cleared so no choices from the previous question remain;
				// adapters are created only if none exist yet.
				optionList.clear();
				if (questionAdapter != null) {
					questionAdapter.notifyDataSetChanged();
					optionAdapter.notifyDataSetChanged();
				} else {
					bindAdapters();
				}
			} else {
				// The question's own item list replaces optionList, and scores are rebuilt from
				// answeredOptions: a saved [0, 2] marks the first and third options with 3 and the
				// rest with 0.
				optionList = (ArrayList<QuestionItem>) currentQuestion
						.getQuestions();
				// 选项处理
				for (int i = 0; i < optionList.size(); i++) {
					QuestionItem qsVO = optionList.get(i);
					// 已选中的选项分数为3，其余为0
					if (answeredOptions.get(questionId) != null) {
						if (answeredOptions.get(questionId).contains(i)) {
							qsVO.setScore(3);
						} else {
							qsVO.setScore(0);
						}
					} else {
						qsVO.setScore(0);
					}
				}
				// 隐藏主观题编辑框
				answerInput.setVisibility(View.GONE);
				questionListView.setVisibility(View.VISIBLE);
				// 绑定数据到适配器上面，显示出来
				bindAdapters();
			}
			// 判断是否收藏
			if (!dataManager
					.isFavorite(questionId, PageExtra.getUid())) {
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null,
						activity.getResources().getDrawable(
								R.drawable.exam_icon_not_favorite), null, null);
				favoriteButton.setText(R.string.exam_do_favorite);
			} else {
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null,
						activity.getResources().getDrawable(
								R.drawable.exam_icon_has_favorite), null, null);
				favoriteButton.setText(R.string.exam_cancel_favorite);
			}
			// A negative getDuration() shows only the part name; otherwise the part name is
			// prefixed with toChineseNumber of that value and 、.
			if (answerRecord.getDuration() < 0) {
				partNameView.setText(answerRecord.getAnswer());
			} else {
				partNameView.setText(QuestionListController
						.toChineseNumber(answerRecord.getDuration())
						+ "、"
						+ answerRecord.getAnswer());
			}
			// 显示题干
			String title = currentQuestion.getTitle();
			if (title != null) {
				try {
					// 如果是子题
					if (currentTypeId != null
							&& Integer.valueOf(currentTypeId) > 0) {
						String stem = "&lt;" + answerRecord.getScore() + "&gt;."
								+ currentQuestion.getTitle();
						topicView.setText(Html.fromHtml(stem, imageGetter,
								null));
						title = stem;
					} else {
						String stem = answerRecord.getResult() + "." + currentQuestion.getTitle();
						topicView.setText(Html.fromHtml(stem, imageGetter,
								null));
						title = stem;
					}
					// The same table/img rule decides whether the numbered stem goes into an
					// ExamView or the header TextView.
					if (title.contains("<table") || title.contains("<img")
							|| title.contains("<TABLE")
							|| title.contains("<IMG")) {
						ExamView detailV = new ExamView(activity);
						detailV.loadContent(title);
						topicLayout.removeAllViews();
						topicLayout.addView(detailV);
					} else {
						topicLayout.removeAllViews();
						topicLayout.addView(topicView);
					}
				} catch (Exception e) {
					e.printStackTrace();
					topicView.setText(Html.fromHtml(answerRecord.getResult() + "." + currentQuestion.getTitle(), imageGetter,null));
				}
			}
		}
		// In mode 1, every displayed question, including one reached through the count-5
		// recursion, also gets its result and analysis.
		if (mode == 1) {
			showAnswerState();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_help_show: {
			// Toggles the help panel with a close or show animation and swaps the button image to
			// match.
			if (helpDialogView.isShown()) {
				Animation animation = AnimationUtils.loadAnimation(activity,
						R.anim.exam_help_close);
				helpDialogView.startAnimation(animation);
				helpDialogView.setVisibility(View.GONE);
				helpButtonView
						.setImageResource(R.drawable.exam_help_button_hide);
			} else {
				Animation animation = AnimationUtils.loadAnimation(activity,
						R.anim.exam_help_show);
				helpDialogView.startAnimation(animation);
				helpDialogView.setVisibility(View.VISIBLE);
				helpButtonView
						.setImageResource(R.drawable.exam_help_button_show);
			}
			break;
		}
		case R.id.btn_exam_previous:
		case R.id.Button_LastQuestion:
			// 对填空题的答案进行处理
			if (currentQuestion != null && currentQuestion.getCount() == 4) {
				String answerValue = answerInput.getText().toString();
				if (answerValue != null && !answerValue.equals("")) {
					fillAnswers.put(currentQuestionId, answerValue);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
				try {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 题目往前翻
			if (questionIds.size() > currentIndex && currentIndex > 0) {
				currentIndex--;
				currentQuestionId = questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				ToastUtils.showToast(activity, R.string.exam_previous_no_question);
			}
			break;
		case R.id.btn_exam_next:
		case R.id.Button_NextQuestion:
			// 对填空题的答案进行处理
			if (currentQuestion != null && currentQuestion.getCount() == 4) {
				String answerValue = answerInput.getText().toString();
				if (answerValue != null && !answerValue.equals("")) {
					fillAnswers.put(currentQuestionId, answerValue);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
				try {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 题目往后翻
			if (questionIds.size() > currentIndex + 1 && currentIndex + 1 > 0) {
				currentIndex++;
				currentQuestionId = questionIds.get(currentIndex);
				showQuestion(currentQuestionId);
			} else {
				if (mode == 1) {
					ToastUtils.showToast(activity, R.string.exam_next_no_question);
				} else {
					showLastQuestionDialog();
				}
			}
			break;
		case R.id.showAnswerButton:
			if (analysisShown) {
				hideAnalysis();
			} else {
				// Typed text is stored before the analysis opens, so the count-4 answer is kept
				// while the panels are shown.
				if (currentQuestion != null && currentQuestion.getCount() == 4) {
					String answerValue = answerInput.getText().toString();
					if (answerValue != null && !answerValue.equals("")) {
						fillAnswers.put(currentQuestionId, answerValue);
					} else {
						fillAnswers.remove(currentQuestionId);
					}
				}
				showAnalysis();
			}
			break;
		case R.id.mistakeButton:
			showWrongRecordDialog();
			break;
		case R.id.Button_ask:
			// 在线提问
			if (!PageExtra.isBuy()) {
				// 无提问权限时弹框提示
				ExamRenewDialog ad = new ExamRenewDialog(activity);
				ad.checkPurchase(false);
			} else {
				Intent intent = new Intent(activity, FaqFromActivity.class);
				intent.putExtra("siteCourseID", activity.center.getSiteCourseId());
				intent.putExtra("QNo", currentQuestionId);
				intent.putExtra("type", 1);
				activity.startActivity(intent);
			}
			break;
		case R.id.Button_favorite:
			try {
				// 在收藏之前需判断是否已经收藏，以免重复收藏.
				if (!dataManager.isFavorite(questionIds.get(currentIndex),
						PageExtra.getUid())) {
					dataManager.insertFavorite(activity.center.getSiteCourseId(),
							activity.paper.getChapterId(), activity.paper.getPaperViewId(),
							questionIds.get(currentIndex), PageExtra.getUid());
					// 点击收藏，图标发生变化
					favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
							null, activity.getResources().getDrawable(
									R.drawable.exam_icon_has_favorite), null,
							null);
					favoriteButton.setText(R.string.exam_cancel_favorite);
					ToastUtils.showToast(activity, R.string.exam_favorite_success);
				} else {
					dataManager.deleteFavorite(questionIds.get(currentIndex),
							PageExtra.getUid());
					// 点击收藏，图标发生变化
					favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
							null, activity.getResources().getDrawable(
									R.drawable.exam_icon_not_favorite), null,
							null);
					favoriteButton.setText(R.string.exam_do_favorite);
					ToastUtils.showToast(activity, R.string.exam_faovrite_cancel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.showParentTitle:
			// Hiding the parent stem also scrolls the list back to the top.
			if (parentTopicLayout.isShown()) {
				parentTopicLayout.setVisibility(View.GONE);
				showParentButton.setText(R.string.exam_show_parent_title);
				questionListView.setSelection(0);
			} else {
				parentTopicLayout.setVisibility(View.VISIBLE);
				showParentButton.setText(R.string.exam_hide_parent_title);
			}
			break;
		case R.id.Button_SubmitExam:
			// 如果是文字编辑框，要对文字进行处理
			if (currentQuestion != null && currentQuestion.getCount() == 4) {
				String answerValue = answerInput.getText().toString();
				if (answerValue != null && !answerValue.equals("")) {
					fillAnswers.put(currentQuestionId, answerValue);
				} else {
					fillAnswers.remove(currentQuestionId);
				}
				try {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Submitting needs at least one choice or one typed answer; otherwise a warning toast
			// appears.
			if (answeredOptions.size() > 0 || fillAnswers.size() > 0) {
				showSubmitDialog();
			} else {
				ToastUtils.showToast(activity, R.string.exam_warn_do_and_submit);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定监听事件，尤其注意对items的处理
	 */
	private void bindListeners() {
		// Every button goes through onClick and both lists through onItemClick, which is why those
		// methods branch on view ids.
		submitButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		askButton.setOnClickListener(this);
		lastQuestionButton.setOnClickListener(this);
		nextQuestionButton.setOnClickListener(this);
		showAnswerButton.setOnClickListener(this);
		mistakeButton.setOnClickListener(this);
		questionListView.setOnItemClickListener(this);
		optionListView.setOnItemClickListener(this);
		questionListView.setOnScrollListener(new ExamScrollListener(this));
	}

	/**
	 * 绑定listview监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// questionListView has a header, so its first option arrives as position 1 and becomes 0
		// after the shift; optionListView has none, so the shift is undone. Header and footer taps
		// fall outside 0..size-1 and are dropped by the range check.
		position--;
		if (parent.getId() == R.id.exam_opions_list) {
			position++;
		}
		// 选择的选项下标
		if (position >= 0 && position < optionList.size() && answerEnabled) {
			if (answeredOptions.get(currentQuestionId) != null) {
				// 如果已经加入到选择的答案中，表示再次点击是取消该选项
				if (answeredOptions.get(currentQuestionId).contains(position)) {
					answeredOptions.get(currentQuestionId).remove(
							(Integer) position);
					optionList.get(position).setScore(0);
					if (answeredOptions.get(currentQuestionId).isEmpty()) {
						answeredOptions.remove(currentQuestionId);
					}
				} else {
					// 单选时先清除已选项
					if (currentQuestion.getCount() == 1
							|| currentQuestion.getCount() == 3) {
						if (!answeredOptions.get(currentQuestionId).isEmpty()) {
							optionList.get(
									answeredOptions.get(currentQuestionId)
											.get(0)).setScore(0);
							answeredOptions.get(currentQuestionId).clear();
						}
					}
					answeredOptions.get(currentQuestionId).add(position);
					optionList.get(position).setScore(3);
				}
			} else {
				// 第一次选择这道题，并不在选择的答案列表中
				ArrayList<Integer> list = new ArrayList<Integer>();
				list.add(position);
				answeredOptions.put(currentQuestionId, list);
				optionList.get(position).setScore(3);
			}
			// 是否已做上了标记
			if (answeredOptions.get(currentQuestionId) != null
					&& !answeredOptions.get(currentQuestionId).isEmpty()) {
				progressTracker.setSelected(currentQuestionId, true);
			} else {
				progressTracker.setSelected(currentQuestionId, false);
			}
			questionAdapter.notifyDataSetChanged();
			optionAdapter.notifyDataSetChanged();
			// 自动翻页情况
			if (autoNextCheckBox.isChecked()
					&& optionList.get(position).getScore() != 0
					&& ((currentQuestion.getCount() == 1) || currentQuestion
							.getCount() == 3)) {
				messageHandler.sendEmptyMessageDelayed(1, 300);
			}
		}
	}

	/**
	 * 更新用时显示
	 */
	public void showUseTime(int elapsedSeconds) {
		// The seconds are formatted as a clock string by ExamActivity.formatClock.
		useTimeView.setText(ExamActivity.formatClock(elapsedSeconds));
	}

	/**
	 * 更新做题数目显示
	 */
	public void showCount(int doneCount) {
		countView.setText(doneCount + "");
		// The total reflects questionIds after any count-5 removals.
		allCountView.setText("/" + questionIds.size());
	}

	/**
	 * 查看错题记录
	 */
	private void showWrongRecordDialog() {
		// The error history is read for the current question and user; its size is the error count
		// shown in the message.
		ArrayList<String> records = dataManager.getErrorAnswerHistory(
				currentQuestionId, PageExtra.getUid());
		if (!records.isEmpty()) {
			int recordCount = records.size();
			AlertDialog.Builder ad;
			ad = new AlertDialog.Builder(activity);
			ad.setTitle(R.string.exam_wrong_record);
			ad.setMessage("此题出错了： " + recordCount + "次");
			ad.setPositiveButton(
					activity.getString(R.string.exam_set_resolved),
					new RemoveErrorQuestionListener(this));
			ad.setNegativeButton(R.string.cancel, new DialogDismissListener(this));
			AlertDialog alertDialog = ad.create();
			WindowManager windowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			int width = windowManager.getDefaultDisplay().getWidth();
			int heigh = windowManager.getDefaultDisplay().getHeight();
			alertDialog.show();
			// The layout is set after show(), when the window exists; on a 1200x800 screen the
			// dialog becomes 800x533.
			alertDialog.getWindow().setLayout(width * 2 / 3, heigh * 2 / 3);
		} else {
			ToastUtils.showToast(activity, R.string.exam_no_error_record);
		}
	}

	/**
	 * 弹出交卷窗口
	 */
	private void showLastQuestionDialog() {
		// Here the positive button, 暂不, only closes the dialog, and the negative button, 交卷,
		// submits.
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("已经是最后一题了，你可以交卷评分了");
		ad.setPositiveButton("暂不", new DialogCloseListener(this));
		ad.setNegativeButton("交卷", new SubmitExamClickListener(this));
		AlertDialog alertDialog = ad.create();
		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int heigh = windowManager.getDefaultDisplay().getHeight();
		alertDialog.show();
		alertDialog.getWindow().setLayout(width * 2 / 3, heigh * 2 / 3);
	}

	/**
	 * 保存作答进度
	 */
	@SuppressWarnings("unchecked")
	public void saveProgress() {
		// 只有 mode 为 0 时保存作答进度
		if (mode == 0) {
			try {
				// Pending text of a count-4 question is stored first, so the saved map includes
				// what was just typed.
				if (currentQuestion != null && currentQuestion.getCount() == 4) {
					String answerValue = answerInput.getText().toString();
					if (answerValue != null && !answerValue.equals("")) {
						fillAnswers.put(currentQuestionId, answerValue);
					} else {
						fillAnswers.remove(currentQuestionId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The path is the files directory, then the site course id, then a file named
				// centerId-paperId; restoreProgress builds the same path.
				File fos = new File(activity.getFilesDir().getAbsolutePath()
						+ "/"
						+ activity.center.getSiteCourseId()
						+ "/"
						+ activity.center.getCenterId() + "-"
						+ activity.paper.getPaperId());
				FileUtils.makeDirs(fos.getParent());
				FileUtils.clearDirectory(fos.getParent());
				fos.createNewFile();
				ObjectOutputStream oos;
				oos = new ObjectOutputStream(new FileOutputStream(fos));
				// The five objects are written in this order: options map, text map, index,
				// seconds, selected ids. restoreProgress reads them in the same order, so any
				// change must be made in both methods.
				oos.writeObject(answeredOptions);
				oos.writeObject(fillAnswers);
				oos.writeObject(currentIndex);
				oos.writeObject(elapsedSeconds);
				// An empty list is written when there is no tracker, so the file still holds five
				// objects for the reader.
				if (progressTracker != null
						&& progressTracker.selectedIds != null) {
					oos.writeObject(progressTracker.selectedIds);
				} else {
					oos.writeObject(new ArrayList<String>());
				}
				oos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复上次做题进度
	 */
	@SuppressWarnings("unchecked")
	public void restoreProgress() {
		// 只有 mode 为 0 时恢复作答进度
		if (mode == 0) {
			// Only mode 0 restores; without a saved file, all fields keep their initial values.
			try {
				// 如果有保存的作答进度，就直接读取进行处理
				File fos = new File(activity.getFilesDir().getAbsolutePath()
						+ "/"
						+ activity.center.getSiteCourseId()
						+ "/"
						+ activity.center.getCenterId() + "-"
						+ activity.paper.getPaperId());
				if (fos.exists()) {
					ObjectInputStream ois;
					ois = new ObjectInputStream(new FileInputStream(fos));
					// Objects are read back in save order, and the fifth replaces resultIds. If a
					// read fails partway, the fields already read keep their restored values and
					// the rest stay unchanged, because each exception is only printed.
					answeredOptions = (HashMap<String, ArrayList<Integer>>) ois
							.readObject();
					fillAnswers = (HashMap<String, String>) ois.readObject();
					currentIndex = (Integer) ois.readObject();
					elapsedSeconds = (Integer) ois.readObject();
					resultIds = (ArrayList<String>) ois.readObject();
					ois.close();
					FileUtils.makeDirs(fos.getParent());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
