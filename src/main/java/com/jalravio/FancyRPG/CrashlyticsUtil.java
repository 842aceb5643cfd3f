/*
 * Records user identity, key/value pairs and log lines as breadcrumbs in the Testin crash agent.
 * Each setter stores its argument in a static field. It then posts a runnable to the UI thread of
 * the context given to init, and that runnable adds the breadcrumb.
 */
package com.jalravio.FancyRPG;

import android.app.Activity;
import android.content.Context;

import com.testin.agent.TestinAgent;

public class CrashlyticsUtil {
    /**
     * Must be an Activity, because every setter casts it. init has to run first, or a setter fails
     * on the null context.
     */
    private static Context context;
    private static String pszUserId;
    private static String pszUserName;
    private static String pszUserEmail;
    private static String str;
    private static String key;
    private static String log;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setUserIdentifier(String identifier) {
        pszUserId = identifier;
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // No separator is added, so an identifier of "42" is recorded as "UserId42".
                TestinAgent.leaveBreadcrumb("UserId" + identifier);
            }
        });
    }

    public static void setUserName(String name) {
        pszUserName = name;
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                TestinAgent.leaveBreadcrumb("UserName:" + name);
            }
        });
    }

    public static void setUserEmail(String email) {
        pszUserEmail = email;
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                TestinAgent.leaveBreadcrumb("UserEmail:" + email);
            }
        });
    }

    public static void setStringForKey(String strV, String key) {
        str = strV;
        // The parameter shadows the field, so the field is named through the class; the runnable
        // reads the parameters, so a later call cannot change what this one records.
        CrashlyticsUtil.key = key;
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                TestinAgent.leaveBreadcrumb("key:" + key + " str:" + strV);
            }
        });
    }

    public static void log(String str) {
        // Only the latest line is kept in the field; each call still leaves its own breadcrumb.
        log = str;
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                TestinAgent.leaveBreadcrumb("log:" + str);
            }
        });
    }
}
