/*
 * Shows an optional bitmap above an optional description inside the wrapper dialog.
 * ImageDialogParams carries the bitmap, an optional fixed size and the text, and onCreate reads
 * them once to either fill or collapse each view.
 */
package com.brivanix.kuaiya.ws.component.dialog.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;

public class ImageDialog extends BaseWrapperDialog {

    private ImageDialogParams params;

    private ImageView imageView;
    private TextView descView;

    protected ImageDialog(ImageDialogParams params) {
        super(params);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) findViewById(AppResources.IdRes.imageview);
        if (params.bitmap != null) {
            // A fixed size is applied only when both width and height are positive; otherwise the
            // layout's own size stays. The cast requires the image view's parent to be a
            // LinearLayout.
            if (params.width > 0 && params.height > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.width = params.width;
                lp.height = params.height;
                imageView.setLayoutParams(lp);
            }
            imageView.setImageBitmap(params.bitmap);
        } else {
            // Without a bitmap the image view is removed from layout entirely, so it takes no
            // space.
            imageView.setVisibility(View.GONE);
        }

        descView = (TextView) findViewById(AppResources.IdRes.textview_desc);
        if (!TextUtils.isEmpty(params.description)) {
            descView.setText(params.description);
        } else {
            // A null or empty description collapses the text view to zero height instead of hiding
            // it.
            descView.setHeight(0);
        }
    }

    public static class ImageDialogParams extends WrapperDialogBuilder {
        public String description;
        public Bitmap bitmap;
        public int width;
        public int height;

        protected ImageDialogParams(Activity activity) {
            super(activity);
        }
    }
}
