/*
 * Full-screen pager preview of a file list, with a title showing "position / total", an optional
 * select toggle and an optional action bar. The files and the selection state come from a
 * PreviewListener. When DelayedRefresh fires, it either runs PreviewListTask to call
 * getPreviewList in the background and then load the adapter, or it reapplies the list already
 * loaded. Each page change asks the listener for that page's selection, and toggling the select
 * view reports back to it. initViews must run before initData, because initAdapter attaches the
 * adapter to the viewPager.
 */
package com.brivanix.kuaiya.ws.component.fragment.preview;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.task.ItemViewTask;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.handler.throttle.RefreshController;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment;
import com.brivanix.kuaiya.ws.component.view.actionView.ActionView;
import com.brivanix.kuaiya.ws.component.view.selectview.SelectView;
import com.brivanix.kuaiya.ws.component.view.selectview.SelectViewListener;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;

import java.io.File;
import java.util.ArrayList;

public class PreviewFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.fragment_preview;
    }

    private TitleView titleView;
    private SelectView selectView;
    private ViewPager viewPager;
    private ActionView actionView;

    protected PreviewAdapter adapter;

    /**
     * May be null; every use below falls back to a neutral value, such as 0, false or an empty
     * list.
     */
    protected PreviewListener previewListener;


    /**
     * initContentView must come before initActionView, which reads the viewPager's layout params.
     */
    @Override
    public void initViews() {
        initTitleView();
        initSelectView();
        initContentView();
        initActionView();
    }

    @Override
    public void initData() {
        initAdapter();
    }

    @Override
    protected void initTitleView() {
        titleView = (TitleView) getView().findViewById(AppResources.IdRes.titleview);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                notifyLeftClick();
            }
        });
    }

    /**
     * Controls whether the select view is shown, whether the subtitle count appears, and which
     * left button the title shows.
     */
    private boolean selectable;

    /**
     * Zero-based page index; the title shows it plus one, so index 0 of 5 items reads "1 / 5".
     */
    private int currentIndex;

    @Override
    protected void updateTitle() {
        titleView.setTitle((currentIndex + 1) + " / " + adapter.getCount());
        if (selectable) {
            // The subtitle count comes from getSelectNum, or 0 when there is no listener.
            titleView.setSubTitle(String.format(getString(AppResources.StringRes.comm_select_num), previewListener != null ? previewListener.getSelectNum() : 0));
        }
    }

    private void notifyLeftClick() {
        if (previewListener != null) {
            previewListener.onTitleLeftClick();
        }
    }

    private void initSelectView() {
        selectView = (SelectView) getView().findViewById(AppResources.IdRes.selectview);
        updateSelectVisibility();
        selectView.setOnSelectViewListener(new SelectViewListener() {
            @Override
            public void onSelect() {
                // The listener is told first, so the getSelectNum called from updateTitle already
                // includes this change.
                if (previewListener != null) {
                    previewListener.onSelectChanged(true, currentIndex, adapter.getItem(currentIndex));
                }
                updateTitle();
                updateSelectPos();
            }

            @Override
            public void onDeselect() {
                if (previewListener != null) {
                    previewListener.onSelectChanged(false, currentIndex, adapter.getItem(currentIndex));
                }
                updateTitle();
                updateSelectPos();
            }
        });
    }

    private void updateSelectVisibility() {
        selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    /**
     * When false, setSelectPos receives -1 instead of the listener's position.
     */
    private boolean showSelectPos;

    @Override
    protected void initContentView() {
        viewPager = (ViewPager) getView().findViewById(AppResources.IdRes.viewpager);
        // Three pages on each side stay instantiated, so nearby pages are not rebuilt and reloaded
        // on every swipe.
        viewPager.setPageMargin(ScreenInfo.dpToPx(24));
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int newIndex) {
                // Stores the index before refreshing, because every refresh step reads
                // currentIndex.
                currentIndex = newIndex;
                refreshSelectState();
            }

            @Override
            public void onPageScrollStateChanged(int iState) {
            }
        });
    }

    private void refreshSelectState() {
        updateTitle();
        // Shown as unselected when there is no listener.
        selectView.setSelected(previewListener != null && previewListener.isSelected(currentIndex, adapter.getItem(currentIndex)));
        updateSelectPos();
    }

    private void updateSelectPos() {
        if (showSelectPos) {
            selectView.setSelectPos(previewListener != null ? previewListener.getSelectPos(currentIndex, adapter.getItem(currentIndex)) : 0);
        } else {
            selectView.setSelectPos(-1);
        }
    }

    @Override
    protected void initActionView() {
        actionView = (ActionView) getView().findViewById(AppResources.IdRes.actionview);
        if (hasActionView()) {
            setupActionView(actionView);
        } else {
            actionView.setVisibility(View.GONE);
            // The cast assumes the pager sits in a FrameLayout; only an 8dp bottom margin is kept
            // when the action view is hidden.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = ScreenInfo.dpToPx(8);
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Subclasses return true and override setupActionView to show and configure the action bar.
     */
    protected boolean hasActionView() {
        return false;
    }

    protected void setupActionView(ActionView actionView) {
        // override for concrete implementation
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The guard skips calls made before the views exist, since selectView is only found in
        // initSelectView.
        if (viewInitialized) {
            updateSelectVisibility();
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new PreviewAdapter(getActivity());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void refreshTitleView() {
        try {
            super.refreshTitleView();
            // In select mode the left button shows the finish text with no icon; otherwise it uses
            // the listener's getTitleLeftId.
            if (!selectable) {
                titleView.setLeftIconVisible(true);
                if (previewListener != null) {
                    titleView.setLeftButtonText(previewListener.getTitleLeftId());
                }
            } else {
                titleView.setLeftIconVisible(false);
                titleView.setLeftButtonText(AppResources.StringRes.comm_finish);
            }
            titleView.setSubTitleVisible(selectable);
        } catch (Exception | Error ignore) {
            ignore.printStackTrace();
        }
    }

    private boolean needLoadList = true;

    @Override
    public void initHandler() {
        handler = new DelayedRefresh(this, 1000);
    }

    private void applyLoadedList() {
        // An empty or null list is treated like pressing the left title button.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            notifyLeftClick();
        } else {
            // The index is clamped first, then the pager jumps without animation and the title and
            // select view are refreshed.
            clampIndex();
            viewPager.setCurrentItem(currentIndex, false);
            refreshSelectState();
        }
    }

    /**
     * Only caps the upper bound; for example, index 7 with 5 items becomes 4. It is called only
     * for non-empty lists, so it never yields -1.
     */
    private void clampIndex() {
        int num = adapter.getCount();
        if (currentIndex > num - 1) {
            currentIndex = num - 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the adapter's image cache through PreviewAdapter.clearItems.
        adapter.clearItems();
    }

    public void setOnPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public File getCurrentImage() {
        return adapter.getItem(currentIndex);
    }

    private static class PreviewListTask extends ItemViewTask {

        @Override
        protected void onResult(Object result) {
            showList((ArrayList) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadList((Void[]) params);
        }

        private PreviewListTask(PreviewFragment fragment) {
            super(fragment);
        }

        /**
         * Runs from doInBackground, so getPreviewList is called off the thread that shows the
         * result. A missing or destroyed fragment, or a missing listener, gives an empty list.
         */
        protected ArrayList<File> loadList(Void... params) {
            PreviewFragment fragment = (PreviewFragment) getOwner();
            if (fragment == null || fragment.destroyed) {
                return new ArrayList<File>();
            }
            if (fragment.previewListener != null) {
                return fragment.previewListener.getPreviewList();
            } else {
                return new ArrayList<File>();
            }
        }

        protected void showList(ArrayList<File> files) {
            PreviewFragment fragment = (PreviewFragment) getOwner();
            if (fragment == null) {
                return;
            }
            // Replaces the pager's items before applying them; an empty result leads to
            // notifyLeftClick.
            fragment.adapter.setItems(files);
            fragment.applyLoadedList();
        }
    }

    private static class DelayedRefresh extends RefreshController<PreviewFragment> {

        DelayedRefresh(PreviewFragment itemViewObj, int delay) {
            super(itemViewObj, delay);
        }

        @Override
        public void onRefresh() {
            // Assumes getTarget still returns the fragment, since it is dereferenced without a
            // check.
            PreviewFragment fragment = getTarget();
            if (fragment.needLoadList) {
                try {
                    new PreviewListTask(fragment).executeOnExecutor(BackgroundExecutor.getInstance().getExecutor(), new Void[0]);
                } catch (Exception | Error ignore) {
                    ignore.printStackTrace();
                }
            } else {
                fragment.applyLoadedList();
            }
        }
    }

}
