/*
 * Root activity that logs each lifecycle step under the subclass's simple name, reports resume and
 * pause to the MobclickAgent analytics agent and keeps two public flags for other code to test.
 * resumed is true between onResume and the next onPause, onStop or onSaveInstanceState. finished
 * turns true on finish, on detaching from the window or on destroy, and nothing in this class sets
 * it back to false.
 */
package com.brivanix.kuaiya.ws.component.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivanix.kuaiya.ws.base.activity.ActivityUtils;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class DmBaseActivity extends AppCompatActivity {

    /**
     * Evaluated per instance, so a subclass such as BasePermissionActivity logs under its own
     * class name.
     */
    protected final String logTag = getClass().getSimpleName();

    public boolean resumed;
    public boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "onCreate");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(logTag, "onRestart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(logTag, "onNewIntent");
    }

    @Override
    protected void onResume() {
        // The whole resume step, super call included, is wrapped so that any throwable is printed
        // instead of crashing the activity; if super throws, the flag and the analytics call are
        // skipped.
        try {
            super.onResume();
            resumed = true;
            Logger.info(logTag, "onResume");
            MobclickAgent.onResume(this);
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            resumed = false;
            Logger.info(logTag, "onPause");
            MobclickAgent.onPause(this);
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        Logger.info(logTag, "onStop");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        finished = true;
    }

    @Override
    public void finish() {
        finished = true;
        super.finish();
        Logger.info(logTag, "onFinish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(logTag, "onDestroy");
        finished = true;

        // Clears the input method views tied to this activity, after super.onDestroy has run.
        ActivityUtils.clearInputMethodViews((Context) this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.info(logTag, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Once state is saved the activity counts as not resumed, even if onPause has not been
        // reached yet.
        resumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

}
