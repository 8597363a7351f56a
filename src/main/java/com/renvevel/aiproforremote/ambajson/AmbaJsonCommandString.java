package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.Application;

/**
 * Builds the JSON command strings sent to the camera; each method only chooses a message id and
 * arguments and passes them to JsonProduction, so the wire format lives there.
 */
public class AmbaJsonCommandString {
    /**
     * Prefix the camera reads to find the password inside the combined ssid/password value built
     * by getSetWifiSSIDOrPassword.
     */
    public static String PASSWORD_SYMBOL = "pw:";
    public static String SSID_SYMBOL = "ssid:";

    /**
     * The log tag differs from the class name, so searches for the class name do not match these
     * log lines.
     */
    public static void Logd(String msg) {
        Application.Logd("AmbaJsonCommandSting", msg);
    }
    public AmbaJsonCommandString() {
    }
    /**
     * The int size is passed through as given; PutFile takes a long size and goes through a
     * separate builder.
     */
    public static String getPutFileJson(String source, String target,int size) {
        return  JsonProduction.getJsonContent(1286, source, target,size );
    }
    public static String getStartSessionJson() {
        return  JsonProduction.getSessionJsonContent();
    }
    /**
     * The boolean passed with the string selects a separate JsonProduction overload from the false
     * calls; what the flag means is defined there.
     */
    public static String getFileList(String type) {
    	return  JsonProduction.getJsonContent(268435458,type,true );
    }
    public static String getStopSessionJson() {
        return  JsonProduction.getJsonContent(258);
    }
    public static String getCurrentSettingJson() {
        return  JsonProduction.getJsonContent(3 );
    }

    /**
     * Despite the name, this asks for the video_resolution options, the same request as
     * getVideoResolutionOption.
     */
    public static String getPhotoResolutionValue() {
        return JsonProduction.getJsonContent(9, "video_resolution", false);
    }

    public static String getFormatJson() {
        // Always formats the drive named "C:"; the caller gives no drive choice.
        return JsonProduction.getJsonContent(4, "C:", false);
    }
    /**
     * Total and free space share id 5 and differ only in the "total" or "free" argument.
     */
    public static String getTotalSpaceJson() {
        return JsonProduction.getJsonContent(5, "total", true);
    }
    /**
     * Uses the dedicated put-file builder with a long size, unlike getPutFileJson, which uses id
     * 1286 and an int size.
     */
    public static String PutFile(String localPath, String path, long fileSize) {
    	return JsonProduction.getJsonContentPutFile(localPath , path, fileSize);
    }
    
    public static String getFreeSpaceJson() {
        return JsonProduction.getJsonContent(5, "free", true);
    }
    public static String getDeviceInfo() {
        return JsonProduction.getJsonContent(11);
    }
    public static String getFileNumJson() {
        return JsonProduction.getJsonContent(6);
    }
    public static String getBatteryJson() {
        return JsonProduction.getJsonContent(13 );
    }
    public static String getStartRecordJson() {
        return JsonProduction.getJsonContent(513);
    }
    public static String getStopRecordJson() {
        return JsonProduction.getJsonContent(514);
    }
    public static String getRecordTimeJson() {
        return JsonProduction.getJsonContent(515);
    }
    /**
     * Reads the dual_streaming setting through id 1, the same single-setting read used for
     * camera_clock and app_status.
     */
    public static String getStremOutType(){
        return JsonProduction.getJsonContent(1, "dual_streaming", true);
    }
    public static String getTakePhotoJson() {
        return JsonProduction.getJsonContent(769 );
    }
    public static String getTakeVideoJson() {
        return JsonProduction.getJsonContent(268435461);
    }
    public static String getStopLiveStreamJson() {
        return JsonProduction.getJsonContent(134217756 );
    }
    public static String getWifiRestartJson() {
        return JsonProduction.getJsonContent(1537);
    }
    public static String getWifiInfo() {
        return JsonProduction.getJsonContent(1539);
    }
    public static String setWifiInfo(String wifiInfo){
        return JsonProduction.getJsonContent(1538, wifiInfo, false);
    }
    public static String setWifiName(String wifiName){
        // The name is prefixed with "ssid:" here, written out rather than taken from SSID_SYMBOL,
        // so changing that field does not change this message.
        return JsonProduction.getJsonContent(134217739, "ssid:"+wifiName, false);
    }
    public static String setWifiPwd(String wifiPwd){
        // Like setWifiName, the "pw:" prefix is written out and does not follow PASSWORD_SYMBOL.
        return JsonProduction.getJsonContent(134217740, "pw:"+wifiPwd, false);
    }

    /**
     * All id 2 setters send a setting key plus its new value. The key strings must match the
     * camera's names exactly, including the case of "Apk_" against "apk_".
     */
    public static String getSetStreamVin(String streamVin) {
        return JsonProduction.getJsonContent(2, "Apk_streamSrc", streamVin, true);
    }

