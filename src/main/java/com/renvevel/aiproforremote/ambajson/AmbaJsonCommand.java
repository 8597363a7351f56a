/*
 * Holds the shared vocabulary for a JSON command protocol. It defines numeric message ids, JSON
 * key names, setting type names, option strings, error codes and directory paths. There are no
 * methods; other code reads these static fields directly. Most values are final constants. The
 * directory strings are plain static fields, and the derived paths among them are built once
 * during class initialization, in declaration order, from the fields above them.
 */
package com.renvevel.aiproforremote.ambajson;

/**
 * There is no instance state. Every field is static, so callers use AmbaJsonCommand.NAME without
 * creating an object.
 */
public class AmbaJsonCommand {
	// the magic number for message behavior.
    public static final int APK_AMBA_START_MSG = 0x08000000;
    // AMBA_MSG_ID definition
    // session
    public static final int MSGID_AMBA_START_SESSION = 0x101;
    /**
     * The session ids sit in the 0x1xx block, shared with MSGID_AMBA_RESETVF 0x103 and
     * MSGID_AMBA_STOP_VF 0x104. A new id here must avoid the values already taken in that block.
     */
    public static final int MSGID_AMBA_STOP_SESSION = 0x102;
    public static final int MSGID_AMBA_SET_CLIENT_INFO = 0x105;
    /**
     * At 0x701, this is the only id in the 0x7xx block.
     */
    public static final int MSGID_AMBA_QUERY_SESSION_HOLDER = 0x701;

    // power management
    public static final int MSGID_AMBA_POWER_MANAGE = 12;
    /**
     * The small decimal ids 12 and 13 share one number space with the hex ids 0x1 to 0x9 and with
     * 10, 11 and 14 to 16. Every value from 1 to 16 is already used, and 7 is used twice.
     */
    public static final int MSGID_AMBA_GET_BATTERY_LEVEL = 13;

    // device information
    public static final int MSGID_AMBA_GET_DEVICEINFO = 11;

    // attribute
    public static final int MSGID_AMBA_GET_ALL_CURRENT_SETTINGS = 0x3;
    /**
     * Get and set take 0x1 and 0x2, and MSGID_AMBA_GET_ALL_CURRENT_SETTINGS takes 0x3 just above.
     */
    public static final int MSGID_AMBA_GET_SETTING = 0x1;
    public static final int MSGID_AMBA_SET_SETTING = 0x2;
    public static final int MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS = 9;
    public static final int MSGID_AMBA_PUT_GPS_INFO = 10;

    /**
     * 515 is 0x203, which places it in the 0x2xx record block between MSGID_AMBA_RECORD_STOP 0x202
     * and MSGID_AMBA_FORCE_SPLIT 0x204.
     */
    public static final int MSGID_AMBA_GET_RECORD_TIME = 515;                   // record time
    public static final int MSGID_AMBA_GET_THUMB = 0x401;                       // get thumbnail
    public static final int MSGID_AMBA_SET_MEDIA_ATTRIBUTE = 0x403;

    public static final int MSGID_AMBA_RECORD_START = 0x201;                    // start recording
    public static final int MSGID_AMBA_RECORD_STOP = 0x202;                     // stop recording
    public static final int MSGID_AMBA_RESETVF = 0x103;                         // reset view finder
    public static final int MSGID_AMBA_STOP_VF = 0x104;
    public static final int MSGID_AMBA_GET_MEDIAINFO = 0x402;
    public static final int MSGID_AMBA_GET_NUMB_FILES = 0x6;
    /**
     * Value 0x7 is the same as MSGID_CONTINUE_BURST_COMPLETE, so a switch over message ids can use
     * only one of the two as a case label.
     */
    public static final int MSGID_AMBA_NOTIFICATION = 0x7;

    // media file manage
    public static final int MSGID_AMBA_DEL_FILE = 0x501;
    public static final int MSGID_AMBA_LS = 0x502;
    public static final int MSGID_AMBA_CD = 0x503;
    public static final int MSGID_AMBA_PWD = 0x504;
    /**
     * The 0x5xx file ids are not listed in numeric order: GET_FILE is 0x505, PUT_FILE is 0x506 and
     * CANCEL_GET_FILE is 0x507.
     */
    public static final int MSGID_AMBA_GET_FILE = 0x505;
    public static final int MSGID_AMBA_CANCEL_GET_FILE = 0x507;
    public static final int MSGID_AMBA_PUT_FILE = 0x506;
    public static final int MSGID_AMBA_GET_SPACE = 0x5;
    public static final int MSGID_AMBA_FORMAT = 0x4;

