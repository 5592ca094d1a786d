package com.brivanix.kuaiya.ws.base.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.AppContext;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static methods for getting the various storage paths.
 */
class StoragePaths {

    /**
     * Lists storage volumes through the StorageManager getVolumeList method, found by reflection;
     * if that lookup fails the list is always empty.
     */
    static public class VolumeReader {
        private StorageManager storageManager;
        private Method getVolumeListMethod;

        public VolumeReader() {
            if (Build.VERSION.SDK_INT >= 9) {
                storageManager = (StorageManager)AppContext.getInstance().
                        getContext().getSystemService(Context.STORAGE_SERVICE);
                try {
                    getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private StorageVolume toVolume(Object volume) {
            try {
                StorageVolume result = new StorageVolume();
                // The getPath and isRemovable methods are looked up by name on each volume object;
                // any failure makes that volume null and it is skipped.
                result.path = (String) volume.getClass().getDeclaredMethod("getPath").invoke(volume);
                result.removable = (Boolean) volume.getClass().getDeclaredMethod("isRemovable").invoke(volume);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public List<StorageVolume> listVolumes() {
            List<StorageVolume> volumes = new ArrayList<StorageVolume>();

            if (getVolumeListMethod == null) {
                return volumes;
            }

            try {
                Object[] volumeList = (Object[]) getVolumeListMethod.invoke(storageManager);

                if (volumeList != null) {
                    for (Object volume : volumeList) {
                        StorageVolume entry = toVolume(volume);
                        if (entry != null) {
                            volumes.add(entry);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return volumes;
        }
    }



	/**
	 * Looks at the SECONDARY_STORAGE variable, and returns only the paths
	 * for volumes that are writable, leaving out the primary external storage.
	 *
	 * @return set of the secondary storage paths
	 */
	private static Set<String> getSecondaryStorage()
	{
		// The primary external path is excluded by exact string match, so a differently spelled
		// path to the same directory is not caught.
		String primaryTransformedPath = Environment.getExternalStorageDirectory().getPath();
		Set<String> result = new HashSet<String>();
		// Get all secondary storage paths
		String pathString = System.getenv("SECONDARY_STORAGE");

		if (!TextUtils.isEmpty(pathString))
		{
			// SECONDARY_STORAGE holds several paths joined by the path separator, for example
			// "/mnt/sdcard2:/mnt/usb".
			String[] paths = pathString.split(File.pathSeparator);
			// only return writable volumes
			for (String path : paths)
			{
			    if (primaryTransformedPath.equals(path)) {
			        continue;
                }
				File file = new File(path);
				if (file.exists() && file.canRead() && file.canWrite()) {
					result.add(path);
				}
			}
		}
		return result;
	}

	/**
	 * Runs the command `mount` and returns the mount points of the
	 * vfat and exfat file systems.
	 * Will return an empty <code>List</code> if no paths are found.
	 */
	private static List<String> getMountedVfatPaths()
	{
		List<String> unionPaths = new ArrayList<String>();

        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            // The mount output is read while the process runs, so a listing larger than the pipe
            // buffer cannot block it; merging stderr keeps both outputs in one stream.
            is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, count));
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
        }

		String[] mounts = builder.toString().split("\n");

		for (String line : mounts)
		{
			if (line.contains("vfat") || line.contains("exfat"))
			{
				// A line like "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw 0 0" gives the mount
				// point /mnt/sdcard2 as the second token.
				String[] tokens = line.split("\\s");

				// the second column is the mount point
				if (tokens.length > 1 && tokens[1] != null)
				{
					unionPaths.add(tokens[1]);
				}
			}
		}
		return unionPaths;
	}

	/**
	 * Retrieve the storage paths listed in the fstab file.
	 * Will return an empty <code>List</code> if no paths are found.
	 *
	 */
	private static List<String> getFstabPaths()
	{
		List<String> fstabPaths = new ArrayList<String>();

		// internal_sd.fstab is preferred; vold.fstab is read only when the first file is missing.
		File fstab = new File("/system/etc/internal_sd.fstab");

		// If the internal_sd.fstab does not exist get the data from vold.fstab.
		if (!fstab.exists())
			fstab = new File("/system/etc/vold.fstab");


        String line = null;
        StringBuilder builder = new StringBuilder();
        if (fstab.exists()) {
            FileInputStream fis = null;
            DataInputStream dis = null;
            BufferedReader br = null;
            try {
                fis = new FileInputStream(fstab.toString());
                dis = new DataInputStream(fis);
                br = new BufferedReader(new InputStreamReader(dis));

                while ((line = br.readLine()) != null) {
                    builder.append(line + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {}
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {}
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {}
                }
            }

            if (builder.toString() != null) {
                String[] lines = builder.toString().split("\n");

                for (String dline : lines) {
                    if (dline == null)
                        continue;

                    // Trim the whitespace off the end and beginning.
                    dline = dline.trim();

                    // Ignore comment lines.
                    if (dline.startsWith("#"))
                        continue;

                    // We want only the lines with the dev_mount value on them.
                    if (!dline.contains("dev_mount"))
                        continue;

                    String[] fields = dline.split("\\s");
                    // Need at least 3 columns.
                    if (fields.length > 2) {
                        if (fields[2] != null) {
                            String truncatedField = fields[2];
                            // Keep only the part before ':'.
                            int index = truncatedField.indexOf(':');
                            if (index != -1) {
                                // A field like "/mnt/sdcard:auto" is cut to "/mnt/sdcard", so it
                                // can be compared with the mount points.
                                truncatedField = truncatedField.substring(0, index);
                            }
                            fstabPaths.add(truncatedField);
                        }
                    }
                }
            }
        }

		return fstabPaths;
	}

    /**
     * Returns paths that appear both as a vfat or exfat mount and in fstab, are not the primary
     * path and are readable and writable, together with the SECONDARY_STORAGE paths.
     */
    static public Set<String> getAllStoragePaths()
    {
        Set<String> secondVolumes = getSecondaryStorage();
        String primaryTransformedPath = Environment.getExternalStorageDirectory().getPath();

        List<String> mountList = getMountedVfatPaths();
        List<String> fstabList = getFstabPaths();

        Set<String> storagePaths = new HashSet<String>();

        for (String mount : mountList)
        {
            for (String fstab : fstabList)
            {
                if (mount.equals(fstab)
                        && !mount.equals(primaryTransformedPath))
                {
                    File file = new File(mount);
                    if (file.exists() && file.canRead() && file.canWrite()) {
                        storagePaths.add(mount);
                    }
                }
            }
        }
        storagePaths.addAll(secondVolumes);

        return storagePaths;
    }
}
