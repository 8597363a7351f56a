/*
 * Turns camera operations into queued commands: each public method builds a JSON payload and
 * passes it to the CommandControl singleton's addCommand together with a message id. The payload
 * comes from AmbaJsonCommandString in every case except setClientInfo, which uses JsonProduction,
 * and startRecord, which delegates to startRecordByUser. Message ids are AmbaJsonCommand constants
 * except in setWifiSSIDOrPassword, which passes a literal. No method sends on the socket itself,
 * takes a callback or returns a value, so results have to be read by whatever consumes that queue.
 * Many setters share MSGID_AMBA_SET_SETTING and differ only in payload, so the id alone does not
 * say which setting a queued command changes.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.ambajson.JsonProduction;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;

public class AmbaDeviceCommand {

    /**
     * Tag passed to Application.Logd by both private log helpers.
     */
    public static final String TAG = "Aipro-AmbaDeviceCommand";

    private static void Logd(String param) {
        Application.Logd(TAG, param);
    }

    /**
     * Goes through the same Application.Logd call as Logd, so its output cannot be told apart from
     * Logd output by method.
     */
    private static void Loge(String param) {
        Application.Logd(TAG, param);
    }



    //path  路径
    //md5sum 文件MD5
    //length 长度
    public static void PutFile(String path, String md5sum, int length) {
        // Prefixes the path with AmbaJsonCommand.ROOT_DIRECTORY before building the payload, so
        // callers pass a path relative to that root; putFile below queues the same message id but
        // uses the path as given, takes the MD5 first and takes a long length.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_PUT_FILE, AmbaJsonCommandString.getPutFileJson(AmbaJsonCommand.ROOT_DIRECTORY + path, md5sum, length));
    }

    public static void setClientInfo() {
        // 获取本地IP
        String localIPs = CommandSocket.getInstance().future.getChannel().getLocalAddress().toString();

        // Keeps the characters from index 1 up to the first colon, dropping the first character
        // and the port; with no colon, indexOf returns -1 and substring throws. The line above
        // dereferences the connection future's channel, so this can run only once CommandSocket
        // holds a connection future.
        String ip = localIPs.substring(1, localIPs.indexOf(":"));


        // Sends the phone-side address found above, with the payload built by JsonProduction
        // rather than AmbaJsonCommandString.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_CLIENT_INFO, JsonProduction.setClientInfo(ip));
    }

    /**
     * A12 获取文件列表
     */
    public static void A12GetFileList(String dir)
    {
        // Passes dir to the payload builder unchanged, with no root prefix, unlike PutFile.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_A12_GET_FILE_LIST, AmbaJsonCommandString.getFileList(dir));
    }

    /**
     * 上传文件
     *
     * @param md5sum 文件MD5
     * @param path   路径
     * @param length 长度
     */
    public static void putFile(String md5sum,String path, long length) {
        // Has the same id as PutFile, but the length is a long and the path is not given the root
        // prefix here.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_PUT_FILE, AmbaJsonCommandString.PutFile(md5sum, path, length));
    }
    /**
     * 开启连接
     */
    public static void startSession() {
        // Only queues the session request; nothing here waits for the session to be granted before
        // later commands are queued.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_START_SESSION, AmbaJsonCommandString.getStartSessionJson());
    }

    /**
     * 关闭
     */

    public static void StopSessionJson() {
        // Counterpart of startSession, queued under its own stop-session id with a payload that
        // takes no argument.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION, AmbaJsonCommandString.getStopSessionJson());
    }

    // 获取设置信息
    public static void getCurrentSetting() {
        // Requests every current setting at once under MSGID_AMBA_GET_ALL_CURRENT_SETTINGS,
        // whereas getAppStatus and getCameraClock query single values under
        // MSGID_AMBA_GET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_ALL_CURRENT_SETTINGS, AmbaJsonCommandString.getCurrentSettingJson());
    }

    // 设置系统时间
    public static void setCameraClock(String time) {
        // Sends the caller's time string as is; SetCameraTime builds the same payload from
        // UtilAssist.getSystemtime instead.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetCameraTime(time));
    }

    // 设置停车监控
    public static void setParkingMode(String value) {
        // This setter and the ones after it down to setGsensor each wrap value in their own
        // payload builder and share MSGID_AMBA_SET_SETTING; value is passed on without any check
        // here.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetParkingMode(value));
    }

    // 设置移动侦测
    public static void setMoveDetect(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetMoveDetect(value));
    }

    // 设置dvr开机提示音
    public static void setSound(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetSound(value));
    }

    // 设置麦克风功能 是否录音
    public static void setMic(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetMic(value));
    }

    // 设置录像时间长度
    public static void setMovieLength(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetMovieLength(value));
    }

    // 设置ADAS
    public static void setADAS(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetADAS(value));
    }

    // 设置电子狗
    public static void setEdog(String value) {
        // Only switches the e-dog setting; e-dog update messages use their own ids in
        // notifyUpdateDog and notifyCompleteUpdateDog.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetEdog(value));
    }

    // 设置上电开机提示音
    public static void setPowerOnBeep(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetPowerOnBeep(value));
    }

    // 设置gsensor
    public static void setGsensor(String value) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetGsensor(value));
    }



    // 设置分辨率
    public static void setVideoPx(String value) {
        // Uses a different payload builder from SetVideoResolution, although both are queued under
        // MSGID_AMBA_SET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetVideoPx(value));
    }

    // 同步时间
    public static void getSetTimeSync(String value) {
        // Despite the get prefix, this changes a setting: it is queued under
        // MSGID_AMBA_SET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetTimeSync(value));
    }

    // 设置时间格式
    public static void setTimeFormat(String timeFormat) {
        // timeFormat is passed to the builder unchanged and queued like the other setters.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.setTimeFormat(timeFormat));
    }

    // 设置安防闹钟报警
    public static void setAlarm(String alarm) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.setAlarm(alarm));
    }

    // 恢复出厂设置
    public static void setReset(String reset) {
        // Queues a reset as a SET_SETTING payload carrying the caller's string; RestoreDefault
        // sends a separate MSGID_AMBA_RESTORE_DEFAULT message that takes no argument.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.setReset(reset));
    }

    // 休眠
    public static void setChangeTrouble(String code) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.setChangeTrouble(code));
    }

    // 格式化SD卡
    public static void Format() {
        // Queues the SD card format with no argument and no confirmation step, so any confirmation
        // has to happen before this call.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_FORMAT, AmbaJsonCommandString.getFormatJson());
    }

    // 获取SD卡总空间信息
    public static void getTotalSpace() {
        // getTotalSpace and getFreeSpace share MSGID_AMBA_GET_SPACE and differ only in payload, so
        // the id alone does not tell the two requests apart.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SPACE, AmbaJsonCommandString.getTotalSpaceJson());
    }

    // 获取SD卡剩余空间
    public static void getFreeSpace() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SPACE, AmbaJsonCommandString.getFreeSpaceJson());
    }

    // 获取固件版本号
    public static void getDeviceInfo() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_DEVICEINFO, AmbaJsonCommandString.getDeviceInfo());
    }

    // 获取文件数量和下一文件序号
    public static void getFileNum() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_NUMB_FILES, AmbaJsonCommandString.getFileNumJson());
    }

    /**
     * @return void
     * @Description: 获取电池电量
     */
    public static void getBattery() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_BATTERY_LEVEL, AmbaJsonCommandString.getBatteryJson());
    }

    // 停止录像
    public static void stopRecord() {
        // Queues the same id and payload as stopRecordByUser.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_RECORD_STOP, AmbaJsonCommandString.getStopRecordJson());
    }

    /**
     * 获取已经录像时间
     */
    public static void getRecordTime() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_RECORD_TIME, AmbaJsonCommandString.getRecordTimeJson());
    }

    public static void SetStdDefVideo(boolean on) {
        // The boolean goes to the builder as is; SetStreamWhileRecord below takes the same form.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetStdDefVideo(on));
    }

    public static void SetStreamWhileRecord(boolean on) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetStreamWhileRecord(on));
    }

    public static void setStreamType(String mode) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetStreamType(mode));
    }

    public static void getAppStatus() {
        // Queues the same id and payload as getCurrentAppStatus further down.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SETTING, AmbaJsonCommandString.getCurrentAppStatus());
    }

    public static void getCameraClock() {
        // Reads the clock through the generic GET_SETTING id; setCameraClock and SetCameraTime are
        // the writers.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SETTING, AmbaJsonCommandString.getCameraClock());
    }


    // Mode 参数的获取
    public static void getCurrentDirectory() {
        // Asks for the current directory under MSGID_AMBA_PWD; the MSGID_AMBA_CD methods below
        // change it.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_PWD, AmbaJsonCommandString.getCurrentDirectory());
    }

    // 发送心跳
    public static void sendHeart() {
        // Each call queues one heartbeat, and nothing here schedules the next one, so the caller
        // has to repeat it.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_HEART, AmbaJsonCommandString.SendHeart());
    }

    //一键升级
    public static void notifyUpdate() {
        // Queues the start of a firmware update; the package itself is downloaded by
        // AiproInternet.UpdateDvrDownload, and notifyCompleteUpdateVersion queues the completion
        // message.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_Start_Update_Version, AmbaJsonCommandString.notifyUpdate());
    }

    //更新升级狗
    public static void notifyUpdateDog() {
        // Start and completion of an e-dog update use separate ids; this method only queues the
        // start, and notifyCompleteUpdateDog must be called for the completion.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_Start_Update_Dog, AmbaJsonCommandString.notifyUpdateDog());
    }

    //完成升级狗的更新
    public static void notifyCompleteUpdateDog() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_Complete_Update_Dog, AmbaJsonCommandString.notifyCompleteUpdateDog());
    }

    //完成软件版本的更新
    public static void notifyCompleteUpdateVersion(){
        // Completion message for a firmware update, the counterpart of notifyUpdate under its own
        // id.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_Complete_Update_Version,AmbaJsonCommandString.notifyCompleteUpdate());
    }

    /**
     * 报警开启关闭
     */
    public static void ReCarRoad(){
        // Queues MSGID_AMBA_ADAS_LANE_RE_CALIB with a fixed payload and takes no on or off
        // argument.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_ADAS_LANE_RE_CALIB, AmbaJsonCommandString.ReCarRoad());
    }

    /**
     * 恢复出厂设置
     */
    public static void RestoreDefault(){
        // Takes no argument and uses its own id, unlike setReset, which goes through SET_SETTING
        // with a string value.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_RESTORE_DEFAULT, AmbaJsonCommandString.ReStoreDefault());
    }

    /**
     * @return void
     * @Description 获取照片信息
     */
    public static void getPhotoFile() {
        // getPhotoFile, getNormalVideoFile, getVideoFile and getEventFile each use their own id
        // and take no directory argument.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_PHOTO_TXT, AmbaJsonCommandString.getPhotoFile());
    }

    public static void getNormalVideoFile() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_NORMAL_TXT, AmbaJsonCommandString.getNormalVideoFile());
    }

    /**
     * Queries the state under MSGID_AMBA_GET_IS_INTROUBLE with a payload that takes no argument.
     */
    public static void getIsIntrouble() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_IS_INTROUBLE, AmbaJsonCommandString.getIsInTrouble());
    }

    public static void getVideoFile() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_MICRO_VIDEO_TXT, AmbaJsonCommandString.getVideoFile());
    }

    public static void getEventFile() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_EVENT_TXT, AmbaJsonCommandString.getEventFile());
    }

    // Mode 参数的设置
    public static void setCurrentDirectoryDefault() {
        // setCurrentDirectoryDefault, setTrackDirectory and setCurrentDirectory all queue
        // MSGID_AMBA_CD and differ only in payload; only the last takes a path from the caller.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_CD, AmbaJsonCommandString.getSetCurrentDirectory());
    }

    /**
     * @return void
     * @Description 是否跟踪
     */
    public static void setTrackDirectory() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_CD, AmbaJsonCommandString.getSetTrackDirectory());
    }

    // Mode1 参数缩略图、预览图片、GPS 获取(Mode 五)
    public static void getFileThumbnail(String fileName) {
        // getFileThumbnail and getFileThumbnailIDR share MSGID_AMBA_GET_THUMB and differ only in
        // the builder applied to fileName.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_THUMB, AmbaJsonCommandString.getFileThumbnail(fileName));
    }

    public static void getFileThumbnailIDR(String fileName) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_THUMB, AmbaJsonCommandString.getFileThumbnailIDR(fileName));
    }

    // Mode2 参数列表列出、文件删除、文件下载/下载成功(Mode 四)
    public static void getListFile() {
        // Takes no path, so the directory is chosen beforehand with one of the MSGID_AMBA_CD
        // methods.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_LS, AmbaJsonCommandString.getListFile());
    }

    public static void getRecordFileLocation() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_RECORDFILELOCATION, AmbaJsonCommandString.getRecordFileLocation());
    }

    public static void getRemoteFileSuccess(String fileName) {

        // Success and failure reports carry the same payload shape, the file name, and differ only
        // in id.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GETREMOTEFILE_SUCCESS, AmbaJsonCommandString.getRemoteFileSuccess(fileName));
    }

    public static void getRemoteFileFail(String fileName) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GETREMOTEFILE_FAILUE, AmbaJsonCommandString.getRemoteFileFail(fileName));
    }

    public static void setCurrentDirectory(String path) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_CD, AmbaJsonCommandString.getSetCurrentDirectory(path));
    }

    // Mode10 参数询问DVR目前应用模式(六)

    public static void getCurrentAppStatus() {
        // Queues the same id and payload as getAppStatus.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SETTING, AmbaJsonCommandString.getCurrentAppStatus());
    }

    public static void resetViewFinder() {
        // resetViewFinder and StopViewFinder use separate ids; StopLiveStreamByUser uses a third
        // one.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_RESETVF, AmbaJsonCommandString.getResetViewFinder());
    }

    public static void StopViewFinder() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_VF, AmbaJsonCommandString.getStopViewFinder());
    }

    public static void getFile(String param) {
        // param goes into the MSGID_AMBA_GET_FILE payload unchanged.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_FILE, AmbaJsonCommandString.getFile(param));
    }

    public static void deleteFile(String deleteFilePath) {
        // The path goes into the payload unchanged, without the ROOT_DIRECTORY prefix that PutFile
        // adds.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_DEL_FILE, AmbaJsonCommandString.getDeleteFile(deleteFilePath));
    }

    public static void getFileInfo(String file_path) {
        // file_path is passed as is under MSGID_AMBA_GET_MEDIAINFO.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_MEDIAINFO, AmbaJsonCommandString.getFileInfo(file_path));
    }

    /**
     * @return void
     * @Description:获取视频分辨率设置
     */
    public static void getVideoResolutionOption() {
        // The seven option queries from here down to getPhotoStampOption all share
        // MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS and differ only in payload.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getVideoResolutionOption());
    }

    /**
     * @return void
     * @Description: 获取视频画质设置
     */
    public static void getVideoQualityOption() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getVideoQualityOption());
    }

    /**
     * @return void
     * @Description:获取视频 WDR 设置
     */
    public static void getVideoWDROption() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getVideoWDROption());
    }

    /**
     * @return void
     * @Description: 获取视频时间水印设置
     */
    public static void getVideoStampOption() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getVideoStampOption());
    }

    /**
     * @return void
     * @Description: 获取照片尺寸设置
     */
    public static void getPhotoSizeOption() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getPhotoSizeOption());
    }

    /**
     * @return void
     * @Description: 获取照片品质设置
     */
    public static void getPhotoQualityOption() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getPhotoQualityOption());
    }

    /**
     * @return void
     * @Description: 获取照片时间水印设置
     */
    public static void getPhotoStampOption() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, AmbaJsonCommandString.getPhotoStampOption());
    }

    /**
     * @return void
     * @Description: 预览模式选择
     */
    public static void SetStreamVin(String vin) {
        // vin is passed to its builder unchanged and queued under MSGID_AMBA_SET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetStreamVin(vin));
    }

    /*---------------------------------------3. 录像模块的控制----------------------------------------*/

    /**
     * @return void
     * @Description: 开始本地录像 4.1 用户启动本地录像
     */
    public static void startRecordByUser() {
        // Also queued by AiproInternet.DownloadFile when the last file of a batch completes, so
        // recording is restarted after downloads.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_RECORD_START, AmbaJsonCommandString.getStartRecordJson());
    }

    /**
     * @return void
     * @Description: 停止本地录像 4.2 用户停止本地录像
     */
    public static void stopRecordByUser() {
        // Queues the same id and payload as stopRecord.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_RECORD_STOP, AmbaJsonCommandString.getStopRecordJson());
    }

    /**
     * @return void
     * @Description: 本地拍照 4.3 用户主动拍照
     */
    public static void TakePhotoByUser() {
        // Takes no argument; the photo request is queued under MSGID_AMBA_TAKE_PHOTO.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_TAKE_PHOTO, AmbaJsonCommandString.getTakePhotoJson());
    }

    /**
     * @return void
     * @Description: 事件拍摄功能 4.4 出发事件拍摄
     */
    public static void TakeVideoByUser() {
        // Uses MSGID_AMBA_TAKE_VIDEO with a payload that takes no argument.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_TAKE_VIDEO, AmbaJsonCommandString.getTakeVideoJson());
    }

    /**
     * @return void
     * @Description: 停止实时预览 4.5 停止实时视频
     */
    public static void StopLiveStreamByUser() {
        // Has its own id, separate from the two view-finder commands above.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_LIVE_STREAMING, AmbaJsonCommandString.getStopLiveStreamJson());
    }

    /**
     * @param param
     * @return void
     * @Description: (参数) 设置时间水印 0 选项设置 1 on 2 off
     */
    public static void SetVideoStamp(String param) {
        // param is passed through to its builder unchanged and queued under
        // MSGID_AMBA_SET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetVideoStamp(param));
    }

    public static void startRecord() {
        // Alias that queues exactly what startRecordByUser queues.
        startRecordByUser();
    }

    /**
     * @return void
     * @Description:重新启动wifi
     */
    public static void resetWifi() {
        // Queues the Wi-Fi restart with a payload that takes no argument.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_WIFI_RESTART, AmbaJsonCommandString.getWifiRestartJson());
    }


    /*----------------------------------------4. 无线连接设置------------------------------------------*/

    /**
     * @return void
     * @Description: 获取无线连接名称和密码
     */
    public static void getWifiInfo() {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_WIFI_INFO_GET, AmbaJsonCommandString.getWifiInfo());
    }

    /**
     * @param param
     * @Description: 设置无线连接名称和密码
     */
    public static void setWifiInfo(String param) {
        // Sends name and password together in one string under MSGID_AMBA_WIFI_INFO_SET;
        // SetWifiName and SetWifiPWD below send each one alone under their own ids.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_WIFI_INFO_SET, AmbaJsonCommandString.setWifiInfo(param));
    }

    /**
     * @param param
     * @Description: 设置无线连接名称
     */
    public static void SetWifiName(String param) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_WIFI_MODY_NAME, AmbaJsonCommandString.setWifiName(param));
    }

    /**
     * @param param
     * @Description: 设置无线连接密码
     */
    public static void SetWifiPWD(String param) {
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_WIFI_MODY_PWD, AmbaJsonCommandString.setWifiPwd(param));
    }

    /*-----------------------------------5. 视频参数设置-------------------------------------*/

    /**
     * @param param
     * @return void
     * @Description:设置视频画质
     */
    public static void SetVideoQuality(String param) {
        // param goes to its builder unchanged and is queued under MSGID_AMBA_SET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetVideoQuality(param));
    }

    /**
     * @param param
     * @return void
     * @Description: 设置视频分辨率
     */
    public static void SetVideoResolution(String param) {
        // Sent as a SET_SETTING payload from its own builder, distinct from the one used by
        // setVideoPx.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetVideoResolution(param));
    }

    /**
     * @param param
     * @return void
     * @Description: 设置视频WDR 0 on 1 off
     */
    public static void SetVideoDynamic(String param) {
        // param goes to its builder as is; only the payload distinguishes this from the other
        // SET_SETTING commands.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetVideoDynamic(param));
    }

    /*-----------------------------------6. 照片参数设置-------------------------------------*/

    /**
     * @param param
     * @return void
     * @Description: 设置照片时间水印0选项设置
     * 1 on 2 off
     */
    public static void SetPhotoStamp(String param) {
        // param goes to its builder as is under MSGID_AMBA_SET_SETTING.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetPhotoStamp(param));
    }

    /**
     * @param param
     * @return void
     * @Description: 设置照片画质
     * 0 highest 1 high 2 normal
     */
    public static void SetPhotoQuality(String param) {
        // Like the other photo setters, this passes param unchanged and relies on the payload to
        // name the setting.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetPhotoQuality(param));
    }

    /**
     * @param param
     * @return void
     * @Description: 设置取像大小
     * param="0"
     * 0 4000*3000
     * 1 3264*2448
     */
    public static void SetPhotoSize(String param) {
        // param is passed through unchecked, so only the values the camera accepts should be
        // given.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, AmbaJsonCommandString.getSetPhotoSize(param));
    }

    /**
     * @return void
     * @Description: 设置手机当前时间
     */
    public static void SetCameraTime() {
        // Reads the phone's time once, at the moment of the call, through
        // UtilAssist.getSystemtime.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_SET_SETTING,
                AmbaJsonCommandString.getSetCameraTime(UtilAssist.getSystemtime()));
    }

    /**
     * @param SSID
     * @param PWD
     * @return void
     * @Description: 设置WIFI名和密码
     */
    public static void setWifiSSIDOrPassword(String SSID, String PWD) {
        // Unlike the others, this passes a literal message id rather than an AmbaJsonCommand
        // constant, and SSID and PWD go to one builder together.
        CommandControl.getInstance().addCommand(0x0800000a,
                AmbaJsonCommandString.getSetWifiSSIDOrPassword(SSID, PWD));
    }


    /**
     * @return void
     * @Description 回复sessionHoder
     */
    public static void replySessionHolder() {
        // Answers a session-holder query under MSGID_AMBA_QUERY_SESSION_HOLDER and is queued like
        // any ordinary request.
        CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_QUERY_SESSION_HOLDER, AmbaJsonCommandString.getReplySessionHolder());
    }
}
