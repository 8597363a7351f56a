/*
 * Holds shared constants only: two Wi-Fi name prefixes, setting keys, download folders under
 * "DVR/", media file endings, and a brace pattern for splitting JSON text.
 */
package com.renvevel.aiproforremote.app;

public class GlobalConstant {
    /** 设备Wi-Fi名称前缀 */
    public static final String WIFI_PREFIX = "AX5";
    /** 设备Wi-Fi名称前缀 */
    public static final String Wifi_Prefix = "amba-";

    /** R_self view回放 的分辨率设置  */
    public static final String KEY_PLAYBACK_RESOLUTION = "key_playback_resolution";
    /** R_self view 下载 分辨率设置  */
    public static final String KEY_DOWM_RESOLUTION = "key_down_resolution";

    /** 每次加载 缩略图 个数设置  */
    public static final int loadThumdCount = 10;

    /** 与设备通信Json,花括号间隔符号  */
    public static final String AMBA_JSON_INTERVAL ="\\{\\}";
     /**
      * AMBA_JSON_INTERVAL above is the regex \{\}, which matches the literal text "{}"; the braces
      * are escaped because a bare brace is a regex quantifier. These two chars are the single
      * braces.
      */
     public static final char LEFTBRACKET='{';
    public static final char RIGHTBRACKET='}';

    /** AX5设备下载文件存放路径定义*/
    public static final String FILEDOWN_PATH = "DVR/";
    /**
     * Every folder ends in "/", so a file name is appended directly: FILEDOWN_NORMAL_PATH +
     * "a.MP4" gives "DVR/normal/a.MP4". All of them are relative paths.
     */
    public static final String FILEDOWN_PATH_CACHE = FILEDOWN_PATH + "cache/";
    public static final String FILEDOWN_NORMAL_PATH = FILEDOWN_PATH +"normal/";
    public static final String FILEDOWN_EMER_PATH = FILEDOWN_PATH + "event/";
    public static final String FILEDOWN_ERROR_PATH = FILEDOWN_PATH + "error/";
    public static final String FILEDOWN_PATH_PHOTO = FILEDOWN_PATH + "photo/";
    public static final String FILEDOWN_PATH_UPDATE = FILEDOWN_PATH + "update3/";
    public static final String FILEDOWN_SECURITY_PATH = FILEDOWN_PATH + "security/";
    /** AX5故障信息文件存放路径*/
    public static final String FILEDOWN_TROUBLE_PATH = FILEDOWN_PATH + "trouble/";

    /**常量：空字符串、0、1、 -1*/
    public static final String STRING_EMPTY = "";
    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_INVALID = -1;

    /** media file symbol */
    public static final String MEDIA_MP4_SYMBOL = ".MP4";
    /**
     * String matching is case-sensitive, hence both spellings: ".MP4" does not match "clip.mp4".
     */
    public static final String MEDIA_MP4_SYMBOL_EX = ".mp4";
    public static final String MEDIA_JPG_SYMBOL = ".JPG";
    public static final String MEDIA_JPG_SYMBOL_EX = ".jpg";
    /**
     * Also ends in ".MP4", so a check for MEDIA_MP4_SYMBOL alone accepts thumbnail names too.
     */
    public static final String MEDIA_MP4_THM_SYMBOL = "_thm.MP4";

    //文件路径分割符号
    public static final String  CHAR_BACKSLASH = "/";
    /**
     * Holds the same "/" as CHAR_BACKSLASH.
     */
    public static final String DIRECOTRY_SYMBOL = "/";
}
