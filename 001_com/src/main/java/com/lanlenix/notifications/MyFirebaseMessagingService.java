/*
 * Turns incoming Firebase messages that carry a notification payload into a system notification
 * that opens MainActivity. The user type stored in DataCenter sets an "openType" extra. An
 * ACCEPTED_OFFER data payload also opens a chat: if the app is visible the chat fragment is
 * swapped in at once, otherwise the chat ids ride on the intent. Every notification uses the same
 * channel and ID, so a new one replaces the last.
 */
package com.lanlenix.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlenix.R;
import com.lanlenix.application.SMMAPP;
import com.lanlenix.base.MainActivity;
import com.lanlenix.ui.fragments.ChatFragment;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private NotificationManager mNotificationManager;
    private int numMessages = 0;
    private int NOTIFICATION_ID = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry only data, with no notification part, are dropped here and show
        // nothing.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage, remoteMessage.getNotification()
                    .getSound());
        }

    }

    // Shows the notification; an accepted offer opens the chat directly when the app is visible
    private void sendNotification(RemoteMessage messageBody,
                                  String sound) {
        Intent intent = new Intent(this, MainActivity.class);

        // Maps the user type to the screen MainActivity opens: client 2, store 3, driver 4. Any
        // other type also gets 2.
        switch (DataCenter.getInstance().getUserType()) {
            case "MOBILE_CLIENT":
                intent.putExtra("openType", 2);
                break;
            case "MOBILE_STORE":
                intent.putExtra("openType", 3);
                break;
            case "MOBILE_DRIVER":
                intent.putExtra("openType", 4);
                break;
            default:
                intent.putExtra("openType", 2);
                break;
        }

        if (messageBody.getData().size() > 0) {
            // The chat route runs only when all three keys are present and the type is
            // ACCEPTED_OFFER. Other payloads keep just the openType extra.
            if (messageBody.getData().containsKey("notificationType") && messageBody.getData().containsKey("clientUserId") && messageBody.getData().containsKey("orderId")) {

                if (messageBody.getData().get("notificationType").equals("ACCEPTED_OFFER")) {


                    // Long.valueOf throws NumberFormatException if orderId or clientUserId is not
                    // a decimal number, which ends this call before any notification is shown.
                    long orderId = Long.valueOf(messageBody.getData().get("orderId"));
                    long clientId = Long.valueOf(messageBody.getData().get("clientUserId"));

                    // When the app is visible the chat opens right away in the current activity,
                    // and the notification is still posted below, but without chat extras.
                    if (SMMAPP.isApplicationVisible()) {

                        // The current context is cast to FragmentActivity, so this needs a
                        // FragmentActivity that holds R.id.fragment_container. The chat replaces
                        // the fragment there without a back-stack entry, so Back does not return
                        // to the previous fragment.
                        FragmentUtil.replaceFragmentWithOutAddToBackStack((FragmentActivity) SMMAPP.getCurrentApplicationContext(),
                                ChatFragment.newInstance(clientId, Long.valueOf(DataCenter.getInstance().getUserId()), orderId), R.id.fragment_container);
                    } else {

                        // Example: data {notificationType: ACCEPTED_OFFER, clientUserId: "7",
                        // orderId: "42"} while in the background gives isChat true, order_id 42,
                        // client_id 7, which MainActivity reads when the notification is tapped.
                        intent.putExtra("isChat", true);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("client_id", clientId);

                    }

                }
            }
        }
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. FLAG_IMMUTABLE is needed for apps
        // targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id is the package name, the same id used for the channel created below. The
        // default notification sound is always used, and the text is the notification body.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification shows only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not duplicate it, so doing this for
            // every message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(getPackageName(),
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed ID 2 makes each new notification replace any earlier one still showing.
        notificationManager.notify(2 /* ID of notification */, notificationBuilder.build());
    }
}
