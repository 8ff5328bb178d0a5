package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.course.data.api.DataLoader;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.loader.CallbackLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.log.LogUtil;

/**
 * Fetches the majors with their topics on the loader's thread and hands the List of MajorEntity
 * that the major list's parser reads from it to the handler; the request time is recorded under
 * the interface key.
 */
public class AllMajorLoader implements CallbackLoader.LoadCallback {


	private Context context;

	public AllMajorLoader(Context context) {
		this.context = context;
	}

	@Override
	public void onLoaded(CallbackLoader.LoadHandler handler) {
		LogUtil.d("AllMajorGetImpl", "获取所有课程");
		String url = ShoppingApi.fetchMajorList();
		LogUtil.d("AllMajorGetImpl", url);
		RequestFuture<String> future = RequestFuture.newFuture();
		BaseApplication.getInstance().getRequestQueue().add(new StringRequest(url, future, future));
		try {
			handler.sendSuccess(DataLoader.getInstance().getLoader(MajorApi.MajorRequestType.Request_Major)
					.load(context, null, future.get()));
			DataLoadChecker.markLoaded(ShoppingApi.majorInterface);
		} catch (Exception e) {
			handler.sendFailure(null);
		}
	}
}
