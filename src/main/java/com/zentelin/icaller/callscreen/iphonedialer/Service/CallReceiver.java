package com.zentelin.icaller.callscreen.iphonedialer.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentelin.icaller.callscreen.iphonedialer.ActivityCall;

import app.quaronia.CallManager;
import app.quaronia.CallNotifier;

/**
 * Handles call-notification actions. The accept action opens the call screen and answers the call;
 * every other action ends the current call.
 */
public class CallReceiver extends BroadcastReceiver {

    public static void launchActivity(Context context, Intent intent) {
        if (intent == null) return;
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no action are dropped, so neither accept nor end runs for them.
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("com.zentelin.icaller.callscreen.iphonedialer.ACCEPT_CALL")) {
            // Launch the Activity
            launchActivity(context, ActivityCall.createIntent(context));

            // Accept the call
            CallManager.getInstance().acceptCall();

            // Cancel the notification as the user is already in the Call Activity
            new CallNotifier(context).cancelNotification();
        } else {
            // Any other action ends the call
            CallManager.getInstance().endCall();
        }
    }
}
