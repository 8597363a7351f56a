/*
 * Process-wide singleton that turns paths reported by the device into transfer objects and queues
 * them on TransferFileManager. Each add method builds a full path: a leading "D:" is cut off with
 * substring(2), and the rest is joined with "/" under a directory constant from AmbaJsonCommand.
 * The full path is split at its last '/' into directory and file name, handed to
 * TransferObjectFactory with a transfer kind, and queued and started. The video and record methods
 * write the split into the shared recordFileDirectory and recordFileName fields, so those fields
 * always describe the last such call. The class also keeps a file-socket flag read by
 * allowTransfer, a new-record-file flag and a local record path. pathTransform dispatches
 * list-file names to AmbaDeviceCommand.
 */
package com.renvevel.aiproforremote.data;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.entity.ThumbType;
import com.renvevel.aiproforremote.factory.TransferObjectFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.renvevel.aiproforremote.transferobject.RemotePictureTransferObject;
import com.renvevel.aiproforremote.transferobject.TransferObject;

public class DeviceAllInfo {

    /**
     * The holder class is loaded, and the single instance created, on the first access through
     * getInstance.
     */
    public static class DeviceAllInfoProduce{
        public static DeviceAllInfo instance = new DeviceAllInfo();
    }

    public void Logd(String msg) {
        Application.Logd(this.getClass().getCanonicalName(), msg);
    }

    /**
     * Private constructor; getInstance is the way to obtain the object.
     */
    private DeviceAllInfo(){}
    /**
     * Nothing is stored; the name is only passed to pathTransform, which requests the matching
     * file list.
     */
    public void setRecordFilePath(String file){
        pathTransform(file);
    }
    public static DeviceAllInfo getInstance(){
        return DeviceAllInfoProduce.instance;
    }
    public static final char DIRECTORY_SYMBOL = '/';
    /**
     * Base prefix used only by addTransferTask in place of an AmbaJsonCommand directory.
     */
    public static final String PATHINDEVICE = "/tmp/fuse_d/";
    /**
     * Two-character drive prefix; every method strips it with substring(2).
     */
    public static final String PATHINDVR_D = "D:";

    private String recordFileDirectory;//录像文件目录
    private String recordFileName;//录像文件名称
    private String mCurrentDirectory;
    /**
     * Written through setFileSocketOpenState and read by allowTransfer.
     */
    private boolean mFileSocketOpenState;

    private String localRecordFilePath;//最新录像文件在本机的物理地址

    private boolean bGetNewRecordFile = false;//接收新录像文件完毕

    public String getRecordFileDirectory() {
        return recordFileDirectory;
    }

    public void setRecordFileDirectory(String recordFileDirectory) {
        this.recordFileDirectory = recordFileDirectory;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }

    public void setCurrentPath(String path) {
        mCurrentDirectory = path;
    }

    public String getCurrentPath() {
        return mCurrentDirectory;
    }

    public void setFileSocketOpenState(boolean state) {
        mFileSocketOpenState = state;
    }

    /**
     * Example: "dir/IMG1.JPG" becomes PHOTO_DIRECTORY + "/dir/IMG1.JPG", giving directory
     * PHOTO_DIRECTORY + "/dir" and file name "img1.jpg" after lowercasing; the untouched pathName
     * goes in too, with flag false.
     */
    public void addPicture(String pathName) {
        String path=null;
        if (pathName.startsWith(PATHINDVR_D)){
            path = AmbaJsonCommand.PHOTO_DIRECTORY +"/"+  pathName.substring(2);
            Logd(path+"addPicture");
        }else {
            path = AmbaJsonCommand.PHOTO_DIRECTORY + "/" + pathName;
        }
        String filePath = null;
        String fileName = null;
        if (path != null) {
            // Because a "/" is always inserted above, lastIndexOf never returns -1 here; the
            // directory has no trailing slash and the name has no leading one.
            filePath = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            fileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }
        RemotePictureTransferObject transferObject = TransferObjectFactory
                .produce(fileName.toLowerCase(), filePath, pathName, false);
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }

