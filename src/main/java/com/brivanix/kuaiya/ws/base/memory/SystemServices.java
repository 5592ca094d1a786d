/*
 * Gives static access to Android system services and answers two questions about the device. Each
 * service getter goes through the application context, so the manager it returns is not tied to
 * the caller's activity. isLowRamDevice picks a test based on the platform level and caches the
 * answer in lowRamState for the rest of the process. isWifiDirectSupported checks a package
 * feature. Both checks share the PackageManager that getPackageManager fetches lazily, and that
 * method takes its context from AppContext rather than from the caller.
 */
package com.brivanix.kuaiya.ws.base.memory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 系统服务类.
 * 
 */
public class SystemServices {
	/**
	 * Three-state cache for isLowRamDevice: -1 means not yet computed, 0 means not low RAM, and 1
	 * means low RAM.
	 */
	private static int lowRamState = -1;
	/**
	 * Filled once by getPackageManager and reused by every later call.
	 */
	private static PackageManager packageManager;

	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * 判断是否为低内存设备.
	 * 
	 * @param context
	 * @return true为低内存设备
	 */
	public static boolean isLowRamDevice(Context context) {
		// Only the first call with a usable context does the work; later calls return the cached
		// answer and ignore their context.
		if (lowRamState == -1) {
			if (context == null) {
				// A null context returns false without caching anything, so a later call with a
				// context still computes the real answer.
				return false;
			}
			boolean result = false;
			// On Oreo MR1 and later, either the low-RAM system feature or the ActivityManager flag
			// is enough to mark the device as low RAM.
			if (DeviceInfo.isAtLeastOreoMr1()) {
				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_RAM_LOW) || getActivityManager(context).isLowRamDevice()) {
					result = true;
				}
			} else if (DeviceInfo.isAtLeastKitKat()) {
				result = getActivityManager(context).isLowRamDevice();
			} else {
				// Below KitKat the decision rests on total memory in bytes, where -1 means the
				// size is unknown.
				long totalMemory = -1;
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				getActivityManager(context).getMemoryInfo(memoryInfo);
				if (DeviceInfo.isAtLeastJellyBean()) {
					totalMemory = memoryInfo.totalMem;
				} else {
					// Below JellyBean, MemoryInfo is not used for the total, so it is read from
					// the MemTotal line of the kernel's meminfo file instead.
					try {
						FileReader fileReader = new FileReader("/proc/meminfo");
						BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
						String readLine = "";
						while ((readLine = bufferedReader.readLine()) != null) {
							if (readLine.contains("MemTotal:")) {
								// Both the "KB" and "kB" suffixes are removed. If parsing still
								// fails, the catch below leaves totalMemory at -1.
								totalMemory = Long.valueOf(readLine.replace("MemTotal:", "").replace(" ", "").replace("KB", "").replace("kB", ""));
								// The value is in kilobytes, so for example 1024000 kB becomes
								// 1048576000 bytes.
								totalMemory *= 1024;
								break;
							}
						}
					} catch (Exception | Error e) {
						e.printStackTrace();
					}
				}
				// The limit is 1 GiB (1073741824 bytes), so the 1048576000-byte example counts as
				// low RAM, and an unknown size never does.
				if (totalMemory != -1 && totalMemory <= 1024 * 1024 * 1024) {
					result = true;
				}
			}
			lowRamState = result ? 1 : 0;
		}
		return lowRamState == 1 ? true : false;
	}

	public static ClipboardManager getClipboardManager(Context context) {
		return (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static InputMethodManager getInputMethodManager(Context context) {
		return (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static LocationManager getLocationManager(Context context) {
		return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	@TargetApi(21)
	public static MediaProjectionManager getMediaProjectionManager(Context context) {
		return (MediaProjectionManager) context.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
	}

	public static PowerManager getPowerManager(Context context) {
		return (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
	}

	public static SensorManager getSensorManager(Context context) {
		return (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 判断Wi-Fi Direct功能是否受支持.
	 * 
	 * @param context
	 * @return true为支持Wi-Fi Direct
	 */
	public static boolean isWifiDirectSupported(Context context) {
		// Wi-Fi Direct is reported as unsupported below JellyBean, and any failure of the feature
		// query also gives false.
		if (!DeviceInfo.isAtLeastJellyBean()) {
			return false;
		}
		try {
			return getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT);
		} catch (Exception | Error e) {
			e.printStackTrace();
			return false;
		}
	}

	public static WifiP2pManager getWifiP2pManager(Context context) {
		return (WifiP2pManager) context.getApplicationContext().getSystemService(Context.WIFI_P2P_SERVICE);
	}

	public static PackageManager getPackageManager() {
		if (packageManager == null) {
			// The second null check inside the lock stops threads that were waiting on the lock
			// from fetching the manager again.
			synchronized (PackageUtils.class) {
				if (packageManager == null) {
					packageManager = AppContext.getInstance().getContext().getPackageManager();
				}
			}
		}
		return packageManager;
	}
}
