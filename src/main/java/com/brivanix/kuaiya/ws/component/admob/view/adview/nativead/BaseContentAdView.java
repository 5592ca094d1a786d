/*
 * Fills a Google native content ad into a view tree that a subclass builds in init, and keeps hold
 * of the ad it last showed. populateContentAdView pushes the headline, media, logo, advertiser,
 * body and call-to-action into whichever asset views mAdView has registered. It then binds the ad
 * to mAdView, destroys the previously held ad and keeps the new one. When the view leaves the
 * window outside a RecyclerView, it tears down mAdView and destroys the held ad. Subclasses can
 * change the badge drawable, how the media is sized and whether ads are destroyed.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adview.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.base.image.DrawableSizeUtil;
import com.brivanix.kuaiya.ws.component.view.wsbutton.WsButton;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public abstract class BaseContentAdView extends FrameLayout {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Must be assigned by init; every asset setter and hideCallToAction dereference it without a
     * null check.
     */
    protected NativeContentAdView mAdView;
    protected ImageView mAdTagImageView;


    private NativeContentAd mContentAd;

    /**
     * When true, onDetachedFromWindow leaves the ad view and the held ad intact, so a row can be
     * detached and reattached without losing its content.
     */
    private boolean mInRecyclerView = false;

    protected BaseContentAdView(Context context) {
        this(context, null);
    }

    protected BaseContentAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected BaseContentAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs while this constructor is still executing, so fields with initializers in a
        // subclass are not yet assigned. The badge is set right after init, so it appears only if
        // init created mAdTagImageView.
        init(context);
        if (mAdTagImageView != null) {
            mAdTagImageView.setImageDrawable(DrawableUtils.loadVector(getAdTagVectorId()));
        }
    }

    /**
     * 是否在recyclerView中  false 不在
     *
     * @param inRecyclerView
     */
    public void setInRecyclerView(boolean inRecyclerView) {
        mInRecyclerView = inRecyclerView;
    }

    protected abstract void init(Context context);

    /**
     * Overridable badge resource, which the constructor loads as a vector drawable.
     */
    protected int getAdTagVectorId() {
        return AppResources.DrawableRes.vc_admob_ad_badge;
    }

    public NativeContentAdView getContentAdView() {
        return mAdView;
    }

    public void populateContentAdView(NativeContentAd contentAd) {
        try {
            // Binding the same instance twice is a no-op, which also keeps the destroy step below
            // from destroying the ad that is being shown.
            if (mContentAd == contentAd) {
                return;
            }
            // Any failure here, such as mAdView still null, is caught below and leaves mContentAd
            // unchanged. A subclass without mAdTagImageView still gets the rest of the fill.
            if (mAdTagImageView != null) mAdTagImageView.setVisibility(VISIBLE);
            setHeadline(contentAd.getHeadline());
            setVideoOrImage(contentAd);
            setAdvertiserLogo(contentAd.getLogo());
            setAdvertiser(contentAd.getAdvertiser());
            setDesc(contentAd.getBody());
            setCallToAction(contentAd.getCallToAction());

            // The old ad is destroyed only after the new one is bound. A failure earlier in the
            // fill leaves the old ad held and alive.
            mAdView.setNativeAd(contentAd);

            // 销毁之前持有的ad
            destroyNativeContentAd(mContentAd);

            // 持有当前ad
            mContentAd = contentAd;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void setHeadline(CharSequence title) {
        View headlineView = mAdView.getHeadlineView();
        if (headlineView == null) {
            return;
        }
        ((TextView) headlineView).setText(title);
    }

    /**
     * With video content, the MediaView is shown and the ImageView hidden. Otherwise the first
     * image, if there is one, goes into the ImageView and the MediaView is hidden. With neither,
     * both views are hidden.
     */
    private void setVideoOrImage(NativeContentAd contentAd) {
        MediaView mediaView = mAdView.getMediaView();
        // 大图
        ImageView imageView = (ImageView) mAdView.getImageView();

        VideoController videoControll = getVideoControll(contentAd);

        if (videoControll != null) {

            if (imageView != null) {
                imageView.setVisibility(GONE);
            }

            if (mediaView != null) {
                mediaView.setVisibility(VISIBLE);
                // Receives the video's aspect ratio; the base setMediaViewSize ignores it.
                setMediaViewSize(videoControll.getAspectRatio(), mediaView);
            }
        } else {
            Drawable drawable = getImageDrawable(contentAd);
            if (drawable != null) {

                if (mediaView != null) {
                    mediaView.setVisibility(GONE);
                }
                if (imageView != null) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageDrawable(drawable);
                    setMediaViewSize(DrawableSizeUtil.getAspectRatio(drawable), imageView);
                }
            } else {
                if (mediaView != null) {
                    mediaView.setVisibility(GONE);
                }
                if (imageView != null) {
                    imageView.setVisibility(GONE);
                }
            }
        }


    }

    /**
     * Hook for subclasses to size a view from an aspect ratio. It receives the video's ratio for
     * the MediaView, or the drawable's ratio for the ImageView.
     */
    protected void setMediaViewSize(float ratio, View view) {
    }

    /**
     * Returns the controller only when contentAd is non-null, has a controller, and that
     * controller has video content; otherwise null.
     */
    private VideoController getVideoControll(NativeContentAd contentAd) {
        if (contentAd == null) {
            return null;
        }
        VideoController videoController = contentAd.getVideoController();

        if (videoController == null) {
            return null;
        }

        if (videoController.hasVideoContent()) {
            return videoController;
        }
        return null;
    }

    private Drawable getImageDrawable(NativeContentAd contentAd) {
        // Only the first image is used. A null or empty list, or a null first entry, yields null,
        // and the caller then hides both media views.
        List<NativeAd.Image> images = contentAd.getImages();
        if (images == null || images.size() <= 0) {
            return null;
        }
        NativeAd.Image image = images.get(0);
        if (image == null) {
            return null;
        }
        return image.getDrawable();
    }

    /**
     * A null logo hides the logo view, so a previous ad's logo does not stay visible.
     */
    protected void setAdvertiserLogo(NativeAd.Image image) {
        View logoView = mAdView.getLogoView();
        if (logoView == null) {
            return;
        }
        if (image != null) {
            ((ImageView) logoView).setImageDrawable(image.getDrawable());
            logoView.setVisibility(VISIBLE);
        } else {
            logoView.setVisibility(GONE);
        }
    }

    protected void setAdvertiser(CharSequence advertiser) {
        View advertiserView = mAdView.getAdvertiserView();
        if (advertiserView == null) {
            return;
        }
        ((TextView) advertiserView).setText(advertiser);
    }

    protected void setDesc(CharSequence desc) {
        View bodyView = mAdView.getBodyView();
        if (bodyView == null) {
            return;
        }
        ((TextView) bodyView).setText(desc);
    }

    protected void setCallToAction(CharSequence callToAction) {
        View callToActionView = mAdView.getCallToActionView();
        if (callToActionView == null) {
            return;
        }

        // TextView is checked first, so the WsButton branch runs only for a WsButton that is not a
        // TextView. Any other view type keeps its old text but is still made visible below.
        if (callToActionView instanceof TextView) {
            ((TextView) callToActionView).setText(callToAction);
        } else if (callToActionView instanceof WsButton) {
            ((WsButton) callToActionView).setText(callToAction);
        }
        mAdView.getCallToActionView().setVisibility(VISIBLE);
    }

    /**
     * The view stays hidden only until the next populateContentAdView, whose setCallToAction makes
     * it visible again.
     */
    public void hideCallToAction() {
        View callToActionView = mAdView.getCallToActionView();
        if (callToActionView == null) {
            return;
        }
        callToActionView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInRecyclerView) {
            return;
        }
        // Errors as well as exceptions are caught, so a failing teardown still reaches the ad
        // destruction below.
        try {
            if (mAdView != null) {
                mAdView.setMediaView(null);
                mAdView.destroy();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // 销毁持有的ad
        destroyNativeContentAd(mContentAd);
    }

    /**
     * Null ads are skipped. A subclass returning false from needDestroyNativeContentAd keeps both
     * replaced and detached ads alive.
     */
    private void destroyNativeContentAd(NativeContentAd ad) {
        try {
            if (ad != null && needDestroyNativeContentAd()) {
                ad.destroy();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    // 默认需要销毁ad
    protected boolean needDestroyNativeContentAd() {
        return true;
    }
}