    /**
     * Same path mapping as addPicture, but the name keeps its case, the factory flag is true and
     * isShowTip is cleared before queuing.
     */
    public void addPictureNoTip(String pathName) {
        String path=null;
        if (pathName.startsWith(PATHINDVR_D)){
            path = AmbaJsonCommand.PHOTO_DIRECTORY +"/"+  pathName.substring(2);
            Logd(path+"addPicture");
        }else {
            path = AmbaJsonCommand.PHOTO_DIRECTORY + "/" + pathName;
        }
        String filePath = null;
        String fileName = null;
        if (path != null) {
            filePath = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            fileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }
        RemotePictureTransferObject thumbTransferObject = TransferObjectFactory
                .produce(fileName, filePath, pathName, true);
        thumbTransferObject.isShowTip = false;
        TransferFileManager.getInstance().addAndStartTranfserObject(thumbTransferObject);
    }
    /**
     * The base directory is chosen by comparing type.getType() with the hashCode of a typeEnum
     * constant: photo maps to PHOTO_DIRECTORY, normal_video to SHARE_DIRECTORY and event_video to
     * EVENT_DIRECTORY. When none matches, path stays null and both null names reach the factory.
     */
    public void addThumb(String thumbPath, ThumbType type) {
        String path=null;
        if (type.getType()==ThumbType.typeEnum.photo.hashCode()) {
            path = AmbaJsonCommand.PHOTO_DIRECTORY + "/" + thumbPath;
        }else if(type.getType()==ThumbType.typeEnum.normal_video.hashCode()){
            path = AmbaJsonCommand.SHARE_DIRECTORY + "/" + thumbPath;
        }else if(type.getType()==ThumbType.typeEnum.event_video.hashCode()){
            path = AmbaJsonCommand.EVENT_DIRECTORY + "/" + thumbPath;
        }
        String filePath = null;
        String fileName = null;
        if (path != null) {
            filePath = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            fileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.THUMB_TRANSFEROBJECT, fileName, filePath);
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }

    /**
     * Paths with the "D:" prefix are placed under PHOTO_DIRECTORY, while all other paths go under
     * SHARE_DIRECTORY; both use the thumb transfer kind.
     */
    public void addVideoThumb(String thumbPath) {
        String path=null;
        if (thumbPath.startsWith(PATHINDVR_D)){
            path = AmbaJsonCommand.PHOTO_DIRECTORY +"/"+  thumbPath.substring(2);
            Logd(path+"addVideo");
        }else {
            path = AmbaJsonCommand.SHARE_DIRECTORY + "/" + thumbPath;
        }
        String filePath = null;
        String fileName = null;
        if (path != null) {
            filePath = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            fileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.THUMB_TRANSFEROBJECT, fileName, filePath);
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }

    /**
     * Returns the last value given to setFileSocketOpenState.
     */
    public synchronized boolean allowTransfer() {
        if (mFileSocketOpenState)
            return true;
        else
            return false;
    }

    /**
     * Example: "a.MP4" becomes SHARE_DIRECTORY + "/a.MP4", so getRecordFileDirectory returns
     * SHARE_DIRECTORY and getRecordFileName returns "a.MP4" until the next video or record call.
     */
    public void addNormalVideo(String videoPath) {
        String path=null;
        if (videoPath.startsWith(PATHINDVR_D)){
            path = AmbaJsonCommand.SHARE_DIRECTORY +"/"+  videoPath.substring(2);
            Logd(path+"addPicture");
        }else {
            path = AmbaJsonCommand.SHARE_DIRECTORY +"/" + videoPath;
        }
        if (path != null) {
            recordFileDirectory = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            recordFileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.VIDEO_TRANSFEROBJECT, recordFileName, recordFileDirectory);
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }

    /**
     * Same directory and VIDEO kind as addNormalVideo, and it overwrites the same record fields.
     */
    public void addSecurityVideo(String videoPath) {
        String path=null;
        if (videoPath.startsWith(PATHINDVR_D)){
            path = AmbaJsonCommand.SHARE_DIRECTORY +"/"+  videoPath.substring(2);
            Logd(path+"addPicture");
        }else {
            path = AmbaJsonCommand.SHARE_DIRECTORY + "/" +videoPath;
        }
        if (path != null) {
            recordFileDirectory = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            recordFileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.VIDEO_TRANSFEROBJECT, recordFileName, recordFileDirectory);
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }

