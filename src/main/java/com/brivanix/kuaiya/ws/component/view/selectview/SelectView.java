/*
 * A tappable selection marker that flips between selected and unselected on each click and reports
 * the change to an optional SelectViewListener. The image child uses a state-list drawable, so a
 * check icon or a tinted circle is shown depending on the selected flag that setSelected pushes to
 * it. setSelectPos instead swaps the icon for a 1-based position number. show and hide run slide
 * animations toward and away from the top edge.
 */
package com.brivanix.kuaiya.ws.component.view.selectview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.animation.ViewAnimations;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.drawable.StateDrawableItem;

public class SelectView extends FrameLayout
{
    /**
     * Holds the last value given to setSelected, and clickSelect reads it to pick the toggle
     * direction; only the image child gets the flag, since the override does not pass it to the
     * frame itself.
     */
    private boolean       mSelected;
    private TextView      mPosTextView;
    private ImageView     mSelectImageView;
    private SelectViewListener mListener;

    public SelectView(Context context)
    {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnSelectViewListener(SelectViewListener listener){
        this.mListener = listener;
    }

    private void init(Context context, AttributeSet attrs)
    {
        inflate(context, AppResources.LayoutRes.view_select, this);

        // Registered on the whole frame, so a tap anywhere on the view toggles it.
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickSelect();
            }
        });

        mSelectImageView = (ImageView) findViewById(AppResources.IdRes.imageview_select);

        // The selected-state item comes before the item with an empty state set; in a first-match
        // state list the empty set matches any state, so placing it first would hide the check
        // icon.
        StateDrawableItem[] items = new StateDrawableItem[2];
        items[0] = new StateDrawableItem(AppResources.DrawableRes.ic_comm_select, new int[] {
            android.R.attr.state_selected
        });
        items[1] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_circle, AppResources.ColorRes.black_400, new int[0]);
        mSelectImageView.setImageDrawable(DrawableUtils.buildStateList(items));

        // Looked up after the drawable is set up; setSelectPos depends on both children being
        // present.
        mPosTextView = (TextView) findViewById(AppResources.IdRes.textview_pos);
    }

    /**
     * State is changed before the listener is called, so a callback that reads the view already
     * sees the new value; with no listener the view still toggles.
     */
    private void clickSelect()
    {
        if (mSelected) {
            setSelected(false);
            if (mListener != null){
                mListener.onDeselect();
            }
        } else {
            setSelected(true);
            if (mListener != null){
                mListener.onSelect();
            }
        }
    }

    public void show()
    {
        ViewAnimations.slideInFromTop(this);
    }

    public void hide()
    {
        ViewAnimations.slideOutToTop(this);
    }

    @Override
    public void setSelected(boolean selected)
    {
        mSelected = selected;
        mSelectImageView.setSelected(mSelected);
    }

    /**
     * A non-negative pos is shown one-based, so 0 shows "1" and 4 shows "5"; any negative value
     * brings back the icon and hides the number without clearing its text.
     */
    public void setSelectPos(int pos)
    {
        if (pos >= 0) {
            mSelectImageView.setVisibility(View.GONE);
            mPosTextView.setVisibility(View.VISIBLE);
            mPosTextView.setText(String.valueOf(pos+1));
        } else {
            mSelectImageView.setVisibility(View.VISIBLE);
            mPosTextView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The superclass still runs so click handling and the toggle happen, but true is returned
        // whatever it decides, so every touch stays with this view and never reaches the views
        // behind it.
        super.onTouchEvent(event);
        return true;
    }
}
