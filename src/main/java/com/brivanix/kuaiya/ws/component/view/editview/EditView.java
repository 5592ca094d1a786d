/*
 * A bar for list editing that switches between a normal state and an edit mode; in edit mode it
 * shows a select-all toggle and a selected-count text. The host reports totals through refreshNum.
 * Taps on the toggle and on the edit button update the local count and mode, then notify an
 * EditViewListener. mSelectNum and mAllNum together decide whether the toggle appears selected and
 * whether the next tap selects or clears everything. Colors come from StatusHolder's state and,
 * optionally, from an XML flag that switches the edit button between blue and white styling.
 */
package com.brivanix.kuaiya.ws.component.view.editview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources.BaseColorRes;
import com.brivanix.kuaiya.ws.component.AppResources.DrawableRes;
import com.brivanix.kuaiya.ws.component.AppResources.IdRes;
import com.brivanix.kuaiya.ws.component.AppResources.LayoutRes;
import com.brivanix.kuaiya.ws.component.AppResources.StringRes;
import com.brivanix.kuaiya.ws.component.AppResources.StyleableRes;
import com.brivanix.kuaiya.ws.component.StatusHolder;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;

public class EditView extends LinearLayout implements View.OnClickListener {

    private ImageView mSelectImageView;
    private TextView mSelectNumTextView;
    private TextView mEditButton;

    /**
     * The current selection count and the total. A tap on the toggle selects all while the count
     * is below the total, and clears otherwise.
     */
    private int mSelectNum;
    private int mAllNum;

    // when mIsOnEditMode = true, means: on edit mode
    // else ,means: not on edit mode
    private boolean mIsOnEditMode;

    private EditViewListener mListener;

    /**
     * Read from the editview_editbutton_blue attribute. When it is false, setEditButtonBg does
     * nothing and the edit button keeps the style set by updateStyle.
     */
    private boolean mEditButtonBlue;

    public EditView(Context context) {
        this(context, null);
    }


    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * select button background, select count text color, edit button background and text color
     */
    private void updateStyle(){
        // State 1 gives blue and state 2 gives pink. Any other value leaves the layout's own
        // styling in place.
        if (StatusHolder.getState() == 1){
            mSelectImageView.setBackgroundResource(DrawableRes.editview_button_blue_bg);
            mSelectNumTextView.setTextColor(ResourceUtils.getColor(BaseColorRes.white));
            mEditButton.setBackgroundResource(DrawableRes.editview_button_blue_bg);
            mEditButton.setTextColor(ResourceUtils.getColor(BaseColorRes.white));
        }else if (StatusHolder.getState() == 2){
            mSelectImageView.setBackgroundResource(DrawableRes.editview_button_pink_bg);
            mSelectNumTextView.setTextColor(ResourceUtils.getColor(BaseColorRes.white));
            mEditButton.setBackgroundResource(DrawableRes.editview_button_pink_bg);
            mEditButton.setTextColor(ResourceUtils.getColor(BaseColorRes.white));
        }
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutRes.view_edit, this);

