/*
 * Runs the login screen and its two ways to sign in. It prefills the last account, then attaches
 * listener objects that each hold this activity and call back into it. login() sends a
 * LoginRequest through the application's Volley request queue, and the result goes to
 * loginListener or loginErrorListener. verifyLocalAccount() instead checks the entered name and
 * password against accounts stored through UserDao. saveAccount() encrypts passwords with
 * CourseFileConfig.key and verifyLocalAccount() decrypts with the same key, so the two must share
 * it.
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
import com.obdera.chinaacc.caishui.pad.app.entity.CourseInfo;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.UserDao;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.LoginRequest;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LoginActivity extends BaseActivity {
	private TextView titleText;
	private Button backButton;
	private Button loginButton;
	private TextView registerText;
	EditText userNameEdit;
	ImageView userNameIcon;
	ImageView passwordIcon;
	EditText passwordEdit;
	LinearLayout errorLayout;
	private TextView errorText;
	/**
	 * Holds the dialog created by showProgressDialog. A new one is made only when none is showing,
	 * so two dialogs never stack.
	 */
	private ProgressDialog progressDialog;
	// 登录参数
	String userName;
	/**
	 * Neither field is assigned in this class. login, verifyLocalAccount and saveAccount read
	 * them, so they must be filled before any of those runs; password stays plain here and is
	 * encrypted only in saveAccount.
	 */
	String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initWindow() {
		setContentView(R.layout.login_layout);
	}
	
	@Override
	protected void initViews() {
		userNameEdit = (EditText) findViewById(R.id.userNameEditText);
		passwordEdit = (EditText) findViewById(R.id.pswEditText);
		registerText = (TextView) findViewById(R.id.login_btn_register);
		loginButton = (Button) findViewById(R.id.login_btn_submit);
		errorLayout = (LinearLayout) findViewById(R.id.lin0);
		
		userNameIcon = (ImageView) findViewById(R.id.usernameicon);
		passwordIcon = (ImageView) findViewById(R.id.passwdicon);
		errorText = (TextView) findViewById(R.id.lin_text);
		
		backButton = (Button) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titlename);
		titleText.setText(R.string.login_titlename);
		
		// 加载上次登录的帐号
		String lastUserId = UserDao.getLastLoginUserId();
		// The form is prefilled only when a last-login id exists and its record is found.
		// getTitle() is the account name and getName() the stored password field, the same pair
		// that verifyLocalAccount reads.
		if (StringUtils.isNotEmpty(lastUserId)) {
			CourseInfo user = UserDao.findUserById(lastUserId);
			if (user != null) {
				userNameEdit.setText(user.getTitle());                    
				passwordEdit.setText(user.getName());
			}
		}
	}
	
	@Override
	protected void initData() {
		// Each listener gets this activity so it can call its package-private methods, such as
		// login and hideKeyboard.
		backButton.setOnClickListener(new LoginBackClickListener(this));
		
		userNameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		
		userNameEdit.addTextChangedListener(new UsernameTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		
		userNameIcon.setOnClickListener(new UsernameClearListener(this));
		passwordIcon.setOnClickListener(new PasswordClearListener(this));
		
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		registerText.setOnClickListener(new LoginRegisterClickListener(this));
	} 

	@Override
	protected void initListeners() {
		// handler is a field inherited from BaseActivity; it is assigned here, not in the
		// constructor.
		handler = new LoginHandler(this);
	}

	@Override
	protected void initConfig() {
		// The methods below use self as their Context, so it must be set before any of them runs.
		self = this;
	}

	@Override
	protected void releaseResources() {
	}

	// 开启注册界面
	final void startRegisterActivity() {
		Intent registerIntent = new Intent(self, RegisterActivity.class);
		startActivity(registerIntent);
		// Finishing removes the login screen from the back stack; the transition animation is
		// applied after startActivity.
		self.finish();
        overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
	}
	
	/**
	 * Needs a connection; offline, only a toast is shown and nothing is queued. The progress
	 * dialog opened here stays up until a listener calls dismissProgressDialog.
	 */
	final void login() {
		if (NetworkUtils.isConnected(self)) {
			showProgressDialog(getString(R.string.being_login));
			LoginRequest request = new LoginRequest(self, userName, password,
					loginErrorListener, loginListener);
			BaseApplication.getInstance().addToRequestQueue(request, tag);
		} else {
			ToastUtils.showMessage(this, R.string.please_online_login);
		}
	}
	
	public void hideKeyboard(IBinder clo) {
		// A null window token is ignored, so callers may pass the token of a view that has no
		// window.
		if (clo != null) {
			((InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(clo, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 验证本地帐号密码
	 */
	final void verifyLocalAccount() {
		// Offline check: each stored account is compared until the first match. A null list shows
		// the go-online toast; an empty list falls through to the error text.
		List<CourseInfo> users = UserDao.getAllUsers();
		if (users != null) {
			CourseInfo user = null;
			boolean flag = false;
			String psw = "";
			// If a stored password fails to decrypt, the exception is logged and the loop goes on
			// with an empty password for that user.
			for (Iterator<CourseInfo> iter = users.iterator(); iter.hasNext();) {
				user = iter.next();
				// Reset for each user so that a password decrypted for an earlier entry cannot
				// match a later one after a failed decrypt.
				psw = "";
				try {
					psw = CipherUtil.decrypt(CourseFileConfig.key, user.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Breaking here leaves user pointing at the matched record, which the success
				// branch below reads.
				if (user.getTitle().equals(userName) && psw.equals(password)) {
					flag = true;
					break;
				}
			}
			if (flag) {
				ToastUtils.showMessage(self, R.string.login_success);
				// The record's remark is used as the uid; saveAccount later looks accounts up by
				// that same uid.
				PageExtra.setUid(user.getRemark());
				PageExtra.removeCache(userName);
				PageExtra.setLogin(true);
				PageExtra.setUserName(userName);
				startSubjectActivity();
				// The broadcast goes out after the subject screen is started and this activity has
				// been told to finish.
				sendBroadcast(new Intent("com.obdera.chinaacc.caishui.pad.Login"));
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(R.string.login_error);
			}
		} else {
			ToastUtils.showMessage(self, R.string.please_online_login);
		}
	}

	/**
	 * 保存帐号
	 */
	final void saveAccount() {
		// 已经存在，更新密码
		boolean hasUser = UserDao.hasUser(PageExtra.getUid());
		// Records are keyed by PageExtra.getUid(), so the uid must be set first. For an existing
		// user only the password is replaced; the stored name is kept. Any encryption or database
		// exception is printed and swallowed, which also skips the last-login-time update.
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

	private void showProgressDialog(String message) {
		// Skips showing when a dialog is already visible or the activity is finishing, so no
		// dialog is attached to a closing window.
		if (!(progressDialog != null && progressDialog.isShowing())
				&& !self.isFinishing()) {
			progressDialog = LoadingDialog.create(self, message);
			// The back key can cancel it, but a touch outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
	}
	
	// 启动科目界面
	final void startSubjectActivity() {
		Intent majorIntent = new Intent(self, SubjectActivity.class);
		// CLEAR_TOP removes any activities above an existing SubjectActivity instead of stacking a
		// new one on top of them.
		majorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(majorIntent);
		self.finish();
	}
	
	/**
	 * Built when the field is initialised, before onCreate, each holding a reference to this
	 * activity.
	 */
	private Response.Listener<ContentValues> loginListener = new LoginSuccessListener(
			this);
	private Response.ErrorListener loginErrorListener =new LoginErrorListener(this);
	
}
