/*
 * Builds a row holding a title and a selection image, where each click on the row flips the
 * image's selected flag and reports the new value to a listener. XML attributes supply the title
 * text and a type, which ItemViewHelper turns into a background and top-divider visibility. The
 * height is set to the default row height plus the type offset once the view is attached.
 */
package com.brivanix.kuaiya.ws.component.view.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;

public class SelectItemView extends FrameLayout {
    /**
     * Stays 0 when no type attribute is given.
     */
    private int mType;

    private ImageView mSelectImageView;
    private TextView mTitleTextView;

    /**
     * May stay null; both click branches check it.
     */
    private SelectItemListener mListener;

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, AppResources.LayoutRes.view_select_item, this);

        mSelectImageView = findViewById(AppResources.IdRes.imageview_select);
        mTitleTextView = findViewById(AppResources.IdRes.textview_title);
        // The toggle reads and writes only the image's selected flag. The listener is called after
        // the flag changes, so it receives the new state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImageView.isSelected()) {
                    mSelectImageView.setSelected(false);
                    if (mListener != null) {
                        mListener.onSelectChanged(false);
                    }
                } else {
                    mSelectImageView.setSelected(true);
                    if (mListener != null) {
                        mListener.onSelectChanged(true);
                    }
                }
            }
        });

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.SelectItemView);
            int indexCount = typedArray.getIndexCount();
            int titleId = -1;
            for (int i = 0; i < indexCount; i++) {
                int index = typedArray.getIndex(i);
                if (index == AppResources.StyleableRes.SelectItemView_selectitemview_title) {
                    titleId = typedArray.getResourceId(index, -1);
                } else if (index == AppResources.StyleableRes.SelectItemView_selectitemview_type) {
                    // The -1 default is used only when the attribute is present but gives no
                    // integer.
                    mType = typedArray.getInt(index, -1);
                }
            }
            typedArray.recycle();

            setTitle(titleId);
            // Unlike ItemView, the helper background is applied for any type, with no
            // custom-background option.
            ItemViewHelper.setBackgroundByType(this, mType);
            View topLine = findViewById(AppResources.IdRes.view_top_line);
            ItemViewHelper.setTopLineVisibility(topLine, mType);
        }
    }

    public void setTitle(int titleId) {
        // Does not change the title's visibility, and an id of 0 or less is ignored.
        if (titleId > 0) {
            mTitleTextView.setText(titleId);
        }
    }

    public void setOnSelectItemViewListener(SelectItemListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the row and the image in step. It does not notify mListener, so code can set the
        // state without triggering the callback.
        super.setSelected(selected);
        mSelectImageView.setSelected(selected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The height is always the default row height plus the type offset; this view has no
        // custom height attribute.
        ItemViewHelper.updateHeight(this, mType);
    }


    /**
     * Receives the new selection state after each click toggles it.
     */
    public interface SelectItemListener {

        void onSelectChanged(boolean select);
    }
}
