/*
 * Wraps one EditText in a FrameLayout as a form row. XML attributes set the hint, text size, line
 * spacing, length and line limits, single-line mode, vertical centring and a row type. The type
 * picks one of four background drawables and is passed to ItemViewHelper, both for the top divider
 * and for the height it sets on attach. Tapping the field makes it focusable, focuses it and opens
 * the soft keyboard through ScreenInfo.
 */
package com.brivanix.kuaiya.ws.component.view.itemview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

/**
 * 输入项
 */
public class InputItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Row type read from XML. setBg compares it with the itemview_* integer resources, and it is
     * passed to ItemViewHelper. It stays 0 when there are no attributes.
     */
    private int mType;
    private EditText mEditText;

    /**
     * itemheight,默认为-1
     */
    private float mEditTextHeight = -1;

    public InputItemView(Context context) {
        this(context, null);
    }

    public InputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, AppResources.LayoutRes.view_input_item, this);
        mEditText = (EditText) findViewById(AppResources.IdRes.edittext);
        // The row listens to clicks on its own EditText, and onClick turns a tap into startInput.
        mEditText.setOnClickListener(this);

        if (attrs != null) {
            TypedArray aTypedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.InputItemView);
            int count = aTypedArray.getIndexCount();
            // -1 marks the hint, length and line limits as unset. Their setters ignore values that
            // are not positive, so the layout's own settings remain.
            int hint = -1;
            int inputitemview_maxLength = -1;
            // These defaults are in px: 16 dp for the text and 2 dp of extra line spacing. They
            // are replaced only when the attribute is present.
            float textSize = ScreenInfo.dpToPx(16);
            float lineSpaceExtra = ScreenInfo.dpToPx(2);
            int inputitemview_minLines = -1;
            int inputitemview_maxLines = -1;
            boolean singleLine = true;
            boolean textCenter = false;
            for (int i = 0; i < count; i++) {
                int attr = aTypedArray.getIndex(i);
                if (attr == AppResources.StyleableRes.InputItemView_inputitemview_height) {
                    mEditTextHeight = aTypedArray.getDimension(attr, -1);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_hint) {
                    hint = aTypedArray.getResourceId(attr, -1);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_textSize) {
                    textSize = aTypedArray.getDimension(attr, textSize);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_lineSpacingExtra) {
                    // Read as a whole-pixel size, unlike textSize, which keeps its fraction.
                    lineSpaceExtra = aTypedArray.getDimensionPixelSize(attr, (int) lineSpaceExtra);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_maxLength) {
                    inputitemview_maxLength = aTypedArray.getInt(attr, -1);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_minLines) {
                    inputitemview_minLines = aTypedArray.getInt(attr, -1);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_maxLines) {
                    inputitemview_maxLines = aTypedArray.getInt(attr, -1);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_singleLine) {
                    singleLine = aTypedArray.getBoolean(attr, true);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_textCenter) {
                    textCenter = aTypedArray.getBoolean(attr, false);

                } else if (attr == AppResources.StyleableRes.InputItemView_inputitemview_type) {
                    mType = aTypedArray.getInt(attr, -1);

                }
            }
            aTypedArray.recycle();

            setHint(hint);
            setTextSize(textSize);
            setLineSpaceExtra(lineSpaceExtra);
            setMaxLength(inputitemview_maxLength);
            setMinLines(inputitemview_minLines);
            setMaxLines(inputitemview_maxLines);
            setSingleLine(singleLine);
            setTextCenterVertical(textCenter);

            // The background and the top line both depend on mType, so they run after the loop has
            // read it.
            setBg(mType);

            ItemViewHelper.setTopLineVisibility(findViewById(AppResources.IdRes.view_top_line), mType);
        }
    }

    /**
     * Matches the type against four integer resources. A type that equals none of them leaves the
     * current background untouched.
     */
    private void setBg(int type) {
        Resources resources = ResourceUtils.getResources();
        int bgId = 0;
        if (type == resources.getInteger(AppResources.IntegerRes.itemview_single)) {
            bgId = AppResources.DrawableRes.comm_input_single_normal_bg;
        } else if (type == resources.getInteger(AppResources.IntegerRes.itemview_list_top)) {
            bgId = AppResources.DrawableRes.comm_input_top_normal_bg;
        } else if (type == resources.getInteger(AppResources.IntegerRes.itemview_list_middle)) {
            bgId = AppResources.DrawableRes.comm_input_middle_normal_bg;
        } else if (type == resources.getInteger(AppResources.IntegerRes.itemview_list_bottom)) {
            bgId = AppResources.DrawableRes.comm_input_bottom_normal_bg;
        }

        if (bgId > 0) {
            setBackgroundResource(bgId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // -1 means no height attribute was given. The height is applied on attach, once this view
        // has layout params, and it is handed to ItemViewHelper together with mType.
        if (mEditTextHeight != -1) {
            ItemViewHelper.setHeightWithOffset(this, (int) mEditTextHeight, mType);
        }
    }

    public void setHint(int hint) {
        if (hint > 0) {
            mEditText.setHint(hint);
        }
    }

    public void setTextSize(float textSize) {
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setLineSpaceExtra(float lineSpaceExtra) {
        // Adds lineSpaceExtra px between lines, with a multiplier of 1 so there is no scaling.
        mEditText.setLineSpacing(lineSpaceExtra, 1f);
    }

    public void setMaxLength(int inputitemview_maxLength) {
        if (inputitemview_maxLength > 0) {
            // Replaces any existing input filters with this single length limit.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputitemview_maxLength)});
        }
    }

    public void setMinLines(int inputitemview_minLines) {
        if (inputitemview_minLines > 0) {
            mEditText.setMinLines(inputitemview_minLines);
        }
    }

    public void setMaxLines(int inputitemview_maxLines) {
        if (inputitemview_maxLines > 0) {
            mEditText.setMaxLines(inputitemview_maxLines);
        }
    }

    public void setSingleLine(boolean singleLine) {
        mEditText.setSingleLine(singleLine);
    }

    public void setTextCenterVertical(boolean textCenterVertical) {
        // Passing false leaves the current gravity as it is and does not undo an earlier centring.
        if (textCenterVertical) {
            mEditText.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setInput(String input) {
        mEditText.setText(input);
    }

    public String getInput() {
        return mEditText.getText().toString();
    }

    public void startInput() {
        // Acts only while the field is not focusable. Once a call has made it focusable, later
        // calls do nothing.
        if (!mEditText.isFocusable()) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            ScreenInfo.showSoftInput(mEditText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.edittext) {
            startInput();
        }
    }
}
