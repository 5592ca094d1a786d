/*
 * Broadcasts installed-package changes to registered PackageListener objects through a lazily
 * created shared instance. notifyPackageChanged wraps the call in an Observer handed to
 * dispatchTo. onEmpty clears the instance, so the next getInstance call creates a new one.
 */
package com.brivanix.kuaiya.ws.component.app;

import com.brivanix.kuaiya.ws.observable.base.ObservableList;

/**
 * 已安装的App更新通知类.
 * 
 */
public class InstalledAppsNotifier extends ObservableList<InstalledAppsNotifier.PackageListener> {

	/**
	 * 应用包变更监听器.
	 * 
	 */
	public interface PackageListener {
		/**
		 * 应用包变更.
		 * 
		 * @param pkgName 包名
		 * @param isUninstall true为卸载
		 */
		void onPackageChanged(String pkgName, boolean isUninstall);
	}

	/** 该类对象唯一实例 */
	private static InstalledAppsNotifier instance;

	/**
	 * 获取该类对象唯一实例.
	 * 
	 * @return 该类对象唯一实例
	 */
	public static InstalledAppsNotifier getInstance() {
		if (instance == null) {
			synchronized (InstalledAppsNotifier.class) {
				if (instance == null) {
					instance = new InstalledAppsNotifier();
				}
			}
		}
		return instance;
	}

	/**
	 * 通知指定软件包的变更.
	 * 
	 * @param pkgName 软件包名称
	 * @param isUninstall true为软件包卸载
	 */
	public void notifyPackageChanged(final String pkgName, final boolean isUninstall) {
		// Each listener reaches the observer as an Object and is cast to PackageListener before
		// the package name and uninstall flag are passed on.
		dispatchTo(new Observer() {
			@Override
			public void onChanged(Object listener) {
				((PackageListener) listener).onPackageChanged(pkgName, isUninstall);
			}
		});
	}

	@Override
	protected void onEmpty() {
		instance = null;
	}
}
