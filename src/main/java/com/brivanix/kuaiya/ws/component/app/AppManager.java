/*
 * Keeps one shared instance that turns package broadcasts into change notifications and lists
 * installed apps. registerReceiver subscribes to ReceiverListenerHub through an
 * ObservableRegistry. It forwards each package action that carries a non-empty data string to
 * InstalledAppsNotifier, and unregisterReceiver releases that registry. getInstalledApps queries
 * the shared PackageManager, builds AppInfo entries and can sort them by label.
 */
package com.brivanix.kuaiya.ws.component.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.observable.registry.ObservableRegistry;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;
import com.brivanix.kuaiya.ws.base.receiver.ReceiverListenerHub;
import com.brivanix.kuaiya.ws.base.receiver.WsReceiver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 应用管理类.
 * 
 */
public class AppManager {
	private static AppManager instance;
	private ObservableRegistry receiver;
	private final String tag = getClass().getSimpleName();

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			synchronized (AppManager.class) {
				if (instance == null) {
					instance = new AppManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册接收器.
	 */
	public void registerReceiver() {
		// Each call creates a new registry and overwrites the field, so unregisterReceiver
		// releases only the most recent one.
		receiver = new ObservableRegistry();
		receiver.register(ReceiverListenerHub.getInstance(), new ReceiverListenerHub.ActionListener() {

			@Override
			public void onAction(Intent intent, String action) {
				if (WsReceiver.isPackageAction(action)) {
					if (intent == null) {
						return;
					}
					String uri = intent.getDataString();
					if (!TextUtils.isEmpty(uri)) {
						try {
							// The package name is everything after the last colon, so
							// "package:com.example.app" gives "com.example.app".
							String pkgName = uri.substring(uri.lastIndexOf(":") + 1);
							// Only ACTION_PACKAGE_REMOVED counts as an uninstall; every other
							// package action is passed on with the flag set to false.
							boolean isUninstall = action.equals(Intent.ACTION_PACKAGE_REMOVED);
							InstalledAppsNotifier.getInstance().notifyPackageChanged(pkgName, isUninstall);
            } catch (Exception | Error e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * 取消注册接收器.
	 */
	public void unregisterReceiver() {
		if (receiver != null) {
			receiver.release();
		}
	}

	/**
	 * 获取已安装的全部软件包.
	 * 
	 * @param includeUser true为全部包括用户软件
	 * @param needSort	true为需要按照应用名称排序
	 * @return 软件包列表
	 */
	public ArrayList<AppInfo> getInstalledApps(boolean includeUser, boolean needSort) {
		try {
			ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
			List<PackageInfo> packages = SystemServices.getPackageManager().getInstalledPackages(0);
			for (PackageInfo packageInfo : packages) {
				// User apps are kept only when includeUser is set. Other packages are kept if they
				// are system apps with a launch intent, and the rest are skipped.
				if (includeUser && PackageUtils.isUserApp(packageInfo.applicationInfo)) {
					appInfos.add(AppInfo.fromPackageInfo(packageInfo));
				} else if (PackageUtils.isSystemApp(packageInfo.applicationInfo) && SystemServices.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {
					appInfos.add(AppInfo.fromPackageInfo(packageInfo));
				}
			}

			if (needSort) {
				// Labels are ordered by the Chinese-locale collator, not by raw character codes.
				final Collator collator = Collator.getInstance(Locale.CHINA);
				Collections.sort(appInfos, new Comparator<AppInfo>() {
					@Override
					public int compare(AppInfo lhs, AppInfo rhs) {
						String lhsLabel = lhs.label;
						String rhsLabel = rhs.label;
						// Equal labels return 0, so they compare as equal in both directions.
						if (lhsLabel.equals(rhsLabel)) {
							return 0;
						} else {
							return collator.compare(lhsLabel, rhsLabel);
						}
					}
				});
			}

			return appInfos;
    } catch (Exception | Error e) {
			e.printStackTrace();
			// Any failure while listing or building entries returns an empty list, which drops
			// whatever had been collected so far.
			return new ArrayList<AppInfo>();
		}
	}
}
