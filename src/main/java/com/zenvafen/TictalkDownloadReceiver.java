/*
 * Routes download broadcasts to two abstract hooks, chosen by comparing the intent's action
 * string. Both hooks get the TicTalk parcelable stored under "tictalk", and the failure hook also
 * gets the "message" extra. Any other action is ignored.
 */
package com.zenvafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.model.TicTalk;

public abstract class TictalkDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means a null action simply matches nothing instead of
        // throwing.
        if ("com.zenvafen.storage.TTStorage.DOWNLOAD_FINISHED".equals(action)) {
            onDownloadFinished(context, (TicTalk) intent.getParcelableExtra("tictalk"));
        }
        if ("com.zenvafen.storage.TTStorage.DOWNLOAD_FAILED".equals(action)) {
            onDownloadFailed(context, (TicTalk) intent.getParcelableExtra("tictalk"), intent.getStringExtra("message"));
        }
    }

    protected abstract void onDownloadFailed(Context context, TicTalk ticTalk, String message);

    protected abstract void onDownloadFinished(Context context, TicTalk ticTalk);
}
