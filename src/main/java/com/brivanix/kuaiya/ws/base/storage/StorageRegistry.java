/*
 * Builds the list of usable storage volumes once per process. The private constructor merges
 * volumes reported through StoragePaths.VolumeReader, extra paths from
 * StoragePaths.getAllStoragePaths, and the primary external storage directory. It uses findVolume
 * to skip paths already listed, then sorts the list. getSpace is a separate size helper that works
 * on any path.
 */
package com.brivanix.kuaiya.ws.base.storage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class StorageRegistry {
    private static StorageRegistry instance;
    /**
     * Filled only in the constructor; getVolumes returns this same list, so callers see and can
     * change it directly.
     */
    private ArrayList<StorageVolume> volumes = new ArrayList<>();

    public static StorageRegistry getInstance() {
        if (instance == null) {
            synchronized (StorageRegistry.class) {
                if (instance == null) {
                    instance = new StorageRegistry();
                }
            }
        }
        return instance;
    }

    private StorageRegistry() {
        for (StorageVolume volume: new StoragePaths.VolumeReader().listVolumes()) {
            try {
                File file = new File(volume.path);
                // Volumes that report no blocks are skipped; if StatFs throws, control goes to the
                // catch and the volume is also skipped.
                if (new StatFs(volume.path).getBlockCount() < 1) {
                    continue;
                }
                // From Android M a readable volume is enough; earlier versions also require it to
                // be writable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (file.exists() && file.canRead()) {
                        volumes.add(volume);
                    }
                } else {
                    if (file.exists() && file.canRead() && file.canWrite()) {
                        volumes.add(volume);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Paths found here but not yet listed are added as removable; one is still added when
        // StatFs throws for it.
        Set<String> secondaryPaths = StoragePaths.getAllStoragePaths();
        for (String path : secondaryPaths) {
            StorageVolume volume = findVolume(path);
            if (volume == null) {
                volume = new StorageVolume();
                volume.path = path;
                volume.removable = true;
                try {
                    if (new StatFs(volume.path).getBlockCount() < 1) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                volumes.add(volume);
            }
        }

        File primaryDir = Environment.getExternalStorageDirectory();
        String primaryPath;
        try {
            // The canonical path resolves links so it can match the paths collected above; on
            // IOException the raw path is used.
            primaryPath = primaryDir.getCanonicalPath();
        } catch (IOException e) {
            primaryPath = primaryDir.getPath();
        }
        StorageVolume volume = findVolume(primaryPath);
        if(volume == null) {
            volume = new StorageVolume();
            volume.path = primaryPath;
            // If any secondary path exists, the primary is treated as built-in; before API 9 it is
            // assumed removable; otherwise Environment decides.
            if(secondaryPaths.size() > 0) {
                volume.removable = false;
            } else if (Build.VERSION.SDK_INT < 9) {
                volume.removable = true;
            } else {
                volume.removable = Environment.isExternalStorageRemovable();
            }
            try {
                if (new StatFs(volume.path).getBlockCount() > 0) {
                    volumes.add(volume);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(secondaryPaths.size() > 0 && Build.MODEL.contains("HUAWEI Y325")){
            for(StorageVolume vol : volumes) {
                // Only the primary path stays removable; every other volume is marked
                // non-removable.
                vol.removable = vol.path.equals(primaryPath);
            }
        }

        // Non-removable volumes first
        Collections.sort(volumes, new Comparator<StorageVolume>() {
            @Override
            public int compare(StorageVolume lhs, StorageVolume rhs) {
                // Removable volumes sort after non-removable ones; Collections.sort is stable, so
                // [A removable, B fixed, C removable] becomes [B, A, C].
                if (lhs.removable) {
                    return rhs.removable ? 0 : 1;
                } else if (rhs.removable) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    public ArrayList<StorageVolume> getVolumes() {
        return volumes;
    }

    public StorageVolume findVolume(String path) {
        for (StorageVolume volume : volumes) {
            // Uses an exact string match, so path must be non-null.
            if (path.equals(volume.path)) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Returns total bytes at index 0 and available bytes at index 1, both left at 0 if StatFs
     * fails; for example, 4096-byte blocks with 1000 total and 250 available give 4096000 and
     * 1024000.
     */
    @TargetApi(18)
    static public long[] getSpace(String path) {
        long[] space = new long[2];
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();

            space[0] = blockSize * totalBlocks; // total space
            space[1] = blockSize * availableBlocks; // available space
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }
}
