/*
 * A title bar built on ConstraintLayout: it inflates one fixed layout holding a title and subtitle
 * block, a left group (text button with arrow, image, or selection icon), a right group (text,
 * image, inner image, selection icon), badges and a bottom shadow. Construction finds the child
 * views, restyles them by StatusHolder.getState(), then passes the XML attributes through the
 * public setters. Child widths are known only after layout, so TitleViewHandler retries every 100
 * ms until the title has a width, and then updateTitleLayout sets the title's margins from the
 * visible side groups. The two fit methods use the same handler, retrying after 200 ms, to cap a
 * side button beside a TitleTabView. Clicks on the side controls go to one optional
 * TitleViewListener.
 */
package com.brivanix.kuaiya.ws.component.view.titleview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.os.handler.WeakHandler;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.StatusHolder;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.drawable.StateDrawableItem;
import com.brivanix.kuaiya.ws.component.view.titletabview.TitleTabView;

import java.lang.ref.WeakReference;

public class TitleView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Bar height in dp, returned by the static getters; getHeightInPx converts it with
     * ScreenInfo.dpToPx, so the pixel value depends on the device.
     */
    private final static int heightInDp = 50;

    /**
     * Message codes for TitleViewHandler. MSG_UPDATE_TITLE has no payload; the two fit codes carry
     * a WeakReference to a TitleTabView in msg.obj.
     */
    private static final int MSG_UPDATE_TITLE = 0;
    private static final int MSG_FIT_LEFT = 1;
    private static final int MSG_FIT_RIGHT = 2;

    @SuppressWarnings("unused")
    public static int getHeightInDp() {
        return heightInDp;
    }

    public static int getHeightInPx() {
        return ScreenInfo.dpToPx(heightInDp);
    }

    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView subTitleText;

    private View leftButtonLayout;
    private TextView leftButtonText;
    private ImageView leftArrow;
    private ImageView leftImage;
    private ImageView leftSelect;
    private ImageView leftBadge;

    /**
     * Pixel gap used in every width calculation: it is added on both sides of a side group, and it
     * is the smallest title margin on a side with no items.
     */
    private int innerMargin = ScreenInfo.dpToPx(8);

    private TextView rightText;
    private ImageView rightImage;
    private ImageView rightSelect;
    private ImageView rightBadge;
    private ImageView rightInnerImage;
    private ImageView rightInnerBadge;

    private View bottomShadow;

    /**
     * May be null; onClick checks it before each callback.
     */
    private TitleViewListener listener;

    /**
     * Created at the end of init, after the attribute setters have run; scheduleUpdate and the two
     * fit methods use it without a null check.
     */
    private TitleViewHandler handler;

    /**
     * Read only by setLeftButtonVisible, where leftImageShown is checked first, so it matters only
     * when no left image is shown.
     */
    private boolean leftSelectMode;
    /**
     * Set to true by setLeftImageView(int) and set back to false by setLeftButtonText(String);
     * setLeftImageView(Drawable) leaves it unchanged.
     */
    private boolean leftImageShown;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Restyles backgrounds, text colors, badge dots, the back-arrow tint and the shadow for
     * StatusHolder.getState() values 1, 2 and 3. Any other value changes nothing, so the white
     * background and black_600 arrow set in init stay. States 1 and 2 give the controls background
     * drawables, while state 3 paints them, and the shadow, with the flat fz_main_color. init
     * calls it before reading XML attributes, so attribute values override these.
     */
    private void applyTheme() {
        if (StatusHolder.getState() == 1) {
            setBackgroundResource(AppResources.DrawableRes.titleview_bg_blue);
            leftButtonLayout.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            leftButtonText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
            leftSelect.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            leftImage.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            leftBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);
            // Replaces the black_600 arrow that init loaded with a white-tinted copy of the same
            // vector.
            setLeftArrow(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_titleview_back, AppResources.ColorRes.white));

            titleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes.white));
            subTitleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes.white));

            rightText.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            rightText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
            rightImage.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            rightInnerImage.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            rightSelect.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
            rightBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);
            rightInnerBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);

            bottomShadow.setBackgroundResource(AppResources.DrawableRes.titleview_shadow_blue_bg);
        } else if (StatusHolder.getState() == 2) {
            setBackgroundResource(AppResources.DrawableRes.titleview_bg_rz);
            leftButtonLayout.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            leftButtonText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
            leftSelect.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            leftImage.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            leftBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);

            setLeftArrow(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_titleview_back, AppResources.ColorRes.white));
            titleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes.white));
            subTitleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes.white));

            rightText.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            rightText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
            rightImage.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            rightInnerImage.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            rightSelect.setBackgroundResource(AppResources.DrawableRes.titleview_button_rz_bg);
            rightBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);
            rightInnerBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);

            bottomShadow.setBackgroundResource(AppResources.DrawableRes.titleview_shadow_pink_bg);
        } else if (StatusHolder.getState() == 3) {

            setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            leftButtonLayout.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            leftButtonText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
            leftSelect.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            leftImage.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            leftBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);

            setLeftArrow(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_titleview_back, AppResources.ColorRes.white));
            titleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes.white));
            subTitleText.setTextColor(ResourceUtils.getColor(AppResources.ColorRes.white));

            rightText.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            rightText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
            rightImage.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            rightInnerImage.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            rightSelect.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
            rightBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);
            rightInnerBadge.setBackgroundResource(AppResources.DrawableRes.dot_white_bg);

            bottomShadow.setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes.fz_main_color));
        }
    }

    /**
     * The order of steps matters: inflate first so that findViewById can find the children, apply
     * the theme before the XML attributes so the attributes win, and create the handler last, just
     * before the first scheduleUpdate.
     */
    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as the root, so the children are attached directly and the
        // lookups below search this view.
        inflate(context, AppResources.LayoutRes.view_title, this);
        // Default background; applyTheme replaces it only for states 1 to 3.
        setBackgroundResource(AppResources.DrawableRes.titleview_bg_white);
        titleLayout = (LinearLayout) findViewById(AppResources.IdRes.layout_title);
        titleText = (TextView) findViewById(AppResources.IdRes.textview_title);
        subTitleText = (TextView) findViewById(AppResources.IdRes.textview_subtitle);

        leftButtonLayout = findViewById(AppResources.IdRes.layout_leftbutton);
        // Seven controls register this view as their click listener, and onClick tells them apart
        // by id. The badges, the arrow and the title do not get a click listener.
        leftButtonLayout.setOnClickListener(this);
        leftButtonText = (TextView) findViewById(AppResources.IdRes.textview_leftbutton);
        leftArrow = (ImageView) findViewById(AppResources.IdRes.imageview_leftarrow);
        setLeftArrow(DrawableUtils.loadTintedVectorById(AppResources.DrawableRes.vc_titleview_back, AppResources.ColorRes.black_600));

        leftImage = (ImageView) findViewById(AppResources.IdRes.imageview_left);
        leftImage.setOnClickListener(this);
        leftBadge = (ImageView) findViewById(AppResources.IdRes.badge_left);

        leftSelect = (ImageView) findViewById(AppResources.IdRes.imageview_left_select);
        leftSelect.setOnClickListener(this);

        rightText = (TextView) findViewById(AppResources.IdRes.textview_right);
        rightText.setOnClickListener(this);

        rightImage = (ImageView) findViewById(AppResources.IdRes.imageview_right);
        rightImage.setOnClickListener(this);

        rightInnerImage = (ImageView) findViewById(AppResources.IdRes.imageview_right_inner);
        rightInnerImage.setOnClickListener(this);
        rightInnerBadge = (ImageView) findViewById(AppResources.IdRes.badge_right_inner);
        rightBadge = (ImageView) findViewById(AppResources.IdRes.badge_right);

        rightSelect = (ImageView) findViewById(AppResources.IdRes.imageview_right_select);
        rightSelect.setOnClickListener(this);

        bottomShadow = findViewById(AppResources.IdRes.view_title_shadow);

        applyTheme();

        // A view built in code passes null attrs, so only the theme is applied and every control
        // keeps its inflated state.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.TitleView);
            // Only the attributes actually present are visited through getIndexCount and getIndex,
            // so each missing one keeps the default given below.
            int n = a.getIndexCount();
            // -1 means the attribute was not given. The setters ignore values of 0 or less, except
            // setRightButtonTextColorId, which skips only -1. The boolean defaults are true, so
            // the arrow and the shadow are shown unless the XML turns them off.
            int title = -1;
            int titleColor = -1;
            int subTitle = -1;
            int subTitleColor = -1;

            // These locals have the same names as the fields leftButtonText, leftArrow, leftImage
            // and rightInnerImage, so inside this block those names mean int ids and the views are
            // reached only through the setters.
            int leftButtonText = -1;
            boolean leftArrowVisible = true;
            int leftArrow = -1;
            int leftBg = -1;
            int leftButtonTextColor = -1;
            int leftImage = -1;
            int leftImageBg = -1;

            int rightButtonText = -1;
            int rightButtonBg = -1;
            int rightButtonTextColor = -1;
            int rightImage = -1;
            int rightImageBg = -1;
            int rightInnerImage = -1;
            int rightInnerImageBg = -1;

            boolean bottomShadowVisible = true;
            int bottomShadowBg = -1;
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);

                if (attr == AppResources.StyleableRes.TitleView_titleview_title) {
                    // getResourceId returns the default -1 when the attribute is a literal rather
                    // than a resource reference. A plain string title, or a color written as
                    // #RRGGBB, is therefore ignored by the setters.
                    title = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_title_color) {
                    titleColor = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_subtitle) {
                    subTitle = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_subtitle_color) {
                    subTitleColor = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left) {
                    leftButtonText = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left_icon_show) {
                    leftArrowVisible = a.getBoolean(attr, true);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left_icon) {
                    leftArrow = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left_bg) {
                    leftBg = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left_textcolor) {
                    leftButtonTextColor = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left_imageview) {
                    leftImage = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_left_imageview_bg) {
                    leftImageBg = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right) {
                    rightButtonText = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right_bg) {
                    rightButtonBg = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right_textcolor) {
                    rightButtonTextColor = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right_imageview) {
                    rightImage = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right_imageview_bg) {
                    rightImageBg = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right_inner_imageview) {
                    rightInnerImage = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_right_inner_imageview_bg) {
                    rightInnerImageBg = a.getResourceId(attr, -1);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_shadow_show) {
                    bottomShadowVisible = a.getBoolean(attr, true);
                } else if (attr == AppResources.StyleableRes.TitleView_titleview_shadow_bg) {
                    bottomShadowBg = a.getResourceId(attr, -1);
                }
            }
            // Everything has been copied into locals, so the TypedArray can be returned to the
            // pool here; it must not be read after this.
            a.recycle();

            // Order matters here. A left text calls setLeftButtonText, which shows the button and
            // hides leftImage; a later left image then shows leftImage again without hiding the
            // button, so both can end up visible.
            setTitle(title);
            setTitleColor(titleColor);

            setSubTitle(subTitle);
            setSubTitleColor(subTitleColor);

            setLeftButtonText(leftButtonText);
            // Besides showing or hiding the arrow, this call also resets the left button's
            // padding.
            setLeftArrowVisible(leftArrowVisible);
            setLeftArrow(leftArrow);
            setLeftBg(leftBg);
            setLeftButtonTextColor(leftButtonTextColor);
            setLeftImageView(leftImage);
            setLeftImageViewBg(leftImageBg);

            setRightButtonText(rightButtonText);
            setRightButtonBg(rightButtonBg);
            setRightButtonTextColorId(rightButtonTextColor);
            setRightImageView(rightImage);
            setRightImageViewBg(rightImageBg);
            setRightInnerImageView(rightInnerImage);
            setRightInnerImageViewBg(rightInnerImageBg);

            if (bottomShadowVisible) {
                showBottomShadow();
            } else {
                hideBottomShadow();
            }

            // Runs after the visibility choice and changes the background only for a positive
            // resource id, so a hidden shadow keeps its new background for a later
            // showBottomShadow.
            setBottomShadowBg(bottomShadowBg);
        }

        // TitleViewHandler holds this view only weakly, so queued retries do not keep a detached
        // TitleView alive.
        handler = new TitleViewHandler(this);

        // The first layout pass comes 100 ms after construction; the handler keeps rescheduling
        // until the title or subtitle has a measured width.
        scheduleUpdate();
    }

    /**
     * Builds a two-item state drawable for the selection icons. The first item is tied to
     * state_selected and the second has an empty state set as the fallback. States 1 and 2 use
     * white and a colored circle, and every other state uses an untinted ic_comm_select for the
     * selected item. The result follows the state that holds when it is called.
     */
    public static Drawable getTitleSelectDrawable() {
        StateDrawableItem[] items = new StateDrawableItem[2];
        if (StatusHolder.getState() == 1) {
            items[0] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_unselect, AppResources.ColorRes.white, new int[]{android.R.attr.state_selected});
            items[1] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_circle, AppResources.ColorRes.blue_200, new int[]{});
        } else if (StatusHolder.getState() == 2) {
            items[0] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_unselect, AppResources.ColorRes.white, new int[]{android.R.attr.state_selected});
            items[1] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_circle, AppResources.ColorRes.pink_200, new int[]{});
        } else {
            items[0] = new StateDrawableItem(AppResources.DrawableRes.ic_comm_select, new int[]{android.R.attr.state_selected});
            items[1] = new StateDrawableItem(AppResources.DrawableRes.vc_comm_unselect, AppResources.ColorRes.black_500, new int[]{});
        }

        return DrawableUtils.buildStateList(items);
    }

    /**
     * Public so that callers can recompute the title margins after changing side items or text.
     * Each call queues one more message without removing pending ones, so several calls lead to
     * several passes.
     */
    public void scheduleUpdate() {
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TITLE, 100);
    }

    /**
     * Reads the current visibility and widths and chooses margins so the title stays centered when
     * it fits between equal margins, and otherwise sits between the two groups. For example, with
     * innerMargin 16 px, a 120 px left button and a 100 px right image give leftWidth 152,
     * rightWidth 132 and margin 152. On a 1080 px screen a title up to 776 px wide gets 152 on
     * both sides; a 900 px title gets 152 on the left and 132 on the right.
     */
    private void updateTitleLayout() {
        boolean hasLeft = hasLeftItems();
        boolean hasRight = hasRightItems();
        int leftWidth = getLeftWidth();
        int rightWidth = getRightWidth();
        int titleWidth = getTitleWidth();
        // Mutates the title's existing params. The default anchor is the parent start with the end
        // unset; only the overflowing right-only case switches to the end.
        final ConstraintLayout.LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.UNSET;
        if (hasLeft && hasRight) {
            // Using the wider side for both margins keeps the title centered on the screen rather
            // than in the gap between the groups.
            int margin = leftWidth > rightWidth ? leftWidth : rightWidth;
            if (titleWidth <= ScreenInfo.getInstance().width - margin * 2) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            } else {
                layoutParams.leftMargin = leftWidth;
                layoutParams.rightMargin = rightWidth;
                // In RTL the relative start and end margins are set as well, so the left group's
                // width is reserved on the start side and the right group's on the end side.
                if (DeviceInfo.isRtl()) {
                    layoutParams.setMarginStart(leftWidth);
                    layoutParams.setMarginEnd(rightWidth);
                }
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (hasLeft) {
            // With items on the left only, the title is centered if it fits between two left-width
            // margins.
            if (titleWidth <= ScreenInfo.getInstance().width - leftWidth * 2) {
                layoutParams.leftMargin = leftWidth;
                layoutParams.rightMargin = leftWidth;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.leftMargin = leftWidth;
                layoutParams.rightMargin = innerMargin;
                if (DeviceInfo.isRtl()) {
                    layoutParams.setMarginStart(leftWidth);
                    layoutParams.setMarginEnd(innerMargin);
                }
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (hasRight) {
            if (titleWidth <= ScreenInfo.getInstance().width - rightWidth * 2) {
                layoutParams.leftMargin = rightWidth;
                layoutParams.rightMargin = rightWidth;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.leftMargin = innerMargin;
                layoutParams.rightMargin = rightWidth;
                if (DeviceInfo.isRtl()) {
                    layoutParams.setMarginStart(innerMargin);
                    layoutParams.setMarginEnd(rightWidth);
                }
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.startToStart = LayoutParams.UNSET;
                layoutParams.endToEnd = LayoutParams.PARENT_ID;
            }
        } else {
            // No visible side items, so only innerMargin is kept on each side and the title spans
            // the bar.
            layoutParams.leftMargin = innerMargin;
            layoutParams.rightMargin = innerMargin;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The params object is already changed in place; setLayoutParams runs in a posted
        // Runnable, so it takes effect on a later turn of the title's message queue. That is why
        // layoutParams is final.
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                titleLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Takes the wider of the title and subtitle. It is 0 before the first layout, and the handler
     * uses that to decide whether to retry.
     */
    private int getTitleWidth() {
        int titleWidth = titleText.getWidth();
        int subWidth = subTitleText.getWidth();
        return titleWidth > subWidth ? titleWidth : subWidth;
    }

    private boolean isLeftButtonVisible() {
        return leftButtonLayout.getVisibility() == VISIBLE;
    }

    private boolean isLeftImageVisible() {
        return leftImage.getVisibility() == VISIBLE;
    }

    private boolean isLeftSelectVisible() {
        return leftSelect.getVisibility() == VISIBLE;
    }

    /**
     * Only VISIBLE counts, so a control made INVISIBLE by setLeftButtonVisible counts as absent
     * here even though it still takes space.
     */
    private boolean hasLeftItems() {
        return isLeftButtonVisible() || isLeftImageVisible() || isLeftSelectVisible();
    }

    /**
     * Only the first visible control is measured, in this priority: text button, then image, then
     * select icon. Its width plus innerMargin on both sides is the result; with no left items it
     * is 0. For example, an 80 px image with innerMargin 16 gives 112.
     */
    private int getLeftWidth() {
        int width = 0;
        boolean hasLeft = hasLeftItems();
        if (hasLeft) {
            if (isLeftButtonVisible()) {
                width = leftButtonLayout.getWidth();
            } else if (isLeftImageVisible()) {
                width = leftImage.getWidth();
            } else if (isLeftSelectVisible()) {
                width = leftSelect.getWidth();
            }
            width += innerMargin * 2;
        }
        return width;
    }

    private boolean isRightTextVisible() {
        return rightText.getVisibility() == VISIBLE;
    }

    private boolean isRightImageVisible() {
        return rightImage.getVisibility() == VISIBLE;
    }

    private boolean isRightInnerImageVisible() {
        return rightInnerImage.getVisibility() == VISIBLE;
    }

    private boolean isRightSelectVisible() {
        return rightSelect.getVisibility() == VISIBLE;
    }

    private boolean hasRightItems() {
        return isRightTextVisible() || isRightImageVisible() || isRightInnerImageVisible() || isRightSelectVisible();
    }

    /**
     * Measures the text if it is visible. Otherwise it measures the image, adding the inner image
     * and one gap when that is also visible; failing both, it measures the select icon. For
     * example, two 96 px images with innerMargin 16 give 96 + 96 + 16 + 32 = 240. If only the
     * inner image is visible, the width is 2 × innerMargin.
     */
    private int getRightWidth() {
        int width = 0;
        boolean hasRight = hasRightItems();
        if (hasRight) {
            if (isRightTextVisible()) {
                width = rightText.getWidth();
            } else if (isRightImageVisible()) {
                width = rightImage.getWidth();
                if (isRightInnerImageVisible()) {
                    width += rightInnerImage.getWidth() + innerMargin;
                }
            } else if (isRightSelectVisible()) {
                width = rightSelect.getWidth();
            }
            width += innerMargin * 2;
        }
        return width;
    }

    /**
     * Sorts the view ids into three callbacks: any left control, the right text/image/select, and
     * the inner right image. An exception from the listener is printed and not rethrown, so a
     * failing callback does not escape click dispatch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.layout_leftbutton || v.getId() == AppResources.IdRes.imageview_left
                || v.getId() == AppResources.IdRes.imageview_left_select) {
            try {
                if (listener != null)
                    listener.onLeftButtonClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == AppResources.IdRes.textview_right || v.getId() == AppResources.IdRes.imageview_right
                || v.getId() == AppResources.IdRes.imageview_right_select) {
            try {
                if (listener != null)
                    listener.onRightButtonClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == AppResources.IdRes.imageview_right_inner) {
            try {
                if (listener != null)
                    listener.onRightInnerClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 消费所有触摸事件，避免穿透到下层
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so the base class sees the event, but its result is ignored.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * 设置标题
     */
    public void setTitle(int resid) {
        // A positive-id check so the -1 "not set" value from the attributes, or 0, leaves the
        // current title unchanged.
        if (resid > 0) {
            titleText.setText(resid);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Has no null guard and does not start a layout pass; call scheduleUpdate if the new text
        // changes the title width.
        titleText.setText(title);
    }

    /**
     * 设置标题是否显示
     */
    public void setTitleVisible(boolean enable) {
        // INVISIBLE keeps the title's space, so getTitleWidth still reports its width.
        titleText.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through ResourceUtils.getColor.
     */
    public void setTitleColor(int resid) {
        if (resid > 0) {
            titleText.setTextColor(ResourceUtils.getColor(resid));
        }
    }

    public void setSubTitle(String title) {
        subTitleText.setText(title);
    }

    /**
     * Unlike the String overload, this one also makes the subtitle visible.
     */
    public void setSubTitle(int resid) {
        if (resid > 0) {
            subTitleText.setText(resid);
            subTitleText.setVisibility(VISIBLE);
        }
    }

    public void setSubTitleVisible(boolean enable) {
        // GONE removes the subtitle from layout, unlike setTitleVisible, which uses INVISIBLE.
        subTitleText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSubTitleColor(int resid) {
        if (resid > 0) {
            subTitleText.setTextColor(ResourceUtils.getColor(resid));
        }
    }

    /**
     * An id of 0 or less keeps the current arrow.
     */
    public void setLeftArrow(int drawable) {
        if (drawable > 0) {
            leftArrow.setImageResource(drawable);
        }
    }

    /**
     * A null drawable keeps the current arrow.
     */
    public void setLeftArrow(Drawable drawable) {
        if (drawable != null) {
            leftArrow.setImageDrawable(drawable);
        }
    }

    /**
     * Same effect as setLeftButtonBg.
     */
    public void setLeftBg(int drawable) {
        if (drawable > 0) {
            leftButtonLayout.setBackgroundResource(drawable);
        }
    }

    public void setOnTitleViewListener(TitleViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置左边按钮是否显示
     *
     * @param enable button visible
     */
    public void setLeftButtonVisible(boolean enable) {
        // Toggles whichever left control is current: the image if setLeftImageView(int) showed it,
        // else the select icon in select mode (creating its drawable first), else the text button.
        // It hides with INVISIBLE, so the space stays but hasLeftItems then sees no left items.
        if (leftImageShown) {
            leftImage.setVisibility(enable ? VISIBLE : INVISIBLE);
        } else if (leftSelectMode) {
            ensureLeftSelectDrawable();
            leftSelect.setVisibility(enable ? VISIBLE : INVISIBLE);
        } else {
            leftButtonLayout.setVisibility(enable ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 设置label
     */
    public void setLeftButtonText(int resid) {
        // Resolves the string and delegates, so it also shows the button and hides leftImage.
        if (resid > 0) {
            setLeftButtonText(ResourceUtils.getString(resid));
        }
    }

    /**
     * 按钮背景
     */
    public void setLeftButtonBg(int drawable) {
        if (drawable > 0) {
            leftButtonLayout.setBackgroundResource(drawable);
        }
    }

    /**
     * Showing text hides leftImage with GONE and clears leftImageShown; the select icon's
     * visibility is not touched.
     */
    public void setLeftButtonText(String text) {
        leftButtonText.setText(text);
        leftButtonLayout.setVisibility(VISIBLE);
        leftImage.setVisibility(GONE);
        leftImageShown = false;
    }

    /**
     * 红色背景、白色文字的左边button
     */
    public void setLeftRedButton(int resid) {
        // The red style is applied even when resid is 0 or less and the text was left unchanged.
        setLeftButtonText(resid);
        leftButtonLayout.setBackgroundResource(AppResources.DrawableRes.titleview_button_red_bg);
        leftButtonText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
    }

    public void setLeftBlueButton(int resid) {
        // Unlike setLeftButtonText(int), there is no positive-id check; getString on an unknown id
        // throws Resources.NotFoundException.
        setLeftBlueButton(getResources().getString(resid));
    }

    public void setLeftBlueButton(String text) {
        setLeftButtonText(text);
        leftButtonLayout.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
        leftButtonText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
    }

    /**
     * 设置左按钮可点击
     */
    public void setLeftButtonEnable(boolean enabled) {
        // Enables both the layout and the text, so a state-based text color can follow; the left
        // image and select icon stay clickable.
        leftButtonLayout.setEnabled(enabled);
        leftButtonText.setEnabled(enabled);
    }

    /**
     * 0 means the button has not been laid out yet, which the fit method treats as "retry later".
     * Otherwise it returns the width plus innerMargin on both sides.
     */
    private int getLeftButtonLayoutWidth() {
        int buttonWidth = leftButtonLayout.getWidth();
        if (buttonWidth == 0) {
            return 0;
        }
        return buttonWidth + innerMargin * 2;
    }

    /**
     * 自适应左边按钮至TitleTabView
     */
    public void fitLeftButtonToTab(TitleTabView titleTabView) {
        // Everything, including Errors, is caught and printed, so a failed fit leaves the button
        // as it was.
        try {
            int buttonWidth = getLeftButtonLayoutWidth();
            if (buttonWidth == 0) {
                // Dropping any pending fit-left message keeps at most one retry queued. The tab
                // view goes into the message as a WeakReference, so the queued message does not
                // keep it alive. Retries continue every 200 ms until the button has a width.
                handler.removeMessages(MSG_FIT_LEFT);
                Message msg = handler.obtainMessage(MSG_FIT_LEFT, new WeakReference<>(titleTabView));
                handler.sendMessageDelayed(msg, 200);
            } else {
                // The cap is half of the space left beside the tab. For example, a 1080 px screen
                // and a 600 px tab give maxWidth 240, so a button measuring 280 px including
                // margins is shrunk.
                int maxWidth = (ScreenInfo.getInstance().width - titleTabView.getWidthInPx()) / 2;
                if (buttonWidth > maxWidth) {
                    setLeftButtonLayoutWidth(maxWidth);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a width that includes margins and subtracts innerMargin twice to get the view width;
     * with innerMargin 16, 240 becomes 208.
     */
    private void setLeftButtonLayoutWidth(int buttonWidth) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftButtonLayout.getLayoutParams();
        layoutParams.width = buttonWidth - innerMargin * 2;
        leftButtonLayout.setLayoutParams(layoutParams);
    }

    /**
     * 左边按钮文字颜色
     */
    public void setLeftButtonTextColor(int color) {
        // A color resource id, checked and resolved like setTitleColor.
        if (color > 0) {
            leftButtonText.setTextColor(ResourceUtils.getColor(color));
        }
    }

    /**
     * 左边按钮文字宽度（em数）
     */
    public void setLeftButtonEms(int ems) {
        // Sets the text width in ems, which also limits the left button's width.
        leftButtonText.setEms(ems);
    }

    /**
     * 设置左边imageview
     */
    public void setLeftImageView(int drawable) {
        // Error is caught as well, for example a failure while decoding the image. If loading
        // fails, the image is not shown and leftImageShown stays unchanged. The text button is not
        // hidden, and getLeftWidth measures it first when it is visible.
        if (drawable > 0) {
            try {
                leftImage.setImageResource(drawable);
                leftImage.setVisibility(VISIBLE);
                leftImageShown = true;
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the image without setting leftImageShown, so setLeftButtonVisible may still toggle a
     * different control.
     */
    public void setLeftImageView(Drawable drawable) {
        if (drawable != null) {
            leftImage.setImageDrawable(drawable);
            leftImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置左边imageview背景
     */
    public void setLeftImageViewBg(int drawable) {
        if (drawable > 0) {
            try {
                leftImage.setBackgroundResource(drawable);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取左边ImageView
     */
    public ImageView getLeftImageView() {
        return leftImage;
    }

    /**
     * 设置左边箭头是否显示
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setLeftArrowVisible(boolean enabled) {
        // Padding depends on the arrow: 8.4 dp at the start and 11 dp at the end with it, 13 dp on
        // both sides without it. In RTL, setPaddingRelative applies the same numbers to start and
        // end, so the smaller value sits on the right. TargetApi covers setPaddingRelative.
        leftArrow.setVisibility(enabled ? VISIBLE : GONE);
        if (enabled) {
            leftButtonLayout.setPadding(ScreenInfo.dpToPx(8.4f), 0, ScreenInfo.dpToPx(11), 0);
            if (DeviceInfo.isRtl()) {
                leftButtonLayout.setPaddingRelative(ScreenInfo.dpToPx(8.4f), 0, ScreenInfo.dpToPx(11), 0);
            }
        } else {
            leftButtonLayout.setPadding(ScreenInfo.dpToPx(13), 0, ScreenInfo.dpToPx(13), 0);
            if (DeviceInfo.isRtl()) {
                leftButtonLayout.setPaddingRelative(ScreenInfo.dpToPx(13), 0, ScreenInfo.dpToPx(13), 0);
            }
        }
    }

    /**
     * Built lazily and only once: later calls keep the drawable made from the state that held at
     * first use.
     */
    private void ensureLeftSelectDrawable() {
        if (leftSelect.getDrawable() == null) {
            leftSelect.setImageDrawable(getTitleSelectDrawable());
        }
    }

    /**
     * 右边按钮label
     */
    public void setRightButtonText(int resid) {
        // Unlike the String overload, this one also shows the right text.
        if (resid > 0) {
            rightText.setText(resid);
            rightText.setVisibility(VISIBLE);
        }
    }

    /**
     * 右边按钮label
     */
    public void setRightButtonText(String text) {
        rightText.setText(text);
    }

    /**
     * 右边文本加粗
     */
    public void setRightTextBold() {
        // Changes the TextView's own paint in place, so the fake bold stays for any later text.
        TextPaint paint = rightText.getPaint();
        paint.setFakeBoldText(true);
    }

    /**
     * 右边显示蓝色button
     */
    public void setRightBlueButton(int resid, boolean isEnabled) {
        // The boolean controls visibility, not the enabled state, and the id has no positive
        // check.
        rightText.setText(resid);
        rightText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
        rightText.setBackgroundResource(AppResources.DrawableRes.titleview_button_blue_bg);
        rightText.setVisibility(isEnabled ? VISIBLE : INVISIBLE);
    }

    /**
     * 右边显示红色button
     */
    public void setRightRedButton(int resid, boolean isEnabled) {
        // Goes through setRightButtonBg, which accepts the red background id only if it is
        // positive.
        rightText.setText(resid);
        rightText.setTextColor(ResourceUtils.getColorStateList(AppResources.ColorRes.titleview_white_textcolor));
        setRightButtonBg(AppResources.DrawableRes.titleview_button_red_bg);
        rightText.setVisibility(isEnabled ? VISIBLE : INVISIBLE);
    }

    /**
     * 右边按钮文字颜色
     */
    public void setRightButtonTextColorId(int color) {
        // Compares with -1 only, unlike the other color setters, so an id of 0 is still passed to
        // ResourceUtils.getColor.
        if (color != -1) {
            rightText.setTextColor(ResourceUtils.getColor(color));
        }
    }

    /**
     * Takes a resolved color value, not a resource id.
     */
    public void setRightButtonTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 按钮背景
     */
    public void setRightButtonBg(int drawable) {
        if (drawable > 0) {
            rightText.setBackgroundResource(drawable);
        }
    }

    /**
     * 按钮label
     */
    public String getRightText() {
        return rightText.getText().toString();
    }

    /**
     * 设置右按钮可点击
     */
    public void setRightButtonEnable(boolean enabled) {
        // Affects only the right text; the right images and select icon still send clicks.
        rightText.setEnabled(enabled);
    }

    /**
     * Works like getLeftButtonLayoutWidth: 0 until laid out, otherwise the width plus two
     * innerMargins.
     */
    private int getRightButtonWidth() {
        int buttonWidth = rightText.getWidth();
        if (buttonWidth == 0) {
            return 0;
        }
        return buttonWidth + innerMargin * 2;
    }

    /**
     * 自适应右边按钮至TitleTabView
     */
    public void fitRightButtonToTab(TitleTabView titleTabView) {
        // Mirrors fitLeftButtonToTab for the right text, with its own message code so the two
        // sides' retries do not cancel each other.
        try {
            int buttonWidth = getRightButtonWidth();
            if (buttonWidth == 0) {
                handler.removeMessages(MSG_FIT_RIGHT);
                Message msg = handler.obtainMessage(MSG_FIT_RIGHT, new WeakReference<>(titleTabView));
                handler.sendMessageDelayed(msg, 200);
            } else {
                int maxWidth = (ScreenInfo.getInstance().width - titleTabView.getWidthInPx()) / 2;
                if (buttonWidth > maxWidth) {
                    setRightButtonWidth(maxWidth);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts the two innerMargins that getRightButtonWidth added before setting the view width.
     */
    private void setRightButtonWidth(int buttonWidth) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rightText.getLayoutParams();
        layoutParams.width = buttonWidth - innerMargin * 2;
        rightText.setLayoutParams(layoutParams);
    }

    /**
     * Shows the image; getRightWidth still measures the right text first if it is visible.
     */
    public void setRightImageView(int drawable) {
        if (drawable > 0) {
            try {
                rightImage.setImageResource(drawable);
                rightImage.setVisibility(VISIBLE);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null drawable leaves the image and its visibility unchanged.
     */
    public void setRightImageView(Drawable drawable) {
        if (drawable != null) {
            rightImage.setImageDrawable(drawable);
            rightImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右边imageview背景
     */
    public void setRightImageViewBg(int drawable) {
        if (drawable > 0) {
            try {
                rightImage.setBackgroundResource(drawable);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取右边ImageView
     */
    public ImageView getRightImageView() {
        return rightImage;
    }

    /**
     * The inner image counts in getRightWidth only together with a visible outer image, or alone
     * as two innerMargins.
     */
    public void setRightInnerImageView(int drawable) {
        if (drawable > 0) {
            try {
                rightInnerImage.setImageResource(drawable);
                rightInnerImage.setVisibility(VISIBLE);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    public void setRightInnerImageView(Drawable drawable) {
        if (drawable != null) {
            rightInnerImage.setImageDrawable(drawable);
            rightInnerImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右边内侧imageview背景
     */
    public void setRightInnerImageViewBg(int drawable) {
        if (drawable > 0) {
            try {
                rightInnerImage.setBackgroundResource(drawable);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取右边内侧ImageView
     */
    public ImageView getRightInnerImageView() {
        return rightInnerImage;
    }

    /**
     * 显示阴影
     */
    public void showBottomShadow() {
        // Visibility only; the background stays as applyTheme or setBottomShadowBg set it.
        bottomShadow.setVisibility(VISIBLE);
    }

    /**
     * 隐藏阴影
     */
    public void hideBottomShadow() {
        // GONE removes the shadow's space from layout as well.
        bottomShadow.setVisibility(GONE);
    }

    /**
     * 设置底部阴影背景
     */
    public void setBottomShadowBg(int drawable) {
        if (drawable > 0) {
            bottomShadow.setBackgroundResource(drawable);
        }
    }

    public View getBottomShadow() {
        return bottomShadow;
    }

    /**
     * A static nested class, so it holds no implicit reference to the view; WeakHandler supplies
     * the owner through getOwner.
     */
    private static class TitleViewHandler extends WeakHandler<TitleView> {
        TitleViewHandler(TitleView titleView) {
            super(titleView);
        }

        @Override
        public void handleMessage(Message msg) {
            TitleView titleView = getOwner();
            // The owner can be gone by the time a delayed message arrives; the message is then
            // dropped.
            if (titleView == null)
                return;
            try {
                switch (msg.what) {
                    case MSG_UPDATE_TITLE:
                        // A width of 0 means no layout yet, so another 100 ms pass is queued. This
                        // repeats for as long as the view exists and neither title nor subtitle
                        // has a width.
                        int titleWidth = titleView.getTitleWidth();
                        if (titleWidth > 0) {
                            titleView.updateTitleLayout();
                        } else {
                            titleView.scheduleUpdate();
                        }
                        break;
                    case MSG_FIT_LEFT:
                        // Null when the tab view's weak reference has been cleared; the fit is
                        // then abandoned without a further retry.
                        TitleTabView tabView = extractTabView(msg);
                        if (tabView != null) {
                            titleView.fitLeftButtonToTab(tabView);
                        }
                        break;
                    case MSG_FIT_RIGHT:
                        tabView = extractTabView(msg);
                        if (tabView != null) {
                            titleView.fitRightButtonToTab(tabView);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        private TitleTabView extractTabView(Message msg) {
            // An unchecked cast; msg.obj is filled only by the fit methods, each with a
            // WeakReference to a TitleTabView.
            WeakReference<TitleTabView> tabViewWeakReference = (WeakReference<TitleTabView>) msg.obj;
            return tabViewWeakReference != null ? tabViewWeakReference.get() : null;
        }
    }

}
