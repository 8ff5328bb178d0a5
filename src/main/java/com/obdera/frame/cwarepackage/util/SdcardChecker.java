/*
 * Reports whether StorageUtil sees the storage card, optionally showing a toast that asks for one.
 */
package com.obdera.frame.cwarepackage.util;

import android.app.Activity;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtils;

/**
 * 检查存储卡是否可用
 */
public class SdcardChecker {

    /**
     * @param showTip 不可用时是否提示插入存储卡
     */
    public static boolean check(Activity activity, boolean showTip) {
        boolean mounted = StorageUtil.isSdCardAvailable();
        if (!mounted && showTip) {
            ToastUtils.showToast(activity, R.string.global_please_insert_sdcard);
        }
        // The result is the same with or without the tip; showTip controls only the toast.
        return mounted;
    }
}
