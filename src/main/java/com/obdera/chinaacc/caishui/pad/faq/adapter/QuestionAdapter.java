/*
 * Renders questions and their answers as list rows, each with question text and an optional inline
 * image. Answered questions also get answer text, an answer image, a rating button and an
 * ask-again button. Inline image URLs are cut out of the HTML content, loaded by Universal Image
 * Loader, and faded in on first display through AnswerImageListener, which also makes them open
 * full-screen. PingjiaClickListener opens the popup from createRatingPopup, whose four listeners
 * set selectedRating and hand it to the hosting FaqAnswerActivity. Those helper listeners read
 * context, questions, type, extras and popupWindow directly.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Answer;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.support.BitmapLoader;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	List<Question> questions;
	private QuestionAdapter.AnswerImageListener imageListener;
	private String title;
	private ImageLoader imageLoader;
	/**
	 * Holds the last score chosen in the rating popup. The four rating listeners set it just
	 * before submitting, and it is 0 until the first choice.
	 */
	int selectedRating = 0;
	/**
	 * A value of 0 hides the rating button on answered rows. With extras present, it also makes
	 * AskClickListener send type 3.
	 */
	int type ;
	Bundle extras;
	/**
	 * A single rating popup shared by every row, which PingjiaClickListener replaces each time it
	 * opens one.
	 */
	PopupWindow popupWindow;
	/**
	 * Holds the holder of the row most recently bound by getView; it is overwritten on each call
	 * rather than kept per row.
	 */
	QuestionViewHolder holder = null;
	final ArrayList<String> imageUrls = new ArrayList<String>();
	final ArrayList<String> loadingUrls = new ArrayList<String>();
	Context context;

	/**
	 * The context must be a FaqAnswerActivity for rating to work, because the rating listeners
	 * cast it to that class. The display options show faq_loading while loading, for empty URIs
	 * and on failure. They cache in memory and on disk, and reset the view before each load.
	 */
	public QuestionAdapter(Context context, List<Question> questions, int type, String title, Bundle extras) {
		this.context=context;
		this.extras = extras;
		this.type = type;
		this.questions = questions;
		this.title = title;
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = LayoutInflater.from(context);
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.faq_loading).showImageForEmptyUri(R.drawable.faq_loading).showImageOnFail(R.drawable.faq_loading).cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading().build();
		this.imageListener = new QuestionAdapter.AnswerImageListener();
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first use of a row view, every child is looked up once and the holder is stored in
		// the tag; recycled rows take it back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.faq_question_item, null);
			holder = new QuestionViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.question_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.question_name);
			holder.secondTitleView=(TextView) convertView.findViewById(R.id.question_second_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.question_content);
			holder.imageView = (ImageView) convertView.findViewById(R.id.question_image);
			holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.answer_ll);
			holder.teacherContentView = (TextView) convertView.findViewById(R.id.teacher_content);
			holder.teacherImageView = (ImageView) convertView.findViewById(R.id.teacher_image);
			holder.pingjiaLayout = (LinearLayout) convertView.findViewById(R.id.pingjia_ll);
			holder.teacherIsAnswerView = (TextView) convertView.findViewById(R.id.teacher_is_answer);
			holder.teacherTimeView = (TextView) convertView.findViewById(R.id.teacher_time);
			holder.pingjiaButton = (Button) convertView.findViewById(R.id.pingjia);
			holder.askAgainButton=(Button) convertView.findViewById(R.id.ask_again);

			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		
		Question question=questions.get(position);
		// The creation time is parsed and reformatted for display, and the same title string is
		// shown on every row.
		holder.timeView.setText(DateUtil.format(DateUtil.parseDate(question.getCreateTime())));
		holder.nameView.setText(title);
		String question_content = question.getContent();
		// Recycled rows may still show the images of an earlier question.
		holder.imageView.setVisibility(View.GONE);
		holder.teacherImageView.setVisibility(View.GONE);
		if (question_content.contains("<img")) {// 图片1张或没有文字
			// The image URL is parsed into imagePath, used as scratch space. With "/>", text<img
			// src="a.png" /> yields a.png: it starts past `<img src=` plus the opening quote and
			// ends at the last quote. Without "/>", it runs from past `<img src=` up to the last
			// ">".
			if (question_content.contains("/>")) {
				int index_start = question_content.indexOf("<img");
				int index_end = question_content.lastIndexOf("\"");
				question.setImagePath(question_content.substring(index_start+ "<img src=".length() + 1, index_end));
			} else {
				int index_start = question_content.indexOf("<img");
				int index_end = question_content.lastIndexOf(">");
				question.setImagePath(question_content.substring(index_start+ "<img src=".length(), index_end));
			}
			// Only the text before the first <img is rendered. For example, text<img src="a.png"
			// /> shows just text, and anything after the tag is dropped.
			String contentText = question_content.substring(0,question_content.indexOf("<img"));
			holder.contentView.setText(Html.fromHtml(contentText));
			if (question.getImagePath() != null) {
				holder.imageView.setVisibility(View.VISIBLE);
				loadImage(holder.imageView, question.getImagePath());
				// Cleared after loading so imagePath serves only as a temporary holder.
				question.setImagePath(null);
			}
		} else if (question_content.contains("<cdel_voice>")) {// 语音
			// Voice content is not played here; only the text before <cdel_voice> is shown.
			String contentText = question_content.substring(0,question_content.indexOf("<cdel_voice>"));
			holder.contentView.setText(Html.fromHtml(contentText));
		} else { // 只有文字
			holder.contentView.setText(Html.fromHtml(question_content));
		}
		// 回答
		Answer answer = question.getAnswer();
		
		// Unanswered rows hide the answer block, rating block and divider. The divider is looked
		// up on every bind because the holder does not cache it.
		if (answer == null) {
			
			holder.answerLayout.setVisibility(View.GONE);
			holder.pingjiaLayout.setVisibility(View.GONE);
			convertView.findViewById(R.id.divider).setVisibility(View.GONE);
		} else {
			holder.answerLayout.setVisibility(View.VISIBLE);
			holder.pingjiaLayout.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
			holder.teacherIsAnswerView.setText(answer.getAnswererName()+context.getString(R.string.faq_question_answered2));
			holder.teacherTimeView.setText(DateUtil.format(DateUtil.parseDate(answer.getAnswerTime())));
			String answerContent = answer.getAnswer();
			// Answer images are parsed the same way as question images. answererTitle serves as
			// the scratch field for the URL and is cleared once the load starts.
			if (answerContent.contains("<img")) {// 图片或无文字
				if (answerContent.contains("/>")) {
					int index_start = answerContent.indexOf("<img");
					int index_end = answerContent.lastIndexOf("\"");
					answer.setAnswererTitle(answerContent.substring(index_start + "<img src=".length() + 1,index_end));
				} else {
					int index_start = answerContent.indexOf("<img");
					int index_end = answerContent.lastIndexOf(">");
					answer.setAnswererTitle(answerContent.substring(index_start+ "<img src=".length(), index_end));
				}
				String bookContentText = answerContent.substring(0,answerContent.indexOf("<img"));
				holder.teacherContentView.setText(Html.fromHtml(bookContentText));
				if (answer.getAnswererTitle() != null) {
					holder.teacherImageView.setVisibility(View.VISIBLE);
					loadImage(holder.teacherImageView, answer.getAnswererTitle());
					answer.setAnswererTitle(null);
				}

			} else {
				holder.teacherContentView.setText(Html.fromHtml(answerContent));
			}
			// With type 0 the rating button becomes INVISIBLE, so it still takes up its space in
			// the layout.
			if(type==0)
			{
				 holder.pingjiaButton.setVisibility(View.INVISIBLE);
			 }

			// Scores map to labels 30, 60, 80 and 90. A score of 0 means not yet rated.
			switch (answer.getFaqScore()) {
				// A score matching none of these cases leaves the button text unset.
				case 0 :
					holder.pingjiaButton.setText(R.string.faq_pingjia);
				break;
				case 30 :
					 holder.pingjiaButton.setText(R.string.faq_pingjia_cha);
				break;
				case 60 :
					 holder.pingjiaButton.setText(R.string.faq_pingjia_zhong);
				break;
				case 80 :
					 holder.pingjiaButton.setText(R.string.faq_pingjia_liang);
				break;
				case 90 :
					holder.pingjiaButton.setText(R.string.faq_pingjia_you);
				break;
			}
			// New listeners are attached on every bind, so a recycled button acts on the question
			// at its current position.
			holder.pingjiaButton.setOnClickListener(new PingjiaClickListener(this,answer,question,position));
			holder.askAgainButton.setOnClickListener(new AskClickListener(this,position));
		}
		return convertView;
	}
	

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param imgPath
	 */
	private void loadImage(ImageView imageView, String imgPath) {
		// Skips the literal string "(null)" and any path BitmapLoader does not accept as an image
		// file. Exceptions thrown while starting the load are only printed.
		if (imgPath.equals("(null)")) {
			return;
		}
		if (BitmapLoader.isImageFile(imgPath)) {
			try {
				this.imageLoader.displayImage(imgPath, imageView,
						this.displayOptions, this.imageListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new, non-focusable popup from faq_pingjia with four buttons that carry the same
	 * labels as scores 30, 60, 80 and 90. Each button is bound to this question, row and popup, so
	 * any choice submits its score and dismisses the popup. Outside touches are enabled on the
	 * window.
	 */
	PopupWindow createRatingPopup(Question question,int position) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.faq_pingjia, null);
		PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
		Button poor = (Button) layout.findViewById(R.id.faq_pingjia_4);
		poor.setText(R.string.faq_pingjia_cha);
		poor.setOnClickListener(new RatingPoorListener(this,question,position,window));
		Button medium = (Button) layout.findViewById(R.id.faq_pingjia_3);
		medium.setText(R.string.faq_pingjia_zhong);
		medium.setOnClickListener(new RatingMediumListener(this,question,position,window));
		Button good = (Button) layout.findViewById(R.id.faq_pingjia_2);
		good.setText(R.string.faq_pingjia_liang);
		good.setOnClickListener(new RatingGoodListener(this,question,position,window));
		Button excellent = (Button) layout.findViewById(R.id.faq_pingjia_1);
		excellent.setText(R.string.faq_pingjia_you);
		excellent.setOnClickListener(new RatingExcellentListener(this,question,position,window));
		window.setOutsideTouchable(true);
		window.setContentView(layout);
		return window;
	}

	/**
	 * Caches the views of one row so that getView does not search the hierarchy on each bind.
	 */
	static public class QuestionViewHolder {
		public TextView nameView;
		public TextView secondTitleView;
		public TextView timeView;
		public TextView contentView;
		public ImageView imageView;
		public LinearLayout answerLayout;
		public TextView teacherContentView;
		public ImageView teacherImageView;
		public LinearLayout pingjiaLayout;
		public TextView teacherIsAnswerView;
		public TextView teacherTimeView;
		public Button pingjiaButton;
		public Button askAgainButton;
		}
	/**
	 * Reacts to finished image loads. A loaded URL fades in over 500 ms only the first time this
	 * listener sees it, and every loaded image gets a click listener that opens it full-screen.
	 */
	public class AnswerImageListener extends SimpleImageLoadingListener {
		/**
		 * Holds the URLs that have already faded in once; a URL seen again, for example after
		 * scrolling back, is shown without the animation.
		 */
		public final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());
		final QuestionAdapter adapter = QuestionAdapter.this;

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			String url=imageUri;
			// A null bitmap means there is nothing to display, so neither the fade nor the click
			// listener is set.
			if(loadedImage!=null){
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !shownUrls.contains(url);
				if(firstDisplay){
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUrls.add(url);
				}
				imageView.setOnClickListener(new ImageClickListener(this,url));
			}
		}
	}
}