        mSelectImageView = findViewById(IdRes.imageview_select);
        // Uses the same drawable source as TitleView's select icon.
        mSelectImageView.setImageDrawable(TitleView.getTitleSelectDrawable());
        mSelectImageView.setOnClickListener(this);
        mSelectNumTextView = findViewById(IdRes.textview_selectnum);
        mEditButton = findViewById(IdRes.textview_edit);
        mEditButton.setOnClickListener(this);
        // Runs before the attribute loop, so setEditButtonBg(false) below can override the edit
        // button's colors when the blue flag is set.
        updateStyle();


        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.EditView);

            final int count = array.getIndexCount();

            for(int i = 0; i < count;i++) {
                int attr = array.getIndex(i);
                if (attr == StyleableRes.EditView_editview_editbutton_blue) {
                    mEditButtonBlue = array.getBoolean(attr, false);
                }
            }

            // Applies the non-edit look once the flag is known.
            setEditButtonBg(false);

            array.recycle();
        }

    }

    public void setOnEditViewListener(EditViewListener listener) {
        mListener = listener;
    }

    private void setEditButtonBg(boolean isEdit) {
        if (mEditButtonBlue) {
            if (isEdit) {
                mEditButton.setBackgroundResource(DrawableRes.editview_button_white_bg);
                mEditButton.setTextColor(ResourceUtils.getColor(BaseColorRes.black_700));
            } else {
                mEditButton.setBackgroundResource(DrawableRes.editview_button_blue_bg);
                mEditButton.setTextColor(ResourceUtils.getColor(BaseColorRes.white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.imageview_select) {
            // For example, with 3 of 5 selected a tap selects all, and with 5 of 5 it clears. With
            // 0 of 0 it clears, since 0 < 0 is false.
            if (mSelectNum < mAllNum) {
                doSelectAll();
            } else {
                doDisSelectAll();
            }
        } else if (v.getId() == IdRes.textview_edit) {
            if (!mIsOnEditMode) {
                doEdit();
            } else {
                doCancelEdit();
            }
        }
    }

    private void doSelectAll() {
        mSelectImageView.setSelected(true);
        setSelectedNum(mAllNum);
        if (mListener != null) {
            mListener.onSelectAll();
        }
    }

    private void doDisSelectAll() {
        mSelectImageView.setSelected(false);
        setSelectedNum(0);
        if (mListener != null) {
            mListener.onDisSelectAll();
        }
    }

    private void doEdit() {
        mIsOnEditMode = true;
        // Entering edit mode always starts with an empty selection. However, setSelectedNum(0)
        // still marks the toggle as selected when mAllNum is 0.
        mSelectImageView.setSelected(false);
        mSelectImageView.setVisibility(View.VISIBLE);
        setSelectedNum(0);
        mSelectNumTextView.setVisibility(View.VISIBLE);
        mEditButton.setText(StringRes.comm_cancel);
        setEditButtonBg(true);
        if (mListener != null) {
            mListener.onEditStart();
        }

        // Taps on the edit button are ignored for 400 ms after entering edit mode, so a quick
        // double tap does not cancel it immediately.
        mEditButton.setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditButton.setClickable(true);
            }
        }, 400);
    }

    /**
     * Public, so the host can leave edit mode directly, and the listener still gets onEditCancel.
     * The select controls become INVISIBLE, which keeps their space.
     */
    public void doCancelEdit() {
        mIsOnEditMode = false;
        mSelectImageView.setVisibility(View.INVISIBLE);
        mSelectNumTextView.setVisibility(View.INVISIBLE);
        String text = getResources().getString(StringRes.comm_edit);
        mEditButton.setText(text);
        setEditButtonBg(false);
        if (mListener != null) {
            mListener.onEditCancel();
        }

        // This block lasts 200 ms, shorter than the 400 ms used on entry.
        mEditButton.setClickable(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditButton.setClickable(true);
            }
        }, 200);
    }

    public void showEditButton(boolean show) {
        if (show) {
            mEditButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the rest of the bar does not shift.
            mEditButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * mAllNum must be set before setSelectedNum, because that method compares against it; for
     * example, refreshNum(4, 4) marks the toggle as selected.
     */
    public void refreshNum(int allNum, int selectedNum) {
        mAllNum = allNum;
        setSelectedNum(selectedNum);
    }

    private void setSelectedNum(int selectedNum) {
        mSelectNum = selectedNum;
        String text = getResources().getString(StringRes.comm_select_num);
        // comm_select_num is a format string that takes the count as its only argument.
        mSelectNumTextView.setText(String.format(text, selectedNum));
        if (mSelectNum < mAllNum) {
            mSelectImageView.setSelected(false);
        } else {
            mSelectImageView.setSelected(true);
        }
    }

    /**
     * Fades the button out over 200 ms and blocks taps. Alpha alone does not change visibility, so
     * animInEditButton is the matching call to restore it.
     */
    public void animOutEditButton() {
        mEditButton.setClickable(false);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mEditButton, "alpha", 1.0f, 0.0f);
        animator.setDuration(200);
        animator.start();
    }

    public void animInEditButton() {
        // Clears any pressed state left over before the button becomes clickable and fades back
        // in.
        mEditButton.setPressed(false);
        mEditButton.setClickable(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mEditButton, "alpha", 0.0f, 1.0f);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Reloads the localized texts. In edit mode the count text is re-formatted through
     * setSelectedNum with the unchanged count.
     */
    public void onLanguageChanged() {
        if (mIsOnEditMode) {
            setSelectedNum(mSelectNum);
            mEditButton.setText(StringRes.comm_cancel);
        } else {
            mEditButton.setText(StringRes.comm_edit);
        }
    }
}
