/*
 * Builds the JSON command strings that the app sends to an Amba-based camera, one static method
 * per command, with no instance state. Each method picks a message id from AmbaJsonCommand and
 * hands it, with any fixed keys and caller values, to JsonProduction, which produces the text. The
 * methods fall into a few groups: message-id-only commands, single-setting reads, setting writes
 * that pair a key with a value, option-list queries, file and directory operations, and Wi-Fi
 * changes. Across the calls, the trailing boolean is true for setting reads and writes, space and
 * file-list queries, and false for paths, Wi-Fi strings and option lists.
 */
package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.Application;

public class AmbaJsonCommandString {
    /**
     * Text prefixes placed before the SSID and password in getSetWifiSSIDOrPassword; setWifiName
     * and setWifiPwd write the same text as literals, so changing these fields does not affect
     * those two methods.
     */
    public static String PASSWORD_SYMBOL = "pw:";
    public static String SSID_SYMBOL = "ssid:";

    /**
     * Forwards to Application.Logd with a fixed tag, so log lines from this class can be filtered
     * together.
     */
    public static void Logd(String msg) {
        Application.Logd("AmbaJsonCommandSting", msg);
    }
    /**
     * All members are static; an instance carries nothing and is never needed to build a command.
     */
    public AmbaJsonCommandString() {
    }
    /**
     * Sends the source and target paths plus an int size through the four-argument builder; for
     * sizes beyond int range use PutFile, which takes a long.
     */
    public static String getPutFileJson(String source, String target,int size) {
        return  JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_PUT_FILE, source, target,size );
    }
    /**
     * Session start uses a dedicated JsonProduction builder, so this class supplies no message id
     * or arguments for it.
     */
    public static String getStartSessionJson() {
        return  JsonProduction.getSessionJsonContent();
    }
    /**
     * The caller's type string is passed through unchanged as the only argument, with the flag set
     * to true as for the other list and read queries.
     */
    public static String getFileList(String type) {
    	return  JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_A12_GET_FILE_LIST,type,true );
    }
    public static String getStopSessionJson() {
        return  JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION);
    }
    public static String getCurrentSettingJson() {
        return  JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_ALL_CURRENT_SETTINGS );
    }

    /**
     * Despite its name this asks for the allowed values of "video_resolution", producing the same
     * string as getVideoResolutionOption.
     */
    public static String getPhotoResolutionValue() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "video_resolution", false);
    }

    /**
     * Formats storage by sending the fixed drive argument "C:" under MSGID_AMBA_FORMAT.
     */
    public static String getFormatJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_FORMAT, "C:", false);
    }
    /**
     * Total and free space share MSGID_AMBA_GET_SPACE and differ only in the "total" or "free"
     * argument.
     */
    public static String getTotalSpaceJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SPACE, "total", true);
    }
    /**
     * Uses the dedicated put-file builder with a long size, unlike getPutFileJson, which uses
     * MSGID_AMBA_PUT_FILE and an int size.
     */
    public static String PutFile(String md5sum, String path, long fileSize) {
    	return JsonProduction.getJsonContentPutFile(md5sum , path, fileSize);
    }
    
    public static String getFreeSpaceJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SPACE, "free", true);
    }
    public static String getDeviceInfo() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_DEVICEINFO);
    }
    public static String getFileNumJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_NUMB_FILES);
    }
    public static String getBatteryJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_BATTERY_LEVEL );
    }
    public static String getStartRecordJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_RECORD_START);
    }
    public static String getStopRecordJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_RECORD_STOP);
    }
    public static String getRecordTimeJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_RECORD_TIME);
    }
    /**
     * Reads the dual_streaming setting through MSGID_AMBA_GET_SETTING, the same single-setting read
     * used for camera_clock and app_status.
     */
    public static String getStremOutType(){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SETTING, "dual_streaming", true);
    }
    public static String getTakePhotoJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_TAKE_PHOTO );
    }
    public static String getTakeVideoJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_TAKE_VIDEO);
    }
    public static String getStopLiveStreamJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_STOP_LIVE_STREAMING );
    }
    public static String getWifiRestartJson() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_WIFI_RESTART);
    }
    public static String getWifiInfo() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_WIFI_INFO_GET);
    }
    /**
     * Passes wifiInfo as given, with no "ssid:" or "pw:" prefix, so the caller must supply the
     * whole formatted value.
     */
    public static String setWifiInfo(String wifiInfo){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_WIFI_INFO_SET, wifiInfo, false);
    }
    /**
     * Prepends "ssid:" to the name, so a name of "Road" is sent as the argument "ssid:Road".
     */
    public static String setWifiName(String wifiName){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_WIFI_MODY_NAME, "ssid:"+wifiName, false);
    }
    /**
     * Prepends "pw:" to the password, so "1234" is sent as "pw:1234".
     */
    public static String setWifiPwd(String wifiPwd){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_WIFI_MODY_PWD, "pw:"+wifiPwd, false);
    }

    /**
     * All MSGID_AMBA_SET_SETTING setters send a setting key plus its new value. The key strings
     * must match the camera's names exactly, including the case of "Apk_" against "apk_".
     */
    public static String getSetStreamVin(String streamVin) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_streamSrc", streamVin, true);
    }

    public static String getSetVideoStamp(String state){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "video_stamp", state, true);
    }

    public static String getSetVideoQuality(String state){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "video_quality", state, true);
    }

    public static String getSetVideoResolution(String resolution){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "video_resolution", resolution, true);
    }

    public static String getSetVideoDynamic(String state){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "video_WDR", state, true);
    }

    public static String getSetPhotoStamp(String state){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "photo_stamp", state, true);
    }

    public static String getSetPhotoQuality(String state){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "photo_quality", state, true);
    }

    public static String getSetPhotoSize(String state){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "photo_size", state, true);
    }

    /**
     * The time string goes to "camera_clock" exactly as given; no format is checked or applied
     * here, so the caller must match what the camera accepts.
     */
    public static String getSetCameraTime(String time) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "camera_clock", time, true);
    }

    public static String getSetParkingMode(String mode) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_parking_mode", mode, true);
    }

    public static String getSetMoveDetect(String move) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_motion_detect", move, true);
    }

    public static String getSetSound(String sound) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_sys_sound", sound, true);
    }

    public static String getSetMic(String mic) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_mic", mic, true);
    }

    public static String getSetMovieLength(String length) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "clip_duration", length, true);
    }
    
    public static String getSetADAS(String adas) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_adas", adas, true);
    }
    
    public static String getSetEdog(String edog) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_edog", edog, true);
    }
    
    public static String getSetPowerOnBeep(String powerOnBeep){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_poweron_beep", powerOnBeep, true);
    }
    
    public static String getSetGsensor(String gSensor){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "apk_gsensor", gSensor, true);
    }
    
    public static String getSetVideoPx(String videoPx){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_video_res", videoPx, true);
    }
    
    public static String getSetTimeSync(String timeSync){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_time_sync", timeSync, true);
    }
    
    public static String setTimeFormat(String timeFormat){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_time_style", timeFormat, true);
    }

    public static String setAlarm(String alarm){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_alarm", alarm, true);
    }
    /**
     * Sends the caller's value under "Apk_default"; this is a setting write, separate from
     * ReStoreDefault, which uses its own message id and no payload.
     */
    public static String setReset(String reset){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_default", reset, true);
    }
    public static String setChangeTrouble(String change){
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "Apk_trouble_file", change, true);
    }
    /**
     * Uses a numeric message id written directly rather than a constant. The SSID and password are
     * joined with only their prefixes between them, so ssid "cam" and pwd "1234" become
     * "ssid:campw:1234".
     */
    public static String getSetWifiSSIDOrPassword(String ssid, String pwd) {
        return JsonProduction.getJsonContent(134217738, SSID_SYMBOL + ssid +  PASSWORD_SYMBOL + pwd, false);
    }

    /**
     * Maps the boolean to the literal values the camera expects: true sends "on", false sends
     * "off", both under "std_def_video".
     */
    public static String getSetStdDefVideo(boolean stdDefVideo) {
        return stdDefVideo ? 
                JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "std_def_video", "on", true):
                JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "std_def_video", "off", true);
    }
    
    /**
     * Same on/off mapping as getSetStdDefVideo, applied to the "stream_while_record" key.
     */
    public static String getSetStreamWhileRecord(boolean streamWhileRecord){
        return streamWhileRecord ? 
                JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "stream_while_record", "on", true):
                JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "stream_while_record", "off", true);
    }
    
    /**
     * Writes "stream_out_type", while getStremOutType reads "dual_streaming"; the read and the
     * write use different keys.
     */
    public static String getSetStreamType(String streamType) {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_SET_SETTING, "stream_out_type", streamType, true);
   }
    
    /**
     * Single-setting read of "camera_clock"; its write counterpart is getSetCameraTime.
     */
    public static String getCameraClock() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SETTING, "camera_clock", true);
   }
    
    public static String getCurrentDirectory() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_PWD);
   }
    
    public static String getPhotoFile() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_PHOTO_TXT );
   }
    
    public static String getNormalVideoFile() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_NORMAL_TXT );
   }
    
    /**
     * Queries trouble state with the fixed argument "sd" under MSGID_AMBA_GET_IS_INTROUBLE.
     */
    public static String getIsInTrouble() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_IS_INTROUBLE, "sd", true );
   }
    
    public static String getVideoFile() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_MICRO_VIDEO_TXT );
   }
    
    public static String getEventFile() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_EVENT_TXT );
   }
   
    /**
     * Update start and completion notices for the version and for the dog each have their own
     * message id and carry no payload.
     */
    public static String notifyUpdate() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_Start_Update_Version );
   }
    
     public static String notifyUpdateDog() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_Start_Update_Dog);
   }
    
    public static String notifyCompleteUpdate() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_Complete_Update_Version );
   }
    
    public static String notifyCompleteUpdateDog() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_Complete_Update_Dog );
   }
    
    /**
     * Heartbeat command with no arguments; callers decide how often to send it.
     */
    public static String SendHeart() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_HEART);
    }
    
    public static String ReCarRoad() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_ADAS_LANE_RE_CALIB);
    }
    
    public static String ReStoreDefault() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_RESTORE_DEFAULT);
    }

    /**
     * The no-argument form always targets AmbaJsonCommand.PHOTO_DIRECTORY; the String overload
     * below uses the same MSGID_AMBA_CD with any path.
     */
    public static String getSetCurrentDirectory() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_CD, AmbaJsonCommand.PHOTO_DIRECTORY, false);
    }

    /**
     * Hard-coded absolute camera path for the track directory, sent with MSGID_AMBA_CD.
     */
    public static String getSetTrackDirectory() {
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_CD, "/tmp/fuse_d/TRACK", false);
    }

    /**
     * The three thumbnail requests share MSGID_AMBA_GET_THUMB and differ only in the type string
     * "thumb", "idr" or "Fullview", sent exactly as written.
     */
    public static String getFileThumbnail(String path) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_THUMB, path, "thumb", false);
    }
    
    public static String getFileThumbnailIDR(String path) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_THUMB, path, "idr", false);
    }
    
    public static String getFileThumbnailFullView(String path) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_THUMB, path, "Fullview", false);
    }
    
    public static String getFileInfo(String path) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_MEDIAINFO, path, false);
    }
    
    public static String getListFile(){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_LS);
    }
    public static String getRecordFileLocation(){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_RECORDFILELOCATION);
    }
    
    /**
     * Reports the outcome of a remote file fetch by sending the same path under a success or a
     * failure message id.
     */
    public static String getRemoteFileSuccess(String strPath){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GETREMOTEFILE_SUCCESS, strPath, false);
    }
    
    public static String getRemoteFileFail(String strPath){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GETREMOTEFILE_FAILUE, strPath, false);
    }
    
    public static String getSetCurrentDirectory(String path){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_CD, path, false);
    }
    
    public static String getCurrentAppStatus(){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SETTING, "app_status", true);
    }
    
    public static String getResetViewFinder(){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_RESETVF);
    }
    
    public static String getStopViewFinder(){
    	return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_STOP_VF);
    }

    /**
     * File fetch uses a dedicated JsonProduction builder that takes only the path, not the generic
     * message-id form.
     */
    public static String getFile(String filePath) {
        return JsonProduction.getJsonContentGetFile(filePath);
    }
    /**
     * Deletes the file at the given path; the path is sent as given and not checked here.
     */
    public static String getDeleteFile(String filePath) {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_DEL_FILE,filePath, false);
    }
    /**
     * Option-list queries all use MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS with the setting key whose
     * allowed values are wanted.
     */
    public static String getVideoResolutionOption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "video_resolution", false);
    }
    public static String getVideoQualityOption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "video_quality", false);
    }
    public static String getVideoWDROption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "video_WDR", false);
    }
    public static String getVideoStampOption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "video_stamp", false);
    }
    public static String getPhotoSizeOption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_size", false);
    }
    public static String getPhotoQualityOption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_quality", false);
    }
    public static String getPhotoStampOption() {
        return JsonProduction.getJsonContent(AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS, "photo_stamp", false);
    }

    /**
     * Like session start, this delegates wholly to a dedicated JsonProduction builder with no
     * arguments.
     */
    public static String getReplySessionHolder(){
        return JsonProduction.getReplySessionHolder();
    }
}
