/*
 * Builds, posts and cancels the single ongoing notification for the current call.
 * postCallNotification captures the current number and looks up the caller's name and photo on a
 * background thread. It hands the result as a Message to a Handler bound to the calling thread,
 * and that Handler's callback runs buildCallNotification. That method reads the live call state
 * from CallManager, picks a normal or high-priority channel and fills a custom RemoteViews layout
 * with the name, a status line, an avatar and accept and decline broadcasts. It also starts or
 * stops CallAlertHelper alerts to match the state, and because every post and cancel uses the same
 * id, each update replaces the previous notification.
 */
package app.quaronia;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telecom.Call;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zentelin.icaller.callscreen.iphonedialer.ActivityCall;
import com.zentelin.icaller.callscreen.iphonedialer.R;
import com.zentelin.icaller.callscreen.iphonedialer.Service.CallReceiver;

import java.io.IOException;

public class CallNotifier {
    private final Context context;
    private CallAlertHelper helper;
    private final NotificationManager notificationManager;
    /**
     * Shared by notify and cancel, so there is never more than one call notification from this
     * class.
     */
    private final int notificationId = 12325;
    /**
     * Passed to setPriority as NotificationCompat's default priority (0); the prioritized path
     * passes 2, the maximum priority.
     */
    private final int flagNone = 0;
    private final int flagHigh = 1;

    public CallNotifier(Context ctx) {
        context = ctx;
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        helper = new CallAlertHelper(ctx);
    }

    public void cancelNotification() {
        // Alerts are stopped only under the same notification setting that gates starting them in
        // buildCallNotification.
        if (AppSettings.isNotificationEnabled(context))helper.stopAlerts();
        notificationManager.cancel(notificationId);
    }

    /**
     * Returns false and posts nothing when no call state is known (-1) or the call is
     * disconnected. Otherwise it posts and returns true, which also marks the Handler message as
     * handled. msg.obj must be the String[] from loadCallerInfo, with the display name at index 0
     * and a photo URI string at index 1.
     */
    @SuppressLint("WrongConstant")
    public boolean buildCallNotification(boolean allowDowngrade, String number, Message msg, boolean forceUpgrade) {
        RemoteViews remoteViews;
        String[] info = (String[]) msg.obj;
        int state = CallManager.getInstance().getState();

        if (state != -1 && state != Call.STATE_DISCONNECTED){

            // Priority is raised only when the screen is interactive, the call is ringing and
            // allowDowngrade is set, or whenever forceUpgrade is set.
            boolean prioritized = (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive() && state == Call.STATE_RINGING && allowDowngrade) || forceUpgrade;

            int importance;
            String channel;
            String channelId;
            // The high-priority channel goes with IMPORTANCE_HIGH, priority 2 and the full-screen
            // intent further down, so a ringing call can surface over the current screen.
            if (prioritized){
                channel = "call_notification_channel_high_priority";
                channelId = "simple_dialer_call_high_priority";
            }else {
                channel = "call_notification_channel";
                channelId = "simple_dialer_call";
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (prioritized){
                    importance = NotificationManager.IMPORTANCE_HIGH;
                }else {
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                }
                // Runs on every build on Android O and later, because a channel must exist before
                // a notification is posted to it.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channel, importance));
            }


            PendingIntent contentPending = PendingIntent.getActivity(context, 0, ActivityCall.createIntent(context), PendingIntent.FLAG_MUTABLE);
            Intent acceptIntent = new Intent(context, CallReceiver.class);
            acceptIntent.setAction("com.zentelin.icaller.callscreen.iphonedialer.ACCEPT_CALL");
            // Request codes 0 and 1 keep the accept and decline broadcasts as separate
            // PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier intent with the same code.
            PendingIntent acceptPending = PendingIntent.getBroadcast(context, 0, acceptIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            Intent declineIntent = new Intent(context, CallReceiver.class);
            declineIntent.setAction("com.zentelin.icaller.callscreen.iphonedialer.DECLINE_CALL");
            PendingIntent declinePending = PendingIntent.getBroadcast(context, 1, declineIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

            String name = info[0];
            // A caller with no name found shows the raw number instead.
            if (name.isEmpty()) {
                name = number;
            }

            int toastRes;
            // Each state maps to a status string. Only the ringing branch starts alerts; every
            // other branch stops them, so ringing ends once the call is answered or ending.
            if (state == Call.STATE_DIALING){
                toastRes = R.string.dialing;
            }else if (state == Call.STATE_RINGING){
                if (AppSettings.isNotificationEnabled(context))helper.startAlerts();
                toastRes = R.string.is_calling;
            }else if (state == Call.STATE_DISCONNECTED){
                if (AppSettings.isNotificationEnabled(context))helper.stopAlerts();
                toastRes = R.string.call_ended;
            }else if (state == Call.STATE_DISCONNECTING){
                if (AppSettings.isNotificationEnabled(context))helper.stopAlerts();
                toastRes = R.string.call_ending;
            }else{
                if (AppSettings.isNotificationEnabled(context))helper.stopAlerts();
                toastRes = R.string.ongoing_call;
            }
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(info[1]));
            } catch (IOException e) {}
            // A loaded photo is cropped to a circle. A failed load leaves bitmap null, because the
            // IOException is ignored, and the bundled avatar is used instead.
            if (bitmap != null) {
                bitmap = ScreenUtils.toCircleBitmap(bitmap);
            }else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_avatar);
            }