    public static String getSetVideoStamp(String state){
        return JsonProduction.getJsonContent(2, "video_stamp", state, true);
    }

    public static String getSetVideoQuality(String state){
        return JsonProduction.getJsonContent(2, "video_quality", state, true);
    }

    public static String getSetVideoResolution(String resolution){
        return JsonProduction.getJsonContent(2, "video_resolution", resolution, true);
    }

    public static String getSetVideoDynamic(String state){
        return JsonProduction.getJsonContent(2, "video_WDR", state, true);
    }

    public static String getSetPhotoStamp(String state){
        return JsonProduction.getJsonContent(2, "photo_stamp", state, true);
    }

    public static String getSetPhotoQuality(String state){
        return JsonProduction.getJsonContent(2, "photo_quality", state, true);
    }

    public static String getSetPhotoSize(String state){
        return JsonProduction.getJsonContent(2, "photo_size", state, true);
    }

    public static String getSetCameraTime(String time) {
        return JsonProduction.getJsonContent(2, "camera_clock", time, true);
    }

    public static String getSetParkingMode(String mode) {
        return JsonProduction.getJsonContent(2, "apk_parking_mode", mode, true);
    }

    public static String getSetMoveDetect(String move) {
        return JsonProduction.getJsonContent(2, "apk_motion_detect", move, true);
    }

    public static String getSetSound(String sound) {
        return JsonProduction.getJsonContent(2, "apk_sys_sound", sound, true);
    }

    public static String getSetMic(String mic) {
        return JsonProduction.getJsonContent(2, "apk_mic", mic, true);
    }

    public static String getSetMovieLength(String length) {
        return JsonProduction.getJsonContent(2, "clip_duration", length, true);
    }
    
    public static String getSetADAS(String adas) {
        return JsonProduction.getJsonContent(2, "apk_adas", adas, true);
    }
    
    public static String getSetEdog(String edog) {
        return JsonProduction.getJsonContent(2, "apk_edog", edog, true);
    }
    
    public static String getSetPowerOnBeep(String powerOnBeep){
        return JsonProduction.getJsonContent(2, "apk_poweron_beep", powerOnBeep, true);
    }
    
    public static String getSetGsensor(String gSensor){
        return JsonProduction.getJsonContent(2, "apk_gsensor", gSensor, true);
    }
    
    public static String getSetVideoPx(String videoPx){
        return JsonProduction.getJsonContent(2, "Apk_video_res", videoPx, true);
    }
    
    public static String getSetTimeSync(String timeSync){
        return JsonProduction.getJsonContent(2, "Apk_time_sync", timeSync, true);
    }
    
    public static String setTimeFormat(String timeFormat){
        return JsonProduction.getJsonContent(2, "Apk_time_style", timeFormat, true);
    }

    public static String setAlarm(String alarm){
        return JsonProduction.getJsonContent(2, "Apk_alarm", alarm, true);
    }
    public static String setReset(String reset){
        return JsonProduction.getJsonContent(2, "Apk_default", reset, true);
    }
    public static String setChangeTrouble(String change){
        return JsonProduction.getJsonContent(2, "Apk_trouble_file", change, true);
    }
    /**
     * The ssid and password are joined with no separator other than the prefixes, e.g. ssid "cam"
     * and password "1234" give "ssid:campw:1234".
     */
    public static String getSetWifiSSIDOrPassword(String ssid, String pwd) {
        return JsonProduction.getJsonContent(134217738, SSID_SYMBOL + ssid +  PASSWORD_SYMBOL + pwd, false);
    }

    /**
     * Maps the boolean to the literal values "on" and "off" the camera expects for this key.
     */
    public static String getSetStdDefVideo(boolean stdDefVideo) {
        return stdDefVideo ? 
                JsonProduction.getJsonContent(2, "std_def_video", "on", true):
                JsonProduction.getJsonContent(2, "std_def_video", "off", true);
    }
    
    /**
     * Uses the same "on"/"off" mapping as getSetStdDefVideo.
     */
    public static String getSetStreamWhileRecord(boolean streamWhileRecord){
        return streamWhileRecord ? 
                JsonProduction.getJsonContent(2, "stream_while_record", "on", true):
                JsonProduction.getJsonContent(2, "stream_while_record", "off", true);
    }
    
    public static String getSetStreamType(String streamType) {
    	return JsonProduction.getJsonContent(2, "stream_out_type", streamType, true);
   }
    
    public static String getCameraClock() {
    	return JsonProduction.getJsonContent(1, "camera_clock", true);
   }
    
    public static String getCurrentDirectory() {
    	return JsonProduction.getJsonContent(1284);
   }
    
    public static String getPhotoFile() {
    	return JsonProduction.getJsonContent(134217745 );
   }
    
