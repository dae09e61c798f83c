package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

/**
 * Receives a finished download, marks the talk as downloaded, updates its row and passes it on to
 * refreshTalk.
 */
class FeedDownloadReceiver extends BroadcastReceiver {

    final FeedFragment fragment;

    FeedDownloadReceiver(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the adapter is created are dropped.
        if (fragment.feedAdapter != null) {
            // The talk is read from a parcelable extra under this key, which has to match the key
            // the sender uses.
            TicTalk talk = intent.getParcelableExtra("net.jalrirel.zenvafen.receivers.DownloadReceiver.feed_item");
            talk.setViewable(TalkVisibility.Downloaded);
            fragment.feedAdapter.setTalkStatus(talk);
            fragment.feedAdapter.notifyDataSetChanged();
            fragment.refreshTalk(talk);
        }
    }
}
