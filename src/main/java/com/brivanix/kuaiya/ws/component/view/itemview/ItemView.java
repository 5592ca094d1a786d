/*
 * Builds a settings-style row by inflating a layout into this FrameLayout and keeping references
 * to its icon, title, description, number badge, image badge, arrow and right button. When XML
 * attributes are present, init reads them into local values first and then applies each one
 * through the same public setters that callers use. The row type in mType is passed to
 * ItemViewHelper, which picks the card background, the top divider's visibility and an extra
 * height offset. The final height is applied only in onAttachedToWindow, because it edits the
 * layout params the parent supplies. Clicks on the right button come back through this view's
 * onClick, which forwards them to a listener that can be set at any time.
 */
package com.brivanix.kuaiya.ws.component.view.itemview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

public class ItemView extends FrameLayout implements View.OnClickListener {

    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mNumBadgeTextView; //badge of number
    private ImageView mBadgeImageView;
    private TextView mDescTextView;
    private ImageView mArrowImageView;
    private Button mRightButton;

    /**
     * Base height in pixels, taken from the itemview_height dimension or the XML attribute. It
     * stays 0 when the view is built without attributes, and setHeight then falls back to
     * ItemViewHelper.updateHeight.
     */
    private float mHeight;
    private int mType; //see ItemViewHelper for details

    /**
     * May stay null; onClick checks for that before forwarding.
     */
    private View.OnClickListener mRightButtonListener;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come first, because every field below is looked up in the inflated
        // children.
        inflate(context, AppResources.LayoutRes.view_item, this);

