/*
 * A bottom bar with four text buttons. Each button is addressed by a flag from 1 to 4, and each
 * tap is reported to one BottomViewListener. The constructor inflates the layout, routes every
 * button's clicks to this view, and applies an optional text, text color and background per button
 * from XML attributes. Public setters can later restyle a button with a fixed color preset, or
 * change its text, visibility or enabled state, all through the same flag lookup. The bar slides
 * in and out from the bottom, and it consumes touches that land on its own area.
 */
package com.brivanix.kuaiya.ws.component.view.bottomview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.animation.ViewAnimations;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.AppResources.BaseColorRes;
import com.brivanix.kuaiya.ws.component.AppResources.DrawableRes;
import com.brivanix.kuaiya.ws.component.AppResources.IdRes;
import com.brivanix.kuaiya.ws.component.AppResources.LayoutRes;
import com.brivanix.kuaiya.ws.component.AppResources.StyleableRes;

public class BottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Fixed bar height in dp, available statically so callers can get it without an instance;
     * getHeightInPx converts it through ScreenInfo.
     */
    private static final int HEIGHT_IN_DP = 48;

    private TextView mOneButton;
    private TextView mTwoButton;
    private TextView mThreeButton;
    private TextView mFourButton;

    /**
     * The only receiver of button taps. It may stay null, and then taps are simply ignored.
     */
    private BottomViewListener mListener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so init runs once whichever constructor the
     * inflater or caller uses.
     */
    public BottomView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public static int getHeightInDp() {
        return HEIGHT_IN_DP;
    }
    public static int getHeightInPx() {
        return ScreenInfo.dpToPx(getHeightInDp());
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates into this FrameLayout itself, so the four TextViews become its children; this
        // must come before the findViewById lookups below.
        LayoutInflater.from(context).inflate(LayoutRes.view_bottom, this);
        this.setBackgroundResource(BaseColorRes.black_200);

        mOneButton = findViewById(IdRes.textview_one);
        mOneButton.setOnClickListener(this);
        mTwoButton = findViewById(IdRes.textview_two);
        mTwoButton.setOnClickListener(this);
        mThreeButton = findViewById(IdRes.textview_three);
        mThreeButton.setOnClickListener(this);
        mFourButton = findViewById(IdRes.textview_four);
        mFourButton.setOnClickListener(this);

        // When the view is built from code there are no attributes, so no button is styled here
        // and each keeps its layout state until a setter is called.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.BottomView);

            final int count = array.getIndexCount();
            // -1 marks an attribute as absent, and getResourceId also returns this default when
            // the value is not a resource reference.
            int button1TextRes = -1;
            int button1TextColorRes = -1;
            int button1BgRes = -1;
            int button2TextRes = -1;
            int button2TextColorRes = -1;
            int button2BgRes = -1;
            int button3TextRes = -1;
            int button3TextColorRes = -1;
            int button3BgRes = -1;
            int button4TextRes = -1;
            int button4TextColorRes = -1;
            int button4BgRes = -1;

            // getIndexCount and getIndex visit only attributes actually set in XML, so unset ones
            // keep their -1.
            for(int i = 0; i < count;i++) {
                int attr = array.getIndex(i);
                if (attr == StyleableRes.BottomView_bottomview_button1) {
                    button1TextRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button1_textcolor) {
                    button1TextColorRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button1_bg) {
                    button1BgRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button2) {
                    button2TextRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button2_textcolor) {
                    button2TextColorRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button2_bg) {
                    button2BgRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button3) {
                    button3TextRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button3_textcolor) {
                    button3TextColorRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button3_bg) {
                    button3BgRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button4) {
                    button4TextRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button4_textcolor) {
                    button4TextColorRes = array.getResourceId(attr, -1);
                } else if (attr == StyleableRes.BottomView_bottomview_button4_bg) {
                    button4BgRes = array.getResourceId(attr, -1);
                }
            }
            // The TypedArray is recycled before the values are used, because only the extracted
            // IDs are needed afterwards.
            array.recycle();

            initButton(mOneButton, button1TextRes, button1TextColorRes, button1BgRes);
            initButton(mTwoButton, button2TextRes, button2TextColorRes, button2BgRes);
            initButton(mThreeButton, button3TextRes, button3TextColorRes, button3BgRes);
            initButton(mFourButton, button4TextRes, button4TextColorRes, button4BgRes);
        }
    }

    /**
     * Resolves the string resource and delegates. An ID of -1 or 0 fails the > 0 test, so a button
     * with no text attribute is left untouched, including its color and background even if those
     * attributes were given.
     */
    private void initButton(TextView textView, int textRes, int textColorRes, int bgRes) {
        if (textRes > 0) {
            String text = getResources().getString(textRes);
            initButton(textView, text, textColorRes, bgRes);
        }
    }

    /**
     * Sets the text and makes the button visible. Color and background are applied only for
     * positive IDs, otherwise the existing styling stays. The color is loaded as a ColorStateList
     * so it can vary with the pressed or enabled state.
     */
    private void initButton(TextView textView, String text, int textColorRes, int bgRes) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        if (textColorRes > 0) {
            ColorStateList stateList = getResources().getColorStateList(textColorRes);
            textView.setTextColor(stateList);
        }
        if (bgRes > 0) {
            textView.setBackgroundResource(bgRes);
        }
    }

    /**
     * Looks up the button by its flag (1 to 4) and applies the resource-based styling to it.
     */
    private void setButton(int flag, int textRes, int textColorRes, int bgRes) {
        TextView textView = getButton(flag);
        initButton(textView, textRes, textColorRes, bgRes);
    }

    private void setButton(int flag, String text, int textColorRes, int bgRes) {
        TextView textView = getButton(flag);
        initButton(textView, text, textColorRes, bgRes);
    }

    /**
     * Preset styles: white gives black text on a white background, while blue and red give white
     * text. For example, setBlueButton(2, id) restyles the second button.
     */
    public void setWhiteButton(int flag, int textRes) {
        setButton(flag, textRes,
                BaseColorRes.bottomview_black_textcolor, DrawableRes.bottomview_button_white_bg);
    }

    public void setBlueButton(int flag, int textRes) {
        setButton(flag, textRes,
                BaseColorRes.bottomview_white_textcolor, DrawableRes.bottomview_button_blue_bg);
    }

    public void setBlueButton(int flag, String text) {
        setButton(flag, text,
                BaseColorRes.bottomview_white_textcolor, DrawableRes.bottomview_button_blue_bg);
    }

    public void setRedButton(int flag, int textRes) {
        setButton(flag, textRes,
                BaseColorRes.bottomview_white_textcolor, DrawableRes.bottomview_button_red_bg);
    }

    public void setOnBottomViewListener(BottomViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to each button, because disabling the parent ViewGroup alone does
        // not stop its children from receiving clicks.
        super.setEnabled(enabled);
        mOneButton.setEnabled(enabled);
        mTwoButton.setEnabled(enabled);
        mThreeButton.setEnabled(enabled);
        mFourButton.setEnabled(enabled);
    }

    /**
     * Enables or disables a single button. A flag outside 1 to 4 is ignored.
     */
    public void setEnabled(boolean enabled, int flag) {
        TextView button = getButton(flag);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Shows one button by flag. Out-of-range flags are ignored, as in hideButton.
     */
    public void showButton(int flag) {
        TextView button = getButton(flag);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public void hideButton(int flag) {
        TextView button = getButton(flag);
        if (button != null) {
            // GONE releases the button's space in the layout, unlike INVISIBLE.
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the text and leaves visibility and styling as they are.
     */
    public void setButtonText(int flag, int textRes) {
        TextView button = getButton(flag);
        button.setText(textRes);
    }

    public void setButtonText(int flag, String text) {
        TextView button = getButton(flag);
        button.setText(text);
    }

    /**
     * Maps flags 1 to 4 to the buttons in order. Any other value gives null, which the show, hide
     * and single-button enable methods check for.
     */
    private TextView getButton(int flag) {
        TextView button;
        if (flag == 1) {
            button = mOneButton;
        } else if (flag == 2) {
            button = mTwoButton;
        } else if (flag == 3) {
            button = mThreeButton;
        } else if (flag == 4) {
            button = mFourButton;
        } else {
            button = null;
        }
        return button;
    }

    /**
     * show and hide only run the slide animations from ViewAnimations on this whole bar.
     */
    public void show() {
        ViewAnimations.slideInFromBottom(this);
    }

    public void hide() {
        ViewAnimations.slideOutToBottom(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID because all four buttons share this listener. The null checks make
        // taps harmless before setOnBottomViewListener is called.
        if (v.getId() == IdRes.textview_one) {
            if (mListener != null) {
                mListener.onButtonOneClick();
            }
        } else if (v.getId() == IdRes.textview_two) {
            if (mListener != null) {
                mListener.onButtonTwoClick();
            }
        } else if (v.getId() == IdRes.textview_three) {
            if (mListener != null) {
                mListener.onButtonThreeClick();
            }
        } else if (v.getId() == IdRes.textview_four) {
            if (mListener != null) {
                mListener.onButtonFourClick();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lets the framework handle the event, then reports it as consumed regardless. As a
        // result, touches on the bar's background are not passed to its parent or to overlapping
        // views behind it.
        super.onTouchEvent(event);
        return true;
    }
}
