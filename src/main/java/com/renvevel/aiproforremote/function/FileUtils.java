/*
 * Finds and prepares the app's local video storage under the external files directory. init builds
 * the DVR folder paths and records whether external storage is mounted. The scanning methods read
 * the event, normal or security folders, match file names by extension, and append display paths
 * built from FileSystemManager directories plus the file name, sorted by name. getInstance returns
 * one lazily created object, and its construction reads mContext, so setContext must be called
 * before the first getInstance. The class also has a free-space check, a log-line writer and a
 * byte copy.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.os.Environment;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {
    void Logd(String s) {
        BaseApplication.Logd(TAG, s);
    }

    static final String TAG = "FileUtils";

    private String SDPATH;
    private String[] defaultDirectory;
    private boolean mIsHaveExternalStorage;

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 获取SD卡的使用情况
     */
    public boolean getSdAvailabel() {
        boolean flag = true;
        try {
            File path = mContext.getExternalFilesDir(null);
            long availableBlocks = path.getFreeSpace();
            long blockCount = path.getTotalSpace();
            Logd("--------getSdAvailabel:" + availableBlocks + "," + blockCount + "," + (double) availableBlocks / (double) blockCount);
            if (((double) availableBlocks / (double) blockCount) > 0.20) {
                return flag;
            } else {
                Application.showToast("存储卡空间不足，请清理后操作");
                return false;
            }

        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * Appends one timestamped line to filepath. The "hh" pattern is a 12-hour clock and has no
     * separator between the day and the hour. write adds "\n" and newLine adds another, so entries
     * are separated by a blank line.
     */
    public void print(String str, String filepath) {
        BufferedWriter out = null;
        FileWriter outfile = null;
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddhh:mm:ss");
        time = sdf.format(new Date()).toString();
        try {
            outfile = new FileWriter(filepath, true);
            out = new BufferedWriter(outfile);
            str = time + "[]" + str;
            out.write(str + "\n");
            out.newLine();
            out.flush();
            out.close();
            outfile.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (out != null) {
                    out.close();
                }
                if (outfile != null) {
                    outfile.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    public FileUtils() {
        init();
    }

    public static FileUtils getInstance() {
        return FileUtilsProduce.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, which runs init and so reads
     * mContext; setContext has to come first.
     */
    private static class FileUtilsProduce {
        public static FileUtils instance = new FileUtils();
    }

    public void init() {
        // SDPATH always ends in "/", so the folder names can be appended directly.
        SDPATH = mContext.getExternalFilesDir(null).getAbsolutePath() + "/";
        // Storage state is read once here; later calls to externalIsExist return this cached value
        // even if the state changes.
        mIsHaveExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // The security folder is not in this list; getLocalSecurityVideo creates it when it is
        // missing.
        defaultDirectory = new String[]{
                SDPATH + "DVR/",			//文件目录
                SDPATH + "DVR/cache/",		//缓存目录
                SDPATH + "DVR/update3/",	//固件升级目录
                SDPATH + "DVR/event/",		//紧急视频文件夹
                SDPATH + "DVR/normal/",		//普通视频文件夹
                SDPATH + "DVR/trouble/",     //故障文件目录
                SDPATH + "DVR/photo/",       //照片目录
        };
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public boolean externalIsExist() {
        return mIsHaveExternalStorage;
    }

    /**
     * 获取文件大小
     *
     * @param name
     * @return
     */
    public long getFileSize(String name) {
        // File.length gives 0 for a file that does not exist, so a missing file reads as empty.
        File tmp = new File(name);
        return tmp.length();
    }

    /**
     * 删除指定文件
     *
     * @param paths
     * @return
     */
    public boolean deleteFileByLocation(String paths) {
        // A missing file counts as deleted and returns true; otherwise the result of File.delete
        // is returned.
        boolean b = true;
        File tmp = new File(paths);
        if (tmp.exists()) {
            b = tmp.delete();
        }
        return b;
    }

    public void createDefaultDir() {
        File file;
        for (int i = 0; i < defaultDirectory.length; i++) {
            file = new File(defaultDirectory[i]);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public boolean isFilePathExist(String pathstr) {
        File tempFile = new File(pathstr);
        return tempFile.exists();
    }

    /**
     * 获取本地SDCard视频文件：DVR文件夹
     *
     * @param list
     * @param type
     */
    public List<Map<String, Object>> getLocalFile(List<Map<String, Object>> list, String type) {
        FileUtils fs = FileUtils.getInstance();
        File tmp = null;
        if (fs.externalIsExist()) {

            String filepath = fs.getSDPATH() + "DVR/";
            Map<String, Object> fileItem;
            tmp = new File(filepath);
            if (!tmp.exists()) {
                tmp.mkdirs();
                return null;
            }

            for (File videoFile : tmp.listFiles()) {
                if (videoFile.getName().toUpperCase().indexOf(type) > 0) {
                    fileItem = new HashMap<String, Object>();
                    // The stored path is the FileSystemManager download directory plus the name,
                    // not the folder that was scanned.
                    fileItem.put("fileName", FileSystemManager.getInstance().getFileDownDirectory() + videoFile.getName());
                    list.add(fileItem);
                    Logd("----------------" + videoFile.getName() + "-size:" + videoFile.length());
                }
            }
        }
        return list;
    }

    /**
     * 获取本地EVENT紧急文件
     * @param list
     */
    public void getLocalUrgentVideo(ArrayList<String> list) {
        FileUtils fs = FileUtils.getInstance();
        File tmp = null;
        if (fs.externalIsExist()) {
            String filepath = fs.getSDPATH() + "DVR/event/";
            tmp = new File(filepath);
            // A folder created here is empty, so nothing is added on that call.
            if (!tmp.exists()) {
                tmp.mkdirs();
                Logd("LHP EVENT目录创建成功");
            } else {
                //文件目录存在 则遍历文件
                for (File videoFile : tmp.listFiles()) {
                    if (videoFile.getName().toUpperCase().indexOf(".MP4") > 0) {
                        list.add(FileSystemManager.getInstance().getEmerFileDownDirectory() + videoFile.getName());
                        Logd("LHP 紧急视频：" + videoFile.getName() + "-size:" + videoFile.length());
                    }
                }
                //按文件名排序
                Collections.sort(list);
            }
        }
    }

    /**
     * 获取本地监控文件
     * @param list
     */
    public void getLocalSecurityVideo(ArrayList<String> list) {
        // Same scan as the event folder but under DVR/security/ with the security directory as
        // prefix; nothing is logged when the folder is created.
        FileUtils fs = FileUtils.getInstance();
        File tmp = null;
        if (fs.externalIsExist()) {
            String filepath = fs.getSDPATH() + "DVR/security/";
            tmp = new File(filepath);
            if (!tmp.exists()) {
                tmp.mkdirs();
            } else {
                //文件目录存在 则遍历文件
                for (File videoFile : tmp.listFiles()) {
                    if (videoFile.getName().toUpperCase().indexOf(".MP4") > 0) {
                        list.add(FileSystemManager.getInstance().getSecurityFileDirectory() + videoFile.getName());
                        Logd("LHP 监控视频：" + videoFile.getName() + "-size:" + videoFile.length());
                    }
                }
                //按文件名排序
                Collections.sort(list);
            }

        }
    }

    /**
     * 获取本地NORMAL普通文件
     * @param list
     */
    public void getLocalMiniVideo(ArrayList<String> list) {

        // Same scan under DVR/normal/, with the normal directory as prefix.
        FileUtils fs = FileUtils.getInstance();
        File tmp = null;
        if (fs.externalIsExist()) {

            String filepath = fs.getSDPATH() + "DVR/normal/";
            tmp = new File(filepath);
            if (!tmp.exists()) {
                tmp.mkdirs();
            } else {
                //文件目录存在 则遍历文件
                for (File videoFile : tmp.listFiles()) {
                    if (videoFile.getName().toUpperCase().indexOf(".MP4") > 0) {
                        list.add(FileSystemManager.getInstance().getNormalFileDirectory() + videoFile.getName());
                        Logd("LHP 普通视频" + videoFile.getName() + "-size:" + videoFile.length());
                    }
                }
                //按文件名排序
                Collections.sort(list);
            }

        }
    }


    /**
     * Returns false and copies nothing when the target already exists. Otherwise it creates the
     * target and copies the source in 1 KB chunks until read returns -1.
     */
    public boolean copyFile(File targetFile, File sourceFile) throws IOException {
        if (targetFile.exists()) {
            return false;
        } else {
            targetFile.createNewFile();
        }
        InputStream input = new FileInputStream(sourceFile);
        FileOutputStream output = new FileOutputStream(targetFile);

        byte[] buf = new byte[1024];
        int len = -1;

        while ((len = input.read(buf)) != -1) {
            output.write(buf, 0, len);
        }

        input.close();
        output.close();

        return true;
    }
}
