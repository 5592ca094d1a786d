/*
 * Builds a row holding a title and a Switch inside a ConstraintLayout. XML attributes can set the
 * title, the switch's starting state and a type, which ItemViewHelper turns into a background and
 * top-divider visibility. The listener setters hand listeners straight to the Switch, so this view
 * holds no selection state of its own.
 */
package com.brivanix.kuaiya.ws.component.view.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;

public class SwitchItemView extends ConstraintLayout {

    private TextView mTitleTextView;
    private Switch mSwitchView;
    /**
     * Stays 0 when no type attribute is given, and it also decides the height set on attach.
     */
    private int mType;

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, AppResources.LayoutRes.view_switch_item, this);
        mTitleTextView = findViewById(AppResources.IdRes.textview_title);
        mSwitchView = findViewById(AppResources.IdRes.switchview);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.SwitchItemView);
            int indexCount = typedArray.getIndexCount();
            int titleId = -1;
            boolean switchOn = false;
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                if (index == AppResources.StyleableRes.SwitchItemView_switchitemview_title) {
                    titleId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.SwitchItemView_switchitemview_switch_on) {
                    // Defaults to off when the attribute is missing or cannot be read as a
                    // boolean.
                    switchOn = typedArray.getBoolean(index, false);
                } else if (index == AppResources.StyleableRes.SwitchItemView_switchitemview_type) {
                    mType = typedArray.getInt(index, -1);
                }
            }
            typedArray.recycle();
            setTitle(titleId);
            // The starting state is set during construction, before any listener can be attached,
            // so it triggers no callback.
            setChecked(switchOn);
            ItemViewHelper.setBackgroundByType(this, mType);
            View topLine = findViewById(AppResources.IdRes.view_top_line);
            ItemViewHelper.setTopLineVisibility(topLine, mType);
        }
    }

    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public void setTitle(int titleId) {
        // An id of 0 or less, the sentinel from init, leaves the title unchanged.
        if (titleId > 0) {
            mTitleTextView.setText(titleId);
        }
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setChecked(boolean checked) {
        // When the state actually changes, the Switch calls any OnCheckedChangeListener already
        // set.
        mSwitchView.setChecked(checked);
    }

    public void setOnSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The Switch holds one checked-change listener, so a new call replaces the previous one.
        mSwitchView.setOnCheckedChangeListener(listener);
    }

    public void setOnSwitchClickListener(OnClickListener listener) {
        // The listener is attached to the Switch only; taps elsewhere on the row do not reach it.
        mSwitchView.setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on attach, because it edits the layout params the parent supplies.
        ItemViewHelper.updateHeight(this, mType);
    }
}
