/*
 * Frame that hosts a banner AdView. The constructor inflates the layout and finds the inner
 * container, setAdKey builds the banner from the AdConfig for that key and wraps it in a
 * BannerAdLoader, and loadAd asks that loader to load. Calls must follow that order, because
 * loadAd does nothing before a loader exists.
 */
package com.brivanix.kuaiya.ws.component.admob.view.adview.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.admob.AdConfig;
import com.brivanix.kuaiya.ws.component.admob.AdViewFactory;
import com.brivanix.kuaiya.ws.component.admob.banner.BannerAdLoader;
import com.google.android.gms.ads.AdView;

public class WsBannerAdView extends FrameLayout {

    private FrameLayout mAdViewLayout;

    private BannerAdLoader mAdLoader;

    public WsBannerAdView(Context context) {
        this(context, null);
    }

    /**
     * These constructors are reached only through the public one, so attrs arrives as null.
     */
    private WsBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private WsBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final int layoutRes = AppResources.LayoutRes.view_ws_banner_ad;
        inflate(context, layoutRes, this);
        mAdViewLayout = (FrameLayout) findViewById(AppResources.IdRes.layout_adview);
    }


    public void setAdKey(int adKey) {
        initAdLoader(adKey);
    }

    private void initAdLoader(int adKey) {
        AdConfig config = AdConfig.getConfig(adKey);
        if (config == null) return;
        AdView bannerAdView = AdViewFactory.createBannerAd(getContext(), config.adUnitId);
        // The banner starts hidden and is added centered and full width, with 4 dp above and
        // below; nothing in this class makes it visible.
        bannerAdView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = ScreenInfo.dpToPx(4);
        lp.bottomMargin = ScreenInfo.dpToPx(4);
        mAdViewLayout.addView(bannerAdView, lp);

        mAdLoader = new BannerAdLoader(bannerAdView);
    }

    public void loadAd() {
        if (mAdLoader != null) mAdLoader.load();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // This also runs when setAdKey was never called or found no config; the resulting
            // null-loader exception is caught and printed like any destroy failure.
            mAdLoader.destroy();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
