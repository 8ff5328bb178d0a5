/*
 * Hashes text with MD5. encrypt gives the hex form used for signatures, and md5 gives the raw 16
 * bytes that CipherUtil uses as its AES key.
 */
package com.obdera.lib.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名 (pkey): MD5 of the UTF-8 text, 32 lower-case hex digits.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String text) {
        StringBuilder sb = new StringBuilder(32);
        for (byte b : md5(text)) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which is written as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
