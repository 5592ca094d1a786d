/*
 * A bottom bar holding up to four action items side by side, addressed by 1-based positions.
 * addItemView builds an ActionItemView for an action code through ActionItemResources and stores
 * the code and the view at index position - 1. That index is also the view ID, which onClick uses
 * to read the code back. Code 14 with a non-empty more list opens MoreDialog, which forwards the
 * chosen code to the same listener; every other code goes straight to the listener. show and hide
 * slide the bar in from and out to the bottom.
 */
package com.brivanix.kuaiya.ws.component.view.actionView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivanix.kuaiya.ws.base.animation.ViewAnimations;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.view.actionView.more.MoreDialog;

import java.util.ArrayList;

/**
 * 功能
 * 操作列表
 * 
 * 注意
 * 图标;文字;颜色状态值不同
 * */
public class ActionView extends FrameLayout implements View.OnClickListener {

	/**
	 * getHeightInPx converts this to pixels through ScreenInfo.
	 */
	private static final int HEIGHT_IN_DP = 48;// 图卡高度dp

	private LinearLayout mItemViewLayout;
	/**
	 * Slot index is position - 1, so valid positions are 1 to 4. Any other position throws
	 * ArrayIndexOutOfBoundsException in every position-based method.
	 */
	private ActionItemView mItemViewArray[];// 图卡集合
	/**
	 * Kept in step with mItemViewArray; a removed slot holds -1.
	 */
	private int[] mActionArray;

	private ActionClickListener mListener;// 点击事件
	private ArrayList<Integer> mMoreActionList;// 更多菜单

	public ActionView(Context context) {
		this(context, null);
	}

	public ActionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context, attrs);
	}


	private void init(Context context, AttributeSet attrs) {
		inflate(context, AppResources.LayoutRes.view_action, this);

		mItemViewLayout = (LinearLayout) findViewById(AppResources.IdRes.layout_itemview);

		 // Only 4 actions
		 int actionNum = 4;
		 mItemViewArray = new ActionItemView[actionNum];
		 mActionArray = new int[actionNum];
	}

	public static int getHeightInPx() {
		return ScreenInfo.dpToPx(ActionView.getHeightInDp());
	}

	public static int getHeightInDp() {
		return HEIGHT_IN_DP;
	}

	public void setOnActionClickListener(ActionClickListener l) {
		mListener = l;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Slots never filled are null and are skipped by the private helper.
		for (ActionItemView itemView2 : mItemViewArray) {
			setEnabled(itemView2, enabled);
		}
	}

	public void setEnabled(boolean enabled, int position) {
		ActionItemView itemView = mItemViewArray[position - 1];
		setEnabled(itemView, enabled);
	}

	private void setEnabled(ActionItemView itemView, boolean enabled) {
		if (itemView != null) {
			itemView.setEnabled(enabled);
		}
	}

	public void addItemView(int position, int action) {
		// Clears any item already at this position, so calling this again for a position replaces
		// that item.
		removeItemView(position);

		mActionArray[position - 1] = action;
		mItemViewArray[position - 1] = createItemView(action);
		// The ID equals the slot index, so onClick can map a tapped view back to its code. For
		// example, position 3 gets ID 2, and a tap reads mActionArray[2].
		mItemViewArray[position - 1].setId(position - 1);
		mItemViewArray[position - 1].setOnClickListener(this);
		// Inserts at child index position - 1. ViewGroup rejects an index greater than the current
		// child count, so lower positions must already hold children.
		mItemViewLayout.addView(mItemViewArray[position - 1], position - 1, getItemViewLayoutParams());
	}

	private void removeItemView(int position) {
		// Looks up the ID set in addItemView, then removes by child index, which assumes child
		// order still matches positions.
		if (mItemViewLayout.findViewById(position - 1) != null) {
			mItemViewLayout.removeViewAt(position - 1);
		}
		mActionArray[position - 1] = -1;
		mItemViewArray[position - 1] = null;
	}

	public ActionItemView getItemView(int position) {
		return mItemViewArray[position - 1];
	}

	private ActionItemView createItemView(int action) {
		ActionItemView itemView = new ActionItemView(getContext());
		itemView.setImageView(ActionItemResources.createStateDrawable(action));
		itemView.setText(ActionItemResources.getTextRes(action));
		itemView.setTextColorStateList(ActionItemResources.getTextColorRes(action));

		return itemView;
	}

	private LinearLayout.LayoutParams getItemViewLayoutParams() {
		// Zero width with weight 1 splits the bar evenly among visible items, and items set to
		// GONE give their share to the rest.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		return params;
	}

	public void showItemView(int position) {
		showItemView(position, true);
	}

	public void hideItemView(int position) {
		showItemView(position, false);
	}

	private void showItemView(int position, boolean visible) {
		ActionItemView itemView = mItemViewArray[position - 1];
		if (itemView != null) {
			itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setMoreActionList(ArrayList<Integer> actionList) {
		mMoreActionList = actionList;
	}

	public void show() {
		ViewAnimations.slideInFromBottom(ActionView.this);
	}

	public void hide() {
		ViewAnimations.slideOutToBottom(ActionView.this);
	}

	@Override
	public void onClick(View v) {
		// v.getId() is the slot index assigned in addItemView.
		int action = mActionArray[v.getId()];

		// 显示更多菜单 (14: more action)
		if (action == 14 && mMoreActionList != null && !mMoreActionList.isEmpty()) {
			showMoreDialog();
			return;
		}

		if (mListener != null) {
			mListener.onActionClick(action);
		}
	}

	private void showMoreDialog() {
		// The view's context must be an Activity; otherwise this cast throws ClassCastException.
		MoreDialog.Builder builder = new MoreDialog.Builder((Activity) getContext());
		builder.setTitleResId(AppResources.StringRes.comm_select_action);
		builder.setActionList(mMoreActionList);
		builder.setListener(new ActionClickListener() {
			@Override
			public void onActionClick(int action) {
				if (mListener != null) {
					mListener.onActionClick(action);
				}
			}
		});
		builder.show();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true stops touches on the bar from reaching views behind it.
		super.onTouchEvent(event);
		// 事件拦截

		return true;
	}
}
