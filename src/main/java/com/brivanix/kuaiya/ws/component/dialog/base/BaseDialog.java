/*
 * Base class for the app's dialogs. The constructor takes the Activity and the cancelable flag
 * from a DialogBuilder and applies the base dialog theme. Subclasses may call setupWindowLayout to
 * put the window at the bottom, full width and content height, with the menu animation.
 */
package com.brivanix.kuaiya.ws.component.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brivanix.kuaiya.ws.component.AppResources;

import java.lang.ref.WeakReference;

@SuppressWarnings("ALL")
public abstract class BaseDialog extends Dialog {

    protected BaseDialog(DialogBuilder builder) {
        super(builder.getActivity(), AppResources.StyleRes.Theme_BaseDialog);
        setCancelable(builder.cancelable);
        // Touching outside follows the same flag, so a non-cancelable dialog can't be closed by
        // either back or an outside tap.
        setCanceledOnTouchOutside(builder.cancelable);
    }

    protected void setupWindowLayout() {
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(wl);
        getWindow().setWindowAnimations(AppResources.StyleRes.menudialog_anim);
    }

    public static class DialogBuilder {
        /**
         * A weak reference, so a builder kept around does not hold the Activity alive. getActivity
         * returns null once the Activity is collected, and the dialog constructor then gets a null
         * context.
         */
        private WeakReference<Activity> activityRef;

        public boolean cancelable = true;

        protected DialogBuilder(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }
}
