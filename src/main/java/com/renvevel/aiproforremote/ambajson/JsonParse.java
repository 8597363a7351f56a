/*
 * Turns one JSON reply or notification text from the camera into an AmbaJsonObject, using Gson's
 * streaming JsonReader over a StringReader. The one public method walks the top-level keys in the
 * order they arrive. It routes each value either to a field of the result or to a sub-object
 * (device info, media info, set values, option list). Those sub-objects are created when msg_id is
 * read, so keys such as param, size, options and the device and media keys depend on msg_id
 * arriving earlier. Logd and Loge forward to BaseApplication's logging under one tag. A parse
 * error ends the walk early, and the partly filled object is still returned.
 */
package com.renvevel.aiproforremote.ambajson;

import android.util.Log;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Holds only static members. The one piece of state that outlives a call is
 * AmbaJsonObject.mReturnValue, which is written through the class and so is static.
 */
public class JsonParse {

    private static final String TAG = "Aipro-JsonParse";

    private static void Logd(String msg) {
        BaseApplication.Logd(TAG, msg);
    }

    private static void Loge(String msg) {
        BaseApplication.Loge(TAG, msg);
    }

    /**
     * Builds a new result object and fills it key by key while reading value as a single JSON
     * object. Exceptions thrown inside the walk are caught below and never reach the caller.
     */
    public static AmbaJsonObject getAmbaResponseJsonObject(String value) {
        AmbaJsonObject mAmbaJsonObject = new AmbaJsonObject();
        // A null value fails here, because StringReader reads the length of its string; this line
        // is outside the try, so that failure goes to the caller.
        JsonReader reader = new JsonReader(new StringReader(value));
        try {
            // The text must start with an object; otherwise beginObject throws, and the empty
            // result is returned.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("rval")) {
                    // rval goes into a static field, so each parse overwrites the return value
                    // that every AmbaJsonObject reference sees; read it before parsing the next
                    // reply.
                    AmbaJsonObject.mReturnValue = reader.nextInt();
                } else if (name.equals("msg_id")) {
                    // Besides recording the id, this creates the sub-object that later keys fill
                    // for three ids. For example, a GET_DEVICEINFO reply reaches
                    // mAmbaDeviceInfo.mBrand through brand only because this branch ran first.
                    mAmbaJsonObject.mMsgId = reader.nextInt();
                    if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_DEVICEINFO) {//IPC get system information
                        mAmbaJsonObject.CreateAmbaDeviceInfo();
                    } else if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_MEDIAINFO) {// Get file information.
                        mAmbaJsonObject.CreateAmbaMediaInfo();
                    } else if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS) {//IPC
                        mAmbaJsonObject.CreateAmbaOptionList();
                    }
                } else if (name.equals("type")) {
                    // The notification checks under param compare mstrType, so for them to match,
                    // type must arrive before param.
                    mAmbaJsonObject.mstrType = reader.nextString();
                } else if (name.equals("param")) {//DV API set value
                    // With MSGID_AMBA_GET_ALL_CURRENT_SETTINGS the param is an array of single-key
                    // objects, each holding one setting name and its string value; every value
                    // must be a JSON string or nextString throws.
                    if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_ALL_CURRENT_SETTINGS) {
                        reader.beginArray();

                        // Names not listed below are read and dropped, so an unknown setting does
                        // not stop the parse.
                        mAmbaJsonObject.CreateAmbaSetValue();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            String settingName = reader.nextName();
                            String strValue = reader.nextString();
                            // Several JSON names differ from the field they fill: dual_streaming
                            // fills mStreamType, clip_duration fills mMovieLength and
                            // Apk_video_res fills mVideoPx. Search by the JSON name when adding a
                            // setting.
                            if (settingName.equals("app_status")) {
                                mAmbaJsonObject.mAmbaSetValue.mAppStatus = strValue;
                            } else if (settingName.equals("Apk_streamSrc")) {
                                mAmbaJsonObject.mAmbaSetValue.mStreamSrc = strValue;
                            } else if (settingName.equals("camera_clock")) {
                                mAmbaJsonObject.mAmbaSetValue.mCameraClock = strValue;
                            } else if (settingName.equals("multi_channel")) {
                                mAmbaJsonObject.mAmbaSetValue.mMultiChannel = strValue;
                            } else if (settingName.equals("photo_capture_mode")) {
                                mAmbaJsonObject.mAmbaSetValue.mPhotoCaptureMode = strValue;
                            } else if (settingName.equals("photo_quality")) {
                                mAmbaJsonObject.mAmbaSetValue.mPhotoQuality = strValue;
                            } else if (settingName.equals("photo_stamp")) {
                                mAmbaJsonObject.mAmbaSetValue.mPhotoStamp = strValue;
                            } else if (settingName.equals("std_def_video")) {
                                mAmbaJsonObject.mAmbaSetValue.mStdDefVideo = strValue;
                            } else if (settingName.equals("dual_streaming")) {
                                mAmbaJsonObject.mAmbaSetValue.mStreamType = strValue;
                            } else if (settingName.equals("photo_log")) {
                                mAmbaJsonObject.mAmbaSetValue.mPhotoLog = strValue;
                            } else if (settingName.equals("photo_log_interval")) {
                                mAmbaJsonObject.mAmbaSetValue.mPhotoLogInterval = strValue;
                            } else if (settingName.equals("video_log")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoLog = strValue;
                            } else if (settingName.equals("video_log_interval")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoLogInterval = strValue;
                            } else if (settingName.equals("timelapse_photo")) {
                                mAmbaJsonObject.mAmbaSetValue.mTimelapsePhoto = strValue;
                            } else if (settingName.equals("timelapse_photo_interval")) {
                                mAmbaJsonObject.mAmbaSetValue.mTimelapsePhotoInterval = strValue;
                            } else if (settingName.equals("video_quality")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoQuality = strValue;
                            } else if (settingName.equals("video_resolution")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoResolution = strValue;
                            } else if (settingName.equals("stream_while_record")) {
                                mAmbaJsonObject.mAmbaSetValue.mStreamWhileRecord = strValue;
                            } else if (settingName.equals("video_WDR")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoWDR = strValue;
                            } else if (settingName.equals("video_stamp")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoStamp = strValue;
                            } else if (settingName.equals("ext_gps")) {
                                mAmbaJsonObject.mAmbaSetValue.mExtGPS = strValue;
                                // printfObject runs only after ext_gps and photo_size, so it sees
                                // just the settings read up to that point in the array.
                                mAmbaJsonObject.printfObject();
                            } else if (settingName.equals("photo_size")) {
                                mAmbaJsonObject.mAmbaSetValue.mPhotoSize = strValue;
                                mAmbaJsonObject.printfObject();
                            } else if (settingName.equals("event_dir")) {
                                mAmbaJsonObject.mAmbaSetValue.mEventDir = strValue;
                            } else if (settingName.equals("apk_parking_mode")) {
                                mAmbaJsonObject.mAmbaSetValue.mParking = strValue;
                            } else if (settingName.equals("apk_motion_detect")) {
                                mAmbaJsonObject.mAmbaSetValue.mMovedetect = strValue;
                            } else if (settingName.equals("apk_sys_sound")) {
                                mAmbaJsonObject.mAmbaSetValue.mSound = strValue;
                            } else if (settingName.equals("apk_mic")) {
                                mAmbaJsonObject.mAmbaSetValue.mMic = strValue;
                            } else if (settingName.equals("clip_duration")) {
                                mAmbaJsonObject.mAmbaSetValue.mMovieLength = strValue;
                            } else if (settingName.equals("Apk_alarm")) {
                                mAmbaJsonObject.mAmbaSetValue.mAlarm = strValue;
                            } else if (settingName.equals("Apk_time_style")) {
                                mAmbaJsonObject.mAmbaSetValue.mTimeFormat = strValue;
                            } else if (settingName.equals("apk_adas")) {
                                mAmbaJsonObject.mAmbaSetValue.mADAS = strValue;
                            } else if (settingName.equals("apk_edog")) {
                                mAmbaJsonObject.mAmbaSetValue.mEdog = strValue;
                            } else if (settingName.equals("apk_gsensor")) {
                                mAmbaJsonObject.mAmbaSetValue.mGsenser = strValue;
                            } else if (settingName.equals("Apk_video_res")) {
                                mAmbaJsonObject.mAmbaSetValue.mVideoPx = strValue;
                            } else if (settingName.equals("apk_poweron_beep")) {
                                mAmbaJsonObject.mAmbaSetValue.mPowerOnBeep = strValue;
                            } else if (settingName.equals("Apk_fw")) {
                                mAmbaJsonObject.mAmbaSetValue.mApk_fw = strValue;
                            } else if (settingName.equals("Apk_time_sync")) {
                                mAmbaJsonObject.mAmbaSetValue.mApk_time_sync = strValue;
                            }
                            // Each array element may hold one name and value only; a second pair
                            // makes endObject throw, and that ends the whole parse.
                            reader.endObject();
                        }

                        reader.endArray();
                    } else if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_SPACE
                            || mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_START_SESSION
                            || mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_RECORD_TIME
                            || (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_NOTIFICATION && mAmbaJsonObject.mstrType.equals("put_file_complete"))) {
                        // These ids carry param as a number; nextInt also accepts a numeric string
                        // but throws on a fraction or other text. The msg_id test comes first in
                        // the put_file_complete condition, so mstrType is compared only for
                        // notifications.
                        mAmbaJsonObject.miParam = reader.nextInt();
                    } else if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_NOTIFICATION && (mAmbaJsonObject.mstrType.equals("get_file_complete") || mAmbaJsonObject.mstrType.equals("get_file_fail"))) {
                        // get_file_complete and get_file_fail carry an array of one-key objects:
                        // bytes sent is read as an int and md5sum as a string.
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            String strname = reader.nextName();
                            if (strname.equals("bytes sent")) {
                                mAmbaJsonObject.mNotificationBytessent = reader.nextInt();
                            } else if (strname.equals("md5sum")) {
                                mAmbaJsonObject.mNotificationMd5sum = reader.nextString();
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                    } else if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_NOTIFICATION && (mAmbaJsonObject.mstrType.equals("File_Reovmed") || mAmbaJsonObject.mstrType.equals("File_Added"))) {
                        reader.beginArray();
                        // Only the first object of the File_Reovmed or File_Added array is read,
                        // and endArray then requires that no second object follows.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String strname = reader.nextName();
                            if (strname.equals("filename")) {
                                mAmbaJsonObject.mstrParam = reader.nextString();
                            } else {
                                // Values of other keys are consumed as strings so that the object
                                // can be closed; only filename is kept, in mstrParam.
                                reader.nextString();
                            }
                        }
                        reader.endObject();
                        reader.endArray();
                    } else {
                        // Any other param is read as a string; nextString returns a number as its
                        // text, so numeric params also land here.
                        mAmbaJsonObject.mstrParam = reader.nextString();
                    }
                } else if (name.equals("settable")) {
                    mAmbaJsonObject.mSetable = reader.nextString();
                } else if (name.equals("readonly")) {
                    mAmbaJsonObject.mReadOnly = reader.nextString();
                } else if (name.equals("brand")) {//IPC device information.
                    // These device fields go into mAmbaDeviceInfo, which the msg_id branch creates
                    // for MSGID_AMBA_GET_DEVICEINFO; the reply must list msg_id before them.
                    mAmbaJsonObject.mAmbaDeviceInfo.mBrand = reader.nextString();
                } else if (name.equals("sn")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mSN = reader.nextString();
                } else if (name.equals("model")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mModel = reader.nextString();
                } else if (name.equals("api_ver")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mApiVer = reader.nextString();
                } else if (name.equals("fw_ver")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mFwVer = reader.nextString();
                } else if (name.equals("WiFi-MAC")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mWiFiMAC = reader.nextString();
                } else if (name.equals("edog")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mDog = reader.nextString();
                } else if (name.equals("app_type")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mAppType = reader.nextString();
                } else if (name.equals("logo")) {
                    mAmbaJsonObject.mAmbaDeviceInfo.mLogo = reader.nextString();
                } else if (name.equals("pwd")) {
                    mAmbaJsonObject.mPwd = reader.nextString();
                } else if (name.equals("listing")) {//DV get file list.
                    // Each file entry is an object whose values are all read with nextString, so
                    // they must be strings or numbers; only filename and height are kept on the
                    // OnLineFile.
                    reader.beginArray();
                    ArrayList<OnLineFile> files = new ArrayList<>();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        OnLineFile file = new OnLineFile();
                        while (reader.hasNext()) {
                            String strName = reader.nextName();
                            String strValue = reader.nextString();
                            if (strName.equals("filename")) {
                                file.setFilename(strValue);
                            } else if (strName.equals("height")) {
                                // An empty height becomes 0. For example, "720" gives 720 and ""
                                // gives 0, while non-numeric text throws NumberFormatException and
                                // ends the parse.
                                if (!strValue.equals("")) {
                                    file.setHeight(Integer.parseInt(strValue));
                                } else {
                                    file.setHeight(0);
                                }
                            }
                        }
                        files.add(file);
                        reader.endObject();
                    }
                    Log.d("LHP", "循环结束");
                    // The list is attached only after the whole array has been read, so a failure
                    // inside the listing leaves files on the result untouched.
                    mAmbaJsonObject.files = files;
                    reader.endArray();
                } else if (name.equals("md5sum")) {
                    mAmbaJsonObject.mMd5sum = reader.nextString();
                } else if (name.equals("thumb_file")) {
                    // mAmbaMediaInfo is created when msg_id is MSGID_AMBA_GET_MEDIAINFO, so a
                    // thumb_file in another reply cannot be stored.
                    mAmbaJsonObject.mAmbaMediaInfo.mThumbFile = reader.nextString();
                } else if (name.equals("size")) {
                    // The meaning of size depends on msg_id read earlier: media info keeps it on
                    // mAmbaMediaInfo, while file and thumbnail transfers keep it on the result
                    // itself.
                    if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_MEDIAINFO) {// Get file information.
                        mAmbaJsonObject.mAmbaMediaInfo.mSize = reader.nextInt();
                    } else if (mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_FILE || mAmbaJsonObject.mMsgId == AmbaJsonCommand.MSGID_AMBA_GET_THUMB) {// get file
                        mAmbaJsonObject.mSize = reader.nextInt();
                    }
                } else if (name.equals("date")) {// Get file information.
                    mAmbaJsonObject.mAmbaMediaInfo.mDate = reader.nextString();
                } else if (name.equals("resolution")) {// Get file information.
                    mAmbaJsonObject.mAmbaMediaInfo.mResolution = reader.nextString();
                } else if (name.equals("duration")) {// Get file information.
                    mAmbaJsonObject.mAmbaMediaInfo.mDuration = reader.nextString();
                } else if (name.equals("media_type")) {// Get file information.
                    mAmbaJsonObject.mAmbaMediaInfo.mMediaType = reader.nextString();
                } else if (name.equals("rem_size")) {//get storage information
                    mAmbaJsonObject.mRemSize = reader.nextInt();
                } else if (name.equals("permission")) {
                    mAmbaJsonObject.mPermission = reader.nextString();
                } else if (name.equals("options")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        String strOption = reader.nextString();
                        // Relies on mStrOptionList having been prepared, for example by
                        // CreateAmbaOptionList for MSGID_AMBA_GET_SINGLE_SETTING_OPTIONS.
                        mAmbaJsonObject.mStrOptionList.add(strOption);
                    }
                    reader.endArray();
                } else if (name.equals("info")) {
                    // info is an array of one-key objects. Only the card entry is kept, in
                    // mstrParam, where it replaces any param read earlier; every entry's value is
                    // logged.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        String key = reader.nextName();
                        String strValue = reader.nextString();
                        if (key.equals("card")) {
                            mAmbaJsonObject.mstrParam = strValue;
                        }
                        Logd("---------key info:" + strValue);

                        reader.endObject();
                    }
                    reader.endArray();
                } else {
                    // Other keys are skipped by reading their value as a string. This works for
                    // strings and numbers, but it throws on an object, array, boolean or null,
                    // which ends the parse.
                    reader.nextString();
                }
            }
        } catch (Exception e) {
            // Every failure in the walk lands here; fields read before it stay set, and the object
            // is still returned.
            Loge("Exception -- not special name in the json content");
        } finally {
            try {
                // After a full walk this consumes the closing brace; after an early failure it may
                // throw, and that is caught so that the return still happens.
                reader.endObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fresh object is returned on every call that gets past creating the reader, even when
        // no key could be read.
        return mAmbaJsonObject;
    }

}
