/*
 * Checks the registration form when submit is clicked and calls register only when every check
 * passes. The checks run in order: user name, password, phone, real name. The first failure
 * focuses its field, shows the error row with a matching message and stops. Each value is copied
 * into the activity as it is read, so fields after a failed check keep their earlier values.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtils;

class RegisterSubmitClickListener implements View.OnClickListener {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterSubmitClickListener(RegisterActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		// 隐藏错误提示
		activity.errorLayout.setVisibility(View.INVISIBLE);
		// 检验用户名是否为空，以及是否符合规范
		activity.userName = activity.userNameEdit.getText().toString();
		// When agreed is true, no field is checked and only the register_error_word toast appears.
		// RegisterWordCheckListener sets agreed on a "-2" reply.
		if(activity.agreed){
			ToastUtils.showToast(activity.self, R.string.register_error_word);
		}else{
			if (activity.userName == null || activity.userName.equals("")) {
				activity.userNameEdit.requestFocus();
				activity.errorLayout.setVisibility(View.VISIBLE);
				activity.errorText.setText(R.string.please_input_username);
			} else {
				// User names of 4 to 20 characters pass, so "abc" (3 characters) fails, as does a
				// 21-character name.
				if (activity.userName.length() < 4 || activity.userName.length() > 20) {
					activity.userNameEdit.requestFocus();
					activity.errorLayout.setVisibility(View.VISIBLE);
					activity.errorText.setText(R.string.register_username_error);
				} else {
					// 检验密码是否为空，以及是否符合规范
					activity.password = activity.passwordEdit.getText().toString();
					if (activity.password == null || activity.password.equals("")) {
						activity.passwordEdit.requestFocus();
						activity.errorLayout.setVisibility(View.VISIBLE);
						activity.errorText.setText(R.string.please_input_psw);
					} else {
						// Passwords must be 6 to 15 characters long: "12345" fails and "123456"
						// passes.
						if (activity.password.length() < 6 || activity.password.length() > 15) {
							activity.passwordEdit.requestFocus();
							activity.errorLayout.setVisibility(View.VISIBLE);
							activity.errorText.setText(R.string.register_password_error);
						} else {
							// 检验手机是否为空，以及是否符合规范
							activity.phone = activity.phoneEdit.getText().toString();
							// The phone number must be non-empty and pass isMobile.
							if (activity.phone == null || activity.phone.equals("")) {
								activity.phoneEdit.requestFocus();
								activity.errorLayout.setVisibility(View.VISIBLE);
								activity.errorText.setText(R.string.please_input_phone);

							} else {
								if (!StringUtils.isMobile(activity.phone)) {
									activity.phoneEdit.requestFocus();
									activity.errorLayout.setVisibility(View.VISIBLE);
									activity.errorText.setText(R.string.please_input_phonecode);
								} else {
									// 检验真实姓名是否为空
									activity.realName = activity.realNameEdit.getText().toString();
									// The real name only needs to be non-empty before register()
									// is called.
									if (activity.realName == null || activity.realName.equals("")) {
										activity.realNameEdit.requestFocus();
										activity.errorLayout.setVisibility(View.VISIBLE);
										activity.errorText.setText(R.string.please_input_realname);
									} else {
										// 提交注册
										activity.hideKeyboard(v.getWindowToken());
										activity.register();
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
