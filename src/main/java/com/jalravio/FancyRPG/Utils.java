package com.jalravio.FancyRPG;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	public static final String TAG = Utils.class.getSimpleName();

	/** Left in destPath by copyFolderFromAssets once the whole folder is copied. */
	public static final String COPIED = ".copied";

	/**
	 * Copies every file and sub-folder of the asset folder under destPath, making the folders it
	 * needs, then leaves the COPIED marker there. An IO failure is logged, not thrown, and leaves
	 * no marker.
	 */
	public static void copyFolderFromAssets(Context context, String assetFolder, String destPath) {
		try {
			copy(context.getAssets(), assetFolder, new File(destPath));
			new File(destPath, COPIED).createNewFile();
		} catch (IOException e) {
			Log.e(TAG, "copy of assets " + assetFolder + " to " + destPath + " failed", e);
		}
	}

	private static void copy(AssetManager assets, String assetPath, File dest) throws IOException {
		String[] children = assets.list(assetPath);
		if (children != null && children.length > 0) {
			dest.mkdirs();
			for (String child : children) {
				copy(assets, assetPath + "/" + child, new File(dest, child));
			}
			return;
		}
		InputStream in = assets.open(assetPath);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