    public static final int MSGID_AMBA_TAKE_PHOTO = 0x301;
    /**
     * 268435461 is 0x10000005, which is 0x10000000 + 5. That is a different base from
     * APK_AMBA_START_MSG. MSGID_AMBA_A12_GET_FILE_LIST (+2) and MSGID_AMBA_GET_IS_INTROUBLE (+3)
     * use the same base.
     */
    public static final int MSGID_AMBA_TAKE_VIDEO = 268435461;

    public static final int MSGID_AMBA_FORCE_SPLIT = 0x204;
    public static final int MSGID_AMBA_CONTINUE_CAPTURE_STOP = 0x302;
    /**
     * This equals MSGID_AMBA_NOTIFICATION (0x7), so a bare id cannot tell these two messages
     * apart.
     */
    public static final int MSGID_CONTINUE_BURST_COMPLETE = 7;
    public static final int MSGID_AMBA_DIGITAL_ZOOM = 14;
    public static final int MSGID_AMBA_DIGITAL_ZOOM_INFO = 15;
    public static final int MSGID_AMBA_CHANGE_BITRATE = 16;

    // wifi
    public static final int MSGID_AMBA_WIFI_RESTART = 0x601;
    public static final int MSGID_AMBA_WIFI_INFO_SET = 0x602;
    public static final int MSGID_AMBA_WIFI_INFO_GET = 0x603;


    /**
     * 134217755 is APK_AMBA_START_MSG 0x08000000 (134217728) + 27. It is written as a literal, so
     * changing APK_AMBA_START_MSG does not move it.
     */
    public static final int MSGID_AMBA_RESTORE_DEFAULT = 134217755;
    public static final int MSGID_AMBA_GET_IS_INTROUBLE = 268435459;



    /**
     * Every AMBAERROR_ code below is negative except AMBAERROR_SESSION_START_FAIL, which is 3. A
     * check for negative return values alone would therefore let that code through; compare
     * against this 0 exactly.
     */
    public static final int AMBACORRECT_RETURN = 0;


    // add APK messages
    public static final int MSGID_AMBA_A12_GET_FILE_LIST = 268435458;
    /**
     * These are APK_AMBA_START_MSG + 25 and + 26. MSGID_AMBA_STOP_LIVE_STREAMING is + 28, and + 27
     * is taken by MSGID_AMBA_RESTORE_DEFAULT.
     */
    public static final int MSGID_AMBA_HEART = 134217753;
    public static final int MSGID_AMBA_ADAS_LANE_RE_CALIB = 134217754;
    public static final int MSGID_AMBA_STOP_LIVE_STREAMING = 134217756;

    // download file json msg

    public static final int MSGID_AMBA_GETREMOTEFILE_SUCCESS = 134217729;
    public static final int MSGID_AMBA_GETREMOTEFILE_FAILUE = 134217730;


    /**
     * 8 is another small id in the 1 to 16 range, not an offset from APK_AMBA_START_MSG.
     */
    public static final int MSGID_AMBA_BURNIN_FW = 8; //立即更新固件
    /**
     * A12  Get Recorded File Location
     */

    public static final int MSGID_AMBA_GET_RECORDFILELOCATION = 134217731;

    /**
     * These are APK_AMBA_START_MSG + 10, + 11 and + 12.
     */
    public static final int MSGID_AMBA_GETWIFISSID = 134217738;
    public static final int MSGID_AMBA_WIFI_MODY_NAME = 134217739;
    public static final int MSGID_AMBA_WIFI_MODY_PWD = 134217740;

    // file list text per directory
    public static final int MSGID_AMBA_GET_NORMAL_TXT = 134217743;
    /**
     * The per-directory text ids run consecutively from APK_AMBA_START_MSG + 15 (normal) to + 18
     * (micro video).
     */
    public static final int MSGID_AMBA_GET_EVENT_TXT = 134217744;
    public static final int MSGID_AMBA_GET_PHOTO_TXT = 134217745;
    public static final int MSGID_AMBA_GET_MICRO_VIDEO_TXT = 134217746;

