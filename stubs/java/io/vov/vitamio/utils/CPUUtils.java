// Stand-in for Vitamio's io.vov.vitamio.utils.CPUUtils (no registry serves it). Only the members
// the app calls. The stand-in player decodes through the host's media player, so every CPU counts
// as supported and the surface uses the RGBA format.
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public class CPUUtils {

	public static boolean isVitamioSupport() {
		return true;
	}

	public static boolean checkFeature() {
		return true;
	}

	public static void setPixelFormat(SurfaceHolder holder) {
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	public static void setVideoChroma(MediaPlayer player) {
		player.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
	}
}
