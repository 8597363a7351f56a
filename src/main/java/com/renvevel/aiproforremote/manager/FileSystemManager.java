package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.app.GlobalConstant;
import com.renvevel.aiproforremote.function.FileUtils;

import java.io.File;

/**
 * The phone-side folders for files from the camera, all under the app's external files folder
 * (FileUtils.getSDPATH()), as GlobalConstant names them:
 * DVR/ downloads, DVR/cache/ picture cache, DVR/update3/ firmware, DVR/normal/ normal videos,
 * DVR/event/ emergency videos, DVR/security/ parking-monitor videos, DVR/photo/ photos,
 * DVR/trouble/ trouble files. Every path ends with "/"; a folder is created when it is asked for.
 */
public class FileSystemManager {

    private static class FileSystemManagerProduce {
        static FileSystemManager instance = new FileSystemManager();
    }

    public static FileSystemManager getInstance() {
        return FileSystemManagerProduce.instance;
    }

    private FileSystemManager() {
    }

    /** Creates all the folders at once. */
    public void init() {
        // The order does not matter; each getter also creates its own folder when it is asked for.
        getFileDownDirectory();
        getFileDownCacheDirectory();
        getFileUpdateDirectory();
        getNormalFileDirectory();
        getEmerFileDownDirectory();
        getSecurityFileDirectory();
        getPhotoDirectory();
        getTroubleFileDirectory();
    }

    public boolean IsHaveExternalStorage() {
        return FileUtils.getInstance().externalIsExist();
    }

    /** SDPATH + relative, created if missing. */
    private String directory(String relative) {
        String path = FileUtils.getInstance().getSDPATH() + relative;
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked: the path is returned whether or not the folder now
            // exists.
            dir.mkdirs();
        }
        return path;
    }

    public String getFileDownDirectory() {
        return directory(GlobalConstant.FILEDOWN_PATH);
    }

    public String getFileDownCacheDirectory() {
        return directory(GlobalConstant.FILEDOWN_PATH_CACHE);
    }

    public String getFileUpdateDirectory() {
        return directory(GlobalConstant.FILEDOWN_PATH_UPDATE);
    }

    public String getNormalFileDirectory() {
        return directory(GlobalConstant.FILEDOWN_NORMAL_PATH);
    }

    public String getEmerFileDownDirectory() {
        return directory(GlobalConstant.FILEDOWN_EMER_PATH);
    }

    public String getSecurityFileDirectory() {
        return directory(GlobalConstant.FILEDOWN_SECURITY_PATH);
    }

    public String getPhotoDirectory() {
        return directory(GlobalConstant.FILEDOWN_PATH_PHOTO);
    }

    public String getTroubleFileDirectory() {
        return directory(GlobalConstant.FILEDOWN_TROUBLE_PATH);
    }
}
