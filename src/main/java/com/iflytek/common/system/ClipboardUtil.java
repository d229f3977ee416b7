/*
 * Puts plain text on the system clipboard through the clipboard service.
 */
package com.iflytek.common.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

	/** Puts the text on the system clipboard. */
	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The service lookup can give null; the copy is then skipped silently.
		if (cm != null)
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
