/*
 * A search bar with an input box, a clear icon, a cancel label and an optional right button that
 * opens a list popup. It is idle while the edit text is not focusable and in search mode while it
 * is. startInput animates the input area narrower, slides the cancel label in, then fixes the
 * final margins after a delay; cancelSearch runs the reverse. Keys are reported to the
 * SearchViewListener on every text change in mode 0, or only on the keyboard's search action in
 * mode 1.
 */
package com.brivanix.kuaiya.ws.component.view.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.drawable.StateDrawableItem;
import com.brivanix.kuaiya.ws.component.popupwindow.DmListPopupWindow;
import com.brivanix.kuaiya.ws.component.popupwindow.DmListItem;
import com.brivanix.kuaiya.ws.component.popupwindow.OnItemSelectListener;

import java.util.ArrayList;

public class DmSearchView extends FrameLayout implements View.OnClickListener

{
    /**
     * Taken from the search_auto attribute in init; stays 0 when the view is built without
     * attributes.
     */
    private int mSearchMode = 0;    // 0 搜索自动  1 回车搜索

    /**
     * When true, the right button is shown and the input area keeps an end margin wide enough for
     * it; set from the enable_addon attribute or by setRightImageButton.
     */
    private boolean mEnableAddon;
    /**
     * Applied as the edit text hint only on entering search mode, and only when greater than 0; it
     * is -1 when attributes lack a hint and 0 when there are no attributes.
     */
    private int mHintResId;
    /**
     * Cleared by each startInput and set once search has reported a non-empty key to a listener.
     */
    private boolean mHasInputKey;
    private SearchViewListener mListener;
    private boolean mIsRTL;


    /**
     * These four popup settings are stored by initPopupWindow and read only when right() first
     * creates the popup.
     */
    private int mPopupWindowTitleId;
    private ArrayList<DmListItem> mPopupWindowItems;
    private int mPopupWindowInitPos;
    private OnItemSelectListener mPopupWindowListener;
    /**
     * Created on the first tap of the right button and reused afterwards, so later initPopupWindow
     * calls do not reach it.
     */
    private DmListPopupWindow mPopupWindow;
    // UI
    private View mLeftLayout;
    private EditText mKeyEditText;
    private ImageView mSearchImageView;
    private ImageView mClearImageView;
    private TextView mCancelTextView;
    private ImageButton mRightImageButton;

    public static final int ANIM_DURATION_IN = 200;
    public static final int ANIM_DURATION_OUT = 200;
    private final int ANIM_DURATION_SORTIMAGEBUTTON = 200;

    /**
     * Pixel sizes computed once from dp when the view is constructed; the layout math in
     * startInput and cancelSearch depends on them.
     */
    private final int mLeftLayoutHeightInPx = ScreenInfo.dpToPx(32);
    private final int mSearchViewMarginInPx = ScreenInfo.dpToPx(8);
    private final int mCancelButtonWidthInPx = ScreenInfo.dpToPx(54);
    private final int mCancelButtonEndMarginInPx = ScreenInfo.dpToPx(8);
    private final int mSortImageButtonWidthInPx = ScreenInfo.dpToPx(34);

    public DmSearchView(Context context) {
        this(context, null);
    }

    public DmSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Fixed bar height of 49 dp; getHeightInPx converts it to pixels.
     */
    public static int getHeightInDp() {
        return 49;
    }

    public static int getHeightInPx() {
        return ScreenInfo.dpToPx(getHeightInDp());
    }

    /**
     * 搜索框回调
     */
    public void setOnSearchViewListener(SearchViewListener l) {
        mListener = l;
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, AppResources.LayoutRes.view_search, this);
        setBackgroundResource(AppResources.ColorRes.black_200);

        mLeftLayout = view.findViewById(AppResources.IdRes.layout_left);

        mKeyEditText = (EditText) view.findViewById(AppResources.IdRes.edittext_key);
        mKeyEditText.setOnClickListener(this);

