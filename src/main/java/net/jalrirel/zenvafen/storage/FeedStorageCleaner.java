/*
 * Empties the feed_storage folder under the app's internal files directory, where downloaded feed
 * media is kept.
 */
package net.jalrirel.zenvafen.storage;

import android.content.Context;

import java.io.File;

import net.jalrirel.zenvafen.core.App;

public class FeedStorageCleaner {

// ################## static members ########################

    private static String feedStoragePath(Context context) {
        return context.getFilesDir() + File.separator + "feed_storage";
    }

    public static synchronized void clearFeedStorage() {
        //delete all media files
        File feedStorageDir = new File(feedStoragePath(App.getInstance()));
        //ensure that storage directory exists
        feedStorageDir.mkdirs();

        // The mkdirs call above ensures the folder exists. Only direct entries are deleted, and
        // File.delete leaves a non-empty subfolder in place.
        for (File file : feedStorageDir.listFiles()) {
            file.delete();
        }
    }
}
