/*
 * Maps server operations to endpoint URLs on one web-service host, and each result gets a ".koala"
 * suffix from addKoala. There are two lookups: getUrl(UrlEnum) covers the enum operations, and
 * getUrl(int) takes the integer codes, whose values 0 to 18 equal the ordinals of the first
 * nineteen enum constants. The two switches share most paths but not all. They also differ on
 * unknown input: the enum lookup falls back to an empty base, while the integer lookup returns
 * null. No state is kept, so calls can come in any order.
 */
package com.renvevel.aiproforremote.factory;

import android.util.Log;

public class UrlFactory {

    /**
     * Integer request codes for getUrl(int); each value matches the ordinal of the enum constant
     * with the same name, so URL_LOGOUT is 10 in both.
     */
    public static final int URL_LOGIN = 0;
    public static final int URL_REGISTER = 1;
    public static final int URL_CHANGE_EMAIL = 2;
    public static final int URL_CHANGE_TELEPHONE = 3;
    public static final int URL_CHANGE_PASSWORD = 4;
    public static final int URL_GET_USER_INFO = 5;
    public static final int URL_GET_DRIVING_RESOUCE = 6;
    public static final int URL_GET_DEIVING_RECORD = 7;
    public static final int URL_GET_DEIVING_RECORD_RESOURCE = 8;
    public static final int URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL = 9;
    public static final int URL_LOGOUT = 10;    //注销
    public static final int URL_GET_PRODUCT_LIST = 11;
    public static final int URL_BINDING_PRODUCT = 12;
    public static final int URL_UNBINDING_PRODUCT = 13;
    public static final int URL_GET_DRIVING_RESOURCE_ALL = 14;
    public static final int URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL = 15;

    /**
     * Codes 16 to 18 continue the same numbering; getUrl(int) has no case for 16 or 18, so those
     * return null there.
     */
    public static final int URL_Register_get_check_code = 16;
    public static final int URL_UPLOAD_USER_IMAGE = 17;
    public static final int URL_DOWNLOAD_USER_IMAGE = 18;

