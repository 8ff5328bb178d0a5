/*
 * Parses the card-info XML reply and reports through the task callback. It sends success with a
 * ShoppingParams only when the reply parses and holds code "1". It sends failure with null for a
 * blank body, a null parse result or any other code.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import java.io.InputStream;
import java.util.Map;

import com.android.volley.Response.Listener;
import com.obdera.chinaacc.caishui.pad.shopping.model.ShoppingParams;
import com.obdera.chinaacc.caishui.pad.shopping.loader.TaskLoader.TaskHandler;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ResponseParser;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ShoppingUtils;

/**
 * 功能:选课中心 - 获取金额监听
 */

class CardInfoListener implements Listener<String> {

	final OrderLoader owner;

	private final TaskHandler callback;

	CardInfoListener(OrderLoader handler, TaskHandler callback) {
		this.owner = handler;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		InputStream stream = ShoppingUtils.toStream(response);
		if (stream != null) {
			Map<String, Object> maps = ResponseParser.parseCardResult(stream);
			if (maps != null) {
				// These keys are the ones written by ResponseParser.parseCardResult, so renaming a
				// key there needs the same change here.
				String code = (String) maps.get("code");
				if ("1".equals(code)) {
					ShoppingParams params = new ShoppingParams();
					params.setSumCost((String) maps.get("sumcost"));
					params.setCardName((String) maps.get("cardName"));
					params.setAccount((String) maps.get("account"));
					params.setDiscountMoney((String) maps.get("discountMoney"));
					params.setPayMoney((String) maps.get("payMoney"));
					// The zk value goes to setAgioVisible, while the separate agio value goes to
					// setAgio. All values are copied as the raw strings from the XML.
					params.setAgioVisible((String) maps.get("zk"));
					params.setAgio((String) maps.get("agio"));
					params.setCardBalance((String) maps.get("cardbalance"));
					
					callback.sendSuccess(params);
				
				} else {
					callback.sendFailure(null);
				}
			} else {
				callback.sendFailure(null);
			}
		} else {
			callback.sendFailure(null);
		}
	}
}
