/*
 * canExit measures the time since the last recordPress; with no press recorded the field is 0, so
 * it returns false.
 */
package com.obdera.frame.util;

/**
 * 两秒内连按两次返回键才退出
 */
public class ExitGuard {
    private static final long INTERVAL_MILLIS = 2000;
    private long lastPressMillis;

    public boolean canExit() {
        return System.currentTimeMillis() - lastPressMillis < INTERVAL_MILLIS;
    }

    public void recordPress() {
        lastPressMillis = System.currentTimeMillis();
    }
}
