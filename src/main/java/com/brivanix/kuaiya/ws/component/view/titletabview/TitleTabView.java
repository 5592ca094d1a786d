/*
 * Builds a segmented title control from an inflated layout of left, middle and right text views
 * with a divider view after the left and after the middle tab, colored by the global StatusHolder
 * state and mirrored for right-to-left layouts. XML attributes read at construction set the tab
 * texts and the inner layout width. One index field holds the selection and is shared by the click
 * handler, the public select methods and the query methods. A user click on a tab that is not
 * already selected updates the selection and then notifies the listener, while calls to the select
 * methods change the selection without any callback.
 */
package com.brivanix.kuaiya.ws.component.view.titletabview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.StatusHolder;

/**
 * Title view with up to three selectable tabs (left, optional middle, right).
 */
public class TitleTabView extends FrameLayout implements View.OnClickListener {

	private LinearLayout mInnerLayout;

	private TextView mLeftTextView;

	/**
	 * Divider view between the left and middle tabs, colored by updateStyle.
	 */
	private View mLine1;

	private TextView mMiddleTextView;

	/**
	 * Divider view between the middle and right tabs; setMiddleButtonText makes it visible
	 * together with the middle tab.
	 */
	private View mLine2;

	private TextView mRightTextView;

	/**
	 * Width of the inner layout, in px.
	 */
	private int mWidth;

	/**
	 * Receives tab callbacks from onClick; may stay null, in which case clicks still change the
	 * selection.
	 */
	private OnTitleTabViewListener mListener;

	/**
	 * Selected tab, 0 left, 1 middle, 2 right, or -1 before anything is selected; written only by
	 * the three select methods and read by onClick to drop repeat clicks on the current tab.
	 */
	private int mCurrentTabIndex = -1;

	public TitleTabView(Context context) {
		this(context, null);
	}

	public TitleTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so init runs exactly once; a view built from code gets a
	 * null AttributeSet, skips the attribute block and keeps mWidth at 0.
	 */
	public TitleTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads StatusHolder.getState() and, for states 1, 2 and 3, sets the tab backgrounds, a shared
	 * white text color list and the divider color; any other state leaves whatever the inflated
	 * layout defines, and state 3 does not touch the inner layout background.
	 */
	private void updateStyle() {
		if (StatusHolder.getState() == 1) {
			mInnerLayout.setBackgroundResource(AppResources.drawable.titletabview_layout_inner_blue_bg);

			mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_blue_bg);
			mLeftTextView
					.setTextColor(ResourceUtils.getColorStateList(AppResources.color.titletabview_textcolor_white));

			mLine1.setBackgroundColor(ResourceUtils.getColor(AppResources.color.blue_700));

			mMiddleTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_middle_blue_bg);
			mMiddleTextView.setTextColor(ResourceUtils
					.getColorStateList(AppResources.color.titletabview_textcolor_white));
			mLine2.setBackgroundColor(ResourceUtils.getColor(AppResources.color.blue_700));

			mRightTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_right_blue_bg);
			mRightTextView
					.setTextColor(ResourceUtils.getColorStateList(AppResources.color.titletabview_textcolor_white));
		} else if (StatusHolder.getState() == 2) {
			mInnerLayout.setBackgroundResource(AppResources.drawable.titletabview_layout_inner_blue_bg);

			mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_pink_bg);
			mLeftTextView
					.setTextColor(ResourceUtils.getColorStateList(AppResources.color.titletabview_textcolor_white));
			mLine1.setBackgroundColor(ResourceUtils.getColor(AppResources.color.pink_A700));

			mMiddleTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_middle_pink_bg);
			mMiddleTextView.setTextColor(ResourceUtils
					.getColorStateList(AppResources.color.titletabview_textcolor_white));
			mLine2.setBackgroundColor(ResourceUtils.getColor(AppResources.color.pink_A700));

			mRightTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_right_pink_bg);
			mRightTextView
					.setTextColor(ResourceUtils.getColorStateList(AppResources.color.titletabview_textcolor_white));
		} else if (StatusHolder.getState() == 3) {
			mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_fz_bg);
			mLeftTextView
					.setTextColor(ResourceUtils.getColorStateList(AppResources.color.titletabview_textcolor_white));
			mLine1.setBackgroundColor(ResourceUtils.getColor(AppResources.color.blue_100));

			mMiddleTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_middle_fz_bg);
			mMiddleTextView.setTextColor(ResourceUtils
					.getColorStateList(AppResources.color.titletabview_textcolor_white));
			mLine2.setBackgroundColor(ResourceUtils.getColor(AppResources.color.blue_100));

			mRightTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_right_fz_bg);
			mRightTextView
					.setTextColor(ResourceUtils.getColorStateList(AppResources.color.titletabview_textcolor_white));
		}
	}

	private void init(Context context, AttributeSet attrs) {
		// Attaches the layout to this view, so the findViewById calls below find its children; all
		// six lookups must succeed before updateStyle touches them.
		inflate(context, AppResources.layout.view_titletab, this);

		mLeftTextView = (TextView) findViewById(AppResources.id.textview_left);
		mLeftTextView.setOnClickListener(this);
		mLine1 = findViewById(AppResources.id.view_line1);

		mMiddleTextView = (TextView) findViewById(AppResources.id.textview_middle);
		mMiddleTextView.setOnClickListener(this);
		mLine2 = findViewById(AppResources.id.view_line2);

		mRightTextView = (TextView) findViewById(AppResources.id.textview_right);
		mRightTextView.setOnClickListener(this);
		mInnerLayout = (LinearLayout) findViewById(AppResources.id.layout_inner);
		// Must run before the block below, because that block overwrites the left and right
		// backgrounds that updateStyle just set.
		updateStyle();
		// Right-to-left layouts get the left and right backgrounds swapped.
		if (LayoutDirectionUtil.HELPER.isRtl()) {
			if (StatusHolder.getState() == 1) {
				mLeftTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_right_blue_bg);
				mRightTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_left_blue_bg);
			} else if (StatusHolder.getState() == 2) {
				mLeftTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_right_pink_bg);
				mRightTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_left_pink_bg);
			} else {
				// Covers every state other than 1 and 2, including 3, with the plain left and
				// right drawables.
				mLeftTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_right_bg);
				mRightTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_left_bg);
			}
		} else {
			if (StatusHolder.getState() == 1) {
				mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_blue_bg);
				mRightTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_right_blue_bg);
			} else if (StatusHolder.getState() == 2) {
				mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_pink_bg);
				mRightTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_right_pink_bg);
			} else if (StatusHolder.getState() == 3) {
				mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_fz_bg);
				mRightTextView
						.setBackgroundResource(AppResources.drawable.titletabview_tab_right_fz_bg);
			} else {
				// Gives states outside 1 to 3 the plain drawables, which updateStyle does not set
				// for any state.
				mLeftTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_left_bg);
				mRightTextView.setBackgroundResource(AppResources.drawable.titletabview_tab_right_bg);
			}
		}

		// With no attributes, texts keep their layout values and setWidthPx is never called, so
		// getWidthInPx returns 0 until a width setter runs.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					AppResources.styleable.TitleTabView);
			int attrCount = ta.getIndexCount();

			// -1 marks an attribute that was not given; the text setters ignore any id that is not
			// positive.
			int leftResId = -1;
			int middleResId = -1;
			int rightResId = -1;
			// Default width applied when no width attribute is present; the loop replaces it only
			// if that attribute is set.
			mWidth = ScreenInfo.dpToPx(168);

			for (int i = 0; i < attrCount; i++) {
				int attr = ta.getIndex(i);

				if (attr == AppResources.styleable.TitleTabView_titletabview_left_button) {
					leftResId = ta.getResourceId(attr, -1);
				} else if (attr == AppResources.styleable.TitleTabView_titletabview_middle_button) {
					middleResId = ta.getResourceId(attr, -1);
				} else if (attr == AppResources.styleable.TitleTabView_titletabview_right_button) {
					rightResId = ta.getResourceId(attr, -1);
				} else if (attr == AppResources.styleable.TitleTabView_titletabview_width) {
					// getDimension already converts to px as a float, and the cast truncates, so
					// 120.75 px becomes 120.
					mWidth = (int) ta.getDimension(attr, mWidth);
				}
			}
			// Releases the array once all values have been read into locals; it must not be used
			// after this.
			ta.recycle();

			setLeftButtonText(leftResId);
			setMiddleButtonText(middleResId);
			setRightButtonText(rightResId);

			// Pushes the resolved width into the inner layout's params; a missing width attribute
			// gives the 168 dp default here.
			setWidthPx(mWidth);
		}
	}

	public void setLeftButtonText(int resId) {
		// A non-positive id, such as the -1 sentinel, leaves the current text unchanged.
		if (resId > 0) {
			mLeftTextView.setText(resId);
		}
	}

	/**
	 * Sets the middle tab text and shows the middle tab.
	 *
	 * @param resId
	 */
	public void setMiddleButtonText(int resId) {
		// Only a real resource id shows the tab; with -1 neither the middle tab nor the second
		// divider is made visible here.
		if (resId > 0) {
			mMiddleTextView.setText(resId);
			mMiddleTextView.setVisibility(VISIBLE);
			mLine2.setVisibility(VISIBLE);
		}
	}

	public void setRightButtonText(int resId) {
		if (resId > 0) {
			mRightTextView.setText(resId);
		}
	}

	/**
	 * Sets the width of the inner layout, in px.
	 *
	 * @param width
	 */
	public void setWidthPx(int width) {
		mWidth = width;
		// The cast to FrameLayout.LayoutParams needs the inner layout's direct parent to be a
		// FrameLayout, otherwise it throws ClassCastException.
		LayoutParams lp = (LayoutParams) mInnerLayout.getLayoutParams();
		lp.width = mWidth;
		// Setting the params again is what triggers a new layout pass with the changed width.
		mInnerLayout.setLayoutParams(lp);
	}

	/**
	 * Sets the width of the inner layout, in dp.
	 *
	 * @param width
	 */
	public void setWidthDp(int width) {
		setWidthPx(ScreenInfo.dpToPx(width));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.id.textview_left) {
			// Clicking the tab that is already selected does nothing and fires no callback; with
			// the initial -1, the first click on any tab fires.
			if (mCurrentTabIndex != 0) {
				// Selection changes before the listener runs, so the listener already sees the new
				// index through getCurrentTabIndex.
				selectLeftButton();
				if (mListener != null) {
					mListener.onLeftTabClick();
				}
			}
		} else if (v.getId() == AppResources.id.textview_middle) {
			if (mCurrentTabIndex != 1) {
				selectMiddleButton();
				if (mListener != null) {
					mListener.onMiddleTabClick();
				}
			}
		} else if (v.getId() == AppResources.id.textview_right) {
			if (mCurrentTabIndex != 2) {
				selectRightButton();
				if (mListener != null) {
					mListener.onRightTabClick();
				}
			}
		}
	}

	/**
	 * Selects a tab: 0 = left, 1 = middle, 2 = right.
	 *
	 * @param index
	 */
	public void selectButton(int index) {
		// Indices other than 0, 1 and 2 are ignored, and no branch here calls the listener.
		if (index == 0) {
			selectLeftButton();
		} else if (index == 1) {
			selectMiddleButton();
		} else if (index == 2) {
			selectRightButton();
		}
	}

	public void selectLeftButton() {
		mCurrentTabIndex = 0;
		// Clearing all tabs before marking the new one is required; the reverse order would
		// unselect the tab just chosen.
		disSelectAllButton();
		mLeftTextView.setSelected(true);
	}

	public void selectMiddleButton() {
		mCurrentTabIndex = 1;
		disSelectAllButton();
		mMiddleTextView.setSelected(true);
	}

	public void selectRightButton() {
		mCurrentTabIndex = 2;
		disSelectAllButton();
		mRightTextView.setSelected(true);
	}

	private void disSelectAllButton() {
		mLeftTextView.setSelected(false);
		mMiddleTextView.setSelected(false);
		mRightTextView.setSelected(false);
	}

	/**
	 * @return width of the inner layout, in dp
	 */
	public int getWidthInDp() {
		// Converts the stored px value back through ScreenInfo, so the result can differ from a dp
		// value passed to setWidthDp after rounding.
		return ScreenInfo.pxToDp(mWidth);
	}

	/**
	 * @return width of the inner layout, in px
	 */
	public int getWidthInPx() {
		return mWidth;
	}

	public void setOnTitleTabViewListener(OnTitleTabViewListener listener) {
		mListener = listener;
	}

	/**
	 *
	 * @return 0 for left, 1 for middle, 2 for right, -1 if none selected
	 */
	public int getCurrentTabIndex() {
		return mCurrentTabIndex;
	}

	public boolean isLeftSelected() {
		return 0 == mCurrentTabIndex;
	}

	public boolean isMiddleSelected() {
		return 1 == mCurrentTabIndex;
	}

	public boolean isRightSelected() {
		return 2 == mCurrentTabIndex;
	}

}
