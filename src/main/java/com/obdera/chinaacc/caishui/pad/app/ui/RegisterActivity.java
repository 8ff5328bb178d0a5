/*
 * Runs the registration screen. It collects a user name, password, phone and real name, and
 * attaches listener objects that hold this activity and call back into it. register() queues a
 * RegisterRequest with its own listener pair, and a second pair handles the follow-up LoginRequest
 * sent by login(). checkAccountExists and requestVerifyCode send their own requests. saveAccount
 * stores the password encrypted with CourseFileConfig.key, like the login screen.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.RegisterEditText;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.AccountCheckRequest;
import com.obdera.frame.app.CodeRequest;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.app.RegisterRequest;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.util.Date;

public class RegisterActivity extends BaseActivity {

	private Button backButton;
	private TextView titleText;
	
	private Button registerButton;
	EditText userNameEdit;
	/**
	 * A RegisterEditText instead of a plain EditText; its own class defines the extra behaviour.
	 */
	RegisterEditText passwordEdit;
	EditText realNameEdit;
	EditText phoneEdit;
	ImageView userNameIcon;
	ImageView realNameIcon;
	ImageView phoneIcon;
	LinearLayout errorLayout;
	TextView errorText;

	// 登录参数
	String userName;
	/**
	 * None of these four fields is assigned in this class. register, login and saveAccount read
	 * them, so they must be filled before those calls.
	 */
	String password;
	String realName;
	String phone;

	private ProgressDialog progressDialog;
	
	/**
	 * Created at construction time; the first pair handles the registration response and the
	 * second the login that follows it.
	 */
	private Response.Listener<ContentValues> registerListener = new RegisterResponseListener(this);
	private Response.ErrorListener registerErrorListener =new RegisterErrorListener(this);
	private Response.Listener<ContentValues> loginListener = new RegisterLoginListener(
			this);
	private Response.ErrorListener loginErrorListener =new RegisterLoginErrorListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initWindow() {
		setContentView(R.layout.register_layout);
	}
	
	@Override
	protected void initViews() {
		userNameEdit = (EditText) findViewById(R.id.userNameEditText);
		userNameEdit.setHint(R.string.register_username_text);
		
		passwordEdit = (RegisterEditText) findViewById(R.id.userPasswordEditText);
		passwordEdit.setHint(R.string.register_userpsw_text);
		
		
		phoneEdit = (EditText) findViewById(R.id.callPhoneEditText);
		phoneEdit.setHint(R.string.please_input_phone);
		phoneIcon = (ImageView) findViewById(R.id.callPhoneImageView);
		userNameIcon = (ImageView) findViewById(R.id.userNameImageView);
		
		realNameEdit = (EditText) findViewById(R.id.realnameEditText);
		realNameEdit.setHint(R.string.please_input_realname);
		realNameIcon = (ImageView) findViewById(R.id.realnameImageView);
		
		backButton = (Button) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titlename);
		titleText.setText(R.string.register_titlename);
		registerButton = (Button) findViewById(R.id.register_btn);
		
		errorLayout = (LinearLayout) findViewById(R.id.lin0);
		errorText = (TextView) findViewById(R.id.lin_text);
	}
	
	@Override
	protected void initData() {
		userNameEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		realNameEdit.setOnFocusChangeListener(new RegisterRepeatFocusListener(this));
		backButton.setOnClickListener(new RegisterBackClickListener(this));
		// The same watcher class is used for each field, each instance holding the clear icon it
		// controls.
		phoneEdit.addTextChangedListener(new RegisterTextWatcher(this, phoneIcon));
		userNameIcon.setOnClickListener(new RegisterUsernameClearListener(this));
		phoneIcon.setOnClickListener(new RegisterPasswordClearListener(this));
		
		realNameEdit.addTextChangedListener(new RegisterTextWatcher(this, realNameIcon));
		userNameEdit.addTextChangedListener(new RegisterTextWatcher(this, userNameIcon));
		realNameIcon.setOnClickListener(new RegisterRealNameClearListener(this));
		
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initConfig() {
	}

	@Override
	protected void releaseResources() {
	}
	
	public void hideKeyboard(IBinder clo) {
		if (clo != null) {
			((InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(clo, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	boolean agreed = false;

	private View.OnFocusChangeListener focusListener=new RegisterUsernameFocusListener(this);

	/**
	 * 检查帐号是否存在
	 * 
	 * @param context
	 *        上下文环境
	 */
	public void checkAccountExists(final Context context, final String curStr) {
		// Uses the passed context instead of self. The answer goes to RegisterWordCheckListener
		// and failures to RegisterCodeErrorListener; unlike register and login, the request is
		// queued without a tag.
		if (NetworkUtils.isConnected(context)) {
			AccountCheckRequest request = new AccountCheckRequest(curStr,
					new RegisterCodeErrorListener(this,context),
					new RegisterWordCheckListener(this,context));
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtils.showMessage(context, R.string.please_online_login);
		}
	}

	// 开启专业界面
	final void startMajorActivity() {
		Intent majorIntent = new Intent();
		// Here the animation is set before finish; the new screen is NewMajorActivity, not the
		// subject screen used after login.
		majorIntent.setClass(self, NewMajorActivity.class);
		startActivity(majorIntent);
		overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
		self.finish();
	}
	
	
	/**
	 * 请求验证码
	 * 
	 * @param context
	 *        上下文环境
	 */
	final void requestVerifyCode(Context context, String phone) {
		if (NetworkUtils.isConnected(context)) {
			// The two listener arguments are null, so this activity gets no callback for the
			// outcome.
			CodeRequest request = new CodeRequest(context, phone, null, null);
			BaseApplication.getInstance().addToRequestQueue(request);
		} else {
			ToastUtils.showMessage(context, R.string.please_online_login);
		}
	}
	
	final void register() {
		if (NetworkUtils.isConnected(self)) {
			// Registration needs a connection and is refused on a WAP network with a warning
			// toast. The dialog shown here stays up until a listener calls dismissProgressDialog.
			if (!NetworkUtils.isWapNetwork(self)) {
				showProgressDialog(getString(R.string.being_register));
				RegisterRequest request = new RegisterRequest(self, userName,
						password, phone,realName,registerErrorListener, registerListener);
				BaseApplication.getInstance().addToRequestQueue(request, tag);
			} else {
				ToastUtils.showMessage(this, R.string.cmwap_warning);
			}
		} else {
			ToastUtils.showMessage(this, R.string.please_online_login);
		}
	}
	
	final void login() {
		if (NetworkUtils.isConnected(self)) {
			// Unlike register, this opens no progress dialog of its own.
			LoginRequest request = new LoginRequest(self, userName, password,
					loginErrorListener, loginListener);
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		} else {
			ToastUtils.showMessage(this, R.string.please_online_login);
		}
	}
	
	private void showProgressDialog(String message) {
		// Same guard as on the login screen: no second dialog, and none on a finishing activity.
		if (!(progressDialog != null && progressDialog.isShowing())
				&& !self.isFinishing()) {
			progressDialog = LoadingDialog.create(self, message);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
	}
	/**
	 * 保存帐号
	 */
	final void saveAccount() {
		// 已经存在，更新密码
		boolean hasUser = UserDao.hasUser(PageExtra.getUid());
		// Keyed by PageExtra.getUid(), which must be set before this call. For an existing user
		// only the password changes. Encryption or database exceptions are printed and swallowed,
		// so the user sees no error and the last-login time is not updated.
		String key = CourseFileConfig.key;
		try {
			if (hasUser) {
				UserDao.updateUserPassword(PageExtra.getUid(),
						CipherUtil.encrypt(key, password));
			} else {
				UserDao.addUser(PageExtra.getUid(), userName,
						CipherUtil.encrypt(key, password));
			}
			UserDao.updateLastLoginTime(PageExtra.getUid(), DateUtil
					.formatDateTime(new Date()));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