    /**
     * Resolves under EVENT_DIRECTORY and uses the Emergency kind; it also overwrites the record
     * fields.
     */
    public void addEmergencyVideo(String videoPath) {
        String path=null;
        if (videoPath.startsWith(PATHINDVR_D)){
            path = AmbaJsonCommand.EVENT_DIRECTORY + "/" + videoPath.substring(2);
            Logd(path+"addPicture");
        }else {
            path = AmbaJsonCommand.EVENT_DIRECTORY + "/" + videoPath;
        }
        if (path != null) {
            recordFileDirectory = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
            recordFileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.Emergency_VIDEO_TRANSFEROBJECT, recordFileName, recordFileDirectory);
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }

    /**
     * 根据列表文件名请求对应的文件列表
     *
     * @param path
     */
    public void pathTransform(String path) {
        // Matched with contains in this order, so a path naming both share.txt and photo.txt does
        // nothing; names matching none are ignored.
        if (path.contains("share.txt")) {
            // share.txt 不做处理
        } else if (path.contains("photo.txt")) {
            AmbaDeviceCommand.getPhotoFile(); //解析photo列表
        } else if (path.contains("event.txt")) {
            AmbaDeviceCommand.getEventFile();
        } else if (path.contains("normal.txt")) {
            AmbaDeviceCommand.getNormalVideoFile();
        }
    }

    public void pathTransform2(String path)
    {
        String fullPath = null;
        // Resolves under RECORD_DIRECTORY, kind RECORDFILE_TRANSFEROBJECT, with the same "D:"
        // stripping as the other add methods.
        if (path.startsWith(PATHINDVR_D)){
            fullPath = AmbaJsonCommand.RECORD_DIRECTORY+"/" + path.substring(2);
            Logd(fullPath + "addPicture");
        }else{
            fullPath = AmbaJsonCommand.RECORD_DIRECTORY + "/"+ path;
        }
        if (fullPath != null) {
            recordFileDirectory = fullPath.substring(0, fullPath.lastIndexOf(DIRECTORY_SYMBOL));
            recordFileName = fullPath.substring(fullPath.lastIndexOf(DIRECTORY_SYMBOL) + 1);
        }

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.RECORDFILE_TRANSFEROBJECT, recordFileName, recordFileDirectory);
        // The logged size is read before the new object is added.
        Logd("----------pathTransform2----TransferObjectList.size:" + TransferFileManager.getInstance().mTransferObjectList.size());
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);
    }
    /**
     * Takes the path as already absolute, with no prefix stripping or base directory. It must
     * contain '/', or lastIndexOf gives -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public void pathTransform3(String path){
        recordFileDirectory = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
        recordFileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);

        TransferObject transferObject = TransferObjectFactory
                .produce(TransferObjectFactory.RECORDFILE_TRANSFEROBJECT, recordFileName, recordFileDirectory);
        Logd("----------pathTransform2----TransferObjectList.size:" + TransferFileManager.getInstance().mTransferObjectList.size());
        TransferFileManager.getInstance().addAndStartTranfserObject(transferObject);

    }

    /**
     * Batch form: each entry is only queued with addTranfserObject, and the transfer is started
     * once after the loop. Example: "D:DCIM/a.jpg" becomes "/tmp/fuse_d/DCIM/a.jpg", giving
     * directory "/tmp/fuse_d/DCIM" and name "a.jpg". An empty array queues nothing but still calls
     * startFileTransfer.
     */
    public void addTransferTask(String[] list) {
        String path = null;
        String filePath = null;
        String fileName = null;
        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(DeviceAllInfo.PATHINDVR_D)) {
                path = DeviceAllInfo.PATHINDEVICE + list[i].substring(2);
            }
            if (path != null) {
                filePath = path.substring(0, path.lastIndexOf(DIRECTORY_SYMBOL));
                fileName = path.substring(path.lastIndexOf(DIRECTORY_SYMBOL) + 1);
            }

            RemotePictureTransferObject transferObject = TransferObjectFactory
                    .produce(fileName, filePath, list[i], true);
            TransferFileManager.getInstance().addTranfserObject(transferObject);
        }
        TransferFileManager.getInstance().startFileTransfer();
    }

    /**
     * Getter and setter for bGetNewRecordFile; the class itself never sets it.
     */
    public boolean isbGetRecordFile() {
        return bGetNewRecordFile;
    }

    public void setbGetRecordFile(boolean bGetNewRecordFile) {
        this.bGetNewRecordFile = bGetNewRecordFile;
    }

    public String getLocalRecordFilePath() {
        return localRecordFilePath;
    }

    public void setLocalRecordFilePath(String localRecordFilePath) {
        this.localRecordFilePath = localRecordFilePath;
    }
}
