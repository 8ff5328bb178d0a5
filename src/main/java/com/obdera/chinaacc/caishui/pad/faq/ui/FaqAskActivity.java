package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.request.ImageQuestionTask;
import com.obdera.chinaacc.caishui.pad.faq.request.SubmitQuestionTask;
import com.obdera.chinaacc.caishui.pad.faq.support.BitmapLoader;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.pad.faq.support.ShutterButtonController;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * 提问、编辑草稿、追问（文字加一张图片）。type: 0 新问题，1 草稿，2 追问，3 试题/视频提问
 * (its place in "data", or the intent itself, holds siteCourseID, QNo and, for a video, url and from).
 * The question's imagePath holds the local image path.
 */
public class FaqAskActivity extends Activity implements ShutterButtonController.ActionHandler,
		DialogInterface.OnClickListener {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	Context context;
	EditText titleEdit;
	EditText contentEdit;
	View doneButton;
	ShutterButtonController photoButton;
	Question question;
	private int type;
	private Bundle from;
	private String cameraPath;
	private ProgressDialog progressDialog;
	private FaqAskHandler handler = new FaqAskHandler(this);
	private FaqAskStorageListener storageListener = new FaqAskStorageListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_ask_layout);
		context = this;
		question = (Question) getIntent().getSerializableExtra("question");
		type = getIntent().getIntExtra("type", 0);
		from = getIntent().getBundleExtra("data");
		if (from == null) {
			from = getIntent().getExtras();
		}
		titleEdit = (EditText) findViewById(R.id.faq_ask_text);
		contentEdit = (EditText) findViewById(R.id.faq_ask_content);
		doneButton = findViewById(R.id.faq_ask_save);
		doneButton.setOnClickListener(new FaqAskDoneClickListener(this));
		findViewById(R.id.faq_ask_submit).setOnClickListener(new FaqAskSubmitClickListener(this));
		photoButton = new ShutterButtonController((ImageButton) findViewById(R.id.faq_ask_photo));
		photoButton.setActionHandler(this);
		if (type == 1) {
			titleEdit.setText(question.getTitle());
			contentEdit.setText(question.getContent());
			if (question.getImagePath() != null) {
				showPhoto(question.getImagePath());
			}
		} else {
			// A new question: its own time, not submitted, no image
			question.setCreateTime(DateUtil.formatDateTime(new Date()));
			question.setSubmitStatus(0);
			question.setImagePath(null);
		}
		if (type == 2) {
			// Asking again follows up the question shown
			question.setTopicId(String.valueOf(question.getQuestionId()));
		}
	}

	/** No photo yet: choose camera or gallery. */
	@Override
	public void onPrimaryAction() {
		new AlertDialog.Builder(this).setTitle(R.string.faq_get_picture)
				.setItems(new String[] { getString(R.string.faq_get_picture_by_camera),
						getString(R.string.faq_get_picture_by_local) }, this).show();
	}

	/** A photo is attached: view or delete it. */
	@Override
	public void onSecondaryAction() {
		new AlertDialog.Builder(this).setTitle(R.string.faq_picture_handle)
				.setPositiveButton("查看", new OpenTouchDialogListener(this))
				.setNegativeButton(R.string.faq_picture_handle_delete, new ClearPhotoDialogListener(this)).show();
	}

	/** Item of the camera/gallery chooser. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			storageListener.onPrimaryAction();
		} else {
			storageListener.onSecondaryAction();
		}
	}

	void openCamera() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				AppConfig.getInstance().getProperties().getProperty("imagepath"));
		dir.mkdirs();
		cameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	void openGallery() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = requestCode == REQUEST_CAMERA ? cameraPath : null;
		if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		if (path != null) {
			question.setImagePath(path);
			showPhoto(path);
		}
	}

	private void showPhoto(String path) {
		photoButton.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapLoader.decodeSampledBitmap(path)));
		photoButton.setPhotoMode(true);
	}

	void hideKeyboard(IBinder token) {
		if (token != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	void cacheTitle(String title) {
		question.setTitle(title);
	}

	/**
	 * Stores the question under the current user and closes. A question not submitted (submitStatus 0)
	 * is kept as a draft; after a successful submit the row keeps its submitted flag.
	 */
	void saveDraft() {
		question.setContent(contentEdit.getText().toString().trim());
		question.setUserId(PageExtra.getUid());
		QuestionDao.replaceQuestion(question);
		if (question.getSubmitStatus() == 0) {
			ToastUtils.showToast(this, R.string.faq_save_success);
		}
		finish();
	}

	/**
	 * Sends the question; with an image the image is uploaded first. Exam and video questions
	 * carry their own parameters, the others use the default ones (null map).
	 */
	void submitQuestion() {
		question.setContent(contentEdit.getText().toString().trim());
		question.setUserId(PageExtra.getUid());
		FaqRequestBuilder builder = new FaqRequestBuilder();
		HashMap<String, String> params = null;
		if (type == 3 && from.getString("url") != null) {
			params = builder.buildLectureParams(PageExtra.getUid(), PageExtra.getUserName(), from.getString("siteCourseID"),
					from.getString("QNo"), from.getString("url"), from.getString("from"));
		} else if (type == 3) {
			params = builder.buildQuestionListParams(PageExtra.getUid(), PageExtra.getUserName(), 1,
					from.getString("siteCourseID"), from.getString("QNo"));
		}
		String imagePath = question.getImagePath();
		if (imagePath != null && new File(imagePath).exists()) {
			new ImageQuestionTask(this, handler, imagePath, question).execute(new HashMap<String, String>(), params);
		} else {
			new SubmitQuestionTask(this, handler, question).execute(params);
		}
	}

	void showProgress(String message) {
		hideProgress();
		progressDialog = LoadingDialog.create(this, message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void exitWithoutSaving() {
		finish();
	}

	/** Deletes the draft being edited, then closes. */
	void discardDraft() {
		QuestionDao.deleteByUserAndTime(PageExtra.getUid(), question.getCreateTime(), "0");
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (titleEdit.length() > 0 || contentEdit.length() > 0)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("放弃本次编辑?")
					.setPositiveButton("放弃", new FaqAskCancelListener(this)).setNegativeButton("取消", null);
			if (type == 1) {
				builder.setNeutralButton("删除草稿", new FaqAskDiscardListener(this));
			}
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
