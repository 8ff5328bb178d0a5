package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

/**
 * Volley error callback for a UserRegister submission: logs the error under the AUserRegister tag,
 * then releases the register, cancelling its tagged requests and dropping its context.
 */
class UserRegisterErrorListener implements Response.ErrorListener {
    final UserRegister register;

    UserRegisterErrorListener(UserRegister register) {
	this.register = register;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
	LogUtil.error("AUserRegister", "提交注册用户失败：" + error.toString());
	register.release();
    }

}
