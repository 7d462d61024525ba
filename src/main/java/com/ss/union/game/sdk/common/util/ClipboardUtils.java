/*
 * Puts plain text on the system clipboard through the global context.
 */
package com.ss.union.game.sdk.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard access.
 */
public class ClipboardUtils {

    public static void setText(String label, String text) {
        Context context = GlobalApplicationUtils.getContext();
        // With no context or no clipboard service the call does nothing, and the caller gets no
        // sign of it.
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
