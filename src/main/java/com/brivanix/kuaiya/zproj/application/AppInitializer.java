/*
 * Runs the app's one-time startup and the matching teardown. start sets up core services first
 * (context, crash handler, receivers, network), then components and ads, then the saved language.
 * Ads are set up only when memory is not low. The same check guards their cleanup in onExit, so ad
 * caches are cleared only when they could have been filled. onExit runs from the crash callback
 * and releases receivers, caches and background services.
 */
package com.brivanix.kuaiya.zproj.application;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.cache.RecordCache;
import com.brivanix.kuaiya.ws.base.crash.CrashCallback;
import com.brivanix.kuaiya.ws.base.crash.CrashHandler;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.base.network.MobileDataHelper;
import com.brivanix.kuaiya.ws.base.network.NetworkManager;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverManager;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.component.StatusHolder;
import com.brivanix.kuaiya.ws.component.activity.ActivityTracker;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.activity.ui.BaseUiActivity;
import com.brivanix.kuaiya.ws.component.admob.AdConfig;
import com.brivanix.kuaiya.ws.component.admob.nativead.cache.MultiAdCache;
import com.brivanix.kuaiya.ws.component.admob.nativead.cache.SingleAdCache;
import com.brivanix.kuaiya.ws.component.admob.state.AdLoadable;
import com.brivanix.kuaiya.ws.component.admob.state.AdReadyListener;
import com.brivanix.kuaiya.ws.component.admob.loader.nativead.RefreshingAdLoader;
import com.brivanix.kuaiya.ws.component.app.AppManager;
import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;
import com.brivanix.kuaiya.ws.component.gdpr.GdprHelper;
import com.brivanix.kuaiya.ws.component.recapp.RecAppManager;
import com.brivanix.kuaiya.ws.component.storage.StoragePaths;
import com.brivanix.kuaiya.zproj.ad.send.SendMixAdManager;
import com.brivanix.kuaiya.zproj.ad.send.SendMixAdWrapperView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.settingAbout.language.LanguagePrefs;
import com.brivanix.kuaiya.zproj.ui.HomeActivity;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

public class AppInitializer {
    private AdReadyListener adListener;

    protected final String tag = getClass().getSimpleName();

    /**
     * Core must come first because the later steps read the application through ActivityTracker
     * and use the executors and receivers it registers.
     */
    public void start() {
        initCore();
        initComponents();
        initLanguage();
    }

    private void initLanguage() {
        LanguagePrefs.getInstance().updateSystemLocale();
        LanguagePrefs.applySavedLanguage();
    }


