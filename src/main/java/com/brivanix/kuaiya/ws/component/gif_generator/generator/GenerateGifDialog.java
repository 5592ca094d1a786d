/*
 * A progress dialog shown while pictures are combined into a GIF. Callers set the total picture
 * count, then report progress, which fills a formatted message with the current count and that
 * total. Its single middle button reports either finish or cancel to the builder's listener,
 * chosen by the finished flag, and then dismisses the dialog.
 */
package com.brivanix.kuaiya.ws.component.gif_generator.generator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;
import com.brivanix.kuaiya.ws.component.progresswheel.ProgressWheel;

public class GenerateGifDialog extends BaseWrapperDialog {

    private ProgressWheel progressWheel;
    private ImageView finishImageView;
    private TextView messageView;

    private Builder builder;

    /**
     * Picks which listener callback the middle button fires: true calls onFinish, false calls
     * onCancel.
     */
    private boolean finished;
    /**
     * The total shown as the second number in the progress text; it stays 0 until setAllPicNum is
     * called.
     */
    private int allPicNum;

    protected GenerateGifDialog(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // messageView is only assigned here, so setProgress must not be called before onCreate has
        // run.
        progressWheel = (ProgressWheel) findViewById(AppResources.IdRes.progresswheel);
        finishImageView = (ImageView) findViewById(AppResources.IdRes.imageview_finish);
        messageView = (TextView) findViewById(AppResources.IdRes.textview_message);

        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener skips the callback, but the dialog is still dismissed below.
                if (finished) {
                    if (builder.listener != null) {
                        builder.listener.onFinish();
                    }
                } else {
                    if (builder.listener != null) {
                        builder.listener.onCancel();
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * 设置图片数
     *
     * @param allPicNum
     */
    public void setAllPicNum(int allPicNum) {
        this.allPicNum = allPicNum;
    }

    /**
     * 显示当前处理进度
     */
    public void setProgress(int progress) {
        // The format string takes the current progress and then allPicNum, so progress 3 of 10
        // pictures fills its two slots with 3 and 10. Each update also resets the button label to
        // cancel.
        messageView.setText(String.format(ResourceUtils.getString(AppResources.StringRes.gifspeed_dialog_processing), progress, allPicNum));
        middleButton.setText(AppResources.StringRes.comm_cancel);
    }

    public static class Builder extends BaseWrapperDialog.WrapperDialogBuilder {

        private ActionListener listener;

        protected Builder(Activity activity) {
            super(activity);
        }

    }

    /**
     * Callback pair fired by the middle button just before the dialog dismisses itself.
     */
    public interface ActionListener {
        void onFinish();
        void onCancel();
    }
}
