/*
 * A tab item built from an inflated layout with an icon, a title, a badge and a top divider line.
 * XML attributes choose the icon, title, title size and color, whether the line shows, and a
 * background, and are applied once through the same public setters callers use later. Image and
 * title setters make their child visible when given a usable value, and setSelected passes
 * selection to the icon and title so their selectors react. Show and hide methods let callers
 * toggle each part separately.
 */
package com.brivanix.kuaiya.ws.component.view.tabview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.AppResources;

public class TabView extends FrameLayout
{

    private View mContentLayout;
    private ImageView mIconImageView;
    private TextView  mTitleTextView;
    private ImageView mBadgeImageView;
    private View mTopLine;

    public TabView(Context context)
    {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        inflate(context, AppResources.LayoutRes.view_tab, this);
        mContentLayout = findViewById(AppResources.IdRes.layout_content);
        mIconImageView = (ImageView) findViewById(AppResources.IdRes.imageview_icon);
        mTitleTextView = (TextView) findViewById(AppResources.IdRes.textview_title);
        mBadgeImageView = (ImageView) findViewById(AppResources.IdRes.view_badge);
        mTopLine = findViewById(AppResources.IdRes.view_line);

        if (attrs != null) {
            // When attrs is null none of this runs, so the title keeps the size and color set in
            // the layout and the line keeps its layout visibility.
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.TabView);
            int count = a.getIndexCount();
            int iconId = -1;
            int id = -1;
            // Default title size of 11 dp converted to pixels; it is applied even when the
            // attribute is absent, because setTitleSize is always called below.
            int defaultSize = ScreenInfo.dpToPx(11);
            int textSize = defaultSize;
            int textColor = -1;
            boolean showTopLine = true;
            int bgRes = -1;
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == AppResources.Styleables.TabView_tabview_icon) {
                    iconId = a.getResourceId(attr, -1);
                } else if (attr == AppResources.Styleables.TabView_tabview_title) {
                    id = a.getResourceId(attr, -1);
                } else if (attr == AppResources.Styleables.TabView_tabview_title_size) {
                    // getDimension returns pixels, and the int cast drops the fraction, so 14.7 px
                    // becomes 14; setTitleSize then reads the value as pixels.
                    textSize = (int) a.getDimension(attr, defaultSize);
                } else if (attr == AppResources.Styleables.TabView_tabview_title_color) {
                    // -1 means no color was given, and setTitleColor skips that value.
                    textColor = a.getColor(attr, -1);
                } else if (attr == AppResources.Styleables.TabView_tabview_show_topline) {
                    showTopLine = a.getBoolean(attr, true);
                } else if (attr == AppResources.Styleables.TabView_tabview_bg) {
                    bgRes = a.getResourceId(attr, -1);
                }
            }
            a.recycle();

            setImage(iconId);
            setTitle(id);
            setTitleSize(textSize);
            setTitleColor(textColor);
            showTopLine(showTopLine);
            // Only an explicit background resource replaces the current one.
            if (bgRes != -1) {
                setBackgroundResource(bgRes);
            }
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Children get the flag so that a selector icon and a color-state title switch together
        // with the tab.
        super.setSelected(selected);
        mIconImageView.setSelected(selected);
        mTitleTextView.setSelected(selected);
    }

    public View getContentLayout()
    {
        return mContentLayout;
    }

    public void setImage(int resId)
    {
        // Ids of zero or below are ignored and do not hide the icon; an accepted image also makes
        // the icon visible.
        if (resId > 0) {
            mIconImageView.setImageResource(resId);
            mIconImageView.setVisibility(VISIBLE);
        }
    }

    public void setImage(Drawable drawable)
    {
        // A null drawable is ignored, so the current icon and its visibility stay as they were.
        if (drawable != null) {
            mIconImageView.setImageDrawable(drawable);
            mIconImageView.setVisibility(VISIBLE);
        }
    }

    public ImageView getImageView()
    {
        return mIconImageView;
    }

    public void showImageView()
    {
        mIconImageView.setVisibility(VISIBLE);
    }

    public void hideImageView()
    {
        // INVISIBLE keeps the icon's space, so the title does not shift when the icon is hidden.
        mIconImageView.setVisibility(INVISIBLE);
    }

    public void setTitle(int resId)
    {
        if (resId > 0) {
            mTitleTextView.setText(resId);
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

    public TextView getTitleView()
    {
        return mTitleTextView;
    }

    public void showTitle()
    {
        mTitleTextView.setVisibility(VISIBLE);
    }

    public void hideTitle()
    {
        mTitleTextView.setVisibility(INVISIBLE);
    }

    public void setTitleSize(int textSize)
    {
        // The size is always read as pixels, so values in dp must be converted before the call.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitleColor(int color){
        if (color != -1) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setTitleColor(ColorStateList colorStateList)
    {
        if (colorStateList != null) {
            mTitleTextView.setTextColor(colorStateList);
        }
    }

    public void showBadge(boolean show)
    {
        // GONE removes the badge from the layout, unlike the icon and title hide methods, which
        // keep their space.
        mBadgeImageView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showTopLine(boolean show){
        mTopLine.setVisibility(show?VISIBLE:GONE);
    }
}
