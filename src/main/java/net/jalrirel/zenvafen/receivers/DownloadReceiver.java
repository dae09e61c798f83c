/*
 * Handles the results that the TictalkDownloadReceiver base reports. A finished download posts a
 * notification that opens ViewerActivity on the talk in non-preview mode. The notification's id is
 * remembered per talk so cancelDownloadNotification can remove it. The finished talk is also
 * announced through a process-local broadcast that registerFeedReceiver subscribes to. A failed
 * download shows a long toast with the talk's title and the error message.
 */
package net.jalrirel.zenvafen.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.zenvafen.TictalkDownloadReceiver;
import com.zenvafen.model.TicTalk;

import java.util.HashMap;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ViewerActivity;
import net.jalrirel.zenvafen.utils.IdGenerator;

public class DownloadReceiver extends TictalkDownloadReceiver {

    /**
     * Holds one entry per finished download that has not been cancelled. The map is keyed by
     * TicTalk's equals and hashCode, so a cancel finds an entry only for a talk equal to the one
     * passed to onDownloadFinished.
     */
    private static HashMap<TicTalk, Integer> notificationIds = new HashMap<TicTalk, Integer> ();

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent in this process through the same manager
     * arrive. The receiver must also be unregistered through LocalBroadcastManager.
     */
    public static void registerFeedReceiver(Context context, BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("net.jalrirel.zenvafen.receivers.DownloadReceiver.feed_available"));
    }

    /**
     * A null talk is ignored. The id is removed before cancelling, so a second call for the same
     * talk finds nothing and does nothing.
     */
    public static void cancelDownloadNotification(Context context, TicTalk tictalk)
    {
        if (tictalk != null)
        {
            Integer notificationId = notificationIds.remove(tictalk);

            if (notificationId != null)
            {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        }
    }

    @Override
    protected void onDownloadFinished(Context context, TicTalk result) {

        Intent intent = new Intent(context, ViewerActivity.class);
        intent.putExtra("tictalk", result);
        intent.putExtra("preview", false);

        // A fresh id serves as both the request code and the notification id. Each download
        // therefore gets its own notification, and its own PendingIntent that FLAG_UPDATE_CURRENT
        // cannot overwrite.
        int uniqueId = IdGenerator.nextId();

        PendingIntent resultPendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Construct a Task Stack Builder
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

            // Add the parent stack from the Manifest and the new activity
            taskStackBuilder.addNextIntentWithParentStack(intent);

            resultPendingIntent = taskStackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            android.support.v4.app.TaskStackBuilder taskStackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntentWithParentStack(intent);
            resultPendingIntent = taskStackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // An empty type name keeps the format string supplied with an argument when the talk has
        // no type.
        String typeName = "";

        if (result.getType() != null)
        {
            typeName = result.getType().getApiName();
        }

        // Unlike push notifications, this one is not throttled. Every finished download sounds and
        // vibrates three 400 ms pulses.
        builder.setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.notif_download_finished_fmt, typeName))
            .setTicker(context.getString(R.string.notif_download_finished_fmt, typeName))
            .setSmallIcon(R.drawable.notif_icon)
            .setAutoCancel(true)
            .setLights(0xff00b8d3, 1000, 3000)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setVibrate(new long[] {0, 400, 100, 400, 100, 400})
            .setContentIntent(resultPendingIntent);

        // The id is recorded before posting, so a cancel that races the notify still finds it.
        notificationIds.put(result, uniqueId);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(uniqueId, builder.build());

        // Listeners registered through registerFeedReceiver receive the finished talk under the
        // feed_item extra.
        Intent newFeed = new Intent("net.jalrirel.zenvafen.receivers.DownloadReceiver.feed_available");
        newFeed.putExtra("net.jalrirel.zenvafen.receivers.DownloadReceiver.feed_item", result);

        LocalBroadcastManager.getInstance(context).sendBroadcast(newFeed);

    }

    @Override
    protected void onDownloadFailed(Context context, TicTalk tictalk, String errorMessage) {
        // getTitle is called without a check, so this path expects a non-null talk.
        Toast.makeText(context, context.getString(R.string.download_fmt_failed, tictalk.getTitle(), errorMessage),
                Toast.LENGTH_LONG).show();
    }
}