    // firmware and dog data update
    public static final int MSGID_AMBA_Start_Update_Version = 134217747;
    /**
     * The update ids are + 19 and + 20 for the version pair. The dog pair is Complete + 29 and
     * Start + 30, so Start is numerically after Complete.
     */
    public static final int MSGID_AMBA_Complete_Update_Version = 134217748;
    public static final int MSGID_AMBA_Complete_Update_Dog = 134217757;
    public static final int MSGID_AMBA_Start_Update_Dog = 134217758;


    // for 不同帧画幅的宏定义
    public static final String OPTION_VIDEORESOLUTION_19201080_60 = "1920x1080 60P 16:9";
    /**
     * Each option string joins width x height, the frame rate with a P suffix and the aspect
     * ratio, separated by spaces. The constant name keeps width, height and rate but drops the
     * ratio.
     */
    public static final String OPTION_VIDEORESOLUTION_19201080_30 = "1920x1080 30P 16:9";
    public static final String OPTION_VIDEORESOLUTION_1280720_120 = "1280x720 120P 16:9";
    public static final String OPTION_VIDEORESOLUTION_1280720_60 = "1280x720 60P 16:9";
    public static final String OPTION_VIDEORESOLUTION_1280720_30 = "1280x720 30P 16:9";
    public static final String OPTION_VIDEORESOLUTION_16001200_60 = "1600x1200 60P 4:3";
    public static final String OPTION_VIDEORESOLUTION_848480_120 = "848x480 120P 16:9";
    public static final String OPTION_VIDEORESOLUTION_848480_60 = "848x480 60P 16:9";
    public static final String OPTION_VIDEORESOLUTION_848480_30 = "848x480 30P 16:9";


    // json key value
    public static final String KEY_PARAM = "param";
    /**
     * These two keys join KEY_PARAM as the field names of a JSON message object.
     */
    public static final String KEY_MSGID = "msg_id";
    public static final String KEY_TOKEN = "token";

    public static final String KEY_RETURNVALUE = "rval";
    public static final String KEY_OPTION = "options";
    public static final String KEY_INFO = "info";
    public static final String KEY_FETCHSIZE = "fetch_size";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_LISTING = "listing";
    public static final String KEY_MD5SUM = "md5sum";
    /**
     * PARAM_MD5SUM holds the same text as KEY_MD5SUM, so either constant produces the same JSON
     * key.
     */
    public static final String PARAM_MD5SUM = "md5sum";
    /**
     * The key text contains a space: "bytes sent".
     */
    public static final String PARAM_BYTESSENT = "bytes sent";
    /**
     * This is written as "size" with no spaces around the equals sign, but it is an ordinary final
     * key like the others.
     */
    public static final String KEY_SIZE="size";

    // APK AMBA JSON SPEC ERROR CODE definition.
    public static final int AMBAERROR_UNKNOWN_ERROR = -1;
    /**
     * The codes are not contiguous: -2, -3, -6 and -10 to -12 are unused here.
     */
    public static final int AMBAERROR_INVALID_TOKEN = -4;
    public static final int AMBAERROR_REACH_MAX_CLNT = -5;
    public static final int AMBAERROR_JSON_PACKAGE_ERROR = -7;
    public static final int AMBAERROR_JSON_PACKAGE_TIMEOUT = -8;
    public static final int AMBAERROR_JSON_SYNTAX_ERROR = -9;

    public static final int AMBAERROR_INVALID_OPTION_VALUE = -13;
    public static final int AMBAERROR_INVALID_OPERATION = -14;
    public static final int AMBAERROR_HDMI_INSERTED = -16;
    public static final int AMBAERROR_NO_MORE_SPACE = -17;
    public static final int AMBAERROR_CARD_PROTECTED = -18;
    public static final int AMBAERROR_NO_MORE_MEMORY = -19;
    public static final int AMBAERROR_PIV_NOT_ALLOWED = -20;
    public static final int AMBAERROR_SYSTEM_BUSY = -21;
    public static final int AMBAERROR_APP_NOT_READY = -22;
    public static final int AMBAERROR_OPERATION_UNSUPPORTED = -23;
    public static final int AMBAERROR_INVALID_TYPE = -24;
    public static final int AMBAERROR_INVALID_PARAM = -25;
    public static final int AMBAERROR_INVALID_PATH = -26;
    /**
     * This is the only positive code in the error set. A sign test on a return value cannot find
     * it.
     */
    public static final int AMBAERROR_SESSION_START_FAIL  = 3;
    /**
     * -31 leaves a gap after -26; the values -27 to -30 are not defined here.
     */
    public static final int AMBAERROR_EVT_DOING  = -31;


