/*
 * Holds String and int constants with no logic; its comments describe them as broadcast actions,
 * intent extra keys and stored setting keys. Strings match only by exact, case-sensitive value,
 * and similar names do not share values: BROADCAST_DEVICE_LINK_STATE_CHANGE is
 * "device_link_state_change" while BROADCAST_DEVICELINK_STATE_CHANGE is "devicelink_state_change",
 * and INTENT_EXTRA_URL is "intent_extra_url" while INTENT_EXTRA_PLAYURL is "intent-extra_playurl".
 * Some values do not follow their names, e.g. BROADCAST_TAKE_PHOTO_SUCCESS is "TAKE_PHOTO_OVER",
 * so senders and receivers should use the constant rather than retyping the text. The int codes 4,
 * 5, 6, 999, 1111, 1112, 4368 and 4369 all differ, so one switch can tell them apart.
 */
package com.renvevel.aiproforremote.app;

/**
 * 监听广播的key statics
 */
 public class MessageName {
    /** 正在连接设备 */
    public static final String BROADCAST_START_LINK_DEVICE = "start_link_device";
    /** 连接 设备成功 */
    public static final String BROADCAST_LINK_DEVICE_SUCCESS = "link_device_success";
    /** 连接设备失败 */
    public static final String BROADCAST_LINK_DEVICE_FAILUE = "aiproforremote_link_device_failue";
    /** R _m_dvr_file_fragment 文件信息获取成功 */
    public static final String BROADCAST_GET_RECORDFILE_SUCCESS = "get_recordfile_success";
    /** PUSH Fragment 按钮 正在加载*/
    public static final String BROADCAST_PushLoading = "push_loading";
    /** PUSH 最大值*/
    public static final String BROADCAST_Push_Max_Value = "push_max_value";
    /** DVR File Thumnial */
    public static final String BROADCAST_DVR_Thumb = "com.renvevel.aiproforremote.image.success";


    /** WIFI_OPEN */
    public static final String BROADCAST_WIFI_OPEN= "wifi_open";
    /** WIFI_CLOSE_STATE */
    public static final String BROADCAST_WIFI_CLOSE_STATE = "wifi_close_state";
    /** normal thumb complete */
    public static final String BROADCAST_NORMAL_THUME_Complete = "normal_thumb_complete";
    /** event thumb complete */
    public static final String BROADCAST_EVENT_THUME_Complete = "event_thumb_complete";
    /** photo thumb complete */
    public static final String BROADCAST_PHOTO_THUME_Complete = "photo_thumb_complete";
    /** 拍照完成 */
    public static final String BROADCAST_TAKE_PHOTO_SUCCESS = "TAKE_PHOTO_OVER";
    /** 拍照失败 */
    public static final String BROADCAST_TAKE_PHOTO_FAILED = "take_photo_failed";
    /** 拍照失败20 */
    public static final String BROADCAST_TAKE_PHOTO_FAILED20 = "take_photo_failed_20";
    /** 录影完成 */
    public static final String BROADCAST_TAKE_VIDEO_SUCCESS = "take_video_over";
    /** 录影失败 */
    public static final String BROADCAST_TAKE_VIDEO_FAILED = "take_video_failed";
    /** 文件搜索完成 */
    public static final String BROADCAST_SEARCH_COMPLETELY = "search_completely";
    /**  自动删除NORMAL */
    public static final String BROADCAST_AUTO_REMOVE_NORMAL = "auto_remove_normal";
    /**  自动删除PHOTO */
    public static final String BROADCAST_AUTO_REMOVE_PHOTO = "auto_remove_photo";
    /**  自动删除EVENT */
    public static final String BROADCAST_AUTO_REMOVE_EVENT = "auto_remove_event";

    /**  更新DVR*/
    public static final String BROADCAST_Update_DVR_Complete = "update_device";
    /**  更新E狗*/
    public static final String BROADCAST_Update_Edog_Complete = "update_dog_complete";
    /**  更新错误DVR*/
    public static final String BROADCAST_Change_Error_Video_Complete = "BROADCAST_Change_Error_Video_Complete";


    /** 连接AP后，点击视频跳转到按钮显示界面*/
    public static final String BROADCAST_DEVICE_LINK_STATE_CHANGE = "device_link_state_change";
    /** 设备连接状态改变 */
    public static final String BROADCAST_DEVICELINK_STATE_CHANGE = "devicelink_state_change";
    /** 获取所有的设置成功 */
    public static final String BROADCAST_GET_ALL_SETTING = "get_all_setting";
    /** 设置完成成功 */
    public static final String BROADCAST_DEVICE_STATE_CHANGE = "device_state_change";
    /** 取景状态改变 */
    public static final String BROADCAST_VIEWFINDER_STATE_CHANGE = "viewfinder_state_change";
    /** R_m_dvr_file_fragment 获取文件成功写入数据库*/
    public static final String BROADCAST_GET_MEDIAINFO_COMPLETELY = "get_mediainfo_completely";
    /** 下载文件队列添加或删除时发送该广播 */
    public static final String BROADCAST_DOWNFILELIST_CHANGE = "downfilelist_change";
    /** 开始下载文件 */
    public static final String BROADCAST_DOWNFILE_START = "downfile_start";
    /** 下载文件进度更新 */
    public static final String BROADCAST_DOWNFILE_SCHEDULE_UPDATE = "downfile_schedule_update";
    /** 文件下载完成 */
    public static final String BROADCAST_DOWNFILE_COMPLETELY = "downfile_completely";
    /** 文件正在下载*/
    public static final String BROADCAST_DOWNLOADING = "file_downloading";
    /** 下载文件大小 */
    public static final String BROADCAST_DOWNLOAD_SIZE = "file_download_size";
    /** Wi-Fi参数修改成功 */
    public static final String BROADCAST_CHANGEWIFIINFO_SUCCESS = "changewifiinfo_success";
    /** Wi-Fi参数修改失败 */
    public static final String BROADCAST_CHANGEWIFIINFO_FAILUE = "changewifiinfo_failue";
    /** Adjust参数设置成功 */
    public static final String BROADCAST_ADJUST_Setting_Success = "adjust_setting_success";
    /** Adjust参数设置失败 */
    public static final String BROADCAST_ADJUST_Seting_Failture = "adjust_setting_failure";
    /** Mode Trouble */
    public static final String BROADCAST_MODE_TROUBLE = "broadcast_mode_trouble";
    /** Formate Success */
    public static final String BROADCAST_FORMAT_SUCCESS = "format_success";
    /** PUSH_Fragment 主程序退出发送广播告知子Fragment退出*/
    public static final String BROADCAST_SYSTEM_EXIT = "BROADCAST_SYSTEM_EXIT";
    /** Formate Failure */
    public static final String BROADCAST_FORMAT_FAILURE = "format_failure";
    /** Disconnect Wifi Late Connect Success */
    public static final String BROADCAST_WIFIRESTART_SUCCESS_LINK = "wifirestart_success_link";
    /** Disconnect Wifi Late Connect timeout */
    public static final String BROADCAST_WIFIRESTART_OUTTIME = "wifirestart_outtime";
    /** 获取 command返回参数超时 */
    public static final String BROADCAST_COMMANDOUTTIME = "command_outtime";
    /** command 录影时间 */
    public static final String BROADCAST_COMMANDRECORDTIME = "command_record_time";
    /** command 设置成功(字符串) */
    public static final String BROADCAST_COMMANDSETTINGSUCCESS_STRING = "commnd_setting_success_string";
    /** 本地媒体文件缩略图获取完成 */
    public static final String BROADCAST_LOCALMEDIA_THUMBNAIL_COMPLETELY = "localmedia_thumbnail_completely";
    /** 有新文件加入WiFi image eg：新拍的*/
    public static final String BROADCAST_LOCALMEDIA_ADDNEWMEDIA = "localmedia_addnewmedia";
    /** 点击拍照按钮 */
    public static final String Picture_DOING = "presspicturebutton";
    /** 点击录影按钮 */
    public static final String Video_DOING = "pressvideobutton";
    /** 点击停止录影按钮按钮 */
    public static final String Stop_Live_Stream = "stoplivestreaming";
    /** 录影状态改变  */
    public static final String BROADCAST_RECORD_STATECHANGE = "record_statecahange";
    /** 正在录影  */
    public static final String BROADCAST_START_RECORD = "starting_video_record";
    /** On Click Delete Image Button To Delete Image */
    public static final String Delete_video = "deletevideo";
    /** Video Error */
    public static final String Video_Error = "Video_Error";
    /** On Wifi Connected State Change */
    public static final int WIFI_CONNECTED_CHANGE = 999;
    /** Wifi开始 正在认证  WIFI正在连接P2P等设备**/
    public static final int WIFI_STATE_CHANGE = 4;
    /** Wifi 连接状态  连接上Wifi**/
    public static final int WIFI_LINK_STATE_CHANGE = 5;
    /** Wi-Fi搜索结果改变时发送该广播 */
    public static final int WIFI_LIST_CHANGE = 6;
    /** Wi-Fi状态变为：正在认证 */
    public static final int WIFI_AUTHENTICATING = 4368;
    /** Wi-Fi状态变为：正在获取IP地址 */
    public static final int WIFI_OBTAING_IPADDR = 4369;
    /** DVR重启,重新连接Wifi */
    public static final String BROADCAST_WIFI_RESTART = "wifi_restart";
    /** DVR重启状态  */
    public static final String BROADCAST_WIFIRESTART_END = "wifirestart_end";
    /** 同步文件列表文件全部获取完毕 存入数据库 */
    public static final String BROADCAST_GET_REMOTEMEDIA_FILE_COMPLETELY = "get_remotemedia_file_completely";
    /** 同步文件列表获取完成 */
    public static final String BROADCAST_GET_SYNCFILELIST_COMPLETELY = "get_syncfilelist_completety";
    /** 缩略图获取完成 */
    public static final String BROADCAST_THUMBNAIL_COMPLETELY = "thumbnail_completely";
    /** 同步文件列表缩略图获取完成*/
    public static final String BROADCAST_SYNCFILE_THUMBNAIL_COMPLETELY = "syncfile_thumbnail_completely";
    /** 同步文件列表删除完成 */
    public static final String BROADCAST_SYNCFILE_DELETE_COMPLETELY = "syncfile_delete_completely";
    /** 文件传送完成*/
    public static final String BROADCAST_FILETRANSFER_COMPLETELY = "filetransfer_completely";
    /** ResumeBuffer */
    public static final String BROADCAST_RESUME_BUFFER = "resumeBuffer";
    /** Change WifiInfo Setting */
    public static final String BROADCAST_SET_WIFI_INFO = "BROADCAST_SET_WIFI_INFO";
    /**
     * A12需要的广播
     */
    public static final String BROADCAST_A12_GET_FILE_VIDEO = "a12_get_file_video";
    /**
     * The six A12 values share the prefix "a12_get_file_" and differ only in the last word, so a
     * check on the prefix alone would match all of them.
     */
    public static final String BROADCAST_A12_GET_FILE_EMER = "a12_get_file_emer";
    public static final String BROADCAST_A12_GET_FILE_PHOTO = "a12_get_file_photo";
    public static final String BROADCAST_A12_GET_FILE_SECURITY = "a12_get_file_security";
    public static final String BROADCAST_A12_GET_FILE_GPS = "a12_get_file_gps";
    /**
     * The value is exactly "a12_get_file_failture", so a receiver should compare against this
     * constant rather than a retyped word.
     */
    public static final String BROADCAST_A12_GET_FILE_FAILTURE = "a12_get_file_failture";
    /** Change WifiInfo Setting Success */
    public static final String BROADCAST_SET_WIFI_INFO_SUCCESS = "BROADCAST_SET_WIFI_INFO_SUCCESS";
    /** Get Dvr WifiInfo */
    public static final String BROADCAST_GET_WIFI_INFO = "BROADCAST_GET_WIFI_INFO";
    /** Change WifiInfo Setting Failure */
    public static final String BROADCAST_SET_WIFI_INFO_FAIL = "BROADCAST_SET_WIFI_INFO_FAIL";
    /** Key name  **/
    public static final String IsConnectWifiDirect = "IsConnectWifiDirect";
    /** MAC Address Direct**/
    public static final String ConnectWifiDirectAddress = "ConnectWifiDirectAddress";
    /** Device WifiDirect Name**/
    public static final String ConnectWifiDirectName = "ConnectWifiDirectName";
    /** 绑定设备   ***/
    public static final String BROADCAST_BIND_DEVICE = "BROADCAST_BIND_DEVICE";
    /****** Settings Common SharePreference Keys ******/
    public static final String SharePrefernces_Setting_Video_Length = "SharePrefernces_Setting_Video_Length";
    /**
     * Each Settings key below has its own name as its value, e.g.
     * SharePrefernces_Setting_Video_Format is "SharePrefernces_Setting_Video_Format"; a changed
     * value would not find data saved under the old one.
     */
    public static final String SharePrefernces_Setting_Video_Format = "SharePrefernces_Setting_Video_Format";
    public static final String SharePrefernces_Setting_Time_Format = "SharePrefernces_Setting_Time_Format";
    public static final String SharePrefernces_Setting_Adjust_Time = "SharePrefernces_Setting_Adjust_Time";
    public static final String SharePrefernces_Setting_Alarm = "SharePrefernces_Setting_Alarm";
    public static final String SharePrefernces_Setting_Wifi_Password = "SharePrefernces_Setting_Wifi_Password";
    /** Video Thumbnails Add Bright***/
    public static final String Video_Add_Bright = "video_add_bright";

    /** 布尔参数 key */
    public static final String KEY_BOOLEAN = "key_boolean";
    /** 整型参数 key */
    public static final String KEY_INT = "key_int";
    /** 对象参数 key */
    public static final String KEY_OBJECT = "key_object";
    /** 字符串参数 key */
    public static final String KEY_STRING = "key_string";

    /**  The Following Are Used for the Bitmap Exchange ***/
    public static final String KEYNAME_PICLOCATION="PictrueLocation";
    /**
     * Pairs with KEYNAME_PICLOCATION above, whose value is exactly "PictrueLocation"; both should
     * be read back through these constants.
     */
    public static final String KEYNAME_PICINDEX="PicIndexInList";

/*********************************intent－key****************************************/
    /** 音视频播放loading开始 */
    public static final int LOAD_START = 1111;
    /** 音视频播放loading结束 */
    public static final int LOAD_SUCCESS = 1112;
    /**
     * 播放地址 key
     */
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    /**
     * 判断是否为直播 key
     */
    public static final String INTENT_EXTRA_ISLIVE = "intent-extra_islive";
    /**
     * 播放地址 key
     */
    public static final String INTENT_EXTRA_PLAYURL = "intent-extra_playurl";
    /**
     * deviceid
     */
    public static final String INTENT_EXTRA_DEVICEID = "intent-extra_deviceid";
    /**
     * playAlarmNo (long)
     */
    public static final String INTENT_EXTRA_ALARMNO = "intent-extra_alarmno";
    /**
     * file name
     */
    public static final String INTENT_EXTRA_PLAYFILENAME = "intent-extra_playfilename";
    /**
     * filelist
     */
    public static final String INTENT_EXTRA_PLAYURL_ALL = "intent-extra_playurl_all";
    /**
     * filecount
     */
    public static final String FILE_COUNT = "file_count";
    /**
     * filename
     */
    public static final String FILE_NAME = "file_name";
    /**
     * filetime
     */
    public static final String FILE_TIME = "file_time";

    /**************** 公共的KEY **********************/
    public static final String ACTION_ENABLE_MESSAGES = "Action_Enable_Messages";
}
