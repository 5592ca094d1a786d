/*
 * Base fragment with a fixed lifecycle order. onCreate builds the refresh controller before any
 * view exists. onViewCreated runs the subclass's view and data setup. onResume triggers a refresh
 * only once per fragment instance, and onDestroy stops the controller. The flags viewInitialized
 * and viewDestroyed let subclasses and late callbacks tell whether the current view is ready or
 * gone.
 */
package com.brivanix.kuaiya.ws.component.fragment.refresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.ws.base.handler.throttle.RefreshController;
import com.brivanix.kuaiya.ws.component.fragment.DmBaseFragment;

/**
 * Fragment that inflates getLayoutId, builds its views through initViews and initData once the
 * view exists, and refreshes through a {@link RefreshController} made in initHandler: the first
 * onResume asks it for a refresh, and onDestroy cancels what is pending. The empty init and
 * update hooks are there for subclasses to fill in and call.
 */
public abstract class BaseRefreshFragment extends DmBaseFragment {
    /**
     * Set by initHandler; without it nothing is refreshed.
     */
    protected RefreshController<?> handler;
    /**
     * True once initViews and initData have run for the current view.
     */
    protected boolean viewInitialized;
    /**
     * True between onDestroyView and the next view creation.
     */
    protected boolean viewDestroyed;
    /**
     * Set only in onCreate, so only the first onResume after creation refreshes; resumes after a
     * pause skip it.
     */
    private boolean needsRefresh;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so initHandler cannot touch views. It must not call refresh
        // itself, because that refresh would come before the one made on first resume.
        initHandler();
        needsRefresh = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class result is ignored; only its side effects are used.
        super.onCreateView(inflater, container, savedInstanceState);
        // A layout id of zero or less gives no view.
        return getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared before the init steps, so code inside initViews already sees the view as live.
        viewDestroyed = false;
        // A failing subclass init is printed, and leaves the fragment with a partly built view.
        try {
            initViews();
            initData();
            // Set only after both init steps succeed, so a throwing initViews or initData leaves
            // it false and skips refreshTitleView.
            viewInitialized = true;
            refreshTitleView();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            if (handler != null) {
                handler.refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The flags change before super runs, so callbacks fired while the view is torn down
        // already see it as gone.
        viewInitialized = false;
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a resume arriving after destruction cannot refresh.
        needsRefresh = false;
        if (handler != null) {
            handler.cancel();
        }
    }

    protected void initHandler() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void refreshTitleView() {
    }

    /**
     * This hook and the ones below are empty and never called here; a subclass that overrides one
     * must call it itself, usually from initViews.
     */
    protected void initTitleView() {
    }

    protected void updateTitle() {
    }

    protected void initTitleTabView() {
    }

    protected void initEditView() {
    }

    protected void initSearchView() {
    }

    protected void initContentView() {
    }

    protected void initRecyclerView() {
    }

    protected void initAdapter() {
    }

    protected void initViewModel() {
    }

    protected void initActionView() {
    }

    protected void onActionViewInflated() {
    }

    protected void initBottomView() {
    }

    protected void initListeners() {
    }

    protected void initFab() {
    }

    protected void onEmptyViewCreated() {
    }

    protected void onEmptyViewInflated() {
    }

    protected void calcItemNumInScreen() {
    }

    protected void calculateItemNumInScreen() {
    }

    protected void onDataChanged() {
    }
}
