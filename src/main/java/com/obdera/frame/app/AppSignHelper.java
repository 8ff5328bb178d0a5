/*
 * Reads the app's first signing certificate as a hex string, and ends the app by stopping
 * DownloadService and AppService and then killing its own process. isServiceRunning finds a
 * running service by its full or simple class name.
 */
package com.obdera.frame.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.obdera.frame.cwarepackage.download.DownloadService;

/**
 * 安装包签名与退出应用
 */
public class AppSignHelper {

    /**
     * 安装包的签名证书（十六进制字符串），取不到时为空串，由服务器判定为无效
     */
    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first certificate is used, even when the package has several.
                return info.signatures[0].toCharsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 签名无效（非官方客户端）：退出应用
     */
    public static void handleInvalidSign(Context context) {
        quit(context);
    }

    public static void exitApp(Activity activity) {
        // finish is called first, but killProcess in quit ends the process whether or not the
        // finish has completed.
        activity.finish();
        quit(activity);
    }

    /**
     * @param name 服务类的简单名称或完整名称
     */
    public static boolean isServiceRunning(String name, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            String className = info.service.getClassName();
            // The dot prefix keeps a simple name from matching a longer one: DownloadService
            // matches a.b.DownloadService but not a.b.MyDownloadService.
            if (className.equals(name) || className.endsWith("." + name)) {
                return true;
            }
        }
        return false;
    }

    private static void quit(Context context) {
        // Both services are stopped before killProcess, because the kill ends this process at once
        // and nothing after it runs.
        context.stopService(new Intent(context, DownloadService.class));
        context.stopService(new Intent(context, AppService.class));
        Process.killProcess(Process.myPid());
    }
}
