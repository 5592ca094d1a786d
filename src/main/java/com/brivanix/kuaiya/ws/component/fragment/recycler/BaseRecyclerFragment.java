/*
 * Builds a list or grid screen on one layout, in which each optional part (title tabs, edit bar,
 * tip, search, top layout, bottom view, action view, bottom layout, fab, empty view) is inflated
 * from a ViewStub only when its has...() hook returns true. initViews looks up the root and
 * recycler view and inflates the chosen parts. initData then wraps the subclass adapter from
 * createDataAdapter in a HeaderFooterAdapter, so it relies on initViews having already set
 * recyclerView. Loaded lists come in through onDataReceived, which swaps the data and calls
 * updateViewState to show or hide parts by emptiness and selection mode. onEditStart and
 * onEditCancel switch the adapter's selection mode and show or hide the bars and the bottom
 * padding that go with it.
 */
package com.brivanix.kuaiya.ws.component.fragment.recycler;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.handler.throttle.RefreshController;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.base.HeaderFooterAdapter;
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.select.SelectableAdapter;
import com.brivanix.kuaiya.ws.component.fragment.BackPressInterceptor;
import com.brivanix.kuaiya.ws.component.fragment.BaseFragment;
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsGridLayoutManager;
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager;
import com.brivanix.kuaiya.ws.component.view.actionView.ActionClickListener;
import com.brivanix.kuaiya.ws.component.view.actionView.ActionView;
import com.brivanix.kuaiya.ws.component.view.bottomview.BottomView;
import com.brivanix.kuaiya.ws.component.view.bottomview.BottomViewListener;
import com.brivanix.kuaiya.ws.component.view.editview.EditView;
import com.brivanix.kuaiya.ws.component.view.editview.EditViewListener;
import com.brivanix.kuaiya.ws.component.view.emptyview.EmptyView;
import com.brivanix.kuaiya.ws.component.view.fab.Fab;
import com.brivanix.kuaiya.ws.component.view.searchview.DmSearchView;
import com.brivanix.kuaiya.ws.component.view.searchview.SearchViewListener;
import com.brivanix.kuaiya.ws.component.view.textfooterview.TextFooterView;
import com.brivanix.kuaiya.ws.component.view.titletabview.OnTitleTabViewListener;
import com.brivanix.kuaiya.ws.component.view.titletabview.TitleTabView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewListener;
import com.mingle.widget.LoadingView;

import java.util.ArrayList;

