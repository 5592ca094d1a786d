/*
 * Shows a progress-style dialog with a message and, optionally, a divider line and cancel button.
 * The nested Builder collects the message, cancel text resource and cancel listener. build() wraps
 * the Builder in a new dialog, and buildAndShow() also shows it. onCreate reads the builder's
 * fields only when the dialog is first created, so builder changes made before showing still take
 * effect.
 */
package com.brivanix.kuaiya.ws.component.dialog.progress;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseDialog;

public class DmProgressDialog extends BaseDialog {
    protected TextView messageView;
    protected View lineView;
    protected Button cancelButton;
    /**
     * Holds the Builder under its own subclass type so onCreate can read message, cancelTextRes
     * and cancelListener.
     */
    private Builder builder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private DmProgressDialog(Builder baseBuilder) {
        super(baseBuilder);
        this.builder = baseBuilder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.dialog_dm_progress);
        messageView = (TextView) findViewById(AppResources.IdRes.textview_desc);
        messageView.setText(builder.message);
        // The divider and cancel button are made visible only for a positive resource id;
        // otherwise lineView and cancelButton stay null.
        if (builder.cancelTextRes > 0) {
            lineView = findViewById(AppResources.IdRes.view_line);
            lineView.setVisibility(View.VISIBLE);
            cancelButton = (Button) findViewById(AppResources.IdRes.button_cancel);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(builder.cancelTextRes);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the optional listener runs, so the listener
                    // always sees it already closed.
                    DmProgressDialog.this.dismiss();
                    if (builder.cancelListener != null) {
                        builder.cancelListener.onClick(v);
                    }
                }
            });
        }

    }

    public static class Builder extends BaseDialog.DialogBuilder {
        protected String message;
        protected int cancelTextRes;
        protected View.OnClickListener cancelListener;

        public Builder(Activity context) {
            super(context);
        }

        // 以字符串资源设置提示文字
        public Builder setCancelText(int cancelTextRes) {
            setMessage(ResourceUtils.getString(cancelTextRes));
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DmProgressDialog build() {
            return new DmProgressDialog(this);
        }

        public DmProgressDialog buildAndShow() {
            DmProgressDialog dialog = build();
            try {
                // Any Exception or Error from show() is printed and swallowed, and the dialog is
                // returned anyway, so callers can't tell from the result whether it appeared.
                dialog.show();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return dialog;
        }
    }
}
