/*
 * Reads a question and an answer from two fields and stores both in AppSettings when neither is
 * empty, then closes. The confirm button is the screen's only action, and the activity itself
 * handles its click.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

/**
 * Sets the security question and its answer, which the lock engine asks after 5 failed tries.
 * GestureSettingActivity opens it once a gesture is saved.
 */
public class AnswerActivity extends BaseActivity {
    private EditText questionEdit;
    private EditText answerEdit;
    AppSettings settings = AppSettings.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initView() {
        BackTitleBar.setUp(this);
        questionEdit = (EditText) findViewById(R.id.edit_question);
        answerEdit = (EditText) findViewById(R.id.edit_answer);
        Button confirmButton = (Button) findViewById(R.id.btn);
        // setOnClickListener(this) routes the button to onClick below.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String question = questionEdit.getText().toString().trim();
        // Only the question is trimmed, so the answer is stored exactly as typed. An answer made
        // only of spaces passes the check below.
        String answer = answerEdit.getText().toString();
        // The engine compares the typed answer with the saved one, so both must be given.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
            ToastUtils.showToast(R.string.answer_fill_both);
            return;
        }
        settings.setQuestion(question);
        settings.setAnswer(answer);
        ToastUtils.showToast(R.string.setting_succeed);
        // Closing returns to the screen that opened this one.
        finish();
    }
}
