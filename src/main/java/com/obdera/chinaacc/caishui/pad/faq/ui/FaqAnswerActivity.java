package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.faq.adapter.QuestionAdapter;
import com.obdera.chinaacc.caishui.pad.faq.model.Answer;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.request.FaqListRequest;
import com.obdera.chinaacc.caishui.pad.faq.request.TextRequest;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情：问题及老师的回答、评价、追问。Extra "pingjia" 0 (from the exam/video list) hides the
 * rating and lets ask-again carry the list's extras.
 */
public class FaqAnswerActivity extends BaseUiActivity {
	Context context;
	private List<Question> questions = new ArrayList<Question>();
	private QuestionAdapter adapter;
	private ProgressDialog progressDialog;
	private int ratedPosition;
	private int ratedScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_answer_layout);
		context = this;
		initPanel(R.id.faq_view, R.id.faq_answer, R.id.faq_answer_hide);
		Question question = (Question) getIntent().getSerializableExtra("question");
		int pingjia = getIntent().getIntExtra("pingjia", 1);
		questions.add(question);
		adapter = new QuestionAdapter(this, questions, pingjia, question.getTitle(),
				pingjia == 0 ? getIntent().getExtras() : null);
		((ListView) findViewById(R.id.question_answer_lv)).setAdapter(adapter);
		showProgress("正在获取数据...");
		String url = new FaqRequestBuilder().updateFaqList(PageExtra.getUid(), question);
		BaseApplication.getInstance().getRequestQueue().add(new FaqListRequest(url,
				new FaqAnswerListListener(this), new FaqAnswerErrorListener(this)));
	}

	/**
	 * The first answer is the question's; each later one (a follow-up's) gets a row of its own that
	 * rating and asking again refer to.
	 */
	void renderAnswers(List<Answer> answers) {
		Question question = questions.get(0);
		for (int i = 0; i < answers.size(); i++) {
			Question row = question;
			if (i > 0) {
				row = new Question();
				row.setContent("");
				row.setCreateTime(answers.get(i).getAnswerTime());
				row.setBoardId(question.getBoardId());
				row.setCategoryId(question.getCategoryId());
				row.setMajorId(question.getMajorId());
				row.setQuestionId(answers.get(i).getFaqId());
				questions.add(row);
			}
			row.setAnswer(answers.get(i));
		}
		adapter.notifyDataSetChanged();
	}

	public void submitRating(Question question, int position, int score) {
		ratedPosition = position;
		ratedScore = score;
		showProgress("正在提交...");
		String url = new FaqRequestBuilder().saveScore(PageExtra.getUid(), question, score);
		BaseApplication.getInstance().getRequestQueue().add(new TextRequest(url,
				new FaqAnswerSubmitListener(this), new FaqAnswerSubmitErrorListener(this)));
	}

	/** Shows the server's text; the thanks text means the score was stored. */
	void handleSubmitResponse(String response) {
		ToastUtils.showMessage(context, response);
		if ("感谢您做出的评价".equals(response)) {
			questions.get(ratedPosition).getAnswer().setFaqScore(ratedScore);
			adapter.notifyDataSetChanged();
		}
	}

	private void showProgress(String message) {
		progressDialog = LoadingDialog.create(this, message);
		progressDialog.show();
	}

	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
