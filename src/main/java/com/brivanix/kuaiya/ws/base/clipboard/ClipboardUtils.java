/*
 * Copies text to the system clipboard and reads it back, both through the clipboard manager of the
 * application context held by AppContext. Copying is posted to the main thread handler and shows a
 * toast from the given string resource once the clip is set. Reading takes only the first item of
 * the primary clip.
 */
package com.brivanix.kuaiya.ws.base.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.handler.MainThreadHandler;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;

public class ClipboardUtils {
    public static void copyWithToast(final String text, final int labelId) {
        // Null or empty text returns without posting, so no toast appears either.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboardManager = SystemServices.getClipboardManager(AppContext.getInstance().getContext());
                    // The clip label is left empty.
                    ClipData clipData = ClipData.newPlainText("", text);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.showToast(labelId);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The text of the clipboard's first item, or "" when it holds no text.
     */
    public static String getText() {
        ClipData clipData = SystemServices.getClipboardManager(AppContext.getInstance().getContext()).getPrimaryClip();
        // A missing clip, a clip with no items, or a first item with no text part each gives null
        // here, and null ends as "".
        CharSequence text = clipData == null || clipData.getItemCount() == 0 ? null : clipData.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
}