    /**
     * The first nineteen ordinals line up with the integer codes above, so inserting a constant
     * before URL_DOWNLOAD_USER_IMAGE would break that match.
     */
    public enum UrlEnum{
        URL_LOGIN,              //登录
        URL_REGISTER,           //注册
        URL_CHANGE_EMAIL,       //修改邮箱
        URL_CHANGE_TELEPHONE,   //修改电话
        URL_CHANGE_PASSWORD,    //密码修改
        URL_GET_USER_INFO,      //获取用户信息
        URL_GET_DRIVING_RESOUCE,    //获取行车记录资源类型
        URL_GET_DEIVING_RECORD,         //获取行车记录
        URL_GET_DEIVING_RECORD_RESOURCE,    //单个行车记录
        URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL,    //下载文件时，获取真实下载url
        URL_LOGOUT,
        URL_GET_PRODUCT_LIST,       //产品列表
        URL_BINDING_PRODUCT,        //绑定产品
        URL_UNBINDING_PRODUCT,      //解绑定产品
        URL_GET_DRIVING_RESOURCE_ALL,   //获取行车记录全部列表
        URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL,   //批量下载文件时，获取真实下载url
        URL_Register_get_check_code,    //获取校验码
        URL_UPLOAD_USER_IMAGE,  //上传用户图片
        URL_DOWNLOAD_USER_IMAGE,    //下载用户图片
        /**
         * Constants from here on exist only in the enum and have no integer code.
         */
        URL_SHARE_PIAZA,        //分享至广场
        URL_GET_SHARE_CARRECPRD,    //　分享行车记录
        URL_approval_add,//点赞接口
        URL_collect_add,    //收藏接口
        URL_Dvr_update_download,    //dvr 升级文件下载
        URL_UPLOAD_Drving_Thumb, //　上传文件缩略图
        URL_Get_Dvr_Version  ,//获取Dvr升级信息
        URL_Get_Video_Url,//获取视频下载地址
        URL_Video_Lot_Download,//　批量下载文件
        URL_Comment_Add,//发送评论数据
        URL_Share_ById,//获取分享信息
        URL_Login_History,//登录记录
        URL_Logout_History,//登出记录
    }
    /**
     * For example, URL_LOGIN gives the login path plus ".koala". Constants with no case here
     * (URL_GET_USER_INFO, URL_GET_DEIVING_RECORD, URL_GET_DEIVING_RECORD_RESOURCE,
     * URL_GET_PRODUCT_LIST, URL_Register_get_check_code, URL_DOWNLOAD_USER_IMAGE) reach the
     * default and return the suffix alone, never null.
     */
    public static String getUrl(UrlEnum type){
        String url;
        switch (type){
            case URL_LOGIN:
                url = "http://www.dvr-portal.example/cloud-ws/user/login";
                break;
            case URL_REGISTER:
                url = "http://www.dvr-portal.example/cloud-ws/user/register";
                break;
            case URL_CHANGE_PASSWORD:
                url = "http://www.dvr-portal.example/cloud-ws/user/changePwd";
                break;
            case URL_GET_DRIVING_RESOUCE:
                url = "http://www.dvr-portal.example/cloud-ws/resource/type";
                // This case logs here and again at the common log after the switch.
                Log.d("yzy","url:"+url);
                break;
            case URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL:
                url = "http://www.dvr-portal.example/cloud-ws/resource/download/thumbnail";
                break;
            case URL_LOGOUT:
                url = "http://www.dvr-portal.example/cloud-ws/user/logout";
                break;
            case URL_BINDING_PRODUCT:
                url = "http://www.dvr-portal.example/cloud-ws/user/product/binding";
                break;
            case URL_UNBINDING_PRODUCT:
                url = "http://www.dvr-portal.example/cloud-ws/user/product/unBinding";
                break;
            case URL_GET_DRIVING_RESOURCE_ALL:
                url = "http://www.dvr-portal.example/cloud-ws/driving/all";
                break;
            case URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL:
                url = "http://www.dvr-portal.example/cloud-ws/resource/download/thumbnails";
                Log.d("yzy","url:"+url);
                break;

            // The cases below this point follow a different order from the enum; order within a
            // switch does not change the result.
            case URL_CHANGE_EMAIL:
                url = "http://www.dvr-portal.example/cloud-ws/user/changeEmail";
                break;
            case URL_CHANGE_TELEPHONE:
                url = "http://www.dvr-portal.example/cloud-ws/user/changePhone";
                break;
            case URL_UPLOAD_USER_IMAGE:
                url = "http://www.dvr-portal.example/cloud-ws/user/uploadPhoto";
                break;
            case URL_Share_ById:
                url = "http://www.dvr-portal.example/cloud-ws/user/piazza/shares";
                break;
            case URL_collect_add:
                url = "http://www.dvr-portal.example/cloud-ws/user/piazza/collection/add";
                break;
            case URL_approval_add:
                url = "http://www.dvr-portal.example/cloud-ws/user/piazza/approval/add";
                break;
            case URL_GET_SHARE_CARRECPRD:
                url = "http://www.dvr-portal.example/cloud-ws/user/share/drivingRecord";
                break;
            case URL_SHARE_PIAZA:
                url = "http://www.dvr-portal.example/cloud-ws/user/piazza/share/add";
                break;
            case URL_Logout_History:
                url = "http://www.dvr-portal.example/cloud-ws/user/loginoutRecord";
                break;
            case URL_Login_History:
                url = "http://www.dvr-portal.example/cloud-ws/user/loginRecord";
                break;
            case URL_Comment_Add:
                url = "http://www.dvr-portal.example/cloud-ws/user/piazza/comment/add";
                break;
            case URL_Video_Lot_Download:
                url = "http://www.dvr-portal.example/cloud-ws/resource/download/files";
                break;
            case URL_Get_Video_Url:
                url = "http://www.dvr-portal.example/cloud-ws/resource/download/video";
                break;
            case URL_Get_Dvr_Version:
                url = "http://www.dvr-portal.example/cloud-ws/user/updating/getUpdateInfos";
                break;
            case URL_UPLOAD_Drving_Thumb:
                url = "http://www.dvr-portal.example/cloud-ws/driving/uploadDRThumbnail";
                break;
            // The last two path segments are fixed in the string, so every call returns the same
            // update path.
            case URL_Dvr_update_download:
                url = "http://www.dvr-portal.example/cloud-ws/user/updating/download/M17W/2.0";
                break;
            default:
                url = "";
                break;
        }
        // Every enum path, including the default, is logged under this tag before the suffix is
        // added.
        Log.d("yzy","url:"+url);
        return addKoala(url);
    }
    /**
     * For example, URL_GET_DEIVING_RECORD (7) gives the driving path plus ".koala", a path the
     * enum lookup does not cover. Codes without a case, such as 5, 8, 11, 16, 18 or any value
     * outside 0 to 18, return null before addKoala runs, so callers must check for null.
     */
    public static String getUrl(int type){
        String url;
        switch (type){
            case URL_LOGIN:
                url = "http://www.dvr-portal.example/cloud-ws/user/login";
                break;
            case URL_REGISTER:
                url = "http://www.dvr-portal.example/cloud-ws/user/register";
                break;
            case URL_CHANGE_PASSWORD:
                url = "http://www.dvr-portal.example/cloud-ws/user/changePwd";
                break;
            case URL_GET_DRIVING_RESOUCE:
                url = "http://www.dvr-portal.example/cloud-ws/resource/type";
                Log.d("yzy","url:"+url);
                break;
            case URL_GET_DEIVING_RECORD_RESOURCE_DOWNLOADURL:
                url = "http://www.dvr-portal.example/cloud-ws/resource/download/thumbnail";
                break;
            case URL_LOGOUT:
                url = "http://www.dvr-portal.example/cloud-ws/user/logout";
                break;
            case URL_BINDING_PRODUCT:
                url = "http://www.dvr-portal.example/cloud-ws/user/product/binding";
                break;
            case URL_UNBINDING_PRODUCT:
                url = "http://www.dvr-portal.example/cloud-ws/user/product/unBinding";
                break;
            case URL_GET_DRIVING_RESOURCE_ALL:
                url = "http://www.dvr-portal.example/cloud-ws/driving/all";
                break;
            case URL_GET_DEIVING_RECORD_RESOURCES_DOWNLOADURL:
                url = "http://www.dvr-portal.example/cloud-ws/resource/download/thumbnails";
                Log.d("yzy","url:"+url);
                break;
            case URL_CHANGE_EMAIL:
                url = "http://www.dvr-portal.example/cloud-ws/user/changeEmail";
                break;
            case URL_CHANGE_TELEPHONE:
                url = "http://www.dvr-portal.example/cloud-ws/user/changePhone";
                break;
            case URL_UPLOAD_USER_IMAGE:
                url = "http://www.dvr-portal.example/cloud-ws/user/uploadPhoto";
                break;
            case URL_GET_DEIVING_RECORD:
                url = "http://www.dvr-portal.example/cloud-ws/driving";
                break;
            default:
                return null;
        }
        return addKoala(url);
    }

    /**
     * Appends the suffix without checking whether one is already present, so calling it twice
     * doubles it; a null input becomes "null.koala" through string concatenation.
     */
    public static String addKoala(String url){
        return url+".koala";
    }

}