    public static String getNormalVideoFile() {
    	return JsonProduction.getJsonContent(134217743 );
   }
    
    public static String getIsInTrouble() {
    	return JsonProduction.getJsonContent(268435459, "sd", true );
   }
    
    public static String getVideoFile() {
    	return JsonProduction.getJsonContent(134217746 );
   }
    
    public static String getEventFile() {
    	return JsonProduction.getJsonContent(134217744 );
   }
   
    public static String notifyUpdate() {
    	return JsonProduction.getJsonContent(134217747 );
   }
    
     public static String notifyUpdateDog() {
    	return JsonProduction.getJsonContent(134217758);
   }
    
    public static String notifyCompleteUpdate() {
    	return JsonProduction.getJsonContent(134217748 );
   }
    
    public static String notifyCompleteUpdateDog() {
    	return JsonProduction.getJsonContent(134217757 );
   }
    
    public static String SendHeart() {
    	return JsonProduction.getJsonContent(134217753);
    }
    
    public static String ReCarRoad() {
    	return JsonProduction.getJsonContent(134217754);
    }
    
    public static String ReStoreDefault() {
    	return JsonProduction.getJsonContent(134217755);
    }

    /**
     * The no-argument form always targets AmbaJsonCommand.PHOTO_DIRECTORY; the String overload
     * below uses the same id 1283 with any path.
     */
    public static String getSetCurrentDirectory() {
    	return JsonProduction.getJsonContent(1283, AmbaJsonCommand.PHOTO_DIRECTORY, false);
    }

    /**
     * Hard-coded absolute camera path for the track directory, sent with id 1283.
     */
    public static String getSetTrackDirectory() {
    	return JsonProduction.getJsonContent(1283, "/tmp/fuse_d/TRACK", false);
    }

    /**
     * The three thumbnail requests share id 1025 and differ only in the type string "thumb", "idr"
     * or "Fullview", sent exactly as written.
     */
    public static String getFileThumbnail(String path) {
        return JsonProduction.getJsonContent(1025, path, "thumb", false);
    }
    
    public static String getFileThumbnailIDR(String path) {
        return JsonProduction.getJsonContent(1025, path, "idr", false);
    }
    
    public static String getFileThumbnailFullView(String path) {
        return JsonProduction.getJsonContent(1025, path, "Fullview", false);
    }
    
    public static String getFileInfo(String path) {
        return JsonProduction.getJsonContent(1026, path, false);
    }
    
    public static String getListFile(){
    	return JsonProduction.getJsonContent(1282);
    }
    public static String getRecordFileLocation(){
    	return JsonProduction.getJsonContent(134217731);
    }
    
    public static String getRemoteFileSuccess(String strPath){
    	return JsonProduction.getJsonContent(134217729, strPath, false);
    }
    
    public static String getRemoteFileFail(String strPath){
    	return JsonProduction.getJsonContent(134217730, strPath, false);
    }
    
    /**
     * Overload of the no-argument getSetCurrentDirectory that takes the directory from the caller.
     */
    public static String getSetCurrentDirectory(String path){
    	return JsonProduction.getJsonContent(1283, path, false);
    }
    
    public static String getCurrentAppStatus(){
    	return JsonProduction.getJsonContent(1, "app_status", true);
    }
    
    public static String getResetViewFinder(){
    	return JsonProduction.getJsonContent(259);
    }
    
    public static String getStopViewFinder(){
    	return JsonProduction.getJsonContent(260);
    }

    public static String getFile(String filePath) {
        return JsonProduction.getJsonContentGetFile(filePath);
    }
    public static String getDeleteFile(String filePath) {
        return JsonProduction.getJsonContent(1281,filePath, false);
    }
    /**
     * Option-list queries all use id 9 with the setting key whose allowed values are wanted.
     */
    public static String getVideoResolutionOption() {
        return JsonProduction.getJsonContent(9, "video_resolution", false);
    }
    public static String getVideoQualityOption() {
        return JsonProduction.getJsonContent(9, "video_quality", false);
    }
    public static String getVideoWDROption() {
        return JsonProduction.getJsonContent(9, "video_WDR", false);
    }
    public static String getVideoStampOption() {
        return JsonProduction.getJsonContent(9, "video_stamp", false);
    }
    public static String getPhotoSizeOption() {
        return JsonProduction.getJsonContent(9, "photo_size", false);
    }
    public static String getPhotoQualityOption() {
        return JsonProduction.getJsonContent(9, "photo_quality", false);
    }
    public static String getPhotoStampOption() {
        return JsonProduction.getJsonContent(9, "photo_stamp", false);
    }

    /**
     * Comes from JsonProduction's own reply builder rather than a message id.
     */
    public static String getReplySessionHolder(){
        return JsonProduction.getReplySessionHolder();
    }
}
