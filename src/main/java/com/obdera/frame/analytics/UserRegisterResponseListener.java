package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;

/**
 * Volley success callback for a UserRegister submission: logs the server's response text, then
 * releases the register so its context is dropped.
 */
class UserRegisterResponseListener implements Response.Listener<String> {
    final UserRegister register;

    UserRegisterResponseListener(UserRegister register) {
	this.register = register;
    }

    @Override
    public void onResponse(String response) {
	LogUtil.info("AUserRegister", "提交注册用户成功：" + response);
	register.release();
    }

}