public abstract class BaseRecyclerFragment<T> extends BaseFragment implements BackPressInterceptor, ActionClickListener,
		BottomViewListener, EditViewListener, SearchViewListener, OnTitleTabViewListener, TitleViewListener {

	/**
	 * Set by initRecyclerView; initAdapter, padding updates and scrolling all use it.
	 */
	protected RecyclerView recyclerView;
	/**
	 * Subclass adapter that holds the items and the selection; null until initAdapter, and many
	 * methods below dereference it without a check.
	 */
	protected SelectableAdapter<T> dataAdapter;
	/**
	 * Wrapper actually set on recyclerView, so adapter positions in the view are shifted by its
	 * header count.
	 */
	private HeaderFooterAdapter adapter;
	/**
	 * Built once by createFooterCallback and reused, so the instance passed to removeFooter is the
	 * same one that was added.
	 */
	private HeaderFooterAdapter.FixedView footerCallback;
	/**
	 * Only one of loadingView and loadingTextView is inflated, chosen by the low-RAM check in
	 * initRecyclerView; the other stays null.
	 */
	private LoadingView loadingView;
	private TextView loadingTextView;
	protected EmptyView emptyView;
	/**
	 * Cleared once received data has been applied in onDataReceived.
	 */
	protected boolean loading;
	protected ActionView actionView;
	protected BottomView bottomView;
	protected TitleView titleView;
	protected TitleTabView titleTabView;
	protected LinearLayout tipLayout;
	protected DmSearchView searchView;
	protected LinearLayout topLayout;
	protected EditView editView;
	protected RelativeLayout rootLayout;
	protected LinearLayout bottomLayout;
	/**
	 * One-shot flag: updateViewState clears it and scrolls to currentPosition after the next data
	 * update.
	 */
	protected boolean scrollPending;
	protected Fab fab;
	/**
	 * Data position, without headers; scrollToCurrentPosition adds getHeaderCount before
	 * scrolling.
	 */
	protected int currentPosition;
	/**
	 * Cached result of calcItemNumInScreen; getItemNumInScreen recomputes it before every read.
	 */
	protected int itemNumInScreen;

	@Override
	public int getLayoutId() {
		return AppResources.LayoutRes.fragment_base_recyclerview;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Clears the inherited viewDestroyed flag each time a new view is created for this
		// fragment.
		viewDestroyed = false;
	}

	@Override
	public void initViews() {
		// The root and recycler view are always looked up; every other step inflates its part only
		// when its hook says so. A ViewStub can be inflated only once, so none of these should be
		// called a second time.
		initRootLayout();
		initTitleView();
		initTitleTabView();
		initEditView();
		initTipLayout();
		initSearchView();
		initTopLayout();
		initRecyclerView();
		initBottomView();
		initBottomLayout();
		initFab();
	}

	@Override
	public void initData() {
		// initAdapter must run first because the grid branch of calcItemNumInScreen reads
		// dataAdapter.spanSmall and spanLarge.
		initAdapter();
		calcItemNumInScreen();
		initViewModel();
	}

	protected void initRootLayout() {
		rootLayout = (RelativeLayout) getView().findViewById(AppResources.IdRes.layout_root);
	}

	@Override
	protected void initTitleView() {
		// hasTitleView defaults to true; onEditStart, onEditCancel and the shadow calls in
		// updateViewState use titleView without a null check, so they need it.
		if (hasTitleView()) {
			titleView = (TitleView) getView().findViewById(AppResources.IdRes.titleview);
			titleView.setOnTitleViewListener(this);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLeftButtonClick() {
		// Closes the search keyboard before the activity finishes.
		hideSoftKeyboardInSearch();
		finishActivity();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onRightInnerClick() {
	}

	protected void hideSoftKeyboardInSearch() {
		if (hasSearchView() && isSearchMode()) {
			searchView.hideSoftKeyboard();
		}
	}

	protected boolean hasTitleView() {
		return true;
	}

	@Override
	protected void initTitleTabView() {
		if (hasTabLayout()) {
			// The stub is replaced by the inflated view, so a later findViewById for this id finds
			// nothing.
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_titletabview);
			titleTabView = (TitleTabView) viewStub.inflate();
			titleTabView.setOnTitleTabViewListener(this);
		}
	}

	protected boolean shouldShowTitleShadow() {
		return true;
	}

	@Override
	public void onTitleClick() {
	}

	protected boolean hasTabLayout() {
		return false;
	}

	@Override
	public void onLeftTabClick() {
	}

	@Override
	public void onMiddleTabClick() {
	}

	@Override
	public void onRightTabClick() {
	}

	@Override
	protected void initEditView() {
		if (hasEditView()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_editview);
			editView = (EditView) viewStub.inflate();
			editView.setOnEditViewListener(this);
		}
	}

	protected boolean isInEditMode() {
		// Selection mode lives in the adapter, so this is false before initAdapter has run.
		return dataAdapter != null && dataAdapter.getSelectable();
	}

	protected void refreshEditNum() {
		if (hasEditView()) {
			// Passes the total item count and the selected count to the edit bar.
			editView.refreshNum(dataAdapter.getItemCount(), dataAdapter.getSelectedCount());
		}
	}

	protected boolean hasEditView() {
		return false;
	}

	protected boolean shouldAdjustPaddingInEdit() {
		return true;
	}

	protected int getRecyclerViewPaddingBottomInEdit() {
		// Bottom padding in edit mode equals the action view height converted from dp to pixels.
		return ScreenInfo.dpToPx(ActionView.getHeightInDp());
	}

	@Override
	public void onEditStart() {
		titleView.setLeftButtonVisible(false);
		titleView.setTitleVisible(false);
		if (hasTabLayout()) {
			titleTabView.setVisibility(View.INVISIBLE);
		}
		// Selection mode is switched on first, so refreshEditNum and the enable checks below
		// already read the selection state.
		dataAdapter.setSelectable(true);
		refreshEditNum();
		if (hasSearchView()) {
			searchView.setEnabled(false);
		}

		// Bars, footer and padding are touched only when at least one of the bottom view or action
		// view exists.
		if (hasBottomView() || hasActionView()) {
			if (hasBottomView()) {
				updateBottomViewEnabled();
				bottomView.show();
			}
			if (hasActionView()) {
				updateActionViewState();
				actionView.show();
			}

			// Recomputed after the bars are shown, because getItemNumInScreen subtracts the height
			// of any visible bar, which can change whether the footer fits.
			if (hasFooter()) {
				updateFooter();
			}

			if (shouldAdjustPaddingInEdit()) {
				schedulePaddingInEdit();
			}
		}
	}

	protected void schedulePaddingInEdit() {
		// The padding is applied after 300 ms and only if a bottom or action view is still visible
		// when the runnable fires; if both are hidden by then, the padding is left unchanged.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isBottomViewShown() || isActionViewShown()) {
					if (recyclerView != null) {
						recyclerView.setPadding(recyclerView.getPaddingLeft(),
								recyclerView.getPaddingTop(),
								recyclerView.getPaddingRight(),
								getRecyclerViewPaddingBottomInEdit());
					}
				}
			}
		}, 300);
	}

	@Override
	public void onEditCancel() {
		// Reverses onEditStart: the title controls and tabs come back, selection mode ends and
		// search is enabled again.
		titleView.setLeftButtonVisible(true);
		titleView.setTitleVisible(true);
		if (hasTabLayout()) {
			titleTabView.setVisibility(View.VISIBLE);
		}
		dataAdapter.setSelectable(false);
		if (hasSearchView()) {
			searchView.setEnabled(true);
		}

		if (hasBottomView() || hasActionView()) {

			if (hasBottomView()) {
				bottomView.hide();
			}
			// The action view is inflated lazily, so hideActionView skips it when it was never
			// created.
			hideActionView();

			if (hasFooter()) {
				updateFooter();
			}

			if (shouldAdjustPaddingInEdit()) {
				restorePaddingNormal();
			}

		}
	}

	/**
	 * Keeps the left, top and right padding and replaces only the bottom one, which is 0 unless a
	 * subclass overrides getRecyclerViewPaddingBottomInNormal.
	 */
	protected void restorePaddingNormal() {
		if (recyclerView != null) {
			recyclerView.setPadding(recyclerView.getPaddingLeft(),
					recyclerView.getPaddingTop(),
					recyclerView.getPaddingRight(),
					getRecyclerViewPaddingBottomInNormal());
		}
	}

	@Override
	public void onSelectAll() {
		// After the adapter changes its selection, the counter and the enabled state of both bars
		// are refreshed to match.
		dataAdapter.selectAll();
		refreshEditNum();
		if (hasBottomView()) {
			updateBottomViewEnabled();
		}
		if (hasActionView()) {
			updateActionViewState();
		}
	}

	@Override
	public void onDisSelectAll() {
		dataAdapter.clearSelection();
		refreshEditNum();
		if (hasBottomView()) {
			updateBottomViewEnabled();
		}
		if (hasActionView()) {
			updateActionViewState();
		}
	}

	protected boolean hasTipLayout() {
		return false;
	}

	protected void initTipLayout() {
		if (hasTipLayout()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_tiplayout);
			tipLayout = (LinearLayout) viewStub.inflate();
		}
	}

	private boolean isTipLayoutShown() {
		// False both when the tip layout was never inflated and when it is currently hidden.
		return tipLayout != null && tipLayout.getVisibility() == View.VISIBLE;
	}

	protected boolean hasSearchView() {
		return false;
	}

	@Override
	protected void initSearchView() {
		if (hasSearchView()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_searchview);
			searchView = (DmSearchView) viewStub.inflate();
			searchView.setOnSearchViewListener(this);
		}
	}

	private boolean isSearchViewShown() {
		return searchView != null && searchView.getVisibility() == View.VISIBLE;
	}

	protected boolean isSearchMode() {
		// Unlike isSearchViewShown, this asks the search view whether it is in search mode, not
		// whether it is visible.
		return searchView != null && searchView.isOnSearchMode();
	}

	@Override
	public void onSearch(String text) {

	}

	@Override
	public void onClearKey() {
	}

	@Override
	public void onStartInput() {
		if (hasEditView()) {
			// Hides the edit button while the user types a query; onCancelSearch brings it back.
			editView.animOutEditButton();
		}
	}

	@Override
	public void onCancelSearch() {
		if (hasEditView()) {
			editView.animInEditButton();
		}
	}

	public void cancelSearch() {
		// Needs hasSearchView to be true, since searchView is null otherwise.
		searchView.cancelSearch();
	}

	protected boolean hasTopLayout() {
		return false;
	}

	protected void initTopLayout() {
		if (hasTopLayout()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_toplayout);
			topLayout = (LinearLayout) viewStub.inflate();
		}
	}

	private boolean isTopLayoutShown() {
		return topLayout != null && topLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Read only by the empty branch of updateViewState; when it returns false, the top layout
	 * stays visible on an empty list.
	 */
	protected boolean isTopLayoutHiddenWhenEmpty() {
		return true;
	}

	protected boolean isLinearLayout() {
		return true;
	}

	protected boolean hasLoadingView() {
		return true;
	}

	@Override
	protected void initRecyclerView() {
		View v = getView();
		recyclerView = (RecyclerView) getView().findViewById(AppResources.IdRes.recycler_view);
		if (isLinearLayout()) {
			// Lists get a divider from getItemDecorationDrawableId; grids get margins instead.
			recyclerView.setLayoutManager(new WsLinearLayoutManager(getContext()));
			setItemDecoration(getItemDecorationDrawableId());
		} else {
			// For a grid, the top margin and the side padding both come from getGridItemMargin.
			// With 6 dp on a screen where 6 dp is 12 px, each side gets 12 / 2 = 6 px, using
			// integer division.
			recyclerView.setLayoutManager(new WsGridLayoutManager(getContext(), getSpanCount()));
			setRecyclerViewMarginTop(getGridItemMargin());
			int px = ScreenInfo.dpToPx(getGridItemMargin()) / 2;
			recyclerView.setPadding(px, 0, px, 0);
		}

		setupItemAnimator();

		if (hasLoadingView()) {
			// On a low-RAM device a plain text view replaces the animated loading view, so
			// onDataReceived applies data at once instead of waiting 500 ms.
			boolean poorDevice = SystemServices.isLowRamDevice(getContext());
			if (poorDevice) {
				loadingTextView = (TextView) ((ViewStub) (v.findViewById(AppResources.IdRes.viewstub_loading_textview))).inflate();
				loadingTextView.setVisibility(View.VISIBLE);
			} else {
				loadingView = (LoadingView) ((ViewStub) (v.findViewById(AppResources.IdRes.viewstub_loadingview))).inflate();
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected LinearLayoutManager getLinearLayoutManager() {
		// The cast also works in grid mode only if the grid manager is a LinearLayoutManager, as
		// GridLayoutManager is.
		return (LinearLayoutManager) recyclerView.getLayoutManager();
	}

	/**
	 * Margin and height are in dp and feed calcItemNumInScreen for lists.
	 */
	protected int getListItemMargin() {
		return 1;
	}

	protected int getListItemHeight() {
		return 62;
	}

	protected void setRecyclerViewMarginTop(int topMargin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		// Converts the dp argument to pixels before storing it in the RelativeLayout params.
		params.topMargin = ScreenInfo.dpToPx(topMargin);
		recyclerView.setLayoutParams(params);
	}

	private void setupItemAnimator() {
		// All item animation durations are set to zero, and change animations are turned off so
		// changed items are rebound in place without a cross-fade. The cast assumes the default
		// SimpleItemAnimator is still installed.
		recyclerView.getItemAnimator().setChangeDuration(0L);
		recyclerView.getItemAnimator().setAddDuration(0L);
		recyclerView.getItemAnimator().setMoveDuration(0L);
		recyclerView.getItemAnimator().setRemoveDuration(0L);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	/**
	 * Column count for grids; initAdapter also copies it into dataAdapter.spanSmall.
	 */
	protected int getSpanCount() {
		return 4;
	}

	protected int getGridItemMargin() {
		return 6;
	}

	protected void setItemDecoration(int drawableId) {
		// Hands the drawable id to the helper, which applies it to recyclerView.
		RecyclerFragmentHelper.Companion.resetDivider(recyclerView, drawableId);
	}

	protected int getItemDecorationDrawableId() {
		return AppResources.DrawableRes.divider_recyclerview_black200;
	}

	protected void hideLoading() {
		// Each view is hidden only if it is visible, so repeated calls do nothing. Any exception
		// or error thrown here is printed instead of being passed on.
		try {
			if (null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
				loadingView.stopLoading();
			}

			if (null != loadingTextView && loadingTextView.getVisibility() == View.VISIBLE) {
				loadingTextView.setVisibility(View.GONE);
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the footer once, so addFooter and removeFooter always receive the same instance.
	 */
	private void createFooterCallback() {
		if (footerCallback == null) {
			footerCallback = new HeaderFooterAdapter.FixedView() {
				@Override
				public View getView() {
					// Each call makes a new TextFooterView; its text is set in bindView.
					return new TextFooterView(BaseRecyclerFragment.this.getContext());
				}

				@Override
				public void bindView(int position, View v) {
					((TextFooterView) v).setText(getFooterText());
				}

			};
		}
	}

	/**
	 * footer内容文本
	 *
	 * @return 默认没有内容
	 */
	public String getFooterText() {
		return "";
	}

	public boolean hasFooter() {
		return false;
	}

	protected boolean isFooterAutoShow() {
		return true;
	}

	/**
	 * The footer is shown only when the list fills at least a screen. For example, with
	 * getItemNumInScreen returning 12, 20 items add the footer and 5 items remove it.
	 * getItemNumInScreen is recomputed on every call.
	 */
	public void updateFooter() {
		if (hasFooter()) {
			if (isFooterAutoShow() && dataAdapter.getItemCount() >= getItemNumInScreen()) {
				createFooterCallback();
				addFooter(footerCallback);
			} else {
				removeFooter(footerCallback);
			}
		}
	}

	@Override
	protected void initBottomView() {
		if (hasBottomView()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_bottomview);
			bottomView = (BottomView) viewStub.inflate();
			bottomView.setOnBottomViewListener(this);
		}
	}

	protected boolean hasBottomView() {
		return false;
	}

	/**
	 * The bottom view is enabled only while at least one item is selected.
	 */
	protected void updateBottomViewEnabled() {
		if (hasBottomView()) {
			bottomView.setEnabled(dataAdapter.getSelectedCount() > 0);
		}
	}

	@Override
	public void onButtonOneClick() {
	}

	@Override
	public void onButtonTwoClick() {
	}

	@Override
	public void onButtonThreeClick() {
	}

	@Override
	public void onButtonFourClick() {
	}

	protected boolean isBottomViewShown() {
		return bottomView != null && bottomView.getVisibility() == View.VISIBLE;
	}

	protected boolean hasActionView() {
		return false;
	}

	protected ActionView getActionView() {
		// Inflates the action view on first use and then calls initListeners, so an override can
		// attach to the new view. Returns null when hasActionView is false.
		if (hasActionView() && actionView == null) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_actionview);
			actionView = (ActionView) viewStub.inflate();
			actionView.setOnActionClickListener(this);
			initListeners();
		}
		return actionView;
	}

	@Override
	protected void initListeners() {
	}

	protected boolean isActionViewShown() {
		// Does not inflate, unlike getActionView, so it is false before the first getActionView
		// call.
		return actionView != null && actionView.getVisibility() == View.VISIBLE;
	}

	private void hideActionView() {
		if (actionView != null) {
			actionView.hide();
		}
	}

	protected void onMenuItem0() {
	}

	protected void onMenuItem1() {
	}

	protected void onMenuItem2() {
	}

	protected void onMenuItem3() {
	}

	protected void onMenuItem4() {
	}

	protected void onMenuItem5() {
	}

	protected void onMenuItem6() {
	}

	protected void onMenuItem7() {
	}

	protected void onMenuItem8() {
	}

	protected void onMenuItem9() {
	}

	protected void onMenuItem10() {
	}

	protected void onMenuItem11() {
	}

	protected void onMenuItem12() {
	}

	protected void onMenuItem13() {
	}

	/**
	 * getActionView may inflate the view here. Without an edit bar, the action view itself acts as
	 * the edit bar in selection mode: with 3 items and 1 selected it is shown and bottom padding
	 * is scheduled; with 0 selected it is hidden and the padding is restored.
	 */
	protected void updateActionViewState() {
		if (getActionView() != null) {
			actionView.setEnabled(dataAdapter.getSelectedCount() > 0);

			if (!hasEditView() && isInEditMode()) {
				if (!dataAdapter.isEmpty() && dataAdapter.getSelectedCount() > 0) {
					actionView.show();
					schedulePaddingInEdit();
				} else {
					actionView.hide();
					restorePaddingNormal();
				}
			}
		}
	}

	@Override
	public void onActionClick(int index) {
		// Indices 0 to 13 map to onMenuItem0 to onMenuItem13; any other index is ignored.
		switch (index) {
			case 0:
				onMenuItem0();
				break;
			case 1:
				onMenuItem1();
				break;
			case 2:
				onMenuItem2();
				break;
			case 3:
				onMenuItem3();
				break;
			case 4:
				onMenuItem4();
				break;
			case 5:
				onMenuItem5();
				break;
			case 6:
				onMenuItem6();
				break;
			case 7:
				onMenuItem7();
				break;
			case 8:
				onMenuItem8();
				break;
			case 9:
				onMenuItem9();
				break;
			case 10:
				onMenuItem10();
				break;
			case 11:
				onMenuItem11();
				break;
			case 12:
				onMenuItem12();
				break;
			case 13:
				onMenuItem13();
				break;
		}
	}

	protected boolean shouldShowEmptyView() {
		return false;
	}

	@Override
	protected void onEmptyViewCreated() {
	}

	private EmptyView getEmptyView() {
		// Inflates the empty view on first use and calls onEmptyViewCreated exactly once.
		if (emptyView == null) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_emptyview);
			emptyView = (EmptyView) viewStub.inflate();
			onEmptyViewCreated();
		}
		return emptyView;
	}

	public void showEmptyView() {
		// Inflates the empty view on demand, while hideEmptyView does nothing if it was never
		// created.
		getEmptyView().setVisibility(View.VISIBLE);
	}

	public void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	protected boolean hasBottomLayout() {
		return false;
	}

	protected void initBottomLayout() {
		if (hasBottomLayout()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_bottomlayout);
			bottomLayout = (LinearLayout) viewStub.inflate();
		}
	}

	private boolean isBottomLayoutShown() {
		return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
	}

	protected boolean hasFab() {
		return false;
	}

	@Override
	protected void initFab() {
		if (hasFab()) {
			ViewStub viewStub = (ViewStub) getView().findViewById(AppResources.IdRes.viewstub_fab);
			fab = (Fab) viewStub.inflate();
			// Forwards clicks to onFabClick so subclasses don't set their own listener.
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onFabClick();
				}
			});
		}
	}

	protected void onFabClick() {
	}

	protected void setFabHorizontalBottom(int dp) {
		// Needs fab to be inflated. The rules are added to the existing RelativeLayout params, so
		// rules set earlier stay in effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fab.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = ScreenInfo.dpToPx(dp);
		fab.setLayoutParams(params);
	}

	/**
	 * 创建数据适配器，用头尾适配器包装后设置给RecyclerView
	 */
	@Override
	protected void initAdapter() {
		// spanSmall receives the span count and spanLarge receives the grid item margin;
		// calcItemNumInScreen reads both back. Stable ids are set on both adapters, and setWrapper
		// gives the inner adapter a reference to its wrapper.
		dataAdapter = createDataAdapter();
		dataAdapter.setHasStableIds(true);
		dataAdapter.spanSmall = getSpanCount();
		dataAdapter.spanLarge = getGridItemMargin();

		adapter = new HeaderFooterAdapter(dataAdapter);
		adapter.setHasStableIds(true);
		dataAdapter.setWrapper(adapter);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 获取头部数量
	 *
	 * @return 头部数量
	 */
	protected int getHeaderCount() {
		// Offset between data positions and adapter positions in recyclerView;
		// scrollToCurrentPosition adds it.
		return adapter.getHeaderCount();
	}

	protected abstract SelectableAdapter<T> createDataAdapter();

	/**
	 * 添加脚部
	 *
	 * @param footerCallback 新的脚器
	 */
	protected void addFooter(HeaderFooterAdapter.FixedView footerCallback) {
		adapter.addFooter(footerCallback);
	}

	/**
	 * 移除脚部
	 *
	 * @param footerCallback 移除的脚器
	 */
	protected void removeFooter(HeaderFooterAdapter.FixedView footerCallback) {
		adapter.removeFooter(footerCallback);
	}

	protected void removeItemAt(int position, T item) {
		// After toggling the selection at position, the edit counter and both bars are refreshed
		// to match the new selected count.
		dataAdapter.toggleSelect(position);
		onDataChanged();

		if (hasEditView()) {
			refreshEditNum();
		}

		if (hasBottomView()) {
			updateBottomViewEnabled();
		}
		if (hasActionView()) {
			updateActionViewState();
		}
	}

	@Override
	protected void calcItemNumInScreen() {
		// height is the dp taken by the views around the list, from getInvalidHeight. Lists pass
		// it with the item height and margin; grids first derive an item width from spanSmall and
		// spanLarge.
		int height = getInvalidHeight();
		if (isLinearLayout()) {
			itemNumInScreen = RecyclerFragmentHelper.Companion.calcColumnCountByMargin(height, getListItemHeight(), getListItemMargin());
		} else {
			int itemWidth = RecyclerFragmentHelper.Companion.calcItemWidthDp(dataAdapter.spanSmall, dataAdapter.spanLarge);
			itemNumInScreen = RecyclerFragmentHelper.Companion.calcItemSizeFromWidth(height, dataAdapter.spanSmall, itemWidth, dataAdapter.spanLarge);
		}

	}

	protected int getInvalidHeight() {
		// Starts from the title height and adds each visible part. Tip and top layouts are
		// measured in pixels and converted, so they count as 0 before layout. At most one of
		// bottom layout, bottom view or action view is added, in that order of priority.
		int height = TitleView.getHeightInDp();
		if (isTipLayoutShown()) {
			height += ScreenInfo.pxToDp(tipLayout.getHeight());
		}
		if (isSearchViewShown()) {
			height += DmSearchView.getHeightInDp();
		}
		if (isTopLayoutShown()) {
			height += ScreenInfo.pxToDp(topLayout.getHeight());
		}

		if (isBottomLayoutShown()) {
			height += ScreenInfo.pxToDp(bottomLayout.getHeight());
		} else if (isBottomViewShown()) {
			height += BottomView.getHeightInDp();
		} else if (isActionViewShown()) {
			height += ActionView.getHeightInDp();
		}
		return height;
	}

	public int getItemNumInScreen() {
		// Recomputes on each call, so the result follows the current visibility of the surrounding
		// views.
		calcItemNumInScreen();
		return itemNumInScreen;
	}

	protected int getRecyclerViewPaddingBottomInNormal() {
		return 0;
	}

	protected void onDataReceived(ArrayList<T> items) {
		// When the animated loading view is still visible, the data is applied after 500 ms, and
		// only if the fragment is not destroyed by then. wasEmpty is read before setData replaces
		// the items and stays true when there is no adapter. For example, 0 old items and 3 new
		// ones give wasEmpty true and isEmpty false, so the edit button is shown.
		if (null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
			// 加载动画正在显示时，延迟刷新数据
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!destroyed) {
						hideLoading();
						onDataLoaded();
						boolean isEmpty = items.isEmpty();
						boolean wasEmpty = true;
						if (dataAdapter != null) {
							wasEmpty = dataAdapter.isEmpty();
							dataAdapter.setData(items);
						}
						updateViewState(wasEmpty, isEmpty);
						onStateChanged(isEmpty);
						loading = false;
					}
				}
			}, 500);
		} else {
			hideLoading();
			onDataLoaded();
			boolean isEmpty = items.isEmpty();
			boolean wasEmpty = true;
			if (dataAdapter != null) {
				wasEmpty = dataAdapter.isEmpty();
				dataAdapter.setData(items);
			}
			updateViewState(wasEmpty, isEmpty);
			onStateChanged(isEmpty);
			loading = false;
		}
	}

	protected void onStateChanged(boolean isEmpty) {
	}

	protected void onDataLoaded() {
	}

	@Override
	public void initHandler() {
		// The handler is also used by postDelayed in onDataReceived and schedulePaddingInEdit, and
		// it is released in onDestroy.
		handler = new ThrottleHandler<T>(this, getUpdateThrottle());
	}

	/**
	 * Static, so it holds no implicit reference to the fragment; the fragment is passed to the
	 * base constructor instead.
	 */
	private static class ThrottleHandler<T> extends RefreshController<BaseRecyclerFragment<T>> {

		public ThrottleHandler(BaseRecyclerFragment<T> fragment, int throttle) {
			super(fragment, throttle);
		}

		@Override
		public void onRefresh() {

		}
	}

	/**
	 * Throttle value passed to RefreshController; subclasses can override it.
	 */
	protected int getUpdateThrottle() {
		return 200;
	}

	@Override
	protected void onDataChanged() {
	}

	protected void updateViewState(boolean wasEmpty, boolean isEmpty) {
		// For an empty list in selection mode, the edit bar is cancelled and its button hidden;
		// without an edit bar, the bars are refreshed instead, which can hide the action view.
		if (isEmpty) {
			if (dataAdapter.getSelectable()) {
				if (hasEditView()) {
					editView.doCancelEdit();
					editView.showEditButton(false);
				} else {
					if (hasBottomView()) {
						updateBottomViewEnabled();
					}
					if (hasActionView()) {
						updateActionViewState();
					}

				}
			} else {
				if (hasEditView()) {
					editView.showEditButton(false);
				}
			}

			// In search mode the tip layout is left as it is; otherwise its visibility comes from
			// isTipLayoutExpanded, and the title shadow is shown only while the tip is hidden.
			if (hasTipLayout()) {
				if (!isSearchMode()) {
					if (isTipLayoutExpanded()) {
						tipLayout.setVisibility(View.VISIBLE);
						if (shouldShowTitleShadow()) {
							titleView.hideBottomShadow();
						}
					} else {
						tipLayout.setVisibility(View.GONE);
						if (shouldShowTitleShadow()) {
							titleView.showBottomShadow();
						}
					}
				}
			}

			// While a search is running, an empty result keeps the search view and shows no empty
			// view; otherwise the search view is hidden and any search mode is cancelled.
			boolean isSearching = hasSearchView() && searchView.isSearching();
			if (!isSearching && hasSearchView()) {
				searchView.setVisibility(View.GONE);
				if (searchView.isOnSearchMode()) {
					searchView.cancelSearch();
				}

			}
			if (hasTopLayout()) {
				if (isTopLayoutHiddenWhenEmpty()) {
					topLayout.setVisibility(View.GONE);
				} else {
					topLayout.setVisibility(View.VISIBLE);
				}
			}

			if (!isSearching) {
				if (shouldShowEmptyView()) {
					showEmptyView();
				}
			}

		} else {
			// Non-empty data in selection mode refreshes the counters and bar states for the new
			// item set.
			if (dataAdapter.getSelectable()) {
				if (hasEditView()) {
					refreshEditNum();
				}
				if (hasBottomView()) {
					updateBottomViewEnabled();
				}
				if (hasActionView()) {
					updateActionViewState();
				}
			} else {
				// 之前为空的话，需要把编辑按钮显示
				if (wasEmpty) {
					if (hasEditView()) {
						editView.showEditButton(true);
					}
				}
			}

			// With items present, the tip, search and top layouts are all made visible again, and
			// the title shadow gives way to the tip layout.
			if (hasTipLayout()) {
				tipLayout.setVisibility(View.VISIBLE);
				if (shouldShowTitleShadow()) {
					titleView.hideBottomShadow();
				}
			}

			if (hasSearchView()) {
				searchView.setVisibility(View.VISIBLE);
			}

			if (hasTopLayout()) {
				topLayout.setVisibility(View.VISIBLE);
			}

			if (shouldShowEmptyView()) {
				hideEmptyView();
			}
		}

		// Runs on both branches after visibility is settled, so the footer check sees the final
		// layout.
		onDataChanged();
		if (hasTipLayout()) {
			onTipLayoutUpdated();
		}
		if (hasFooter()) {
			updateFooter();
		}

		// Cleared before scrolling so one pending request scrolls only once.
		if (scrollPending) {
			scrollPending = false;
			scrollToCurrentPosition();
		}
	}

	protected boolean isTipLayoutExpanded() {
		return false;
	}

	protected void onTipLayoutUpdated() {
	}

	public void scrollToCurrentPosition() {
		// The scroll goes to currentPosition plus the header count. With currentPosition 10 and
		// one header the target is 11: a visible range of 0 to 8 triggers a smooth scroll, while 5
		// to 15 does nothing. The scroll is posted so it runs after any pending layout.
		int first, last;
		if (isLinearLayout()) {
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			first = manager.findFirstVisibleItemPosition();
			last = manager.findLastVisibleItemPosition();
		} else {
			GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
			first = manager.findFirstVisibleItemPosition();
			last = manager.findLastVisibleItemPosition();
		}

		final int target = currentPosition + getHeaderCount();
		if (target < first || target > last) {
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					recyclerView.smoothScrollToPosition(target);
				}
			});
		}

	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	@Override
	public boolean handleBackPressed() {
		if (isBackHandledByEdit()) {
			return true;
		}

		if (hasEditView() && isInEditMode()) {
			if (editView != null) {
				editView.doCancelEdit();
			}
			return true;
		}

		if (hasSearchView() && isSearchMode()) {
			cancelSearch();
			return true;
		}

		if (isBackHandledBySubclass()) {
			return true;
		}

		if (isBackHandledDefault()) {
			finishActivity();
			return true;
		}
		return false;
	}

	protected boolean isBackHandledByEdit() {
		return false;
	}

	protected boolean isBackHandledBySubclass() {
		return false;
	}

	protected boolean isBackHandledDefault() {
		return true;
	}

	@Override
	public void onDestroy() {
		// Clears the adapter and releases the handler after the base class has run onDestroy.
		super.onDestroy();
		if (dataAdapter != null) {
			dataAdapter.clear();
		}

		if (handler != null) {
			handler.release();
		}
	}
}
