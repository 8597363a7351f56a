/*
 * Keeps one process-wide stack of open activities, each stored with the name it was registered
 * under, and reports when that stack becomes empty. The first add resumes DeviceWifiManager
 * directly. Removing by name or exiting all finishes the activities and, once nothing is left,
 * calls callActivityEmpty on the registered callback. The lookups read the most recently added
 * entry.
 */
package com.renvevel.aiproforremote.app;

import android.app.Activity;

import com.renvevel.aiproforremote.manager.DeviceWifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityRecord
  {

    public void Logd(String text)
    {
		Application.Logd(this.getClass().getCanonicalName(), text);
    }
    /**
     * Static list with the newest entry last; each map holds the Activity under
     * KEY_ACTIVITY_OBJECT and its name under KEY_ACTIVITY_NAME. The private constructor replaces
     * it with a new empty list.
     */
    private static ArrayList<HashMap<String, Object>> activityInfoList;
    
    private static final String KEY_ACTIVITY_OBJECT = "ActivityObject";
    private static final String KEY_ACTIVITY_NAME = "ActivityName";
    /**
     * The holder class is loaded on the first getInstance call, so the single instance and its
     * list are created at that moment.
     */
    private static class ActivityRecordProduce {
    	public static ActivityRecord instance = new ActivityRecord();
    }
    public static ActivityRecord getInstance()
    {
    	return ActivityRecordProduce.instance;
    }

    private ActivityRecord()
    {
   		init();
    }
   private void init() {
	    activityInfoList = new ArrayList<HashMap<String, Object>>();
	}
   
    public void addActivity(Activity activity, String activityName)
    {
        // Going from zero to one entry resumes Wi-Fi handling here; addFirstActivity on the
        // callback is not called.
        if (activityInfoList.size() == 0)
        {
        	DeviceWifiManager.getInstance().onResume();
        }
        HashMap<String, Object> activityMap = new HashMap<String, Object>();
        activityMap.put(KEY_ACTIVITY_OBJECT, activity);
        activityMap.put(KEY_ACTIVITY_NAME, activityName);
        
        activityInfoList.add(activityMap);
    }

    /**
     * Only the first, oldest entry with an equal name is finished and removed, so a second
     * activity registered under the same name stays listed. The empty check runs even when nothing
     * matched, so calling this on an empty list notifies the callback again.
     */
    public void deleteActivity(String activityName)
    {
        for (int index = 0; index < activityInfoList.size(); index++)
        {
            Map<String, Object> activityInfoMap = activityInfoList.get(index);
            if (activityName.equals(activityInfoMap.get(KEY_ACTIVITY_NAME)))
            {
                ((Activity) activityInfoMap.get(KEY_ACTIVITY_OBJECT)).finish();
                activityInfoList.remove(index);
                break;
            }
        }

        if (activityInfoList.size() == 0)
        {
        	this.callActivityEmpty();
        }
    }

    /**
     * Drops the newest entry without finishing it and without the empty-list notification.
     */
    public void deleteLastActivity()
    {
        if (activityInfoList.size() > 0)
        {
            activityInfoList.remove(activityInfoList.size() - 1);
        }
    }

    public void exitAllActivity()
    {
        for (int index = 0; index < activityInfoList.size(); index++)
        {
            Map<String, Object> activityInfoMap = activityInfoList.get(index);
            ((Activity) activityInfoMap.get(KEY_ACTIVITY_OBJECT)).finish();
        }
        activityInfoList.clear();
       // Notifies the callback even when the list was already empty before the call.
       this.callActivityEmpty();
    }

    /**
     * Returns null when no activity is recorded; getLastActivityName returns "" in that case.
     */
    public Activity getLastActivity()
    {
        Activity lastActivity = null;
        if (activityInfoList.size() > 0)

        {
            Map<String, Object> activityInfoMap = activityInfoList.get(activityInfoList.size() - 1);
            lastActivity = (Activity) activityInfoMap.get(KEY_ACTIVITY_OBJECT);
        }

        return lastActivity;
    }

    public String getLastActivityName()
    {
        String lastActivityName = "";
        if (activityInfoList.size() > 0)

        {
            Map<String, Object> activityInfoMap = activityInfoList.get(activityInfoList.size() - 1);
            lastActivityName = (String) activityInfoMap.get(KEY_ACTIVITY_NAME);
        }

        return lastActivityName;
    }
    
    ActivityRecordCallback activityRecordCallback;
    
    public void setRecordCallback(ActivityRecordCallback callback){
    	activityRecordCallback = callback;
    }
    
    public  interface ActivityRecordCallback{
    	public  void addFirstActivity();
    	public  void callActivityEmpty();
    }
    
    /**
     * With no callback set, emptying the list has no effect beyond the removal.
     */
    private  void callActivityEmpty (){
    	if(activityRecordCallback != null){
    		activityRecordCallback.callActivityEmpty();
    	}
    }
}
