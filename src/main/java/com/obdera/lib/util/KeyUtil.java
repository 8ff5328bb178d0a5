/*
 * Gives a key for local encryption derived from the device id, so the key holds for as long as
 * that id does.
 */
package com.obdera.lib.util;

import android.content.Context;

import com.obdera.lib.crypto.EncryptUtil;

/**
 * 本机的加解密 key
 */
public final class KeyUtil {

    private KeyUtil() {
    }

    /** Stable per device: the MD5 hex of the device id. */
    public static String getKey(Context context) {
        return EncryptUtil.encrypt(DeviceInfoUtil.getDeviceId(context));
    }
}
