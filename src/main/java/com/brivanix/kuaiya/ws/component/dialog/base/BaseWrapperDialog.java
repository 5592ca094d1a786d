/*
 * Wraps a caller's content layout in a shared frame with an optional title and up to three bottom
 * buttons, all set through WrapperDialogBuilder. onCreate inflates the frame, adds the content
 * view and fills each button slot that has text. It then passes the count to setButtonsNum, which
 * picks the visible slots and moves text into them when needed. Background drawables depend on
 * slot and style, and the left and right drawables swap in right-to-left layouts. Every button
 * click dismisses the dialog before calling the caller's listener.
 */
package com.brivanix.kuaiya.ws.component.dialog.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.LayoutDirectionUtil;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

@SuppressWarnings("ALL")
public class BaseWrapperDialog extends BaseDialog {

    /**
     * Holds the title, content layout id and each slot's text, style and listener. It is read in
     * onCreate and setButtonsNum.
     */
    private WrapperDialogBuilder builder;

    protected TextView titleView;
    private View titleDivider;
    protected RelativeLayout contentContainer;
    protected View contentView;
    private View buttonsDivider;
    private LinearLayout buttonsLayout;
    protected Button leftButton;
    private View leftMiddleDivider;
    protected Button middleButton;
    private View middleRightDivider;
    protected Button rightButton;
    /**
     * True in right-to-left layouts. Each side slot then takes the drawable named for the opposite
     * side.
     */
    private boolean reverseButtonOrder;

    protected BaseWrapperDialog(WrapperDialogBuilder builder) {
        super(builder);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must be set before any findViewById below, or every lookup returns null.
        setContentView(AppResources.LayoutRes.dialog_base_wrapper);

        // Read once per onCreate, before any button background is chosen, because the background
        // setters depend on it.
        reverseButtonOrder = LayoutDirectionUtil.HELPER.isRtl();

        titleView = (TextView) findViewById(AppResources.IdRes.textview_title);
        titleDivider = findViewById(AppResources.IdRes.view_line1);
        contentContainer = (RelativeLayout) findViewById(AppResources.IdRes.layout_middle);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Nothing checks the id. If setContentView was never called on the builder, inflate is
        // given 0.
        contentView = inflater.inflate(builder.contentLayoutId, null, false);

        // The view was inflated with no parent, so its root's own layout_ attributes are dropped.
        // These params give it full width and content height, centred horizontally.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentContainer.addView(contentView, lp1);

        buttonsDivider = findViewById(AppResources.IdRes.view_line2);
        buttonsLayout = (LinearLayout) findViewById(AppResources.IdRes.layout_buttons);
        leftButton = (Button) findViewById(AppResources.IdRes.button_left);
        leftMiddleDivider = findViewById(AppResources.IdRes.view_line3);
        middleButton = (Button) findViewById(AppResources.IdRes.button_middle);
        middleRightDivider = findViewById(AppResources.IdRes.view_line4);
        rightButton = (Button) findViewById(AppResources.IdRes.button_right);

        // set title
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        } else {
            titleView.setVisibility(View.GONE);
            // An empty or null title removes both the title and the divider under it.
            titleDivider.setVisibility(View.GONE);
        }

        // set buttons
        // note, number count, left to right(left, middle, right)

        int buttonNum = 0;