            // The large layout is chosen from a stored setting; both layouts must provide the same
            // view ids set below.
            if (AppSettings.useLargeLayout(context.getApplicationContext())) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification_17);
            }else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);
            }
            remoteViews.setTextViewText(R.id.title, name);
            remoteViews.setTextViewText(R.id.message, context.getString(toastRes));

            remoteViews.setImageViewBitmap(R.id.profile, bitmap);
            remoteViews.setOnClickPendingIntent(R.id.accept, acceptPending);
            remoteViews.setOnClickPendingIntent(R.id.denied, declinePending);
            // The accept button is shown only while ringing; decline stays visible in every state.
            remoteViews.setViewVisibility(R.id.accept, state == Call.STATE_RINGING ? View.VISIBLE : View.GONE);

            int flag;
            if (prioritized){
                flag = 2;
            }else {
                flag = flagNone;
            }
            // Ongoing keeps the user from swiping it away. The sound is null because ringing comes
            // from CallAlertHelper, and the chronometer runs only while the call is active.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_call_notification)
                    .setContentIntent(contentPending)
                    .setPriority(flag)
                    .setColorized(true)
                    .setCustomContentView(remoteViews)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCategory("call")
                    .setOngoing(true)
                    .setSound(null)
                    .setUsesChronometer(state == Call.STATE_ACTIVE)
                    .setChannelId(channelId);
            if (prioritized){
                builder.setFullScreenIntent(contentPending, true);
            }
            notificationManager.notify(notificationId, builder.build());
            return true;
        }else {
            return false;
        }
    }

    /**
     * Runs on the worker thread and delivers the lookup result through handler, so
     * buildCallNotification runs on the handler's thread and not here.
     */
    public void loadCallerInfo(String number, Handler handler) {
        String[] info = CallerNameLookup.lookup(context, number);

        Message message = new Message();
        message.what = 1;
        message.obj = info;
        handler.sendMessage(message);
    }



    /**
     * Must be called on a thread with a Looper, because the Handler binds to the caller's looper.
     * The number is read once, before the lookup, so the name shown matches that number.
     */
    public void postCallNotification(boolean allowDowngrade, boolean forceUpgrade) {
        String number = CallManager.getInstance().getNumber();
        Handler handler = new Handler(message -> buildCallNotification(allowDowngrade, number, message, forceUpgrade));
        new Thread(() -> {
            loadCallerInfo(number, handler);
        }).start();
    }
}
