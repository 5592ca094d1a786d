/*
 * A footer that holds one TextView from its layout and replaces that TextView's text from a String
 * or a string resource.
 */
package com.brivanix.kuaiya.ws.component.view.textfooterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;

public class TextFooterView extends FrameLayout
{
    private TextView mTextView;

    public TextFooterView(Context context)
    {
        this(context, null);
    }

    public TextFooterView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public TextFooterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, AppResources.LayoutRes.view_text_footer, this);
        // The setters below depend on this lookup having found the text child.
        mTextView = (TextView)findViewById(AppResources.IdRes.textview);
    }

    public void setText(String sb)
    {
        mTextView.setText(sb);
    }

    /**
     * Unlike the other views here, this overload does not skip ids that are not positive; the id
     * is passed straight to TextView.
     */
    public void setText(int resId)
    {
        mTextView.setText(resId);
    }
}
