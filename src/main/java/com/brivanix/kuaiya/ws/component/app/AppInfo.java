/*
 * Builds a description of one installed package from its PackageInfo: package name, version,
 * label, APK path and file size. The label comes from AppLabelCache when it is present; otherwise
 * it is loaded through the shared PackageManager and then cached. normalizeFields then replaces
 * null or empty strings with empty strings. Equality and hashing use only the package name.
 */
package com.brivanix.kuaiya.ws.component.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.appinfo.AppLabelCache;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;

import java.io.File;

/**
 * 应用信息类.
 * 
 */
public class AppInfo {
	/** 包名 */
	public String packageName = "";
	/** 应用的显示名 */
	public String label = "";
	/** 应用的版本名称 */
	public String versionName = "";
	/** 应用文件路径 */
	public String path = "";
	/** 应用大小 */
	public long size;
	/** 应用大小文本 */
	public String sizeText;
	/** 应用的公共文件路径 */
	private String publicSourceDir;
	/** 应用的Apk文件路径 */
	private String sourceDir;

	/**
	 * 从包信息中构造App信息.
	 * 
	 * @param packageInfo 包信息
	 * @return App信息
	 */
	public static AppInfo fromPackageInfo(PackageInfo packageInfo) {
		AppInfo appInfo = new AppInfo();
		appInfo.packageName = packageInfo.packageName;
		appInfo.versionName = packageInfo.versionName;
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		String label = AppLabelCache.INSTANCE.getLabel(packageInfo.packageName);
		if (label == null) {
			// On a cache miss the label is loaded from the system and stored, so later calls for
			// the same package skip the load.
			appInfo.label = applicationInfo.loadLabel(SystemServices.getPackageManager()).toString();
			AppLabelCache.INSTANCE.cacheLabel(packageInfo.packageName, appInfo.label);
		} else {
			appInfo.label = label;
		}
		appInfo.publicSourceDir = applicationInfo.publicSourceDir;
		appInfo.sourceDir = applicationInfo.sourceDir;
		// The public source path is preferred, and the private one is used only when the public
		// one is empty.
		appInfo.path = TextUtils.isEmpty(appInfo.publicSourceDir) ? appInfo.sourceDir : appInfo.publicSourceDir;
		// With no path, size stays 0 and sizeText stays null, because normalizeFields touches
		// neither field.
		if (!TextUtils.isEmpty(appInfo.path)) {
			appInfo.size = new File(appInfo.path).length();
			computeSize(appInfo);
		}
		normalizeFields(appInfo);
		return appInfo;
	}

	private static void computeSize(final AppInfo appInfo) {
		appInfo.size = new File(appInfo.path).length();
		appInfo.sizeText = FileUtils.formatFileSize(appInfo.size);
	}

	private static void normalizeFields(AppInfo appInfo) {
		appInfo.packageName = TextUtils.isEmpty(appInfo.packageName) ? "" : appInfo.packageName;
		appInfo.label = TextUtils.isEmpty(appInfo.label) ? "" : appInfo.label;
		appInfo.versionName = TextUtils.isEmpty(appInfo.versionName) ? "" : appInfo.versionName;
		appInfo.publicSourceDir = TextUtils.isEmpty(appInfo.publicSourceDir) ? "" : appInfo.publicSourceDir;
		appInfo.sourceDir = TextUtils.isEmpty(appInfo.sourceDir) ? "" : appInfo.sourceDir;
		appInfo.path = TextUtils.isEmpty(appInfo.path) ? "" : appInfo.path;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof AppInfo) {
			AppInfo other = (AppInfo) o;
			// Two entries for the same package, for example with different versions, are treated
			// as equal.
			return packageName.equals(other.packageName);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return packageName.hashCode();
	}
}