    /**
     * TRACK_DIRECTORY is final, while the directory fields below it are plain static and can be
     * reassigned by any code at run time.
     */
    public static final String TRACK_DIRECTORY = "/tmp/fuse_d/TRACK";
    /**
     * Reassigning ROOT_DIRECTORY or DVR_DIRECTORY later does not change paths already built from
     * them, because those concatenations run once during class initialization.
     */
    public static String ROOT_DIRECTORY = "/tmp/fuse_d/";
    public static String DVR_DIRECTORY = "/tmp";


    /**
     * The DVR_DIR_ base folders must stay declared above the fields that concatenate them. The
     * compiler rejects an initializer that reads a later static field by simple name.
     */
    public static String DVR_DIR_NORMAL = "/SD0/Video";
    public static String DVR_DIR_EVENT = "/SD0/Event";
    public static String DVR_DIR_SECURITY = "/SD0/Parking";
    public static String DVR_DIR_PHOTO = "/SD0/Photo";

    /**
     * These are the lower-case type words that pair with the four base folders: normal, event,
     * security and photo.
     */
    public static String DVR_FILE_TYPE_NORMAL = "video";
    public static String DVR_FILE_TYPE_EVENT = "event";
    public static String DVR_FILE_TYPE_SECURITY = "parking";
    public static String DVR_FILE_TYPE_PHOTO = "photo";

    /**
     * This evaluates to "/SD0/Video/M_video/". The event and security variants also end in
     * M_video, while the photo variant ends in M_photo.
     */
    public static String NORMAL_DVR_DIR = DVR_DIR_NORMAL+"/M_video/";
    public static String EVENT_DVR_DIR = DVR_DIR_EVENT+"/M_video/";
    public static String SECURITY_DVR_DIR = DVR_DIR_SECURITY+"/M_video/";
    public static String PHOTO_DVR_DIR = DVR_DIR_PHOTO+"/M_photo/";

    /**
     * This evaluates to "/SD0/Video/Thumb/". Each thumbnail folder is a sibling of its media
     * folder under the same base.
     */
    public static String THUMB_NORMAL_DVR_DIR = DVR_DIR_NORMAL+"/Thumb/";
    public static String THUMB_EVENT_DVR_DIR = DVR_DIR_EVENT+"/Thumb/";
    public static String THUMB_SECURITY_DVR_DIR = DVR_DIR_SECURITY+"/Thumb/";
    public static String THUMB_PHOTO_DVR_DIR = DVR_DIR_PHOTO+"/Thumb/";

    /**
     * This is "/tmp" + "/SD0/Photo/M_photo/", giving "/tmp/SD0/Photo/M_photo/". It is fixed at
     * class initialization from the values above.
     */
    public static String PHOTO_DIRECTORY = DVR_DIRECTORY+ PHOTO_DVR_DIR;
    /**
     * This gives "/tmp/SD0/Video/M_video/".
     */
    public static String VIDEO_DIRECTORY =DVR_DIRECTORY+ NORMAL_DVR_DIR;
    public static String SECURITY_DIRECTORY = DVR_DIRECTORY+ SECURITY_DVR_DIR;
    /**
     * SHARE_DIRECTORY and RECORD_DIRECTORY are literals that are not built from ROOT_DIRECTORY or
     * DVR_DIRECTORY, so changing those bases leaves them unchanged.
     */
    public static String SHARE_DIRECTORY = "/tmp/fuse_d/SHARE";
    public static String RECORD_DIRECTORY = "/tmp/fuse/RECORD";
    /**
     * This gives "/tmp/SD0/Event/M_video/"; event clips use the same M_video subfolder name as
     * normal clips.
     */
    public static String EVENT_DIRECTORY = DVR_DIRECTORY+ EVENT_DVR_DIR;

    public static final String RECORD_A12_DIRECTORY ="/tmp/fuse_d/NetCtrl";

    public static final String KEY_TYPE = "type";
    public static final String KEY_PERMISSION="permission";
    public static final String KEY_LOGO="logo";
    public static final String KEY_SETTABLE="settable";
    public static final String KEY_READONLY="readonly";



