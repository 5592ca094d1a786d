/*
 * A heading built on ConstraintLayout, made of a title and a line. The title text and both colors
 * come from XML attributes or from the setters. Both colors are held as resource ids and resolved
 * only when applied.
 */
package com.brivanix.kuaiya.ws.component.view.tipview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;

public class TipView extends ConstraintLayout {

    private TextView titleView;
    private View lineView;

    public TipView(Context context) {
        this(context,null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        inflate(context,AppResources.LayoutRes.view_tip,this);
        lineView = findViewById(AppResources.IdRes.view_line);
        titleView = (TextView) findViewById(AppResources.IdRes.textview_title);
        if (attrs != null) {
            // All three attributes are read with getResourceId, so the colors must be resource
            // references; a missing one stays -1 and is skipped by the setters.
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.TipView);
            int count = a.getIndexCount();
            int lineColor = -1;
            int titleId = -1;
            int titleColor = -1;
            for (int i=0;i<count;i++) {
                int attr = a.getIndex(i);
                if (attr == AppResources.Styleables.TipView_tipview_line_color){
                    lineColor = a.getResourceId(attr, -1);
                } else if (attr == AppResources.Styleables.TipView_tipview_title){
                    titleId = a.getResourceId(attr, -1);
                } else if (attr == AppResources.Styleables.TipView_tipview_title_color){
                    titleColor = a.getResourceId(attr, -1);
                }
            }
            a.recycle();
            // The line color is used as a background resource, so it may point to a color or to a
            // drawable.
            setLineColor(lineColor);
            setTitle(titleId);
            setTitleColorResId(titleColor);
        }
    }

    public void setLineColor(int lineColor){
        // Only positive ids are applied; otherwise the line keeps its layout background.
        if (lineColor > 0){
            lineView.setBackgroundResource(lineColor);
        }
    }

    public void setTitle(int titleId){
        if (titleId > 0){
            titleView.setText(titleId);
        }
    }

    public void setTitle(String title){
        // Applied without a check, unlike the id overload, so whatever string is passed replaces
        // the title.
        titleView.setText(title);
    }

    public void setTitleColorResId(int titleColor) {
        if (titleColor > 0){
            // The id is turned into a color value through ResourceUtils before it is set.
            titleView.setTextColor(ResourceUtils.getColor(titleColor));
        }
    }
}
