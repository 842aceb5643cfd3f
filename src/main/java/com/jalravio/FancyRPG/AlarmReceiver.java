/*
 * Turns alarm broadcasts scheduled by LocalNotification into status-bar notifications. onReceive
 * drops any action other than "localnotification.action". It reads the title, body, user info and
 * badge number from the extras and posts a notification. Tapping it opens FancyRPG with that user
 * info and from set to "local", which FancyRPG.processNotificationUserInfo passes to native code.
 */
package com.jalravio.FancyRPG;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alrolor.ydnwy.baidu.R;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String TAG = AlarmReceiver.class.getSimpleName();
    
    private NotificationManager mNotificationManager;
    
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received alarm msg");
        // Broadcasts with any other action are only logged and dropped.
        if ("localnotification.action".equals(intent.getAction()) == false) {
            Log.d(TAG, "unknow action ");
            Log.d(TAG, intent.getAction());
            return;
        }
        
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext());
        
        String alertBody = intent.getStringExtra("alertBody");
        String alertTitle = intent.getStringExtra("alertAction");
        String userInfo = intent.getStringExtra("userInfo");
        // A missing badge number reads as 0, and this value becomes the notification id, so
        // notifications without a badge number replace one another.
        int badgeNumber = intent.getIntExtra("badgeNumber", 0);
        
        // With no alertAction extra, the title falls back to the app name.
        if (alertTitle == null) {
            alertTitle = context.getResources().getString(R.string.app_name);
        }
        
        // Without a body, nothing is posted and the alarm has no visible effect.
        if (alertBody != null) {
            Log.d(TAG, "onReceive local notification,body:" + alertBody + " userInfo:" + userInfo);
            
            Resources res = context.getApplicationContext().getResources();
            
            mBuilder.setContentTitle(alertTitle);
            mBuilder.setContentText(alertBody);
            mBuilder.setTicker(alertBody);
            mBuilder.setSmallIcon(R.drawable.icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon));
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            
            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(context.getApplicationContext(), FancyRPG.class);
            // With SINGLE_TOP, a FancyRPG already on top gets this intent through onNewIntent,
            // which stores it with setIntent so the next onResume reads its extras.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND);
            resultIntent.putExtra("userInfo", userInfo);
            resultIntent.putExtra("from", "local");
            
            // Every notification shares request code 0, so FLAG_CANCEL_CURRENT replaces the
            // previous pending intent with one carrying this user info.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The badge number serves as the notification id.
            mNotificationManager.notify(badgeNumber, mBuilder.build());
        }
	}

}
