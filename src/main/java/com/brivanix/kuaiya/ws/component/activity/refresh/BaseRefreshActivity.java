/*
 * Runs the subclass's RefreshController once on the first resume after creation, and on a later
 * resume only if a subclass sets needsRefresh again. The controller is cancelled when the activity
 * is destroyed.
 */
package com.brivanix.kuaiya.ws.component.activity.refresh;

import android.os.Bundle;

import com.brivanix.kuaiya.ws.base.handler.throttle.RefreshController;
import com.brivanix.kuaiya.ws.component.activity.ui.BaseUiActivity;
import com.brivanix.kuaiya.ws.component.util.ObjectSink;

/**
 * Base activity.
 */
public abstract class BaseRefreshActivity extends BaseUiActivity {
    protected RefreshController<?> refresher;
    protected boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the initData2 hook runs, so the hook can clear it or assign refresher before
        // the first onResume.
        needsRefresh = true;
        initData2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    private void refreshIfNeeded() {
        if (needsRefresh) {
            // Cleared before refreshing so that one request gives one refresh; a null refresher
            // still uses up the request.
            needsRefresh = false;
            if (refresher != null) {
                refresher.refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        needsRefresh = false;
        if (refresher != null) {
            refresher.cancel();
        }
        ObjectSink.consume(refresher);
    }

    protected void initData2() {
    }

}
