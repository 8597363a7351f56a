/*
 * Application base that routes activity bookkeeping to the ActivityRecord singleton and receives
 * its callbacks. onCreate first calls closeAndroidPDialog, then initMember, which takes the
 * ActivityRecord and calls init to register this object as its callback, and only then the
 * platform onCreate. Subclasses override initMember and init and call the super versions to keep
 * that chain.
 */
package com.renvevel.aiproforremote.app;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseApplication
  extends android.app.Application
  implements ActivityRecord.ActivityRecordCallback
{
  static final boolean DEBUG_FLAG = true;
  
  /**
   * Null until initMember runs, so the add, delete and get methods below need it to have run.
   */
  ActivityRecord activityRecord;
  
  public static void Logd(String tag, String msg)
  {
    Log.d(tag, msg);
  }
  
  public static void Loge(String tag, String msg)
  {
    Log.e(tag, msg);
  }
  
  public void Logd(String text)
  {
    Log.d(getClass().getCanonicalName(), text);
  }
  
  @Override
  public void onCreate()
  {
    // Runs before initMember, so it happens before any subclass setup.
    closeAndroidPDialog();
    Loge(getClass().getCanonicalName(), "Oncreate");
    
    initMember();
    
    super.onCreate();
  }
  
  void initMember()
  {
    this.activityRecord = ActivityRecord.getInstance();
    init();
  }
  
  void init()
  {
    this.activityRecord.setRecordCallback(this);
  }

  public void addActivity(Activity activity, String activityName)
  {
    this.activityRecord.addActivity(activity, activityName);
  }

  public void deleteActivity(String activityName)
  {
    this.activityRecord.deleteActivity(activityName);
  }

  public void deleteLastActivity()
  {
    this.activityRecord.deleteLastActivity();
  }

  public void exitAllActivity()
  {
    this.activityRecord.exitAllActivity();
  }

  public Activity getLastActivity()
  {
    return this.activityRecord.getLastActivity();
  }
  public String getLastActivityName()
  {
    return this.activityRecord.getLastActivityName();
  }
  
  // Suppresses the hidden API warning dialog via reflection
  private void closeAndroidPDialog(){
	    // Each reflection step has its own try, so a failure in the first does not stop the
	    // second; errors are only printed.
	    try {
	            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
	            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
	            declaredConstructor.setAccessible(true);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        try {
	            // Gets the current ActivityThread through its static currentActivityThread method
	            // and sets its mHiddenApiWarningShown field to true.
	            Class cls = Class.forName("android.app.ActivityThread");
	            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
	            declaredMethod.setAccessible(true);
	            Object activityThread = declaredMethod.invoke(null);
	            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
	            mHiddenApiWarningShown.setAccessible(true);
	            mHiddenApiWarningShown.setBoolean(activityThread, true);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
  }
}
