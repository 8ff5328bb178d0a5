/*
 * Encrypts and decrypts text with a key text. Each encrypt draws a fresh IV, so equal inputs give
 * different outputs, and decrypt reads that IV back from the front of its input.
 */
package com.obdera.lib.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible text cipher: AES/CBC/PKCS5Padding, AES key = MD5 of the key text (UTF-8);
 * the result is Base64 (no wrap) of a random 16-byte IV followed by the cipher bytes.
 */
public final class CipherUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CipherUtil() {
    }

    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(UTF8));
        // Output layout: bytes 0-15 are the IV, then the cipher bytes. For a 5-byte text, PKCS5
        // padding makes 16 cipher bytes, so the output is 32 bytes in all.
        byte[] out = Arrays.copyOf(iv, 16 + data.length);
        System.arraycopy(data, 0, out, 16, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16));
        // Deciphers from offset 16 on, so the decoded input must hold at least the 16 IV bytes.
        return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The 16-byte MD5 digest gives a 128-bit AES key.
        cipher.init(mode, new SecretKeySpec(EncryptUtil.md5(key), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
