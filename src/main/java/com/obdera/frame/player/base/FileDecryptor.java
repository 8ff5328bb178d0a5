/*
 * Turns an encrypted media file in a courseware directory into a playable file beside it, and
 * provides the stream and cipher helpers that the handout loader reuses. decrypt checks for the
 * encrypted source, opens both files and passes them to copy with a decrypting cipher from
 * cipher(key, mode). copy streams in 64 KB blocks and ends with doFinal, which is where the last
 * padded block is checked.
 */
package com.obdera.frame.player.base;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密下载、导入的课件文件。课件目录中保存加密文件videofile.dat（AES，密钥为key的MD5），
 * 播放前解密为同目录的videofile.mp4，播放结束后由播放器删除。
 */
public class FileDecryptor {
	/** 加密保存的媒体文件 */
	public static final String SOURCE_NAME = "videofile.dat";
	/** 解密后用于播放的文件 */
	public static final String VIDEO_NAME = "videofile.mp4";

	/**
	 * 把dir下的加密文件解密为videofile.mp4。没有加密文件时，已有的videofile.mp4直接播放。
	 *
	 * @return 有可播放的文件时为true
	 * @throws BadPaddingException 密钥不对
	 */
	public static boolean decrypt(Activity activity, String dir, String key)
			throws BadPaddingException, IOException {
		File source = new File(dir, SOURCE_NAME);
		// With no encrypted source nothing is decrypted; the result only reports whether a plain
		// video file is already present.
		if (!source.exists()) {
			return new File(dir, VIDEO_NAME).exists();
		}
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(new File(dir, VIDEO_NAME));
		try {
			// The cipher is built before any bytes are read, so a failure in cipher() leaves an
			// empty or truncated video file behind.
			copy(in, out, cipher(key, Cipher.DECRYPT_MODE));
		} finally {
			in.close();
			out.close();
		}
		return true;
	}

	/**
	 * 边读边加密或解密；最后一块的填充不对时抛出BadPaddingException
	 */
	public static void copy(InputStream in, OutputStream out, Cipher cipher)
			throws BadPaddingException, IOException {
		byte[] buffer = new byte[64 * 1024];
		int count;
		try {
			while ((count = in.read(buffer)) > 0) {
				out.write(cipher.update(buffer, 0, count));
			}
			// doFinal removes the padding of the last block, so a wrong key usually shows up here
			// as BadPaddingException, after the earlier blocks were already written to out.
			out.write(cipher.doFinal());
		} catch (BadPaddingException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * @param mode Cipher.ENCRYPT_MODE或Cipher.DECRYPT_MODE
	 */
	public static Cipher cipher(String key, int mode) throws IOException {
		try {
			// A null key becomes the text "null" through String.valueOf, and the 16-byte MD5
			// digest serves directly as an AES-128 key.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					String.valueOf(key).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(digest, "AES"));
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
