// Stand-in for Vitamio's io.vov.vitamio.Vitamio (the plugin-style 3.x build this app ships with;
// no registry serves it). Only the members the app calls. The speed-plugin download puts the ARM
// library package (libarm.so) in the app's "libs" folder; initialize takes the player library
// (libvplayer.so) out of it.
package io.vov.vitamio;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Vitamio {

	public static String getLibARMPath(Context context) {
		return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static boolean hasLibARM(Context context) {
		return new File(getLibARMPath(context), "libarm.so").exists();
	}

	public static boolean hasLibPlayer(Context context) {
		return new File(getLibARMPath(context), "libvplayer.so").exists();
	}

	public static boolean isInitialized(Context context) {
		return hasLibPlayer(context);
	}

	public static boolean initialize(Context context) {
		File player = new File(getLibARMPath(context), "libvplayer.so");
		if (!player.exists() && hasLibARM(context)) {
			try {
				Files.copy(new File(getLibARMPath(context), "libarm.so").toPath(), player.toPath());
			} catch (IOException e) {
				return false;
			}
		}
		return player.exists();
	}
}
