/*
 * Builds a centred vertical empty-state block from an inflated layout holding an image, a title
 * and a description. XML attributes or the public setters decide which of the three is shown.
 * Every change in visibility records a flag and then calls tuningLayout, which sets the image's
 * bottom margin and the title's bottom padding from the combination that is showing. Sizes and
 * margins given to the px setters are used as they are. The dp variants convert through
 * ScreenInfo.dpToPx first.
 */
package com.brivanix.kuaiya.ws.component.view.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

/**
 * 空视图
 */
public class EmptyView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTitileTextView;
    private TextView mDescTextView;
    /**
     * hasImage, hasTitle and hasDesc record which of the three children is currently shown. Every
     * visibility setter updates its flag, and tuningLayout reads all three to choose the spacing.
     */
    private boolean hasImage;
    private boolean hasTitle;
    private boolean hasDesc;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated with this view as its root, so the three children looked up below
        // are found among this view's own descendants.
        inflate(context, AppResources.LayoutRes.view_empty, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = (ImageView) findViewById(AppResources.IdRes.imageview);
        mTitileTextView = (TextView) findViewById(AppResources.IdRes.textview_title);
        mDescTextView = (TextView) findViewById(AppResources.IdRes.textview_desc);
        // Without XML attributes nothing below runs. The children keep whatever visibility the
        // inflated layout gives them, and the flags stay false until a setter is called.
        if (attrs != null) {
            TypedArray aTypedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.EmptyView);
            int count = aTypedArray.getIndexCount();
            // -1 and 0 mark a value that was not given. The setters below ignore resource ids that
            // are not positive and sizes that are not positive.
            int emptyview_image = -1;
            float emptyview_image_width = 0;
            float emptyview_image_height = 0;
            float emptyview_image_margin_top = 0;
            int emptyview_title = -1;
            int emptyview_desc = -1;
            // Only attributes actually present in the XML are visited, so absent ones keep the
            // markers above.
            for (int i = 0; i < count; i++) {
                int attr = aTypedArray.getIndex(i);
                if (attr == AppResources.StyleableRes.EmptyView_emptyview_image) {
                    emptyview_image = aTypedArray.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.EmptyView_emptyview_image_width) {
                    emptyview_image_width = aTypedArray.getDimension(attr, 0);
                } else if (attr == AppResources.StyleableRes.EmptyView_emptyview_image_height) {
                    emptyview_image_height = aTypedArray.getDimension(attr, 0);
                } else if (attr == AppResources.StyleableRes.EmptyView_emptyview_image_margin_top) {
                    emptyview_image_margin_top = aTypedArray.getDimension(attr, 0);
                } else if (attr == AppResources.StyleableRes.EmptyView_emptyview_title) {
                    emptyview_title = aTypedArray.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.EmptyView_emptyview_desc) {
                    emptyview_desc = aTypedArray.getResourceId(attr, -1);
                }
            }
            // The TypedArray is recycled before any setter runs, and nothing reads it afterwards.
            aTypedArray.recycle();
            setImage(emptyview_image);
            // getDimension already returns pixels, so these values go straight to the px-based
            // setters. The float margin is truncated, so 10.7 px becomes 10.
            setImageSize(emptyview_image_width, emptyview_image_height);
            setImageMarginTop((int) emptyview_image_margin_top);
            if (emptyview_title > 0) {
                mTitileTextView.setText(emptyview_title);
                mTitileTextView.setVisibility(VISIBLE);
                hasTitle = true;
            } else {
                mTitileTextView.setVisibility(GONE);
            }
            if (emptyview_desc > 0) {
                mDescTextView.setText(emptyview_desc);
                mDescTextView.setVisibility(VISIBLE);
                hasDesc = true;
            } else {
                mDescTextView.setVisibility(GONE);
            }
            // Runs once, after all three flags are settled, so the spacing matches the final
            // combination.
            tuningLayout();
        }
    }

    /**
     * Picks the spacing from the children that are shown. The image gets a 35 dp bottom margin
     * when a title follows, 12 dp when only a description follows, and 0 otherwise. The title gets
     * 9 dp bottom padding only when a description sits under it. For example, an image and a
     * description without a title give a 12 dp margin and 0 padding. Called after every visibility
     * change so that spacing from an earlier combination is overwritten.
     */
    private void tuningLayout() {
        int imageMarginBottom = 0;
        int titleBottomPadding = 0;

        if (hasImage) {
            imageMarginBottom = 0;
            if (hasTitle) {
                imageMarginBottom = ScreenInfo.dpToPx(35);
            } else if (hasDesc) {
                imageMarginBottom = ScreenInfo.dpToPx(12);
            }
        }

        if (hasTitle && hasDesc) {
            titleBottomPadding = ScreenInfo.dpToPx(9);
        }
        setImageMarginBottom(imageMarginBottom);
        mTitileTextView.setPadding(0, 0, 0, titleBottomPadding);
    }

    /**
     * Shows the resource when its id is positive and hides the image otherwise. An exception or
     * error thrown while loading the resource is printed and swallowed, which leaves the
     * visibility and hasImage as they were before the call.
     */
    private void setImage(int emptyview_image) {
        try {
            if (emptyview_image > 0) {
                mImageView.setImageResource(emptyview_image);
                mImageView.setVisibility(VISIBLE);
                hasImage = true;
            } else {
                mImageView.setVisibility(GONE);
                hasImage = false;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * @param emptyview_image_width  dp
     * @param emptyview_image_height dp
     */
    public void setImage(int emptyview_image, int emptyview_image_width, int emptyview_image_height) {
        // Width and height arrive in dp and are converted to px. They are applied only when an
        // image ended up shown, and only if both are positive (see setImageSize).
        setImage(emptyview_image);
        if (hasImage) {
            setImageSize(ScreenInfo.dpToPx(emptyview_image_width), ScreenInfo.dpToPx(emptyview_image_height));
        }
        tuningLayout();
    }

    /**
     * @param emptyview_image_width  dp
     * @param emptyview_image_height dp
     */
    public void setImage(Drawable emptyview_image, int emptyview_image_width, int emptyview_image_height) {
        // Works like the resource variant, except that a null drawable hides the image and skips
        // sizing.
        setImage(emptyview_image);
        if (hasImage) {
            setImageSize(ScreenInfo.dpToPx(emptyview_image_width), ScreenInfo.dpToPx(emptyview_image_height));
        }
        tuningLayout();
    }

    public void setImage(Drawable emptyview_image) {
        if (emptyview_image != null) {
            mImageView.setImageDrawable(emptyview_image);
            mImageView.setVisibility(VISIBLE);
            hasImage = true;
        } else {
            mImageView.setVisibility(GONE);
            hasImage = false;
        }
        tuningLayout();
    }

    /**
     * Both values are px. If either is zero or negative, the image keeps its current layout size,
     * so one dimension cannot be set on its own.
     */
    private void setImageSize(float emptyview_image_width, float emptyview_image_height) {
        if (emptyview_image_width > 0 && emptyview_image_height > 0) {
            LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
            layoutParams.width = (int) emptyview_image_width;
            layoutParams.height = (int) emptyview_image_height;
            mImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * tuningLayout overwrites this margin on the next call that changes visibility, so a value set
     * here lasts only until then.
     */
    public void setImageMarginBottom(int emptyview_image_margin_bottom) {
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        layoutParams.bottomMargin = emptyview_image_margin_bottom;
        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * @param emptyview_image_margin_top dp
     */
    public void setImageMarginTopDp(int emptyview_image_margin_top) {
        setImageMarginTop(ScreenInfo.dpToPx(emptyview_image_margin_top));
    }

    /**
     * @param emptyview_image_margin_top px
     */
    public void setImageMarginTop(int emptyview_image_margin_top) {
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        layoutParams.topMargin = emptyview_image_margin_top;
        mImageView.setLayoutParams(layoutParams);
    }

    public void setTitle(int emptyview_title) {
        // A positive id shows the string. Zero or a negative id hides the title without clearing
        // its text.
        if (emptyview_title > 0) {
            mTitileTextView.setText(emptyview_title);
            mTitileTextView.setVisibility(VISIBLE);
            hasTitle = true;
        } else {
            mTitileTextView.setVisibility(GONE);
            hasTitle = false;
        }
        tuningLayout();
    }

    public void setTitle(CharSequence emptyview_title) {
        // Null or empty text hides the title and also clears it.
        if (!TextUtils.isEmpty(emptyview_title)) {
            mTitileTextView.setText(emptyview_title);
            mTitileTextView.setVisibility(VISIBLE);
            hasTitle = true;
        } else {
            mTitileTextView.setText("");
            mTitileTextView.setVisibility(GONE);
            hasTitle = false;
        }
        tuningLayout();
    }

    public void setDesc(int emptyview_desc) {
        if (emptyview_desc > 0) {
            mDescTextView.setText(emptyview_desc);
            mDescTextView.setVisibility(VISIBLE);
            hasDesc = true;
        } else {
            mDescTextView.setVisibility(GONE);
            hasDesc = false;
        }
        tuningLayout();
    }

    public void setDesc(CharSequence emptyview_desc) {
        if (!TextUtils.isEmpty(emptyview_desc)) {
            mDescTextView.setText(emptyview_desc);
            mDescTextView.setVisibility(VISIBLE);
            hasDesc = true;
        } else {
            mDescTextView.setText("");
            mDescTextView.setVisibility(GONE);
            hasDesc = false;
        }
        tuningLayout();
    }

    public void setDescSize(float size) {
        // The size is taken in raw pixels, not sp.
        mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setDescColor(int colorRes) {
        // The argument goes through ResourceUtils.getColor before use, so pass a color resource id
        // rather than an ARGB value.
        mDescTextView.setTextColor(ResourceUtils.getColor(colorRes));
    }
}
