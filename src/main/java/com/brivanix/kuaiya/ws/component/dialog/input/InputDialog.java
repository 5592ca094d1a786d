/*
 * Single-line text input dialog built from InputDialogParams. onCreate fills the field with any
 * preset text and makes the right button pass the current text to the listener. show() then
 * focuses the field and opens the soft keyboard 200 ms later, and dismiss() hides the keyboard
 * before closing. The listener is read at click time, so it can be set before or after show().
 */
package com.brivanix.kuaiya.ws.component.dialog.input;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;

public class InputDialog extends BaseWrapperDialog {

    private InputDialogParams params;

    private EditText editText;

    private OnSureClickListener listener;

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editText = (EditText) findViewById(AppResources.IdRes.edittext);
        // Before Lollipop the field's padding and extra line spacing are cleared, and a 46dp
        // minimum height keeps it tall enough to tap.
        if (!DeviceInfo.isLollipopOrAbove()) {
            editText.setPadding(0, 0, 0, 0);
            editText.setLineSpacing(0, 1.0f);
            editText.setMinimumHeight(ScreenInfo.dpToPx(46));
        }
        contentContainer.setPadding(ScreenInfo.dpToPx(12), ScreenInfo.dpToPx(16), ScreenInfo.dpToPx(12), ScreenInfo.dpToPx(16));
        if (params.text != null) {
            editText.setText(params.text);
            // Puts the cursor after the last preset character; for "abc" the selection index is 3.
            editText.setSelection(params.text.length());
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click on the right button does nothing here.
                if (listener != null) {
                    listener.onSure(getInput());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // new Handler() binds to the calling thread's looper, so show() must run on a looper
        // thread such as the main thread. Focus and keyboard are requested 200 ms after the dialog
        // is shown, not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ScreenInfo.showSoftInput(editText);
            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the edit text is still attached, so it does not stay
        // open after the dialog closes.
        ScreenInfo.hideSoftInput(editText);
        super.dismiss();
    }

    public String getInput() {
        return editText.getText().toString();
    }

    protected InputDialog(InputDialogParams params) {
        super(params);
        this.params = params;
    }

    public interface OnSureClickListener {
        void onSure(String text);

    }

    public static class InputDialogParams extends WrapperDialogBuilder {
        /**
         * Preset text; when null the field keeps whatever the layout gives it.
         */
        private String text;

        protected InputDialogParams(Activity activity) {
            super(activity);
        }
    }
}
