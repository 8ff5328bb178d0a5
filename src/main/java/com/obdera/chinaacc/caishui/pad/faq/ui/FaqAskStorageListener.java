/*
 * Action handler for the shutter button on the ask screen. The primary action opens the camera and
 * the secondary action opens the gallery.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.chinaacc.caishui.pad.faq.support.ShutterButtonController;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtils;

class FaqAskStorageListener implements ShutterButtonController.ActionHandler {
	final FaqAskActivity activity;

	FaqAskStorageListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrimaryAction() {
		// Both actions first check that the SD card is available. If it is not, only an "SD
		// unavailable" toast is shown and nothing is opened.
		if (StorageUtil.isSdCardAvailable()) {
			activity.openCamera();
		} else {
			ToastUtils.showToast(activity.context, "SD不可用");
		}
	}

	@Override
	public void onSecondaryAction() {
		if (StorageUtil.isSdCardAvailable()) {
			activity.openGallery();
		} else {
			ToastUtils.showToast(activity.context, "SD不可用");
		}
	}
}
