/*
 * Finishes media downloads when the system DownloadManager broadcasts an event. The download id in
 * the intent is looked up in the shared downloads map. If the download completed and the file is
 * present, it writes metadata with a delete time, records the id and broadcasts success. Any other
 * event, or a missing file, is broadcast as a failure.
 */
package com.zenvafen.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.ApplicationHolder;
import com.zenvafen.StringIds;
import com.zenvafen.model.TicTalk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

class DownloadManagerReceiver
        extends BroadcastReceiver {
    final DownloadStorage storage;

    DownloadManagerReceiver(DownloadStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without the id gives 0.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        TicTalk ticTalk = storage.downloads.getByKey(id);
        if (ticTalk == null) {
            // An id this storage did not start finds no message, and the event is ignored.
            storage.downloads.removeByKey(id);
            return;
        }

        // Notification clicks are registered too and, since they are not completions, they take
        // the failure branch.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                && new File(storage.getFilePath(ticTalk)).exists()) {
            // Save meta information
            try {
                long deleteTime;
                // With a delete time, the files are kept one hour past it: a delete time T gives
                // an expiry of T + 3,600,000 ms.
                if (ticTalk.hasDeleteTime())
                    deleteTime = ticTalk.getDeleteTime() + TimeUnit.HOURS.toMillis(1);
                else
                    // Otherwise keep it six hours past the view duration
                    deleteTime = System.currentTimeMillis()
                            + ticTalk.getViewDuration() + TimeUnit.HOURS.toMillis(6);
                ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(storage.getMetaPath(ticTalk)));
                output.writeLong(deleteTime);
                output.writeObject(ticTalk.getType().getApiName());
                output.flush();
                output.close();

                // The id is recorded only after the metadata has been written.
                storage.downloadedIds.add(ticTalk.getMessageId());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The map entry is removed before broadcasting, so getLocalPath no longer treats the
            // message as in progress.
            storage.downloads.removeByKey(id);
            storage.broadcastFinished(ticTalk);
        } else {
            Intent notification = new Intent("com.zenvafen.storage.TTStorage.DOWNLOAD_FAILED");
            notification.addCategory(context.getPackageName());
            notification.putExtra("tictalk", ticTalk);
            notification.putExtra("message",
                    ApplicationHolder.getApplication()
                            .getString(StringIds.err_download_failed));

            context.sendBroadcast(notification, "com.zenvafen.storage.TTStorage.ACCESS_STORAGE");
            storage.downloads.removeByValue(ticTalk);
        }
    }
}
