/*
 * Builds a share card by inflating a layout into itself, then fills the icon, title, description
 * and action button from optional XML attributes. Taps on the card and on the action button both
 * go to the one listener set through setListener. With no listener set, taps do nothing. setText
 * can replace all three texts after construction.
 */
package com.brivanix.kuaiya.ws.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;

public class ShareView extends RelativeLayout {
    private TextView mActionBtn;
    private ImageView mImgView;
    private TextView mTitleTv;
    private TextView mDesTv;
    /**
     * May be null; both click handlers read it at tap time, so it can be set or replaced at any
     * point after inflation.
     */
    private ShareClickListener listener;
    private View contentView;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setListener(ShareClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // With a non-null root, inflate attaches the layout and returns that root, so contentView
        // is this view itself and the whole card reacts to taps.
        contentView = inflate(context, AppResources.LayoutRes.view_share, this);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        mTitleTv = (TextView) findViewById(AppResources.IdRes.title_txt);
        mDesTv = (TextView) findViewById(AppResources.IdRes.des_txt);
        mActionBtn = (TextView) findViewById(AppResources.IdRes.share_action);
        // Routes to the same callback as the card, so the listener cannot tell a card tap from a
        // button tap.
        mActionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        mImgView = (ImageView) findViewById(AppResources.IdRes.img);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.ShareView);
            int count = a.getIndexCount();
            // -1 marks an attribute as not given. It is also the default passed to getResourceId,
            // and only positive IDs are applied below, so missing attributes leave the layout's
            // own values.
            int iconRes = -1, titleRes = -1, descRes = -1, actionRes = -1, actionBgRes = -1;
            // getIndexCount and getIndex visit only the attributes actually written in the XML,
            // not every styleable entry.
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == AppResources.StyleableRes.ShareView_card_icon) {
                    iconRes = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.ShareView_card_title) {
                    titleRes = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.ShareView_card_desc) {
                    descRes = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.ShareView_card_action) {
                    actionRes = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.ShareView_card_actionbtn_bg) {
                    actionBgRes = a.getResourceId(attr, -1);
                }
            }
            // The resource IDs are already copied into locals, so the array can be recycled before
            // they are applied.
            a.recycle();
            if (iconRes > 0) {
                mImgView.setImageResource(iconRes);
                // The icon is made visible only when an icon attribute is given.
                mImgView.setVisibility(VISIBLE);
            }
            if (titleRes > 0) {
                mTitleTv.setText(titleRes);
            }
            if (descRes > 0) {
                mDesTv.setText(descRes);
            }
            if (actionRes > 0) {
                mActionBtn.setVisibility(VISIBLE);
                mActionBtn.setText(actionRes);
            }
            // Either the action text or the action background on its own is enough to make the
            // button visible.
            if (actionBgRes > 0) {
                mActionBtn.setVisibility(VISIBLE);
                mActionBtn.setBackgroundResource(actionBgRes);
            }
        }
    }

    /**
     * Applies all three IDs without the positive check used in init, so each must name an existing
     * string. Button visibility is left unchanged.
     */
    public void setText(int title_resid, int desc_resid, int desc_actionRes) {
        mTitleTv.setText(title_resid);
        mDesTv.setText(desc_resid);
        mActionBtn.setText(desc_actionRes);
    }
}
