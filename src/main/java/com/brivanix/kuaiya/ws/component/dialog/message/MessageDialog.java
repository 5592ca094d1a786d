/*
 * Plain text message dialog built through MessageDialogBuilder. The builder sets the
 * dialog_message layout and stores the message. build() creates the dialog, and show() builds and
 * shows it. onCreate gives the content a 4dp trailing margin and applies the stored message, which
 * must be non-empty.
 */
package com.brivanix.kuaiya.ws.component.dialog.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;

public class MessageDialog extends BaseWrapperDialog {

    private MessageDialogBuilder params;

    private TextView messageView;

    private MessageDialog(MessageDialogBuilder builder) {
        super(builder);
        params = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageView = (TextView) findViewById(AppResources.IdRes.textview_message);

        // The cast requires contentView's parent to be a RelativeLayout; only a 4dp right margin
        // is set.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.setMargins(0, 0, ScreenInfo.dpToPx(4), 0);
        // From API 17, start and end margins are set as well, so the 4dp gap falls on the trailing
        // side in right-to-left layouts.
        if (DeviceInfo.isJellyBeanMr1OrAbove()) {
            lp.setMarginStart(0);
            lp.setMarginEnd(ScreenInfo.dpToPx(4));
        }
        contentView.setLayoutParams(lp);

        // Dialog.show() runs onCreate, so an empty message throws from show(), where the builder's
        // show() catches it.
        setMessage(params.message);
    }

    /**
     * messageView is assigned in onCreate, so calling this earlier fails with a
     * NullPointerException.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("NormalDialog Message text is empty");
        }
        messageView.setText(message);
    }

    public static class MessageDialogBuilder extends WrapperDialogBuilder {

        private String message;

        public MessageDialogBuilder(Activity context) {
            super(context);
            setContentView(AppResources.LayoutRes.dialog_message);
        }

        public MessageDialogBuilder setMessageRes(int messageRes) {
            // The string is resolved immediately, so later resource changes do not affect the
            // stored message.
            return setMessage(ResourceUtils.getString(messageRes));
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialog build() {
            return new MessageDialog(this);
        }

        public MessageDialog show() {
            MessageDialog dialog = build();
            // Any Exception or Error from showing is printed and swallowed; the dialog is returned
            // even if it never appeared.
            try {
                dialog.show();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            return dialog;
        }
    }
}