        // 左侧按钮
        if (!TextUtils.isEmpty(builder.leftText)) {
            // Only slots with non-empty text count. For example, left and right set with middle
            // null gives 2. This pass sets text, colour, listener and background; visibility is
            // decided afterwards.
            buttonNum++;
            setButtonText(leftButton, builder.leftText, builder.leftStyle);
            setButtonClickListener(leftButton, builder.leftListener);
            setLeftButtonBg(builder.leftStyle);
        }
        // 中间按钮
        if (!TextUtils.isEmpty(builder.middleText)) {
            buttonNum++;
            setButtonText(middleButton, builder.middleText, builder.middleStyle);
            setButtonClickListener(middleButton, builder.middleListener);
            setMiddleButtonBg(builder.middleStyle);
        }
        // 右侧按钮
        if (!TextUtils.isEmpty(builder.rightText)) {
            buttonNum++;
            setButtonText(rightButton, builder.rightText, builder.rightStyle);
            setButtonClickListener(rightButton, builder.rightListener);
            setRightButtonBg(builder.rightStyle);
        }
        // Must run after all three slots are filled. For one or two buttons it copies builder
        // values into other slots and overrides their backgrounds.
        setButtonsNum(buttonNum);
    }

    /**
     * Maps the style to a drawable id. BLUE and PRESS_BLUE share the blue drawable and differ only
     * in text colour. A null style throws NullPointerException at the switch.
     */
    private void setLeftButtonBg(DialogButtonStyle style) {
        int rid = -1;
        switch (style) {
            case NORMAL:
                if (reverseButtonOrder) {
                    rid = AppResources.DrawableRes.dialog_button_right_bg;
                } else {
                    rid = AppResources.DrawableRes.dialog_button_left_bg;
                }
                break;
            case BLUE:
            case PRESS_BLUE:
                if (reverseButtonOrder) {
                    rid = AppResources.DrawableRes.dialog_button_right_blue_bg;
                } else {
                    rid = AppResources.DrawableRes.dialog_button_left_blue_bg;
                }
                break;
            case RED:
                if (reverseButtonOrder) {
                    rid = AppResources.DrawableRes.dialog_button_right_red_bg;
                } else {
                    rid = AppResources.DrawableRes.dialog_button_left_red_bg;
                }
                break;
        }
        // Only positive ids are applied. With no matching case the layout's own background stays.
        if (rid > 0) {
            leftButton.setBackgroundResource(rid);
        }
    }

    /**
     * The middle slot has no side, so layout direction does not change its drawable.
     */
    private void setMiddleButtonBg(DialogButtonStyle style) {
        int rid = -1;
        switch (style) {
            case NORMAL:
                rid = AppResources.DrawableRes.dialog_button_middle_bg;
                break;
            case BLUE:
            case PRESS_BLUE:
                rid = AppResources.DrawableRes.dialog_button_middle_blue_bg;
                break;
            case RED:
                rid = AppResources.DrawableRes.dialog_button_middle_red_bg;
                break;
        }
        if (rid > 0) {
            middleButton.setBackgroundResource(rid);
        }
    }

    /**
     * Mirror of setLeftButtonBg. In right-to-left layouts the right slot takes the left-side
     * drawables.
     */
    private void setRightButtonBg(DialogButtonStyle style) {
        int rid = -1;
        switch (style) {
            case NORMAL:
                if (reverseButtonOrder) {
                    rid = AppResources.DrawableRes.dialog_button_left_bg;
                } else {
                    rid = AppResources.DrawableRes.dialog_button_right_bg;
                }
                break;
            case BLUE:
            case PRESS_BLUE:
                if (reverseButtonOrder) {
                    rid = AppResources.DrawableRes.dialog_button_left_blue_bg;
                } else {
                    rid = AppResources.DrawableRes.dialog_button_right_blue_bg;
                }
                break;
            case RED:
                if (reverseButtonOrder) {
                    rid = AppResources.DrawableRes.dialog_button_left_red_bg;
                } else {
                    rid = AppResources.DrawableRes.dialog_button_right_red_bg;
                }
                break;
        }
        if (rid > 0) {
            rightButton.setBackgroundResource(rid);
        }
    }

    /**
     * Used only when exactly one button shows. That button is always middleButton, so the single
     * drawable goes there.
     */
    private void setSingleButtonBg(DialogButtonStyle style) {
        int rid = -1;
        switch (style) {
            case NORMAL:
                rid = AppResources.DrawableRes.dialog_button_single_bg;
                break;
            case BLUE:
            case PRESS_BLUE:
                rid = AppResources.DrawableRes.dialog_button_single_blue_bg;
                break;
            case RED:
                rid = AppResources.DrawableRes.dialog_button_single_red_bg;
                break;
        }
        if (rid > 0) {
            middleButton.setBackgroundResource(rid);
        }
    }

    /**
     * Chooses the visible slots from the count. For 1 the middle slot is used; for 2 the left and
     * right slots are used; for 3 all three are used, with both dividers.
     */
    private void setButtonsNum(int num) {
        if (num < 1) {
            // hide the buttons area
            buttonsDivider.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        } else if (num == 1) {
            // show the middle button only
            middleButton.setVisibility(View.VISIBLE);
            // The style comes from whichever slot was given text; a lone side button moves to the middle.
            DialogButtonStyle singleStyle = builder.middleStyle;
            // Runs only when the middle slot had no text. For example, with only rightText set,
            // useLeft is false and the right slot's text, style and listener are copied to
            // middleButton.
            if (TextUtils.isEmpty(builder.middleText)) {
                boolean useLeft = !TextUtils.isEmpty(builder.leftText);
                singleStyle = useLeft ? builder.leftStyle : builder.rightStyle;
                setButtonText(middleButton, useLeft ? builder.leftText : builder.rightText, singleStyle);
                setButtonClickListener(middleButton, useLeft ? builder.leftListener : builder.rightListener);
            }
            // This replaces the middle background set in onCreate, whichever slot the style came
            // from.
            setSingleButtonBg(singleStyle);
        } else if (num == 2) {
            // show left and right buttons
            if (TextUtils.isEmpty(builder.leftText)) {
                // Two buttons always show as left and right. If left is empty, middle moves to
                // left; if right is empty, middle moves to right. If middle is the empty one,
                // nothing moves. For example, middle plus right puts the middle text in the left
                // slot.
                setButtonText(leftButton, builder.middleText, builder.middleStyle);
                setButtonClickListener(leftButton, builder.middleListener);
                setLeftButtonBg(builder.middleStyle);
            } else if (TextUtils.isEmpty(builder.rightText)) {
                setButtonText(rightButton, builder.middleText, builder.middleStyle);
                setButtonClickListener(rightButton, builder.middleListener);
                setRightButtonBg(builder.middleStyle);
            }
            // Only the divider after the left slot is shown between the pair; middleRightDivider
            // keeps its layout visibility.
            leftButton.setVisibility(View.VISIBLE);
            leftMiddleDivider.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else if (num == 3) {
            leftButton.setVisibility(View.VISIBLE);
            leftMiddleDivider.setVisibility(View.VISIBLE);
            middleButton.setVisibility(View.VISIBLE);
            middleRightDivider.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            // onCreate counts at most three slots, so it never reaches this branch.
            throw new IllegalArgumentException("NormalDialog can't has four or more buttons");
        }
    }

    /**
     * Each call in this class passes a slot already known to be non-empty. The throw only guards
     * new callers.
     */
    private void setButtonText(Button button, String text, DialogButtonStyle style) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("NormalDialog Button text is empty");
        }
        button.setText(text);
        setButtonTextColor(button, style);
    }

    /**
     * Unlike the backgrounds, PRESS_BLUE gets its own text colour here. Only positive ids are
     * applied.
     */
    private void setButtonTextColor(Button button, DialogButtonStyle style) {
        int rid = -1;
        switch (style) {
            case NORMAL:
                rid = AppResources.ColorRes.dialog_button_textcolor;
                break;
            case BLUE:
                rid = AppResources.ColorRes.dialog_button_textcolor_blue;
                break;
            case RED:
                rid = AppResources.ColorRes.dialog_button_textcolor_red;
                break;
            case PRESS_BLUE:
                rid = AppResources.ColorRes.dialog_button_textcolor_press_blue;
                break;
        }
        if (rid > 0) {
            button.setTextColor(ResourceUtils.getColor(rid));
        }
    }

    /**
     * The dialog is dismissed first and the listener runs after. A null listener still dismisses.
     */
    private void setButtonClickListener(Button button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseWrapperDialog.this.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Fields stay null or 0 until set. A slot takes part only if its text is non-empty, so null or
     * empty text leaves it out.
     */
    public static class WrapperDialogBuilder extends DialogBuilder {

        protected String title;

        protected int contentLayoutId;

        protected String leftText;
        protected DialogButtonStyle leftStyle;
        protected View.OnClickListener leftListener;

        protected String middleText;
        protected DialogButtonStyle middleStyle;
        public View.OnClickListener middleListener;

        protected String rightText;
        protected DialogButtonStyle rightStyle;
        protected View.OnClickListener rightListener;

        public WrapperDialogBuilder(Activity activity) {
            super(activity);
        }

        /**
         * Ids of 0 or less are ignored and the title stays as it was. A failed lookup, including a
         * null Activity, is printed and also leaves the title unchanged.
         */
        public WrapperDialogBuilder setTitle(int titleResId) {
            if (titleResId > 0) {
                try {
                    return setTitle(getActivity().getString(titleResId));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public WrapperDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Required before show: onCreate inflates this id without checking it.
         */
        public WrapperDialogBuilder setContentView(int resId) {
            contentLayoutId = resId;
            return this;
        }

        public WrapperDialogBuilder setLeftButton(int resId, View.OnClickListener listener) {
            return setLeftButton(resId, DialogButtonStyle.NORMAL, listener);
        }

        /**
         * Same lookup rules as setTitle(int). A failed or non-positive id leaves the left slot
         * unchanged.
         */
        public WrapperDialogBuilder setLeftButton(int resId, DialogButtonStyle style, View.OnClickListener listener) {
            if (resId > 0) {
                try {
                    return setLeftButton(getActivity().getString(resId), style, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Stored as given. The int overloads end here after the string lookup succeeds.
         */
        public WrapperDialogBuilder setLeftButton(String text, DialogButtonStyle style, View.OnClickListener listener) {
            leftText = text;
            leftStyle = style;
            leftListener = listener;
            return this;
        }

        /**
         * Same lookup rules as the other id-based setters. Failure leaves the middle slot
         * unchanged.
         */
        public WrapperDialogBuilder setMiddleButton(int resId, DialogButtonStyle style, View.OnClickListener listener) {
            if (resId > 0) {
                try {
                    return setMiddleButton(getActivity().getString(resId), style, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public WrapperDialogBuilder setMiddleButton(String text, DialogButtonStyle style, View.OnClickListener listener) {
            middleText = text;
            middleStyle = style;
            middleListener = listener;
            return this;
        }

        public WrapperDialogBuilder setRightButton(int resId, View.OnClickListener listener) {
            return setRightButton(resId, DialogButtonStyle.NORMAL, listener);
        }

        /**
         * Same lookup rules as the other id-based setters. Failure leaves the right slot
         * unchanged.
         */
        public WrapperDialogBuilder setRightButton(int resId, DialogButtonStyle style, View.OnClickListener listener) {
            if (resId > 0) {
                try {
                    return setRightButton(getActivity().getString(resId), style, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public WrapperDialogBuilder setRightButton(String text, DialogButtonStyle style, View.OnClickListener listener) {
            rightText = text;
            rightStyle = style;
            rightListener = listener;
            return this;
        }
    }
}
