package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.loader.CallbackLoader;
import com.obdera.frame.log.LogUtil;

/**
 * Only logs the request URL; it sends nothing through the handler.
 */
public class AllMajorLoader implements CallbackLoader.LoadCallback {


	private Context context;

	public AllMajorLoader(Context context) {
		this.context = context;
	}

	@Override
	public void onLoaded(CallbackLoader.LoadHandler handler) {
		LogUtil.d("AllMajorGetImpl", "获取所有课程");
		LogUtil.d("AllMajorGetImpl", ShoppingApi.fetchMajorList());
	}
}
