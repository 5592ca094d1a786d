/*
 * Hands out storage directory paths and creates each directory on demand. The root folder sits
 * under the app's files directory, and the cache directory comes from the component-level
 * StoragePaths. Inbox paths come from a resolver that must be registered with
 * setInboxFolderListener before getInboxPath is called.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.manager.storage;

import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;

import java.io.File;

public class StoragePaths {
    private static final String TAG = "a";

    public interface InboxPathResolver {
        String resolvePath(String fileName);
    }

    private static StoragePaths instance;

    public static StoragePaths getInstance() {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                instance = new StoragePaths();
            }
        }

        return instance;
    }

    private InboxPathResolver inboxResolver;

    private StoragePaths() {
    }

    public void setInboxFolderListener(InboxPathResolver resolver) {
        inboxResolver = resolver;
    }

    /**
     * 获取根目录
     */
    public static String getRootFolderPath() {
        return ensureDirectory(getFilesDirPath() + File.separator + "webshareroot");
    }

    public static String getCacheDirectory() {
        return com.brivanix.kuaiya.ws.component.storage.StoragePaths.getInstance().getInstallDir();
    }

    /**
     * /data/data/package/files/
     */
    private static String getFilesDirPath() {
        return ensureDirectory(AppContextHolder.getInstance().getApplication().getFilesDir().getPath());
    }

    /**
     * Creates the whole path, with any missing parents, as directories. The result of mkdirs is
     * ignored, and the path is returned unchanged either way.
     */
    private static String ensureDirectory(String pathName) {
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return pathName;
    }

    /**
     * The resolver's result is itself passed through ensureDirectory before it is returned.
     */
    public String getInboxPath(String fileName) {
        if (inboxResolver != null) {
            return ensureDirectory(inboxResolver.resolvePath(fileName)) ;
        }

        throw new IllegalArgumentException(TAG + " getInboxPath(), must invoke setInboxFolderListener() first.");
    }
    
    
    public String getDefaultImagePath(){
    	return getInboxPath("abc.png");
    }
}
