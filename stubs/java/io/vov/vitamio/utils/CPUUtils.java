// Stand-in for Vitamio's io.vov.vitamio.utils.CPUUtils (no registry serves it). Only the members
// the app calls. The stand-in player decodes through the host's media player, so every CPU counts
// as supported and the surface uses the RGBA format; the HD feature check answers from the
// device's ABIs (android.os.Build).
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public class CPUUtils {

	public static boolean isVitamioSupport() {
		return true;
	}

	/** HD decoding needs vector instructions: ARMv7 (NEON), ARM64 or x86; ARMv5/v6 and MIPS lack them. */
	public static boolean checkFeature() {
		for (String abi : Build.SUPPORTED_ABIS) {
			if (abi.equals("armeabi-v7a") || abi.startsWith("arm64") || abi.startsWith("x86")) {
				return true;
			}
		}
		return false;
	}

	public static void setPixelFormat(SurfaceHolder holder) {
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	public static void setVideoChroma(MediaPlayer player) {
		player.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
	}
}
