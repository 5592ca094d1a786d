/*
 * Builds a square floating button: a FrameLayout with a fixed background drawable that holds one
 * icon ImageView. XML attributes set the icon, the icon's own background, its padding and the
 * button size, which defaults to 56 dp. The size is only stored during construction.
 * onAttachedToWindow applies it, sizing the frame to it and the icon to 227/275 of it.
 */
package com.brivanix.kuaiya.ws.component.view.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.AppResources;

/**
 * fab按钮
 */
public class Fab extends FrameLayout {

    private ImageView mIconImageView;
    /**
     * Side length in px of the whole button, read on each attach. It stays 0 when the view is
     * built without XML attributes and setIconSizeDp is not called before attach.
     */
    private int mIconSize;

    public Fab(Context context) {
        this(context, null);
    }

    public Fab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, AppResources.LayoutRes.view_fab, this);
        setBackgroundResource(AppResources.DrawableRes.ic_fab_bg);
        mIconImageView = (ImageView) findViewById(AppResources.IdRes.imageview_icon);

        if (attrs != null) {
            TypedArray aTypedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.Fab);
            int count = aTypedArray.getIndexCount();
            mIconSize = ScreenInfo.dpToPx(56);
            int fab_size = mIconSize;
            // 0 stands for no value. setIcon ignores ids that are not positive, while setIconBg
            // passes 0 straight to setBackgroundResource, which clears the icon's background.
            int fab_icon = 0;
            int fab_bg = 0;
            int fab_icon_padding = 0;
            for (int i = 0; i < count; i++) {
                int attr = aTypedArray.getIndex(i);
                if (attr == AppResources.StyleableRes.Fab_fab_icon) {
                    fab_icon = aTypedArray.getResourceId(attr, -1);

                } else if (attr == AppResources.StyleableRes.Fab_fab_bg) {
                    fab_bg = aTypedArray.getResourceId(attr, -1);

                } else if (attr == AppResources.StyleableRes.Fab_fab_icon_padding) {
                    fab_icon_padding = (int) aTypedArray.getDimension(attr, ScreenInfo.dpToPx(0));

                } else if (attr == AppResources.StyleableRes.Fab_fab_size) {
                    // getDimension returns px, and the cast drops the fractional part.
                    mIconSize = (int) aTypedArray.getDimension(attr, fab_size);

                }
            }
            aTypedArray.recycle();
            setIcon(fab_icon);
            setIconBg(fab_bg);
            setIconPaddingPx(fab_icon_padding);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizing happens here rather than in init because the view's layout params are assigned
        // when it is added to a parent, which happens before attachment.
        setIconSizePx(mIconSize);
    }

    public void setIcon(int iconRes) {
        // An id that is not positive leaves the current icon unchanged.
        if (iconRes > 0) {
            mIconImageView.setImageResource(iconRes);
        }
    }

    public void setIcon(Drawable iconDrawable) {
        if (iconDrawable != null) {
            mIconImageView.setImageDrawable(iconDrawable);
        }
    }

    public void setIconBg(int bgRes) {
        mIconImageView.setBackgroundResource(bgRes);
    }

    public void setIconBg(Drawable bgDrawable) {
        mIconImageView.setBackgroundDrawable(bgDrawable);
    }

    public void setIconPaddingDp(int paddingDp) {
        setIconPaddingPx(ScreenInfo.dpToPx(paddingDp));
    }

    public void setIconPaddingDp(float paddingDp) {
        setIconPaddingPx(ScreenInfo.dpToPx(paddingDp));
    }

    public void setIconPaddingPx(int iconPadding) {
        mIconImageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    }

    public void setIconSizeDp(int sizeDp) {
        // Only stores the size. It is applied at the next onAttachedToWindow, so calling this
        // while already attached has no visible effect until the view is attached again.
        this.mIconSize = ScreenInfo.dpToPx(sizeDp);
    }

    private void setIconSizePx(int size) {
        ViewGroup.LayoutParams parentLayoutParams = getLayoutParams();
        parentLayoutParams.width = size;
        parentLayoutParams.height = size;
        setLayoutParams(parentLayoutParams);

        LayoutParams LayoutParams = (LayoutParams) mIconImageView.getLayoutParams();
        // The icon side is size*227/275 with integer division, so 275 px gives 227 px and 100 px
        // gives 82 px. Multiplying before dividing keeps precision.
        LayoutParams.width = size * 227 / 275;
        LayoutParams.height = size * 227 / 275;
        mIconImageView.setLayoutParams(LayoutParams);
    }
}
