/*
 * Runs a fixed series of jobs each time it is started, then stops itself: a signature check, a
 * usage-time upload when any time has accumulated, a device-info upload at most once a day, and
 * token and member-level uploads. Binding is not supported.
 */
package com.obdera.frame.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.frame.analytics.MemberLevelUploader;
import com.obdera.frame.analytics.PhoneInfoUploader;
import com.obdera.frame.analytics.SignChecker;
import com.obdera.frame.analytics.TokenUploader;
import com.obdera.frame.analytics.UseTimeUploader;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.common.AppPreference;

/**
 * 启动时开启的服务：校验安装包签名，提交累计使用时长、设备信息（每天一次，带启动记录）、推送token和联盟ID，然后停止
 */
public class AppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        new SignChecker(context).check();
        long useTime = AppPreference.getInstance().getTotalDisplayTime();
        if (useTime > 0) {
            new UseTimeUploader(context).upload(String.valueOf(useTime));
        }
        // needsUpdate(1, ...) is true when a day or more has passed since markLoaded last ran with
        // this key, or when it never has; this method does not call markLoaded itself.
        if (DataLoadChecker.needsUpdate(1, "/batchUploadBaseInfo.shtm")) {
            new PhoneInfoUploader(context).upload(AppPreference.getInstance().getLaunchRecord());
        }
        new TokenUploader(context).upload();
        new MemberLevelUploader(context).upload();
        // stopSelf(startId) stops only if no newer start request has arrived, and START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
