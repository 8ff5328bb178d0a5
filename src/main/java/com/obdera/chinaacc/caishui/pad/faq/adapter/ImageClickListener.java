/*
 * Opens a tapped answer image full-screen in TouchActivity, passing its URL as path along with a
 * from marker. This happens only when external storage reports as available; otherwise a toast is
 * shown.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.faq.ui.TouchActivity;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtils;

class ImageClickListener implements View.OnClickListener {
	final QuestionAdapter.AnswerImageListener holder;
	private final String path;

	ImageClickListener(QuestionAdapter.AnswerImageListener holder,String path) {
		this.holder = holder;
		this.path=path;
	}

	@Override
	public void onClick(View view) {
		if(StorageUtil.isSdCardAvailable()){
			// The context comes through the loading listener's back-reference to its
			// QuestionAdapter.
			Intent intent=new Intent(holder.adapter.context,TouchActivity.class);
			intent.putExtra("path",path);
			intent.putExtra("from", "QuestionAdapter");
			holder.adapter.context.startActivity(intent);
		}else{
			ToastUtils.showMessage(holder.adapter.context, "SD卡不可用");
		}
		
	}
	
	
}