    private void initCore() {


        AppContext.getInstance().init(ActivityTracker.getApplication(), false);
        Logger.enabled = false;
        // debugEnabled is set to true just before the check, so the crash handler below is always
        // installed.
        AppContext.debugEnabled = true;

        if (AppContext.debugEnabled) {
            try {
                // On a crash the callback runs onExit, so receivers, caches and the executor are
                // released before the process dies.
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ActivityTracker.getApplication(),
                        false,
                        StoragePaths.getInstance().getLogsDir(),
                        true,
                        new CrashCallback() {
                            @Override
                            public void onCrash() {
                                onExit();
                            }
                        }));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        // Receiver and mobile-data setup run on the background executor, while the network manager
        // below is registered on the calling thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReceiverManager.getInstance().register(ActivityTracker.getApplication());
                MobileDataHelper.getInstance().init(ActivityTracker.getApplication());
            }
        });
        NetworkManager.getInstance().register(ActivityTracker.getApplication());
    }

    private void initComponents() {
        AppManager.getInstance().registerReceiver();
        RecAppManager.getInstance().fetchAndNotify(null);

        // Under low memory no ads are initialized, and releaseResources skips clearing their
        // caches on the same condition.
        if (LowMemoryConfig.instance.isNotLowMemory()) {
            initAds();
        }

        BaseUiActivity.defaultStatusBarColorResId = R.color.blue_500;
        BaseUiActivity.defaultStatusBarTint = false;
        // Sets the shared status to 1 only after the receivers, the app list fetch and ads have
        // been started.
        StatusHolder.setState(1);
    }

    /**
     * Any failure during release is printed and swallowed, so calling this from the crash callback
     * cannot throw again.
     */
    public void onExit() {
        try {
            releaseResources();
            cleanupServices();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void releaseResources() {
        AppManager.getInstance().unregisterReceiver();

        if (LowMemoryConfig.instance.isNotLowMemory()) {
            SendMixAdManager.getInstance().clear();

            SingleAdCache.getInstance().clear();
            MultiAdCache.getInstance().clear();
        }

        DmAudio.clearCache();
    }

    private void initAds() {
        try {

            // The SDK is initialized with the app id before any ad config or loader is used.
            MobileAds.initialize(ActivityTracker.getApplication(), ResourceUtils.getString(R.string.admob_app_id));

            // Registers ad config 0 in mode 2 with a banner unit id, and passes five waterfall
            // unit ids as its keywords.
            AdConfig.putConfig(
                    0,
                    new AdConfig.Builder(0, 0)
                            .setMode(2)
                            .setAdUnitId(ResourceUtils.getString(R.string.admob_id_test_banner))
                            .setKeywords(
                                    new String[]{
                                            ResourceUtils.getString(R.string.admob_id_waterflow_first),
                                            ResourceUtils.getString(R.string.admob_id_waterflow_secoed),
                                            ResourceUtils.getString(R.string.admob_id_waterflow_third),
                                            ResourceUtils.getString(R.string.admob_id_waterflow_fourth),
                                            ResourceUtils.getString(R.string.admob_id_waterflow_fifth),
                                    }
                            )
                            .build()
            );
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            // The loader for slot 0 is created or fetched here, and its callback and listener are
            // attached before any ad is requested.
            final RefreshingAdLoader loader = SingleAdCache.getInstance()
                    .getAd(0);
            // isLoaded reports true only while the current activity is a HomeActivity whose back
            // action is enabled; a null or other activity gives false.
            loader.setCallback(new AdLoadable() {

                @Override
                public boolean isLoaded() {
                    BaseActivity activity = ActivityTracker.getCurrentBaseActivity();
                    return (activity != null && activity instanceof HomeActivity && ((HomeActivity) activity).isBackEnabled());
                }
            });
            // The listener removes itself once getFallbackAd returns non-null, so it fires only
            // until then.
            adListener = new AdReadyListener() {
                @Override
                public void onAdReady(com.google.android.gms.ads.formats.NativeAd ad) {
                    if (loader.getFallbackAd() != null) {
                        loader.removeAdListener(adListener);
                    }
                }
            };
            loader.addAdListener(adListener);

            // The view is built with the application context, so the cached view does not hold on
            // to an activity.
            final SendMixAdWrapperView view = SendMixAdManager.getInstance().obtainView(ActivityTracker.getApplication());
            String[] publisherIds = {ResourceUtils.getString(R.string.admob_publisher_id)};
            // The ad loads once consent info returns, whatever status comes back; the status value
            // itself is not read.
            GdprHelper.INSTANCE.requestConsentInfo(ActivityTracker.getApplication(), false, publisherIds, new GdprHelper.ConsentCallback() {
                @Override
                public void onConsentStatus(ConsentStatus consentStatus) {
                    view.loadAd();
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * The executor is shut down first, then receivers and the network and mobile-data helpers are
     * released, and record caches are emptied last.
     */
    private static void cleanupServices() {
        BackgroundExecutor.getInstance().shutdown();
        ReceiverManager.getInstance().unregister();
        NetworkManager.getInstance().unregister();
        MobileDataHelper.getInstance().release();
        RecordCache.clearAll();
    }
}