    /**
     * These are the device info keys. "WiFi-MAC" mixes case and uses a hyphen, unlike the other
     * snake_case keys, and string matching is case-sensitive.
     */
    public static final String KEY_DEVICEINFO_BRAND = "brand";
    public static final String KEY_DEVICEINFO_MODEL = "model";
    public static final String KEY_DEVICEINFO_FW_VER = "fw_ver";
    public static final String KEY_DEVICEINFO_API_VER = "api_ver";
    public static final String KEY_DEVICEINFO_APP_TPYE = "app_type";
    public static final String KEY_DEVICEINFO_WiFi_MAC = "WiFi-MAC";
    public static final String KEY_DEVICEINFO_EDOG = "edog";


    /**
     * KEY_MEDIE_TYPE, KEY_DURATION, KEY_THUMB_FILE, KEY_RESOLUTION and KEY_DATE hold the same text
     * as the MEDIA_ constants below, so each pair is interchangeable.
     */
    public static final String KEY_MEDIE_TYPE = "media_type";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_THUMB_FILE = "thumb_file";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_DATE = "date";
    /**
     * "rem_size" sits with KEY_PWD and KEY_CARD as plain key names, separate from the media keys
     * above.
     */
    public static final String KEY_REMSIZE = "rem_size";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_CARD = "card";

    public final static String MEDIA_THUMB_FILE = "thumb_file";
    public final static String MEDIA_RESOLUTION = "resolution";
    public final static String MEDIA_TYPE = "media_type";

    public final static String MEDIA_DATE = "date";
    public final static String MEDIA_DURATION = "duration";


    public static final String TYPE_THUMB = "thumb";
    public static final String TYPE_PHOTO_CAPTURE_MODE = "photo_capture_mode";
    public static final String TYPE_PHOTO_SIZE = "photo_size";
    public static final String TYPE_PHOTO_QUALITY = "photo_quality";
    public static final String TYPE_PHOTO_STAMP = "photo_stamp";
    public static final String TYPE_VIDEO_RESOLUTION = "video_resolution";
    public static final String TYPE_VIDEO_QUALITY = "video_quality";
    public static final String TYPE_VIDEO_STAMP = "video_stamp";
    public static final String TYPE_VIDEO_LOG = "video_log";
    public static final String TYPE_VIDEO_LOG_DURATION = "video_log_duration";
    public static final String TYPE_VIDEO_LOG_INTERVAL = "video_log_interval";
    public static final String TYPE_MULTI_CHANNEL = "multi_channel";
    public static final String TYPE_CAPTURE_MODE = "capture_mode";
    public static final String TYPE_PHOTO_LOG = "photo_log";
    public static final String TYPE_PHOTO_LOG_INTERVAL = "photo_log_interval";
    /**
     * Go by the value here: the setting sent is "clip_duration", whatever the constant name says.
     */
    public static final String TYPE_MOVIE_LENGTH = "clip_duration";
    public static final String TYPE_STD_DEF_VIDEO = "std_def_video";
    public static final String TYPE_CAMERA_CLOCK = "camera_clock";
    public static final String TYPE_DISCONNECT_SHUTDOWN = "disconnect_shutdown";
    public static final String TYPE_PHOTO_TAKEN="photo_taken";
    public static final String TYPE_FW_UPGRADE_COMPLETE="fw_upgrade_complete";
    public static final String TYPE_VIDEO_WDR="video_WDR";
    public static final String TYPE_FILE_COMPLETE="get_file_complete";
    public static final String TYPE_FILE_FAILTURE="get_file_fail";
    public static final String TYPE_CAMERA_CONNECT_TO_PC="camera_connect_to_pc";
    public static final String TYPE_DISCONNECT_HDMI="disconnect_HDMI";
    public static final String TYPE_APP_STATUS = "app_status";
    /**
     * The space setting types are the bare words "free" and "total".
     */
    public static final String TYPE_FREE_SPACE = "free";
    public static final String TYPE_TOTAL_SPACE = "total";

