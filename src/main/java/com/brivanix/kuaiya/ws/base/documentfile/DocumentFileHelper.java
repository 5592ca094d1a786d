/*
 * Describes one secondary storage volume by its path and uuid, and keeps a static, lazily filled
 * list of such volumes. On the first lookup, loadVolumes reads the system's storage volumes
 * through reflection on StorageManager and skips the primary one. Secondary volumes that can't be
 * written directly are recorded either as SAF volumes, when they have a uuid and a document-tree
 * picker resolves, or as legacy paths. Loading is synchronized, and the copy-on-write lists let
 * lookups iterate without a lock.
 */
package com.brivanix.kuaiya.ws.base.documentfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供了API 21以上对SDCard访问的描述.
 * 
 * API 23以上的可直接使用
 */
public class DocumentFileHelper {

	private static final List<DocumentFileHelper> volumes = new CopyOnWriteArrayList<DocumentFileHelper>();
	private static final List<String> legacyPaths = new CopyOnWriteArrayList<String>();
	/**
	 * Set after the first loadVolumes call, even when needsSafAccess is false or the scan threw,
	 * so later lookups skip the scan.
	 */
	static boolean volumesLoaded;

	public static String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * True only on API levels 21 and 22.
	 */
	public final static boolean needsSafAccess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
			&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

	public String path;
	public String uuid;

	private static synchronized void loadVolumes() {
		if (needsSafAccess && !volumesLoaded) {
			// Check if SAF is available
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			List<ResolveInfo> resInfos = AppContext.getInstance().getContext().getPackageManager()
					.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			// SAF counts as available only if at least one activity handles
			// ACTION_OPEN_DOCUMENT_TREE.
			boolean hasSaf = resInfos != null && resInfos.size() != 0;

			volumes.clear();
			legacyPaths.clear();
			StorageManager storageManager = (StorageManager) AppContext.getInstance().getContext()
					.getSystemService(Context.STORAGE_SERVICE);
			// Any reflection or cast failure is printed and ends the scan, leaving only the
			// volumes added before it.
			try {
				Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
				Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
				Method getUuid = storageVolumeClazz.getMethod("getUuid");
				Method getPath = storageVolumeClazz.getMethod("getPath");
				Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
				Object result = getVolumeList.invoke(storageManager);
				final int length = Array.getLength(result);
				for (int i = 0; i < length; i++) {
					Object storageVolumeElement = Array.get(result, i);
					String uuid = (String) getUuid.invoke(storageVolumeElement);
					boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

					// primary volume?
					if (primary) {
						continue;
					}

					// Secondary volumes with SAF support
					if (uuid != null && hasSaf) {
						DocumentFileHelper volume = new DocumentFileHelper();
						volume.path = (String) getPath.invoke(storageVolumeElement);
						// A volume is recorded only when a direct test write into its root fails,
						// that is, when plain File access can't write there.
						if (!isDirWritable(volume.path)) {
							volume.uuid = uuid;
							volumes.add(volume);
						}
					}
					// Secondary volumes without SAF support
					else {
						String path = (String) getPath.invoke(storageVolumeElement);
						if (!isDirWritable(path)) {
							legacyPaths.add(path);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		volumesLoaded = true;
	}

	/**
	 * Probes write access by creating and then deleting a timestamped file in the directory. An
	 * existing probe that can be deleted counts as writable. An IOException or a false from
	 * createNewFile means not writable, and any other throwable is rethrown after cleanup.
	 */
	private static boolean isDirWritable(String dirname) {
		File f = new File(dirname + File.separator + "_zapya_test_" + System.currentTimeMillis());
		if (f.exists() && f.delete()) {
			return true;
		}
		boolean success = false;
		try {
			success = f.createNewFile();
		} catch (IOException e) {
			f.delete();
			return false;
		} catch (Throwable e) {
			f.delete();
			throw e;
		}
		if (!success) {
			f.delete();
			return false;
		}
		f.delete();
		return true;
	}

	/**
	 * The canonical path resolves symlinks and "..", and the absolute path is used when that
	 * fails.
	 */
	public static String getCanonicalOrAbsolutePath(File file) {
		String cpath;
		try {
			cpath = file.getCanonicalPath();
		} catch (IOException e) {
			cpath = file.getAbsolutePath();
		}
		return cpath;

	}

	public static DocumentFileHelper findVolume(File file) {
		return findVolumeForPath(getCanonicalOrAbsolutePath(file));
	}

	/**
	 * Returns the first recorded SAF volume whose path is a string prefix of the given path, e.g.
	 * "/storage/1234-5678/DCIM" matches volume "/storage/1234-5678". It returns null when nothing
	 * matches or when needsSafAccess is false.
	 */
	public static DocumentFileHelper findVolumeForPath(String path) {
		if (path == null) {
			return null;
		}
		if (!volumesLoaded) {
			loadVolumes();
		}
		if (!needsSafAccess) {
			return null;
		}
		final DocumentFileHelper volume = null;
		for (DocumentFileHelper v : volumes) {
			if (path.startsWith(v.path)) {
				return v;
			}
		}
		return volume;
	}

}
