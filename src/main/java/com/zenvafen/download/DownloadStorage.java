/*
 * A singleton that keeps downloaded message content in the app's external files folder, one file
 * per message id plus a metadata file of the same name with a trailing underscore. It tracks
 * finished ids in downloadedIds and running system downloads in a two-way map from download id to
 * message, and both are shared with DownloadCallback and DownloadManagerReceiver. download asks
 * the message service for the content, those helpers store it, and getLocalPath later returns the
 * file until its expiry passes. remove and clearAll undo this.
 */
package com.zenvafen.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvafen.ApplicationHolder;
import com.zenvafen.TicTalkService;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;
import com.zenvafen.util.BiMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public final class DownloadStorage {
    static DownloadStorage instance;
    /**
     * Holds the ids of messages with a stored file. It is filled by the startup scan and after
     * each finished download.
     */
    ArrayList<String> downloadedIds = new ArrayList<>();
    /**
     * Maps download ids to messages for downloads still running; a message found here is treated
     * as in progress.
     */
    BiMap<Long, TicTalk> downloads = new BiMap<>();
    final DownloadManager downloadManager;
    private BroadcastReceiver receiver = new DownloadManagerReceiver(this);
    final Context context;
    private final TicTalkService database;

    private DownloadStorage() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        context = ApplicationHolder.getApplication();

        // The receiver is registered on the application context, so it is not tied to any
        // activity.
        context.registerReceiver(receiver, filter);
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        database = TicTalkService.getInstance(context);

        // The startup scan keeps data files whose metadata expiry is still in the future and
        // deletes the pair otherwise, including when the metadata is missing or unreadable. Only
        // the leading long is read here.
        File dir = new File(getStorageDir());
        if (dir.exists()) {
            ArrayList<File> expired = new ArrayList<>();
            for (File f: dir.listFiles()) {
                if (!f.getName().endsWith("_")) {
                    File m = new File(f.getAbsolutePath() + "_");
                    try (FileInputStream in = new FileInputStream(m)) {
                        ObjectInputStream os = new ObjectInputStream(in);
                        long time = os.readLong();
                        os.close();
                        // Because the test is >=, metadata holding 1000 with the clock at 1000
                        // counts as expired, while getLocalPath treats that same instant as still
                        // valid.
                        if (System.currentTimeMillis() >= time) {
                            expired.add(f);
                            expired.add(m);
                        } else {
                            downloadedIds.add(f.getName());
                        }

                    } catch (IOException e) {
                        expired.add(f);
                        expired.add(m);
                    }
                }
            }

            for (File e: expired) e.delete();
        }
    }

    public static DownloadStorage getInstance() {
        // The first call builds the instance, which registers the receiver and scans storage.
        if (instance == null)
            instance = new DownloadStorage();
        return instance;
    }




    final String getStorageDir() {
        return ApplicationHolder.getApplication().getExternalFilesDir(null) + File.separator + "storage";
    }

    final String getFilePath(TicTalk ticTalk) {
        // The message id is the file name, so the same message always maps to the same path.
        return getStorageDir() + File.separator + ticTalk.getMessageId();
    }

    final String getMetaPath(TicTalk ticTalk) {
        return getFilePath(ticTalk) + "_";
    }

    /**
     * Marks only messages whose id is in downloadedIds; expiry is not checked here.
     */
    public void markDownloaded(ArrayList<TicTalk> list) {
        if (list != null) {
            for (TicTalk ticTalk: list) {
                if (isDownloaded(ticTalk))
                    ticTalk.setViewable(TalkVisibility.Downloaded);
            }
        }
    }

    public boolean isDownloaded(TicTalk ticTalk) {
        return downloadedIds.contains(ticTalk.getMessageId());
    }

    /**
     * Return local file paths if the same zenvafen object was downloaded before.
     * Return null if has no file, need download or currently downloading.
     */
    public String getLocalPath(TicTalk ticTalk) {

        // A message still in the map returns null, even if an older file exists.
        if (downloads.containsValue(ticTalk)) return null;
        File file = new File(getFilePath(ticTalk));
        File metaFile = new File(getMetaPath(ticTalk));
        String path = null;
        boolean ok ;
        try {
            // File.length is 0 for absent files, so both files must exist and have content before
            // the metadata is read.
            ok = file.length() > 0 && metaFile.length() > 0;
            if (ok) {
                ObjectInputStream metaInput = openMetaInput(new FileInputStream(metaFile));
                long expiration = metaInput.readLong();
                String messageType = null;
                try {
                    // The type was written as a string, which reads without any class lookup. Any
                    // other serialized object makes the stream throw InvalidClassException, which
                    // is caught below as an IOException and leaves the path null.
                    messageType = (String)metaInput.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                metaInput.close();
                // An expired entry deletes both files and forgets the id, so this call and later
                // ones return null and the message can be downloaded again.
                if (System.currentTimeMillis() <= expiration) {
                        // The message's type is replaced by the one saved at download time.
                        ticTalk.setType(MessageType.fromApiName(messageType));
                        path = getFilePath(ticTalk);
                } else {
                    metaFile.delete();
                    file.delete();
                    downloadedIds.remove(ticTalk.getMessageId());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Opens a metadata stream that only reads primitive values and strings.
     */
    private static ObjectInputStream openMetaInput(InputStream in) throws IOException {
        // Both overrides throw for every class descriptor, so readLong and string reads still work
        // while any serialized object fails.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in metadata");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in metadata");
            }
        };
    }

    /**
     * Completion or failure is reported through broadcasts, not through a return value.
     */
    public void download(TicTalk ticTalk) {
        // Check if the ticTalk is currently downloading
        if (downloads.containsValue(ticTalk)) return;

        database.loadTicTalk(ticTalk, new DownloadCallback(this));

    }

    final void broadcastFinished(TicTalk ticTalk) {
        Intent intent = new Intent("com.zenvafen.storage.TTStorage.DOWNLOAD_FINISHED");
        intent.addCategory(context.getPackageName());
        // The message's file URL is set to the local path before it goes into the intent, so
        // receivers get the stored location.
        ticTalk.setFileUrl(getFilePath(ticTalk));
        intent.putExtra("tictalk", ticTalk);
        context.sendBroadcast(intent, "com.zenvafen.storage.TTStorage.ACCESS_STORAGE");
    }

    public void remove(TicTalk ticTalk) {
        // A running system download is cancelled first; then the files and the downloaded mark are
        // removed, and deleting an absent file just returns false.
        Long downloadId = downloads.getByValue(ticTalk);
        if (downloadId != null)
            downloadManager.remove(downloadId);
        downloads.removeByValue(ticTalk);
        // Delete files, if any
        new File(getFilePath(ticTalk)).delete();
        new File(getMetaPath(ticTalk)).delete();
        downloadedIds.remove(ticTalk.getMessageId());
    }

    public void clearAll() {
        downloadedIds.clear();
        // Cancels every running system download, empties both tracking collections and deletes
        // every file in the storage folder, metadata included.
        for (Long id: downloads.keys()) {
            downloadManager.remove(id);
        }
        downloads.clear();
        File dir = new File(getStorageDir());
        if (dir.exists()) {
            File[] filesToBeDeleted = dir.listFiles();
            for (File f: filesToBeDeleted) f.delete();
        }
    }

}