    /**
     * The apk_ types are all lower case, while those from TYPE_TIMEFORMAT down start with a
     * capital "Apk_". The prefix must match exactly in any string comparison.
     */
    public static final String TYPE_ADAS = "apk_adas";
    public static final String TYPE_Gsensor = "apk_gsensor";
    public static final String TYPE_MOTION_DETECT = "apk_motion_detect";
    public static final String TYPE_PARKING_MODE = "apk_parking_mode";
    public static final String TYPE_EDOG = "apk_edog";
    public static final String TYPE_SOUND = "apk_sys_sound";
    public static final String TYPE_PowerOn_Beep = "apk_poweron_beep";
    public static final String TYPE_MIC = "apk_mic";
    public static final String TYPE_TIMEFORMAT = "Apk_time_style";
    public static final String TYPE_Apk_fw = "Apk_fw";
    public static final String TYPE_RESET = "Apk_default";
    public static final String TYPE_VideoRes = "Apk_video_res";
    public static final String TYPE_ALARM = "Apk_alarm";
    public static final String TYPE_TROUBLE = "Apk_trouble_file";
    public static final String TYPE_APK_TIME_SYNC = "Apk_time_sync";



    public static final String TYPE_LOW_STORAGE_WARNING = "low_storage_warning";
    public static final String TYPE_LOW_BATTERY_WARNING = "low_battery_warning";


    public static final String TYPE_FULLVIEW = "Fullview";


    public static final String TYPE_FILE_REMOVE = "File_Reovmed";//is deleted
    public static final String TYPE_FILE_ADD = "File_Added"; //is added



    public static final String TYPE_IDR = "idr";


    public static final String TYPE_TIMELAPSE_PHOTO= "timelapse_photo";
    public static final String TYPE_TIMELAPSE_PHOTO_INTERVAL= "timelapse_photo_interval";
    public static final String TYPE_TIMELAPSE_PHOTO_STATUS= "timelapse_photo_status";

    public static final String TYPE_EXT_GPS = "ext_gps";

    public static final String TYPE_EVENT_DIR = "event_dir";


    //Video Streaming
    public static final String TYPE_STREAM_TYPE = "dual_streaming";
    /**
     * These are the values for the TYPE_STREAM_TYPE setting "dual_streaming".
     */
    public static final String VALUE_STREAM_TYPE_NONE = "none";
    public static final String VALUE_STREAM_TYPE_MJPG = "mjpg";
    public static final String VALUE_STREAM_TYPE_RTSP = "rtsp";

    public static final String TYPE_STREAM_OUT_TYPE = "stream_out_type";
    /**
     * The value is "stream_while_record", independent of how the constant name is spelled.
     */
    public static final String TYPE_STREAM_WIHLE_RECORD = "stream_while_record";
    public static final String TYPE_STREAM_SRC = "Apk_streamSrc";



    public static final String TYPE_REMOTE_PICTURE = "smart_rf_send_picture"; //for remote rf


    public static final String TYPE_STARTING_VIDEO_RECORD = "starting_video_record";
    public static final String TYPE_VIDEO_RECORD_COMPLETE = "video_record_complete";



    //application status
    public static final String VALUE_APP_STATUS_IDLE = "idle";
    /**
     * These are the values of the TYPE_APP_STATUS setting "app_status"; the record and viewfinder
     * states are "record" and "vf".
     */
    public static final String VALUE_APP_STATUS_RECORD = "record";
    public static final String VALUE_APP_STATUS_VF = "vf";


    /**
     * "on" and "off" are lower case and are shared by the many boolean-style settings.
     */
    public static final String OPTION_ON = "on";
    public static final String OPTION_OFF = "off";
    /**
     * "S.Fine" includes a period and capital letters, and the quality values must match character
     * for character.
     */
    public static final String OPTION_QUALITY_SFINE = "S.Fine";
    public static final String OPTION_QUALITY_FINE = "Fine";
    public static final String OPTION_QUALITY_NORMAL = "Normal";
    /**
     * Each photo size string gives megapixels, then dimensions and ratio in parentheses, for
     * example "2.8M (1920x1440 4:3)".
     */
    public static final String OPTION_PHOTOSIZE_19201440_43 = "2.8M (1920x1440 4:3)";
    public static final String OPTION_PHOTOSIZE_19201280_32 = "2.5M (1920x1280 3:2)";
    public static final String OPTION_PHOTOSIZE_19201080_169 = "2.1M (1920x1080 16:9)";

    public static final String OPTION_STAMP_DATE = "date";
    /**
     * OPTION_STAMP_DATE "date" has the same text as KEY_DATE. The combined option "date/time" uses
     * a slash.
     */
    public static final String OPTION_STAMP_TIME = "time";
    public static final String OPTION_STAMP_DATEANDTIME = "date/time";

}
