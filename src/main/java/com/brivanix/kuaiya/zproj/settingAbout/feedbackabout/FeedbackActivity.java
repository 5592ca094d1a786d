/*
 * Lets the user type feedback and submit it through FeedbackManager, which adds device details and
 * uploads it in the background. initData loads the saved email from this activity's own
 * preferences into FeedbackManager. A single Feedback object is created there and reused for every
 * submit. When no email is stored, a dialog asks whether to submit anyway or open the settings
 * screen to enter one. A chosen type returns through onActivityResult with request code 100 and is
 * shown in the type row, which submitFeedback then reads.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.network.NetworkUtils;
import com.brivanix.kuaiya.ws.base.text.StringHelper;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.view.itemview.InputItemView;
import com.brivanix.kuaiya.ws.component.view.itemview.ItemView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.ws.component.view.wsbutton.WsButton;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.UserInfo;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.selecttype.SelectTypeActivity;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.setting.FbsActivity;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity {
    private TitleView titleView;
    private ItemView selectTypeView;
    private InputItemView contentInput;
    private WsButton submitButton;

    /**
     * This object is created in initData and reused across submits, so each submit overwrites its
     * type and content. It is cleared in onDestroy.
     */
    private Feedback feedback;

    /**
     * Holds the last type returned by SelectTypeActivity and is sent back to it as an extra so the
     * current choice can be shown.
     */
    private String type; // 反馈类型

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // The second argument selects the transition animation; this class also passes 11 when it
        // opens the type picker.
        activity.startActivityWithAnim(intent, 11);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        initTitleBar();
        selectTypeView = findViewById(R.id.itemview_selecttype);
        // The type row starts hidden, but submitFeedback still reads its description, which is
        // empty unless a type was returned.
        selectTypeView.setVisibility(View.GONE);
        contentInput = findViewById(R.id.inputitemview_content);
        submitButton = findViewById(R.id.button_submit);
        // The activity is the click listener, so onClick sorts clicks by view id.
        submitButton.setOnClickListener(this);
        submitButton.setBg(R.drawable.comm_button_blue_gradient_bg);
    }

    @Override
    protected void initTitleBar() {
        titleView = findViewById(R.id.titleview);
        titleView.setLeftButtonText(R.string.comm_setting);
        titleView.setRightImageView(DrawableUtils.loadTintedVectorById(R.drawable.vc_titleview_edit_profile, R.color.white));
        titleView.setOnTitleViewListener(new TitleViewAdapter() {

            @Override
            public void onLeftButtonClick() {
                onBackPressed();
            }

            @Override
            public void onRightButtonClick() {
                openFeedbackSetting();
            }
        });
    }

    /**
     * Opens the feedback settings screen, from both the title bar's right button and the dialog
     * shown when no email is stored.
     */
    private void openFeedbackSetting() {
        Intent intent = new Intent(this, FbsActivity.class);
        startActivityWithAnim(intent, 12);
    }

    @Override

    public void initData() {
        // getPreferences opens preferences private to this activity, which is a different store
        // from FeedbackManager's.
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.mEmail = pref.getString("email", "");
        // The stored email is handed to FeedbackManager, which decides whether to save it.
        FeedbackManager.updateUserInfo(userInfo);
        feedback = new Feedback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.itemview_selecttype) {
            Intent intent = new Intent(this, SelectTypeActivity.class);
            intent.putExtra("type", type);
            // The request code 100 must match the check in onActivityResult.
            startActivityForResultWithAnim(intent, 100, 11);
        } else if (v.getId() == R.id.button_submit) {
            if (validateInput()) {
                // The email is checked again through FeedbackManager's saved user info, not the
                // value just read in initData.
                if (StringHelper.isNotEmpty(FeedbackManager.loadUserInfo().mEmail)) {
                    submitFeedback();
                } else {
                    MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
                    builder.setTitle(R.string.comm_tip);
                    builder.setMessageRes(R.string.feedback_write_email_tip);
                    // The left button submits without an email; the blue right button opens
                    // settings instead and records an analytics event.
                    builder.setLeftButton(R.string.feedback_submit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitFeedback();
                        }
                    });
                    builder.setRightButton(R.string.feedback_write_email, DialogButtonStyle.BLUE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedbackSetting();
                            AnalyticsUtils.trackEvent("feedback_write_email");
                        }
                    });
                    builder.show();
                }
            }


        }
    }

    private boolean validateInput() {
        // The text is trimmed only for this check. For example, an input of "  " counts as empty
        // and shows a toast, while submitFeedback sends the untrimmed text.
        String content = contentInput.getInput().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.feedback_submit_empty_tip);
            return false;
        }
        return true;
    }

    private void submitFeedback() {
        // With no network nothing is sent, and the input is kept so the user can retry.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.comm_network_error);
            return;
        }
        feedback.mType = selectTypeView.getDesc();
        feedback.mContent = contentInput.getInput();
        FeedbackManager.submitFeedback(feedback);
        ToastUtils.showToast(R.string.feedback_submit_success);
        // The input is cleared right after the upload is queued, not after the server answers.
        contentInput.setInput("");
        AnalyticsUtils.trackEvent("feedback_submit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user cancelling, leaves the current type unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            type = data.getStringExtra("type");
            selectTypeView.setDesc(type);
            AnalyticsUtils.trackEvent("feedback_selecttype");
        }
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before the base class finishes the back navigation.
        ScreenInfo.hideSoftInput(contentInput.getEditText());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedback = null;
    }
}
