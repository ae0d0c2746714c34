package com.galralio.travall.Helper.notification;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	 
    // give your server registration url here
    public static final String SERVER_URL = "http://10.0.2.2/gcm_server_php/register.php"; 
 
    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID"; 
 
    /**
     * Tag used on log messages.
     */
    public static final String TAG = "AndroidHive GCM";
 
    /**
     * Receivers must register for this exact action string to get messages sent by displayMessage.
     */
    public static final String DISPLAY_MESSAGE_ACTION ="com.galralio.travall.permission.DISPLAY_MESSAGE";
 
    public static final String EXTRA_MESSAGE = "message";
 
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // The text travels under EXTRA_MESSAGE, and every receiver matching DISPLAY_MESSAGE_ACTION
        // gets it.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