        mIconImageView = findViewById(AppResources.IdRes.imageview_icon);
        mTitleTextView = findViewById(AppResources.IdRes.textview_title);
        mDescTextView = findViewById(AppResources.IdRes.textview_desc);
        mNumBadgeTextView = findViewById(AppResources.IdRes.textview_num_badge);
        mBadgeImageView = findViewById(AppResources.IdRes.imageview_badge);
        mArrowImageView = findViewById(AppResources.IdRes.imageview_arrow);
        mRightButton = findViewById(AppResources.IdRes.button_right);
        // This view registers itself once, so a listener given later to
        // setOnRightButtonClickListener works without being registered again.
        mRightButton.setOnClickListener(this);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.ItemView);
            int indexCount = typedArray.getIndexCount();
            // The default is set before the loop, and the loop replaces it only when
            // itemview_height is present.
            mHeight = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemview_height);
            // A value of 0 or -1 means "not set". Each setter acts only on ids above 0, so an
            // absent attribute leaves that child as inflated.
            int iconId = 0;
            int titleId = -1;
            int titleColorId = -1;
            // The default is 18dp converted to pixels, because setTitleSize applies the size as
            // COMPLEX_UNIT_PX.
            float titleSize = ScreenInfo.dpToPx(18);
            boolean titleToBold = false;
            boolean titleCenter = false;
            boolean scroll = false;
            int descId = -1;
            int descColorId = -1;
            boolean showArrow = false;
            int rightBtnTextId = -1;
            int bgId = 0;
            // getIndexCount and getIndex visit only the attributes actually given in XML, not
            // every index of the styleable.
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                if (index == AppResources.StyleableRes.ItemView_itemview_height) {
                    mHeight = typedArray.getDimension(index, mHeight);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_icon) {
                    iconId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_title) {
                    titleId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_title_color) {
                    titleColorId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_title_size) {
                    titleSize = typedArray.getDimension(index, titleSize);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_title_bold) {
                    titleToBold = typedArray.getBoolean(index, false);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_title_center) {
                    titleCenter = typedArray.getBoolean(index, false);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_title_scroll) {
                    scroll = typedArray.getBoolean(index, false);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_desc) {
                    descId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_desc_color) {
                    descColorId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_show_arrow) {
                    showArrow = typedArray.getBoolean(index, false);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_right_button) {
                    rightBtnTextId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_background) {
                    bgId = typedArray.getResourceId(index, 0);
                } else if (index == AppResources.StyleableRes.ItemView_itemview_type) {
                    // If the type attribute is absent, mType keeps its field default of 0.
                    mType = typedArray.getInt(index, 7);
                }
            }
            // The TypedArray is recycled once every value is copied into locals, and it is not
            // touched after this.
            typedArray.recycle();

            setIcon(iconId);
            setTitle(titleId);
            setTitleColor(titleColorId);
            setTitleSize(titleSize);
            if (titleToBold) {
                setTitleBold();
            }
            if (titleCenter) {
                setTitleCenterGravity();
            }
            if (scroll) {
                setTitleScroll();
            }
            setDesc(descId);
            setDescTextColor(descColorId);
            // showArrow(false) sets a 16dp end margin on the description. setRightButtonText runs
            // after it and sets the margin to 8dp when button text exists, so this order lets the
            // button's margin win.
            showArrow(showArrow);
            setRightButtonText(rightBtnTextId);

            //background resource can be set when ItemViewHelper is not satisfied
            if (bgId > 0) {
                // An explicit background resource takes precedence over the type. Only types below
                // 4 get a helper background; other types keep the background the layout gives.
                setBackgroundResource(bgId);
            } else if (mType < 4) {
                ItemViewHelper.setBackgroundByType(this, mType);
            }

            // The top line is updated from mType whether or not a custom background was used.
            View topLine = findViewById(AppResources.IdRes.view_top_line);
            ItemViewHelper.setTopLineVisibility(topLine, mType);
        }
    }

    /**
     * when the type changes, we should update background and top line
     */
    public void setType(int mType) {
        // Unlike init, this always applies the helper background, which replaces any
        // itemview_background resource. Height is computed from mType in onAttachedToWindow, so a
        // type set before attach also changes the height.
        this.mType = mType;
        ItemViewHelper.setBackgroundByType(this, mType);
        View topLine = findViewById(AppResources.IdRes.view_top_line);
        ItemViewHelper.setTopLineVisibility(topLine, mType);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is passed on to the title, so a title ColorStateList with enabled and
        // disabled entries can show the change.
        mTitleTextView.setEnabled(enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout params come from the parent when the view is added, and setHeight dereferences
        // them without a null check.
        setHeight();
    }

    private void setHeight() {
        if (mHeight > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // The float height is truncated before the type offset is added. For example, with
            // mHeight 144.0 px and a list-top type, and dpToPx(4) giving 12, the height becomes
            // 156.
            params.height = (int) mHeight + ItemViewHelper.getTypeOffset(mType);
            setLayoutParams(params);
        } else {
            //if it is not set, we should use default
            ItemViewHelper.updateHeight(this, mType);
        }
    }

    /**
     * A null drawable does nothing and does not hide an icon already shown. The title's padding is
     * cleared, and relative padding is cleared too where supported, because relative padding takes
     * precedence over left and right padding.
     */
    public void setIcon(Drawable icon) {
        if (icon != null) {
            mIconImageView.setVisibility(View.VISIBLE);
            mIconImageView.setImageDrawable(icon);

            mTitleTextView.setPadding(0, 0, 0, 0);
            if (DeviceInfo.supportsRelativePadding()) {
                mTitleTextView.setPaddingRelative(0, 0, 0, 0);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setIcon(int iconId) {
        // Works the same way as the Drawable overload. An id of 0 or -1, the sentinels from init,
        // is ignored.
        if (iconId > 0) {
            mIconImageView.setVisibility(View.VISIBLE);
            mIconImageView.setImageResource(iconId);

            mTitleTextView.setPadding(0, 0, 0, 0);
            if (DeviceInfo.supportsRelativePadding()) {
                mTitleTextView.setPaddingRelative(0, 0, 0, 0);
            }
        }
    }

    public ImageView getIcon() {
        return mIconImageView;
    }

    /**
     * Returns an empty string when the title has no text.
     */
    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public void setTitle(int titleId) {
        // The title becomes visible only when a real id is given, so the layout may start with it
        // hidden.
        if (titleId > 0) {
            mTitleTextView.setText(titleId);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleColor(int titleColorId) {
        if (titleColorId > 0) {
            // The colour is resolved as a ColorStateList so it can follow enabled or pressed
            // states, which setEnabled relies on.
            ColorStateList colorStateList = ResourceUtils.getColorStateList(titleColorId);
            setTitleColor(colorStateList);
        }
    }

    public void setTitleSize(float titleSize) {
        // The size is always treated as pixels, so a caller holding an sp or dp value must convert
        // it first.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(ColorStateList colorStateList) {
        mTitleTextView.setTextColor(colorStateList);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTitleCenterGravity() {
        // Equal 8dp padding on both sides keeps the centred text balanced. On devices with RTL
        // support, textAlignment is also set, since it can take precedence over gravity.
        mTitleTextView.setPadding(ScreenInfo.dpToPx(8), 0, ScreenInfo.dpToPx(8), 0);
        if (DeviceInfo.supportsRelativePadding()) {
            mTitleTextView.setPaddingRelative(ScreenInfo.dpToPx(8), 0, ScreenInfo.dpToPx(8), 0);
        }
        mTitleTextView.setGravity(Gravity.CENTER);
        if (DeviceInfo.supportsRtl()) {
            mTitleTextView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
    }

    private void setTitleScroll() {
        // A marquee needs single-line text and horizontal scrolling, and it runs only while the
        // TextView is focused or selected, hence the focus flags. A repeat limit of -1 makes it
        // repeat indefinitely.
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitleTextView.setFocusable(true);
        mTitleTextView.setFocusableInTouchMode(true);
        mTitleTextView.setMarqueeRepeatLimit(-1);
        mTitleTextView.setHorizontallyScrolling(true);
        mTitleTextView.setSingleLine(true);
    }

    private void setTitleBold() {
        // Thickens the glyph strokes through the Paint, without changing the typeface.
        mTitleTextView.getPaint().setFakeBoldText(true);
    }

    public void setDesc(int descId) {
        // An id of 0 or less clears the text but leaves the current visibility unchanged.
        if (descId > 0) {
            mDescTextView.setText(descId);
            mDescTextView.setVisibility(View.VISIBLE);
        } else {
            mDescTextView.setText("");
        }
    }

    /**
     * Always makes the description visible, even when the text given is empty or null.
     */
    public void setDesc(CharSequence desc) {
        mDescTextView.setText(desc);
        mDescTextView.setVisibility(View.VISIBLE);
    }

    public String getDesc() {
        return mDescTextView.getText().toString();
    }

    public void setDescTextColor(int textColorId) {
        if (textColorId > 0) {
            // Takes a single colour rather than a state list, unlike setTitleColor.
            mDescTextView.setTextColor(ResourceUtils.getColor(textColorId));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showArrow(boolean show) {
        // Passing true only shows the arrow. Passing false does not hide it; it gives the
        // description a 16dp end margin instead. The cast requires the description's parent to be
        // a LinearLayout.
        if (show) {
            mArrowImageView.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescTextView.getLayoutParams();
            layoutParams.setMargins(0, 0, ScreenInfo.dpToPx(16), 0);
            if (DeviceInfo.supportsRtl()) {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(ScreenInfo.dpToPx(16));
            }
        }
    }

    public void showNumBadge(int number) {
        // Zero and negative counts hide the badge instead of showing "0".
        if (number > 0) {
            mNumBadgeTextView.setText(String.valueOf(number));
            mNumBadgeTextView.setVisibility(View.VISIBLE);
        } else {
            hideNumBadge();
        }
    }

    public void hideNumBadge() {
        mNumBadgeTextView.setVisibility(View.GONE);
    }

    public void showBadge(boolean show) {
        mBadgeImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports only the image badge; the number badge is not checked.
     */
    public boolean hasShownBadge() {
        return mBadgeImageView.getVisibility() == View.VISIBLE;
    }

    public void setRightButtonText(int rightButtonText) {
        // Showing the button also sets the description's end margin to 8dp, with relative margins
        // set too where RTL is supported. An id of 0 or less leaves the button's visibility as it
        // is.
        if (rightButtonText > 0) {
            mRightButton.setText(rightButtonText);
            showRightButton(true);
            //adjust desc
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescTextView.getLayoutParams();
            layoutParams.setMargins(0, 0, ScreenInfo.dpToPx(8), 0);
            if (DeviceInfo.supportsRtl()) {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(ScreenInfo.dpToPx(8));
            }
        }
    }

    public void showRightButton(boolean show) {
        mRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnRightButtonClickListener(OnClickListener listener) {
        mRightButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The id check keeps this handler to the right button, and a missing listener makes the
        // click a no-op.
        if (v.getId() == AppResources.IdRes.button_right && mRightButtonListener != null) {
            mRightButtonListener.onClick(v);
        }
    }
}
