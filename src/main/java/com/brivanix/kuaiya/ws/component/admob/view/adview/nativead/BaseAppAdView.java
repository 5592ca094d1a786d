/*
 * Base for a native app-install ad view. A subclass's init inflates its layout and assigns
 * mAdView, a NativeAppInstallAdView, along with the optional badge and rating views.
 * populateAppAdView then copies an ad's media, icon, texts, rating and call-to-action into
 * whichever asset views mAdView exposes, and binds the ad to it. Each asset setter returns early
 * when its view is absent, so layouts may omit any of them. The view keeps the last bound ad and
 * destroys the previous one on replacement and on detach; the detach teardown is skipped after
 * setInRecyclerView(true).
 */
package com.brivanix.kuaiya.ws.component.admob.view.adview.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.image.DrawableSizeUtil;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.view.wsbutton.WsButton;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public abstract class BaseAppAdView extends FrameLayout {

    protected final String TAG = getClass().getSimpleName();

    protected NativeAppInstallAdView mAdView;

    protected ImageView mAdTagImageView;//显示“广告”标志
    protected TextView mRatingTextView;//分数

    private NativeAppInstallAd mAppInstallAd;

    /**
     * When true, detaching leaves mAdView and the bound ad intact so the same view can be attached
     * again, for example as a recycled list row.
     */
    private boolean mInRecyclerView = false;

    public BaseAppAdView(Context context) {
        this(context, null);
    }

    public BaseAppAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAppAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

        // This runs after the subclass's init, so init must have assigned mAdTagImageView.
        // getAdTagVectorId is an overridable hook called during construction, before any subclass
        // field initializers have run.
        if (mAdTagImageView != null) mAdTagImageView.setImageDrawable(DrawableUtils.loadVector(getAdTagVectorId()));
    }

    public void setInRecyclerView(boolean inRecyclerView) {
        this.mInRecyclerView = inRecyclerView;
    }


    protected int getAdTagVectorId() {
        return AppResources.DrawableRes.vc_admob_ad_badge;
    }

    protected abstract void init(Context context);

    public NativeAppInstallAdView getAppInstallAdView() {
        return mAdView;
    }

    //填充广告内容
    public void populateAppAdView(NativeAppInstallAd nativeAppInstallAd) {
        try {
            // Passing the ad that is already bound returns without work. A different ad is filled
            // and bound first, and only then is the old one destroyed, so the old ad stays bound
            // until the new one has replaced it.
            if (mAppInstallAd == nativeAppInstallAd) return;
            // Skipped if the subclass did not set mAdTagImageView, so the rest of the fill still
            // runs.
            if (mAdTagImageView != null) mAdTagImageView.setVisibility(VISIBLE);//显示广告标志
            //image or video
            setVideoOrImage(nativeAppInstallAd);
            //icon
            setIcon(nativeAppInstallAd.getIcon());
            //headline
            setHeadline(nativeAppInstallAd.getHeadline());
            //store
            setStore(nativeAppInstallAd.getStore());
            //price
            setPrice(nativeAppInstallAd.getPrice());
            //rating
            setStarRating(nativeAppInstallAd.getStarRating());
            //body
            setBody(nativeAppInstallAd.getBody());
            //calltoaction
            setCallToAction(nativeAppInstallAd.getCallToAction());
            mAdView.setNativeAd(nativeAppInstallAd);

            destroyNativeAppInstallAd(mAppInstallAd);
            mAppInstallAd = nativeAppInstallAd;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses one of three layouts. Video content shows the MediaView sized by the video's aspect
     * ratio; otherwise the first image goes into the ImageView sized by the drawable's ratio; with
     * neither, both views are hidden.
     */
    private void setVideoOrImage(NativeAppInstallAd appInstallAd) {
        MediaView mediaView = mAdView.getMediaView();
        ImageView imageView = (ImageView) mAdView.getImageView();
        VideoController videoController = getVideoControll(appInstallAd);
        if (videoController != null) {
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
            if (mediaView != null) {
                mediaView.setVisibility(VISIBLE);
                setMediaViewSize(videoController.getAspectRatio(), mediaView);
            }
        } else {
            Drawable drawable = getImageDrawable(appInstallAd);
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
                if (imageView != null) imageView.setVisibility(GONE);
                if (mediaView != null) mediaView.setVisibility(GONE);
            }
        }
    }

    /**
     * Empty hook; subclasses override it to size the media or image view from the aspect ratio
     * passed in.
     */
    protected void setMediaViewSize(float aspectRatio, View mediaView) {

    }

    /**
     * Returns null both when the ad has no controller and when the controller reports no video
     * content, so callers treat either case as a still image.
     */
    protected VideoController getVideoControll(NativeAppInstallAd appInstallAd) {
        if (appInstallAd == null) return null;
        VideoController videoController = appInstallAd.getVideoController();
        if (videoController == null || !videoController.hasVideoContent()) return null;
        return videoController;
    }

    protected Drawable getImageDrawable(NativeAppInstallAd appInstallAd) {
        Drawable drawable = null;
        // Only the first image is used; a null list, an empty list or a null first entry all yield
        // null.
        List<NativeAd.Image> images = appInstallAd.getImages();
        if (images != null && images.size() > 0) {
            NativeAd.Image image = images.get(0);
            if (image != null) {
                drawable = image.getDrawable();
            }
        }
        return drawable;
    }

    protected void setIcon(NativeAd.Image icon) {
        View iconView = mAdView.getIconView();
        if (iconView == null) return;
        Drawable drawable = icon != null ? icon.getDrawable() : null;
        if (drawable == null) iconView.setVisibility(View.GONE);
        else {
            ((ImageView) iconView).setImageDrawable(drawable);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike store and price, headline and body are set as given and are never hidden, even when
     * empty.
     */
    private void setHeadline(CharSequence headLine) {
        View headlineView = mAdView.getHeadlineView();
        if (headlineView == null) return;
        ((TextView) headlineView).setText(headLine);
    }

    protected void setStore(CharSequence store) {
        View storeView = mAdView.getStoreView();
        if (storeView == null) return;
        if (TextUtils.isEmpty(store)) {
            storeView.setVisibility(View.GONE);
        } else {
            ((TextView) storeView).setText(store);
            storeView.setVisibility(View.VISIBLE);
        }
    }

    protected void setPrice(CharSequence price) {
        View priceView = mAdView.getPriceView();
        if (priceView == null) return;
        if (TextUtils.isEmpty(price)) {
            priceView.setVisibility(View.GONE);
        } else {
            ((TextView) priceView).setText(price);
            priceView.setVisibility(View.VISIBLE);
        }
    }

    //设置评分
    protected void setStarRating(Double starRating) {
        View starRatingView = mAdView.getStarRatingView();
        if (starRatingView == null) return;
        // A missing rating and exactly 0.0 both hide the bar and the numeric text. A rating of 4.5
        // sets the bar to 4.5 and the text to "4.5".
        if (starRating == null || starRating == 0.0d) {
            starRatingView.setVisibility(GONE);
            if (mRatingTextView != null) {
                mRatingTextView.setVisibility(GONE);
            }
        } else {
            ((RatingBar) starRatingView).setRating(starRating.floatValue());
            starRatingView.setVisibility(VISIBLE);
            if (mRatingTextView != null) {
                mRatingTextView.setText(String.valueOf(starRating.floatValue()));
                mRatingTextView.setVisibility(VISIBLE);
            }
        }
    }

    protected void setBody(CharSequence body) {
        View bodyView = mAdView.getBodyView();
        if (bodyView == null) return;
        ((TextView) bodyView).setText(body);
    }

    protected void setCallToAction(CharSequence callToAction) {
        View callToActionView = mAdView.getCallToActionView();
        if (callToActionView == null) return;
        // A view that is neither a TextView nor a WsButton gets no text but is still made visible.
        if (callToActionView instanceof TextView)
            ((TextView) callToActionView).setText(callToAction);
        else if (callToActionView instanceof WsButton) {
            ((WsButton) callToActionView).setText(callToAction);
        }
        callToActionView.setVisibility(View.VISIBLE);
    }

    /**
     * The hidden state lasts only until the next fill with a different ad, since setCallToAction
     * makes the view visible again.
     */
    public void hideCallToAction() {
        View callToActionView = mAdView.getCallToActionView();
        if (callToActionView == null) return;
        callToActionView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInRecyclerView) return;//在列表中时，不做清除处理
        //non recyclable
        try {
            if (mAdView != null) {
                // The MediaView is detached before destroy(), and the last ad is destroyed
                // afterwards unless needDestroyNativeAppInstallAd returns false.
                mAdView.setMediaView(null);
                mAdView.destroy();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        destroyNativeAppInstallAd(mAppInstallAd);

    }

    private void destroyNativeAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        try {
            if (nativeAppInstallAd != null && needDestroyNativeAppInstallAd()) {
                nativeAppInstallAd.destroy();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Overriding this to return false keeps ads alive both when they are replaced in
     * populateAppAdView and on detach.
     */
    protected boolean needDestroyNativeAppInstallAd() {
        return true;
    }
}
