/*
 * A centered row that pairs an icon with a text label, for use as a sort control. Both can be set
 * from XML attributes when the view is inflated, or later through the setters. Selection is
 * forwarded to both children so their own selectors follow the row.
 */
package com.brivanix.kuaiya.ws.component.view.sortview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;

public class SortView extends LinearLayout
{

    private ImageView mSortImageView;
    private TextView mSortTextView;

    public SortView(Context context)
    {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public SortView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        inflate(context, AppResources.LayoutRes.view_sort, this);
        setGravity(Gravity.CENTER);
        mSortImageView = (ImageView) findViewById(AppResources.IdRes.imageview_sort);
        mSortTextView = (TextView) findViewById(AppResources.IdRes.textview_sort);

        if (attrs != null) {
            // Only attributes actually present in the XML are visited, so any missing one keeps
            // -1.
            TypedArray a = getResources().obtainAttributes(attrs, AppResources.Styleables.SortView);
            int count = a.getIndexCount();
            int iconId = -1;
            int id = -1;
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == AppResources.Styleables.SortView_sortview_icon) {
                    iconId = a.getResourceId(attr, -1);
                } else if (attr == AppResources.Styleables.SortView_sortview_text) {
                    id = a.getResourceId(attr, -1);
                }
            }
            // Recycled before the values are applied, since they have already been copied into
            // locals.
            a.recycle();

            // Both setters skip ids that are not positive, so a missing attribute leaves the
            // layout's own icon or text unchanged.
            setSortImageView(iconId);
            setSortText(id);
        }
    }

    public void setSortImageView(int resId)
    {
        // A zero or negative id is ignored and the current image is kept rather than cleared.
        if (resId > 0){
            mSortImageView.setImageResource(resId);
        }
    }

    public void setSortText(int resId)
    {
        if (resId > 0){
            mSortTextView.setText(resId);
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Children are marked too so that selector drawables and text colors inside them change
        // with the row.
        super.setSelected(selected);
        mSortImageView.setSelected(selected);
        mSortTextView.setSelected(selected);
    }

    /**
     * A fixed height for callers to use when sizing space for this view; nothing in this class
     * applies it.
     */
    public static int getHeightInDp()
    {
        return 36;
    }
}
