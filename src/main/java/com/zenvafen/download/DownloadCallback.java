/*
 * Handles the server's reply to a download request for one message. On failure, it broadcasts the
 * error text and drops the pending entry. For media, it queues the content URL with the system
 * DownloadManager and maps the returned id to the message so DownloadManagerReceiver can finish
 * the work. For text, it writes the content and its metadata straight to storage and broadcasts
 * completion.
 */
package com.zenvafen.download;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import com.zenvafen.MessageListener;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

class DownloadCallback implements MessageListener {
    final DownloadStorage storage;

    DownloadCallback(DownloadStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onResponse(TicTalk ticTalk, String content, ApiResponse response) {
        if (!response.isSuccess()) {
            Intent intent = new Intent("com.zenvafen.storage.TTStorage.DOWNLOAD_FAILED");
            // Only receivers whose filter matches this package's category and that hold the
            // storage permission get the broadcast.
            intent.addCategory(storage.context.getPackageName());
            intent.putExtra("tictalk", ticTalk);
            intent.putExtra("message", response.getErrorMessage());
            storage.context.sendBroadcast(intent, "com.zenvafen.storage.TTStorage.ACCESS_STORAGE");
            storage.downloads.removeByValue(ticTalk);
        } else {

            String dirPath = storage.getStorageDir();
            // The directory is created before either the download manager or the file writers
            // target a path inside it.
            new File(dirPath).mkdirs();
            String filePath = storage.getFilePath(ticTalk);

            if (ticTalk.getType() != MessageType.Text) {
                // A null title becomes an empty description.
                DownloadManager.Request request = new DownloadManager
                        .Request(Uri.parse(ticTalk.getContentUrl()))
                        .setDescription(ticTalk.getTitle() == null ? "" : ticTalk.getTitle())
                        .setDestinationUri(Uri.fromFile(new File(filePath)));

                // DownloadManagerReceiver finds the message by this id when the system reports
                // completion. For media, the metadata is written there.
                long id = storage.downloadManager.enqueue(request);
                storage.downloads.put(id, ticTalk);

            } else {
                // The content file is named by message id, and its metadata file sits beside it
                // with a trailing underscore.
                File file = new File(storage.getFilePath(ticTalk));
                File metaFile = new File(storage.getMetaPath(ticTalk));
                ObjectOutputStream output;
                try {
                    // Save content to file
                    output = new ObjectOutputStream(new FileOutputStream(file));
                    output.writeObject(content);
                    output.flush();
                    output.close();
                    // Save meta data
                    output = new ObjectOutputStream(new FileOutputStream(metaFile));
                    // The metadata is the expiry time (now plus the view duration) followed by the
                    // type's API name, and DownloadStorage reads them back in that order.
                    output.writeLong(System.currentTimeMillis() + ticTalk.getViewDuration());
                    output.writeObject(ticTalk.getType().getApiName());
                    output.flush();
                    output.close();

                    storage.downloadedIds.add(ticTalk.getMessageId());
                    storage.broadcastFinished(ticTalk);

                } catch (IOException e) {
                    e.printStackTrace();
                    // Both files are removed after a write error, so an incomplete pair is never
                    // read as downloaded.
                    file.delete();
                    metaFile.delete();
                }
            }
        }
    }
}
