/*
 * Schedules local notifications with AlarmManager. initinlize keeps the activity and the alarm
 * service. registerNotification copies the caller's map into static fields on the UI thread and
 * calls notification. notification builds a broadcast aimed at AlarmReceiver and sets an RTC
 * wakeup alarm at fireDate, and AlarmReceiver shows the notification when the alarm fires.
 */
package com.jalravio.FancyRPG;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class LocalNotification {
    public static final String TAG = LocalNotification.class.getSimpleName();
    private static AlarmManager mAlarmManager;
    
    //notification set
    private static String fireDate; 
    private static String alertBody;
    private static String alertAction;
    private static String soundName;
    private static String badgeNumber;
    private static String userInfo;
    private static int    badgeNumberindex;
    
    
    private static Context mAppContext;
    
    /**
     * Must receive an Activity, and must run before registerNotification, which casts this context
     * to Activity.
     */
    public static void initinlize(Context context) {
        Log.d(TAG, "initinlize");
        mAppContext = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
    
    public static void registerNotification(final Map<String, String> params) {
        // Parsed on the calling thread, so a missing or non-numeric badgeNumber throws here,
        // before anything is scheduled.
        badgeNumberindex =  Integer.parseInt(params.get("badgeNumber"));
        Log.d(TAG, "registerNotification,body:" + params.get("alertBody") + " userinfo:" + params.get("userInfo"));
        
    	   ((Activity) mAppContext).runOnUiThread(new Runnable() {
	            public void run()
	            {
	            	// The fields are set from this call's params on the UI thread, right before
	            	// notification reads them, so a later call cannot overwrite them first.
	                fireDate =          params.get("fireDate");
	                alertBody =         params.get("alertBody");
	                alertAction =       params.get("alertAction");
	                soundName =         params.get("soundName");
	                badgeNumber =       params.get("badgeNumber");
	                userInfo =          params.get("userInfo");
	            	notification();
	            }
	   });
        
    }
    
    public static void notification() 
    {
    	// The badge number doubles as the broadcast's request code. Registering again with the
    	// same number updates the extras, and AlarmManager.set replaces the earlier alarm that
    	// matches this PendingIntent.
    	int index= Integer.parseInt(badgeNumber);
    	Intent intent = new Intent(mAppContext, AlarmReceiver.class);//实例化 Intent ， AlarmReceiver 为自定义的广播接收器 
        intent.setAction("localnotification.action");
        intent.putExtra("alertBody", alertBody);
        intent.putExtra("alertAction", alertAction);
        intent.putExtra("soundName", soundName);
        intent.putExtra("badgeNumber", index);
        intent.putExtra("userInfo", userInfo);
        
        PendingIntent pendIntent = PendingIntent.getBroadcast(mAppContext,  
                index, intent, PendingIntent.FLAG_UPDATE_CURRENT); //实例化 PendingIntent  
        // fireDate is in seconds
        long startDate= Integer.parseInt(fireDate)*1000L; 
        mAlarmManager.set(AlarmManager.RTC_WAKEUP,  //设置定时器 
        		startDate, pendIntent);  
    }

    public static void clearAllNotification() {
        Log.d(TAG, "clearAllNotification");
    }
  }
