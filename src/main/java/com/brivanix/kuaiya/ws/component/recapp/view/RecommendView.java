/*
 * Lays out a horizontal card holding an icon, a title, a description, an optional button, an
 * action image with a progress wheel, and a right arrow. XML attributes are read once in init and
 * applied through the same public setters that callers use later. The int setters treat ids of
 * zero or less as not set and leave the view unchanged, so the -1 defaults for attributes that are
 * absent pass through without effect.
 */
package com.brivanix.kuaiya.ws.component.recapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.glide.GlideHelper;
import com.brivanix.kuaiya.ws.component.progresswheel.ProgressWheel;

public class RecommendView extends LinearLayout {
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private Button mActionButton;
    private ImageView mActionImageView;
    private ProgressWheel mProgressWheel;
    private ImageView mRightArrowImageView;

    public static int ICON_WIDTH_DP = 45;
    public static int ICON_HEIGHT_DP = 45;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, AppResources.LayoutRes.view_recommend, this);

        setOrientation(HORIZONTAL);
        // Background and padding are set in code after inflating, so the card look does not depend
        // on the caller's layout.
        setBackgroundResource(AppResources.DrawableRes.comm_card_single_normal);

        int horizontal = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.recommendview_padding_horizontal);
        int vertical = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.recommendview_padding_vertical);

        setPadding(horizontal, vertical, horizontal, vertical);

        mIconImageView = (ImageView) findViewById(AppResources.IdRes.imageview_icon);
        mTitleTextView = (TextView) findViewById(AppResources.IdRes.textview_title);
        mDescTextView = (TextView) findViewById(AppResources.IdRes.textview_desc);
        mActionButton = (Button) findViewById(AppResources.IdRes.button_action);
        mActionImageView = (ImageView) findViewById(AppResources.IdRes.imageview_action);
        mRightArrowImageView = (ImageView) findViewById(AppResources.IdRes.imageview_right_arrow);
        mProgressWheel = (ProgressWheel) findViewById(AppResources.IdRes.progresswheel);

        // attrs is null when the view is built from code, and then no attribute values are
        // applied.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.RecommendView);

            // getIndexCount counts only the attributes actually present, so the loop visits just
            // those and the rest keep their -1 or false defaults.
            int count = typedArray.getIndexCount();

            int iconId = -1;
            int titleId = -1;
            int descId = -1;
            int buttonId = -1;
            int imageId = -1;
            int imageBgId = -1;
            boolean showRightArrow = false;

            for (int index = 0; index < count; index++) {
                int styleIndex = typedArray.getIndex(index);
                if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_icon) {
                    iconId = typedArray.getResourceId(styleIndex, -1);
                } else if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_title) {
                    titleId = typedArray.getResourceId(styleIndex, -1);
                } else if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_desc) {
                    descId = typedArray.getResourceId(styleIndex, -1);
                } else if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_button) {
                    buttonId = typedArray.getResourceId(styleIndex, -1);
                } else if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_imageview) {
                    imageId = typedArray.getResourceId(styleIndex, -1);
                } else if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_imageview_bg) {
                    imageBgId = typedArray.getResourceId(styleIndex, -1);
                } else if (styleIndex == AppResources.StyleableRes.RecommendView_recommendview_show_right_arrow) {
                    showRightArrow = typedArray.getBoolean(styleIndex, false);
                }
            }

            // The values were already copied into locals, so recycling before the setters run is
            // fine.
            typedArray.recycle();

            // Each setter ignores -1, so only attributes given in XML change the view;
            // showRightArrow(false) hides the arrow when the attribute is absent.
            setIcon(iconId);
            setTitle(titleId);
            setDesc(descId);
            setActionButton(buttonId);
            setActionImageView(imageId);
            setActionImageViewBg(imageBgId);
            showRightArrow(showRightArrow);
        }
    }

    public void setIcon(int id) {
        // Ids of zero or less leave the current image in place.
        if (id > 0) {
            mIconImageView.setImageResource(id);
        }
    }

    public void setIcon(String url) {
        try {
            // Loads the URL scaled to a 45 dp square and shows the placeholder while the image
            // loads; Exceptions and Errors are caught, so a failed request leaves the view as it
            // was.
            GlideHelper.getRequestManager(getContext()).
                    load(url).
                    override(ScreenInfo.dpToPx(45), ScreenInfo.dpToPx(45)).
                    placeholder(AppResources.DrawableRes.vc_file_app).
                    into(mIconImageView);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public ImageView getIconImageView() {
        return mIconImageView;
    }

    public void setTitle(String text) {
        mTitleTextView.setText(text);
    }

    public void setTitle(int id) {
        if (id > 0) {
            // Resolves the string and passes it to setTitle(String).
            setTitle(ResourceUtils.getString(id));
        }
    }

    public void setDesc(String text) {
        mDescTextView.setText(text);
    }

    public void setDesc(int id) {
        if (id > 0) {
            setDesc(ResourceUtils.getString(id));
        }
    }

    public void setActionButton(String text) {
        mActionButton.setText(text);
    }

    public void setActionButton(int id) {
        if (id > 0) {
            // Unlike setActionButton(String), this also makes the button visible.
            mActionButton.setVisibility(VISIBLE);
            mActionButton.setText(id);
        }
    }

    public Button getActionButton() {
        return mActionButton;
    }

    public void showActionButton(boolean value) {
        mActionButton.setVisibility(value ? VISIBLE : GONE);
    }

    public void showActionImageView(boolean value) {
        mActionImageView.setVisibility(value ? VISIBLE : GONE);
    }

    public void setActionImageView(int id) {
        if (id > 0) {
            // A valid id makes the image visible as well as setting it.
            mActionImageView.setVisibility(VISIBLE);
            mActionImageView.setImageResource(id);
        }
    }

    public void setActionImageView(Drawable drawable) {
        // A null drawable leaves the image and its visibility unchanged.
        if (drawable != null) {
            mActionImageView.setVisibility(VISIBLE);
            mActionImageView.setImageDrawable(drawable);
        }
    }

    public void setActionImageViewBg(int id) {
        if (id > 0) {
            // Ids of zero or less leave the background as it is.
            mActionImageView.setBackgroundResource(id);
        }
    }

    public void showRightArrow(boolean value) {
        mRightArrowImageView.setVisibility(value ? VISIBLE : GONE);
    }

    public void showProgressWheel(boolean value) {
        mProgressWheel.setVisibility(value ? VISIBLE : GONE);
    }

    public void setProgressWheelColor(int id) {
        // Unlike the other int setters, this one has no id check; the id is resolved as a color
        // resource.
        mProgressWheel.setBarColor(ResourceUtils.getColor(id));
    }

    public void setActionButtonClickListener(View.OnClickListener listener) {
        mActionButton.setOnClickListener(listener);
    }

    public void setActionImageViewClickListener(View.OnClickListener listener) {
        mActionImageView.setOnClickListener(listener);
    }
}
