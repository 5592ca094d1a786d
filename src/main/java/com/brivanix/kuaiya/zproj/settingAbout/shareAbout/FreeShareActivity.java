/*
 * Brings up a local network and a web server so that a nearby device can download an APK from this
 * one. On open, the page starts WebShareService. It then reuses a hotspot or Wi-Fi Direct group
 * that is already up, or starts one, choosing by OS level and device support. Listeners registered
 * in initData2 wait for the network-type and server-progress events. They then read the network
 * name, password, download URL and QR code on a background scheduler and show them on the main
 * thread. The flags set during setup decide on exit whether the network is torn down, and
 * onDestroy stops the service.
 */
package com.brivanix.kuaiya.zproj.settingAbout.shareAbout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.p2p.WifiP2pManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.clipboard.ClipboardUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.settings.AppSettingsOpener;
import com.brivanix.kuaiya.ws.base.network.MobileDataHelper;
import com.brivanix.kuaiya.ws.base.network.listener.ApTypeNotifier;
import com.brivanix.kuaiya.ws.base.network.wifiap.WifiApManager;
import com.brivanix.kuaiya.ws.base.network.wifiap.WifiApUtil;
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.ws.component.activity.permission.PermissionCallback;
import com.brivanix.kuaiya.ws.component.dialog.base.DialogButtonStyle;
import com.brivanix.kuaiya.ws.component.dialog.message.MessageDialog;
import com.brivanix.kuaiya.ws.component.analytics.AnalyticsUtils;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.qrcode.QrCodeGenerator;
import com.brivanix.kuaiya.ws.component.progresswheel.ProgressWheel;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleViewAdapter;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.ProgressNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.event.server.TaskNotifier;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.HttpServerThread;
import com.brivanix.kuaiya.ws.component.webshareSdk.service.http.WebShareService;
import com.brivanix.kuaiya.zproj.ad.BigBannerAdWrapperView;
import com.brivanix.kuaiya.zproj.application.LowMemoryConfig;
import com.brivanix.kuaiya.zproj.screenlockz.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FreeShareActivity extends BaseActivity {

    private TextView networkNameView;
    private LinearLayout passwordLayout;
    private TextView passwordView;
    private ImageView passwordImageView;
    private TextView urlView;
    private ImageView qrCodeImageView;
    private ProgressWheel progressWheel;
    private TitleView titleView;

    /**
     * Set only when a receiving device finishes a task; it makes a back press ask for confirmation
     * before leaving.
     */
    private boolean shareRecommended;
    /**
     * True when the hotspot path is in use, whether this page started it or found it enabled at
     * open. It makes onApTypes accept an enabled hotspot as ready, and makes stopSharing stop the
     * hotspot rather than remove the Wi-Fi Direct group.
     */
    private boolean hotspotStartedHere;
    /**
     * True when a hotspot or group was already up when the page opened; leaving then just finishes
     * and keeps that network on.
     */
    private boolean alreadyRunning;

    private BigBannerAdWrapperView adView;

    /**
     * Returns true only when nothing is running and the page would have to start a hotspot,
     * mirroring the branch choice in initData. Example: an Oreo device with Wi-Fi Direct support
     * and no network up gives false, because initData would create a group instead. Below Oreo, a
     * device where canStartWifiAp is true gives true.
     */
    public static boolean needsSetup(Context context) {
        boolean hotspotStarted = WifiApManager.INSTANCE.isWifiApEnabled();
        boolean wifidStarted = MobileDataHelper.getInstance().isGroupCreated();
        if (!hotspotStarted && !wifidStarted) {
            if (DeviceInfo.isOreoOrAbove()) {
                return !SystemServices.isWifiDirectSupported(context);
            } else {
                return WifiApUtil.canStartWifiAp();
            }
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_freeshare;
    }

    @Override
    public void initView() {
        initTitleBar();
        networkNameView = (TextView) findViewById(R.id.textview_network_name);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_password);
        passwordView = (TextView) findViewById(R.id.textview_password);
        passwordImageView = (ImageView) findViewById(R.id.imageview_password);
        Drawable drawable = DrawableUtils.loadTintedVectorById(R.drawable.vc_comm_password, R.color.black_600);
        passwordImageView.setImageDrawable(drawable);
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read back from the view, so it is whatever setPassword last
                // showed; the row is visible only when that was non-empty.
                String password = passwordView.getText().toString();
                ClipboardUtils.copyWithToast(password, R.string.comm_password_copied);
                AppSettingsOpener.open(password);
            }
        });
        urlView = (TextView) findViewById(R.id.textview_url);
        qrCodeImageView = (ImageView) findViewById(R.id.imageview_qrcode);
        progressWheel = (ProgressWheel) findViewById(R.id.progresswheel);

        // On low-memory configurations no ad is added and adView stays null.
        if (LowMemoryConfig.instance.isNotLowMemory()) {
            addAdView();
        }
    }

    private void addAdView() {
        adView = new BigBannerAdWrapperView(this);
        adView.mAnimFromBottom = true;
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ad);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ad is appended full-width to layout_ad, with a top margin taken from resources.
        params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.itemview_margin_vertical_below);
        layout.addView(adView, params);
    }

    @Override
    public void initData() {
        super.initData();
        // The page advertises this server's address; it runs while the page is open.
        startService(new Intent(this, WebShareService.class));
        // When nothing is running, Oreo and above prefer a Wi-Fi Direct group and fall back to the
        // hotspot only when Wi-Fi Direct is unsupported. Below Oreo, the hotspot is preferred when
        // it can be started. hotspotStartedHere is set before ensurePermissions, so later events
        // and the exit path know the hotspot was chosen even while permission is pending.
        boolean hotspotStarted = WifiApManager.INSTANCE.isWifiApEnabled();
        boolean wifidStarted = MobileDataHelper.getInstance().isGroupCreated();
        if (!hotspotStarted && !wifidStarted) {
            if (DeviceInfo.isOreoOrAbove()) {
                if (SystemServices.isWifiDirectSupported(this)) {
                    enableWifiDirect();
                } else {
                    hotspotStartedHere = true;
                    ensurePermissions();
                }
            } else {
                if (WifiApUtil.canStartWifiAp()) {
                    hotspotStartedHere = true;
                    ensurePermissions();
                } else {
                    enableWifiDirect();
                }
            }
        } else {
            // A network is already up, so its details are shown now rather than after an event.
            // hotspotStartedHere is set only for a hotspot, so that onApTypes still recognises it.
            if (hotspotStarted) hotspotStartedHere = true;
            alreadyRunning = true;
            refreshShareInfo();
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
        getEventListenerProxy().register(ApTypeNotifier.getInstance(), new ApTypeNotifier.ApTypeListener() {
            @Override
            public void onApTypes(ArrayList<Integer> types) {
                // The types list is ignored and readiness is re-read from the managers. An enabled
                // hotspot counts only if this page is on the hotspot path, while any created group
                // counts. When ready, the opening dialog is dismissed and the details are
                // reloaded.
                boolean networkReady = false;
                if (hotspotStartedHere && WifiApManager.INSTANCE.isWifiApEnabled()) {
                    networkReady = true;
                }
                if (MobileDataHelper.getInstance().isGroupCreated()) {
                    networkReady = true;
                }

                if (networkReady) {
                    dismissProgressDialogDelayed();
                    refreshShareInfo();
                }
            }
        });
        getEventListenerProxy().register(ProgressNotifier.getInstance(), new ProgressNotifier.Listener() {
            @Override
            public void onProgress(int progress) {
                // The URL carries the server's port, known once the server is up (2); a network
                // already shown gets its URL again.
                if (progress == 2 && (WifiApManager.INSTANCE.isWifiApEnabled() || MobileDataHelper.getInstance().isGroupCreated())) {
                    loadUrlAndQrCode();
                }
            }
        });
        getEventListenerProxy().register(TaskNotifier.getInstance(), new TaskNotifier.Listener() {
            @Override
            public void onTaskDone() {
                // This is the only place the flag is set; it switches onBackPressed to the
                // confirmation dialog.
                shareRecommended = true;
                AnalyticsUtils.trackEvent("recommend_send_free");
            }
        });
    }

    private void refreshShareInfo() {
        loadNetworkInfo();
        loadUrlAndQrCode();
    }

    private void loadNetworkInfo() {
        // Hotspot SSID and password are read on the background executor and applied on the main
        // thread, keyed 0 for the name and 1 for the password. The Wi-Fi Direct name and
        // passphrase are instead read directly on the calling thread.
        if (WifiApManager.INSTANCE.isWifiApEnabled()) {
            Observable.create(new ObservableOnSubscribe<SparseArray<String>>() {
                @Override
                public void subscribe(ObservableEmitter<SparseArray<String>> emitter) throws Exception {
                    try {
                        SparseArray<String> info = new SparseArray<>();
                        info.put(0, WifiApManager.INSTANCE.getWifiApSsid(FreeShareActivity.this));
                        info.put(1, WifiApManager.INSTANCE.getWifiApPassword(FreeShareActivity.this));
                        emitter.onNext(info);
                        emitter.onComplete();
                    } catch (Exception | Error ignored) {
                        ignored.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().getScheduler())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SparseArray<String>>() {
                @Override
                public void accept(SparseArray<String> info) throws Exception {
                    if (info != null) {
                        try {
                            networkNameView.setText(info.get(0));
                            setPassword(info.get(1));
                        } catch (Exception | Error ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            });
        } else {
            networkNameView.setText(MobileDataHelper.getInstance().getNetworkName());
            setPassword(MobileDataHelper.getInstance().getPassphrase());
        }
    }

    private void setPassword(String password) {
        // Null or empty input hides the whole password row, so the copy click cannot fire without
        // a password.
        if (!TextUtils.isEmpty(password)) {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordView.setText(password);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    private void loadUrlAndQrCode() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // url starts empty and is emitted in finally, so a failure still reaches the
                // subscriber, which then shows an empty URL and hides the progress wheel. The
                // hotspot URL is used while a hotspot is on and the Wi-Fi Direct URL otherwise,
                // each with "/apk" appended.
                String url = "";
                try {
                    if (WifiApManager.INSTANCE.isWifiApEnabled()) {
                        url = HttpServerThread.getWifiApUrl();
                    } else {
                        url = HttpServerThread.getWifiDirectUrl();
                    }
                    url = url.concat("/apk");
                } catch (Exception | Error ignored) {
                    ignored.printStackTrace();
                } finally {
                    emitter.onNext(url);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().getScheduler())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                try {
                    urlView.setText(url);
                    Bitmap qrCodeBitmap = QrCodeGenerator.createQrCode(url, -12434878);
                    // The wheel is hidden once generation returns, whether or not a bitmap came
                    // back; the QR view is made visible only for a non-null bitmap.
                    progressWheel.setVisibility(View.GONE);
                    if (qrCodeBitmap != null) {
                        qrCodeImageView.setImageBitmap(qrCodeBitmap);
                        qrCodeImageView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception | Error ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        titleView = (TitleView) findViewById(R.id.titleview);
        titleView.setOnTitleViewListener(new TitleViewAdapter() {
            @Override
            public void onLeftButtonClick() {
                // The title's back button goes through onBackPressed, so the same confirmation and
                // teardown apply.
                onBackPressed();
            }
        });
    }

    private void ensurePermissions() {
        // There are three paths based on WifiApManager's device checks. Android 8 needs coarse
        // location before starting the hotspot. isOem devices start it with no request and show a
        // toast. Others need WRITE_SETTINGS and finish the page if it is denied. On the first and
        // last paths, a hotspot that is already starting only gets the opening dialog, so no
        // second start is issued.
        if (WifiApManager.INSTANCE.isAndroid8()) {
            if (WifiApManager.INSTANCE.isWifiApStarting()) {
                showWifiApOpening();
                return;
            }
            requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, ResourceUtils.getString(R.string.permission_explain_location_auth), new PermissionCallback() {
                @Override
                public void onGranted(String... permissions) {
                    showWifiApOpening();
                    WifiApManager.INSTANCE.startWifiAp(FreeShareActivity.this);
                }

                @Override
                public void onDenied(String... permissions) {

                }
            });
        } else if (WifiApManager.INSTANCE.isOem()) {
            WifiApManager.INSTANCE.startWifiAp(FreeShareActivity.this);
            ToastUtils.showToast(R.string.freeshare_open_wifiap);
        } else {
            if (WifiApManager.INSTANCE.isWifiApStarting()) {
                showWifiApOpening();
                return;
            }
            requestPermissionIfNeeded(Manifest.permission.WRITE_SETTINGS, ResourceUtils.getString(R.string.permission_explain_wifiap_to_freeshare), new PermissionCallback() {
                @Override
                public void onGranted(String... permissions) {
                    enableWifiAp();
                }

                @Override
                public void onDenied(String... permissions) {
                    finish();
                }
            });
        }
    }

    private void showWifiApOpening() {
        showProgressDialog(R.string.comm_wifiap_opening, true);
    }

    private void enableWifiAp() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Any Wi-Fi Direct group is removed before the hotspot starts, and both calls run
                // on the background executor. doOnSubscribe shows the opening dialog on the main
                // thread before that work begins. A false result only shows an error toast; the
                // dialog is otherwise dismissed by onApTypes once the network is ready.
                MobileDataHelper.getInstance().removeGroup((WifiP2pManager.ActionListener) null);
                emitter.onNext(WifiApManager.INSTANCE.startWifiAp(FreeShareActivity.this));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(BackgroundExecutor.getInstance().getScheduler())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showProgressDialog(R.string.comm_wifiap_opening, true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (!success) {
                    ToastUtils.showToastOnMainThread(R.string.comm_wifiap_open_error);
                }
            }
        });
    }

    private void enableWifiDirect() {
        showProgressDialog(R.string.comm_wifidirect_opening, true);
        // The dialog is shown even while a group is being created, but createGroup runs only when
        // no creation is in progress, so re-entering does not start a second one.
        if (MobileDataHelper.getInstance().isGroupCreating()) {
            return;
        }
        MobileDataHelper.getInstance().createGroup(null, false);
    }

    @Override
    public void onBackPressed() {
        // After a completed transfer, the user is asked before leaving; the left button has no
        // listener of its own, and only the right button proceeds to exitOrFinish.
        if (shareRecommended) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
            builder.setTitle(R.string.comm_tip);
            builder.setMessageRes(R.string.freeshare_exit_tip);
            builder.setLeftButton(R.string.comm_wait, null);
            builder.setRightButton(R.string.comm_finished, DialogButtonStyle.BLUE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitOrFinish();
                }
            });
            builder.show();
        } else {
            exitOrFinish();
        }
    }

    private void exitOrFinish() {
        // A network found running at open is left up; otherwise the network this page set up is
        // torn down before finishing.
        if (alreadyRunning) {
            finish();
        } else {
            stopSharing();
        }
    }

    private void stopSharing() {
        if (hotspotStartedHere) {
            // Stopping the hotspot runs on the background executor, so finish() does not wait for
            // it. The group removal is called directly on the current thread.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    WifiApManager.INSTANCE.stopWifiAp(FreeShareActivity.this);
                }
            });
        } else {
            MobileDataHelper.getInstance().removeGroup((WifiP2pManager.ActionListener) null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the server started in initData whichever exit path led here, so it runs only while
        // this page exists.
        stopService(new Intent(this, WebShareService.class));
    }
}
