/*
 * One tappable cell of an action bar, showing an icon above a label with a pressed-state
 * background, centered in a vertical layout. setEnabled passes the state down to the icon and
 * label so their state-based drawables and colors switch together. onTouchEvent reports every
 * touch as consumed.
 */
package com.brivanix.kuaiya.ws.component.view.actionView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;

/**
 * 功能 操作图卡
 * */
public class ActionItemView extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;

	public ActionItemView(Context context) {
		this(context, null);
	}

	public ActionItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Must run before the findViewById calls below, because the child views exist only after
		// inflation.
		inflate(context, AppResources.LayoutRes.view_action_item, this);

		mImageView = (ImageView) findViewById(AppResources.IdRes.imageview);
		mTextView = (TextView) findViewById(AppResources.IdRes.textview);

		setBackgroundResource(AppResources.DrawableRes.comm_bg__black200_black400);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// State lists are resolved from each child's own state, so the children must be updated
		// and not just this layout.
		mImageView.setEnabled(enabled);
		mTextView.setEnabled(enabled);
	}

	public void setImageView(int resid) {
        // Any exception or error while loading is caught and printed, so a failed image load never
        // reaches the caller.
        try {
            mImageView.setImageResource(resid);
        } catch (Exception|Error e) {
            e.printStackTrace();
        }
	}

	public void setImageView(Drawable drawable) {
        try {
            mImageView.setImageDrawable(drawable);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
	}

	public void setText(int resid) {
		mTextView.setText(resid);
	}

	public void setTextColorStateList(int resid) {
		// The resource is resolved through this view's resources and can be a color state list or
		// a plain color.
		ColorStateList colorList = getResources().getColorStateList(resid);
		mTextView.setTextColor(colorList);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super still handles press state and click dispatch. Returning true whatever super
		// returns keeps the rest of the gesture here and out of parent views.
		super.onTouchEvent(event);

		return true;// 是否消耗触摸事件
	}
}