        mSearchImageView = (ImageView) view.findViewById(AppResources.IdRes.imageview_search);
        // First entry gives the search icon a fixed gray for the disabled state; the second, with
        // an empty state set, holds the normal color for every other state.
        StateDrawableItem[] dis = new StateDrawableItem[2];
        dis[0] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_search, "#FFD0D0D0",
                new int[]{-android.R.attr.state_enabled});
        dis[1] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_search, AppResources.ColorRes.black_600, new int[]{});
        Drawable d0 = DrawableUtils.buildStateList(dis);
        mSearchImageView.setImageDrawable(d0);

        mKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only mode 1 searches on the keyboard action; returning false leaves the event
                // unconsumed so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchMode == 1) {
                        search();
                    }
                }

                return false;
            }
        });
        mKeyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Any text change, including one set from code, enters search mode if the box is
                // idle.
                if (!isOnSearchMode()) {
                    startInput();
                }

                if (mKeyEditText.getText().toString().isEmpty()) {
                    mClearImageView.setVisibility(View.GONE);
                } else {
                    mClearImageView.setVisibility(View.VISIBLE);
                }

                // In mode 0, clearing text from code also reports an empty key, since setText("")
                // passes through this watcher.
                if (mSearchMode == 0) {
                    search();
                }
            }

        });

        mClearImageView = (ImageView) view.findViewById(AppResources.IdRes.imageview_clear);
        Drawable d1 = DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_comm_clear,
                AppResources.ColorRes.black_600);
        mClearImageView.setImageDrawable(d1);
        mClearImageView.setOnClickListener(this);


        mCancelTextView = (TextView) view.findViewById(AppResources.IdRes.textview_cancel);
        mCancelTextView.setOnClickListener(this);

        mRightImageButton = (ImageButton) view.findViewById(AppResources.IdRes.imagebutton_right);
        mRightImageButton.setOnClickListener(this);

        // Without attributes the defaults stay: mode 0, no addon, hint id 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.DmSearchView);
            int count = a.getIndexCount();

            boolean auto = true;
            mHintResId = -1;
            mEnableAddon = false;
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == AppResources.StyleableRes.DmSearchView_dmsearchview_hint) {
                    mHintResId = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.DmSearchView_dmsearchview_search_auto) {
                    auto = a.getBoolean(attr, true);
                } else if (attr == AppResources.StyleableRes.DmSearchView_dmsearchview_enable_addon) {
                    mEnableAddon = a.getBoolean(attr, false);
                }
            }

            a.recycle();

            mSearchMode = auto ? 0 : 1;

            if (mEnableAddon) {
                setEnableAddon();
            }
        }

        // Layout direction is read once here; all left or right choices below use this cached
        // value.
        mIsRTL = LayoutDirectionUtil.HELPER.isRtl();
    }

    public static Drawable getSortDrawable() {
        return ResourceUtils.getDrawable(AppResources.DrawableRes.comm_btn_sort);
    }

    public static Drawable getFilterDrawable() {
        return ResourceUtils.getDrawable(AppResources.DrawableRes.comm_btn_shaixuan);
    }

    /**
     * Reserves room for the right button: end margin is 8 + 34 = 42 dp. Both absolute and
     * start/end margins are set; the start/end calls run only on API 17 and later.
     */
    @TargetApi(17)
    private void setEnableAddon() {
        FrameLayout.LayoutParams lpLeft = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, mLeftLayoutHeightInPx);
        final int right = mSearchViewMarginInPx + mSortImageButtonWidthInPx;
        lpLeft.setMargins(mSearchViewMarginInPx, mSearchViewMarginInPx, right, mSearchViewMarginInPx);
        if (DeviceInfo.isJellyBeanMr1OrLater()) {
            lpLeft.setMarginStart(mSearchViewMarginInPx);
            lpLeft.setMarginEnd(right);
        }
        mLeftLayout.setLayoutParams(lpLeft);

        mRightImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.edittext_key) {
            startInput();
        } else if (v.getId() == AppResources.IdRes.imageview_clear) {
            clearKey();
        } else if (v.getId() == AppResources.IdRes.textview_cancel) {
            cancelSearch();
        } else if (v.getId() == AppResources.IdRes.imagebutton_right) {
            right();
        }
    }

    public void hideSoftKeyboard() {
        ScreenInfo.hideSoftInput(mKeyEditText);
    }

    @Override
    public void clearFocus() {
        mKeyEditText.clearFocus();
    }

    /**
     * Search mode is defined by the edit text being focusable, which startInput sets and the
     * delayed step in cancelSearch clears.
     */
    public boolean isOnSearchMode() {
        return mKeyEditText.isFocusable();
    }

    public String getSearchKey() {
        return mKeyEditText.getText().toString();
    }

    /**
     * True when the box holds any text, whether or not search mode is on.
     */
    public boolean isSearching() {
        return !TextUtils.isEmpty(getSearchKey());
    }

    public boolean hasInputKey() {
        return mHasInputKey;
    }

    /**
     * The clear icon and cancel label are left as they are.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLeftLayout.setEnabled(enabled);
        mKeyEditText.setEnabled(enabled);
        mSearchImageView.setEnabled(enabled);
        mRightImageButton.setEnabled(enabled);
    }

    public void startInput() {
        // Returns early when already in search mode, so repeated taps or text changes do not
        // restart the animation.
        if (mKeyEditText.isFocusable()) {
            return;
        }

        mHasInputKey = false;

        int layoutRight;

        if (mEnableAddon) {
            // Disabled during search mode so the popup cannot be opened; cancelSearch enables it
            // again after its animation ends.
            mRightImageButton.setEnabled(false);
        }

        mKeyEditText.setFocusable(true);
        mKeyEditText.setFocusableInTouchMode(true);
        mKeyEditText.requestFocus();
        if (mHintResId > 0) {
            mKeyEditText.setHint(mHintResId);
        }

        if (mListener != null)
            mListener.onStartInput();

        // The input area's end edge moves by the cancel label width plus margin, 54 + 8 = 62 dp;
        // with the addon its 34 dp is already reserved, so it moves only 28 dp. In RTL the left
        // edge moves right instead.
        if (mEnableAddon) {
            if (mIsRTL) {
                layoutRight = mLeftLayout.getLeft()
                        + (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx - mSortImageButtonWidthInPx);
            } else {
                layoutRight = mLeftLayout.getRight()
                        - (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx - mSortImageButtonWidthInPx);
            }
            // Fades the right button out; the delayed step below then sets it to GONE.
            ObjectAnimator alphaSortImageButton = ObjectAnimator.ofFloat(mRightImageButton, "alpha", 1, 0);
            alphaSortImageButton.setDuration(ANIM_DURATION_IN);
            alphaSortImageButton.start();
        } else {
            if (mIsRTL) {
                layoutRight = mLeftLayout.getLeft() + (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx);
            } else {
                layoutRight = mLeftLayout.getRight() - (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx);
            }
        }

        ObjectAnimator animLeftLayout;
        if (mIsRTL) {
            // Animating left or right changes the view bounds directly without a layout pass, so
            // the delayed step below installs margins that match the end position.
            animLeftLayout = ObjectAnimator.ofInt(mLeftLayout, "left", mLeftLayout.getLeft(), layoutRight);
        } else {
            animLeftLayout = ObjectAnimator.ofInt(mLeftLayout, "right", mLeftLayout.getRight(), layoutRight);
        }
        animLeftLayout.setDuration(ANIM_DURATION_IN);
        animLeftLayout.start();

        ObjectAnimator animCancel;
        if (mIsRTL) {
            // The cancel label starts 62 dp past the end edge (negative offset in RTL) and slides
            // to its resting place.
            animCancel = ObjectAnimator.ofFloat(mCancelTextView, "translationX",
                    -(mCancelButtonWidthInPx + mCancelButtonEndMarginInPx), 0);
        } else {
            animCancel = ObjectAnimator.ofFloat(mCancelTextView, "translationX",
                    mCancelButtonWidthInPx + mCancelButtonEndMarginInPx, 0);
        }
        animCancel.setDuration(ANIM_DURATION_IN);
        mCancelTextView.setVisibility(View.VISIBLE);
        animCancel.start();

        // Runs after the same duration as the animations, timed by delay rather than by an
        // animator end callback.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        mLeftLayoutHeightInPx);

                // End margin 8 + 62 = 70 dp matches where the animation leaves the edge: from 8 dp
                // moved 62, or with the addon from 42 dp moved 28.
                int right = mSearchViewMarginInPx + (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx);
                lp.setMargins(mSearchViewMarginInPx, mSearchViewMarginInPx, right, mSearchViewMarginInPx);
                if (DeviceInfo.isJellyBeanMr1OrLater()) {
                    lp.setMarginStart(mSearchViewMarginInPx);
                    lp.setMarginEnd(right);
                }
                mLeftLayout.setLayoutParams(lp);

                // The keyboard is shown only once the final layout is in place.
                ScreenInfo.showSoftInput(mKeyEditText);

                mRightImageButton.setVisibility(View.GONE);
            }

        }, ANIM_DURATION_IN);
    }

    private void clearKey() {
        // setText triggers the text watcher, which also hides the clear icon and, in mode 0,
        // reports an empty search before onClearKey is called.
        mKeyEditText.setText("");
        mClearImageView.setVisibility(View.GONE);

        if (mListener != null)
            mListener.onClearKey();
    }

    public void cancelSearch() {
        // Does nothing when not in search mode.
        if (isOnSearchMode() == false) {
            return;
        }

        int layoutRight;

        mClearImageView.setVisibility(View.GONE);

        // Text clearing, focus removal and the cancel callback run after the out animation. The
        // edit text is still focusable when its text is cleared, so the watcher does not call
        // startInput again, though mode 0 still reports an empty search first.
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                mKeyEditText.setText("");
                mKeyEditText.setFocusable(false);
                mKeyEditText.setHint("");

                ScreenInfo.hideSoftInput(mKeyEditText);

                if (mListener != null)
                    mListener.onCancelSearch();
            }
        }, ANIM_DURATION_OUT);

        // Reverses the edge shift made by startInput: 62 dp, or 28 dp with the addon, outward in
        // the current direction.
        if (mEnableAddon) {
            if (mIsRTL) {
                layoutRight = mLeftLayout.getLeft()
                        - (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx - mSortImageButtonWidthInPx);
            } else {
                layoutRight = mLeftLayout.getRight()
                        + (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx - mSortImageButtonWidthInPx);
            }
        } else {
            if (mIsRTL) {
                layoutRight = mLeftLayout.getLeft() - (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx);
            } else {
                layoutRight = mLeftLayout.getRight() + (mCancelButtonWidthInPx + mCancelButtonEndMarginInPx);
            }
        }

        ObjectAnimator animLeftLayout;
        if (mIsRTL) {
            animLeftLayout = ObjectAnimator.ofInt(mLeftLayout, "left", mLeftLayout.getLeft(), layoutRight);
        } else {
            animLeftLayout = ObjectAnimator.ofInt(mLeftLayout, "right", mLeftLayout.getRight(), layoutRight);
        }
        animLeftLayout.setDuration(ANIM_DURATION_OUT);
        animLeftLayout.start();

        ObjectAnimator animCancel;
        if (mIsRTL) {
            animCancel = ObjectAnimator.ofFloat(mCancelTextView, "translationX", 0,
                    -(mCancelButtonWidthInPx + mCancelButtonEndMarginInPx));
        } else {
            // The cancel label slides 62 dp back past the end edge and stays VISIBLE while offset
            // out of view.
            animCancel = ObjectAnimator.ofFloat(mCancelTextView, "translationX", 0,
                    mCancelButtonWidthInPx + mCancelButtonEndMarginInPx);
        }
        animCancel.setDuration(ANIM_DURATION_OUT);
        animCancel.start();

        // Added after start(), but the end callback still fires once the animation finishes on a
        // later frame.
        animLeftLayout.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        mLeftLayoutHeightInPx);
                // Restores the idle margins: 42 dp at the end with the addon, 8 dp without, so the
                // next startInput measures from the same position.
                if (mEnableAddon) {
                    final int right = mSearchViewMarginInPx + mSortImageButtonWidthInPx;
                    lp.setMargins(mSearchViewMarginInPx, mSearchViewMarginInPx, right, mSearchViewMarginInPx);
                    mRightImageButton.setVisibility(View.VISIBLE);
                    if (DeviceInfo.isJellyBeanMr1OrLater()) {
                        lp.setMarginStart(mSearchViewMarginInPx);
                        lp.setMarginEnd(right);
                    }
                } else {
                    lp.setMargins(mSearchViewMarginInPx, mSearchViewMarginInPx, mSearchViewMarginInPx,
                            mSearchViewMarginInPx);
                    if (DeviceInfo.isJellyBeanMr1OrLater()) {
                        lp.setMarginStart(mSearchViewMarginInPx);
                        lp.setMarginEnd(mSearchViewMarginInPx);
                    }
                }
                mLeftLayout.setLayoutParams(lp);

                if (mEnableAddon) {
                    mRightImageButton.setEnabled(true);

                    // The right button fades back in, reversing the fade in startInput.
                    ObjectAnimator alphaSortImageButton = ObjectAnimator.ofFloat(mRightImageButton, "alpha", 0, 1);
                    alphaSortImageButton.setDuration(ANIM_DURATION_SORTIMAGEBUTTON);
                    mRightImageButton.setVisibility(View.VISIBLE);
                    alphaSortImageButton.start();
                }
            }
        });
    }

    private void search() {
        // Nothing is reported, and mHasInputKey stays unchanged, while no listener is set.
        if (mListener != null) {
            String key = mKeyEditText.getText().toString();
            mListener.onSearch(key);
            if (!mHasInputKey && !TextUtils.isEmpty(key)) {
                mHasInputKey = true;
            }
        }

    }

    /**
     * Only stores the id; it shows at the next startInput or onLanguageChanged in search mode.
     */
    public void setHint(int hd) {
        mHintResId = hd;
    }

    /**
     * Turns the addon on and reapplies its margins even if the view was built without it.
     */
    public void setRightImageButton(int resid) {
        mEnableAddon = true;
        mRightImageButton.setImageResource(resid);
        setEnableAddon();
    }

    public void setRightImageButton(Drawable db) {
        // A null drawable is ignored and leaves the addon state unchanged.
        if (db != null) {
            mEnableAddon = true;
            mRightImageButton.setImageDrawable(db);
            setEnableAddon();
        }
    }

    /**
     * Changes only visibility; the reserved margin and mEnableAddon stay as they are.
     */
    public void showRightImageButton(boolean show) {
        mRightImageButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void initPopupWindow(int titleId, ArrayList<DmListItem> items, int initPos,
                                OnItemSelectListener listener) {
        mPopupWindowTitleId = titleId;
        mPopupWindowItems = items;
        mPopupWindowInitPos = initPos;
        mPopupWindowListener = listener;
    }

    private void right() {
        // Ignored when the view is disabled or the popup is already showing.
        if (!isEnabled()) {
            return;
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }

        if (mPopupWindow == null) {
            mPopupWindow = new DmListPopupWindow(getContext());
            mPopupWindow.setListener(mPopupWindowListener);
            mPopupWindow.setContent(mPopupWindowTitleId, mPopupWindowItems, mPopupWindowInitPos, mPopupWindowListener);
            mPopupWindow.setIsSelectMode(true);
        }

        // Shown below the right button, shifted by -218 + 14 = -204 dp horizontally and -4 dp
        // vertically, converted to pixels.
        mPopupWindow
                .showAsDropDown(mRightImageButton, ScreenInfo.dpToPx(-218 + 14), ScreenInfo.dpToPx(-4));
    }

    /**
     * Re-applies the hint resource so it resolves in the new language, but only in search mode
     * where the hint is shown; the cancel label is reloaded in every case.
     */
    public void onLanguageChanged() {
        if (mHintResId > 0) {
            setHint(mHintResId);

            if (isOnSearchMode()) {
                mKeyEditText.setHint(mHintResId);
            }
        }

        mCancelTextView.setText(AppResources.StringRes.comm_cancel);
    }

}
