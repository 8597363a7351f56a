/*
 * Holds the fields of one decoded camera reply: message id, parameters, checksums, sizes, file
 * lists and option lists, plus optional nested records for settings, device info and media info.
 * The nested records are inner classes, so each one can only be created through the outer object's
 * Create methods and keeps a reference to that outer object. They stay null until those methods
 * are called. The return value is static and so is shared by every instance.
 */
package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.entity.OnLineFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AmbaJsonObject implements Serializable {
    private static final String TAG = "Aipro-AmbaJsonObject";

    /**
     * Private static so the inner classes' print methods can log under this class's tag.
     */
    private static void Logd(String msg) {
        BaseApplication.Logd(TAG, msg);
    }

	public ArrayList<OnLineFile> files;
	public int miParam;
	public String mPermission;  
	public String mPwd; 
	public String mReadOnly;
	public String mSetable; 
	          
	public int mMsgId;
	public int mNotificationBytessent;
	public String mNotificationMd5sum;
	/**
	 * Static: assigning it for one reply changes the value seen through every AmbaJsonObject.
	 */
	public static int mReturnValue;
	public String mMd5sum;  
	public String mstrParam;
	public String mstrType; 
	public int mRemSize;
	public int mSize;
	public List<Map<String, Object>> mFileList;
	public List<String> mStrOptionList;
	public AmbaSetValue mAmbaSetValue;
	public AmbaDeviceInfo mAmbaDeviceInfo;
	public AmbaMediaInfo mAmbaMediaInfo;
	
	/**
	 * Logs only the settings record; it does nothing when that record has not been created.
	 */
	public void printfObject() {
	    if (mAmbaSetValue != null) {
	        mAmbaSetValue.print();
        }
    }
	
	public class AmbaSetValue implements Serializable{
		public String mAppStatus;
		public String mCameraClock;
		public String mPhotoCaptureMode;
		public String mPhotoLog;
		public String mPhotoLogInterval;
		public String mPhotoQuality;
		public String mPhotoSize; 
		public String mPhotoStamp;
		public String mStdDefVideo;
		public String mStreamType; 
		public String mStreamSrc; 
		public String mVideoQuality;
		public String mStreamWhileRecord;
		public String mVideoLog;
		public String mVideoLogDuration;
		public String mVideoLogInterval;
		public String mVideoResolution;
		public String mVideoWDR;
		public String mVideoStamp;
		public String mTimelapsePhoto;
		public String mTimelapsePhotoInterval;
		public String mMultiChannel;
		public String mParking;
		public String mExtGPS;
		public String mEventDir;
        public String mAlarm;
        public String mMovieLength;
        public String mMic;
        public String mMovedetect;
        public String mSound;
        public String mGsenser;
        public String mEdog;
        public String mADAS;
        public String mPowerOnBeep;
        public String mVideoPx;
        public String mApk_time_sync;
        public String mTimeFormat;
        public String mApk_fw;

		public void print() {
			// Logs only a subset of the fields, and reports mEventDir under the label "mTypeDir".
			Logd("mAppStatus = " + mAppStatus + " mCameraClock = " + mCameraClock + " mPhotoQuality = "
                    + mPhotoQuality + " mPhotoStamp = " + mPhotoStamp + " mStdDefVideo = "
                    + mStdDefVideo + " mStreamType = " + mStreamType + " mVideoQuality = "
                    + mVideoQuality + " mStreamWhileRecord = " + mStreamWhileRecord
                    + " mVideoResolution = " + mVideoResolution + " mVideoWDR = " + mVideoWDR
                    + " mVideoStamp = " + mVideoStamp + " mExtGPS = " + mExtGPS + " mTypeDir = " + mEventDir);
		}
	}
	
	public class AmbaDeviceInfo implements Serializable{
	    public String mAppType;
	    public String mSN;
	    public String mApiVer;
	    public String mBrand;
	    public String mModel;
	    public String mWiFiMAC;
        public String mLogo;
        public String mDog;
        public String mFwVer;

        public void print() {
            // Logs brand, model, versions, app type and logo; mSN, mWiFiMAC and mDog are not
            // printed.
            Logd("mBrand = " + mBrand + " mModel = " + mModel + " mApiVer = " + mApiVer + " mFwVer = "
                    + mFwVer + " mAppType = " + mAppType + " mLogo = " + mLogo);
        }
	}
	
	public class AmbaMediaInfo implements Serializable{
	    public String  mDate;
	    public String  mDuration; 
	    public String  mMediaType;
	    public String  mResolution; 
	    public int     mSize;     
	    public String  mThumbFile; 
	}
	
	/**
	 * Each Create method replaces any existing nested object with a new, empty one, so calling it
	 * again discards values already stored.
	 */
	public void CreateAmbaSetValue() {
		mAmbaSetValue = new AmbaSetValue();
	}
	
	public void CreateAmbaDeviceInfo() {
		mAmbaDeviceInfo = new AmbaDeviceInfo();
	}
	
	public void CreateAmbaMediaInfo() {
		mAmbaMediaInfo = new AmbaMediaInfo();
	}
	
	/**
	 * Replaces the option list with a new empty ArrayList, discarding any existing entries.
	 */
	public void CreateAmbaOptionList() {
		mStrOptionList = new ArrayList<String>();
	}
}
