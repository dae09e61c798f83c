/*
 * Drives the feed countdowns with a Handler message loop, using only message code 0. Each message
 * rebinds the countdown views of every holder of every registered adapter. While at least one
 * adapter is registered, the handler posts the next message one second later. The no-argument
 * Handler constructor ties it to the Looper of the thread that initialises FeedAdapter's static
 * field, and handleMessage runs on that thread. FeedAdapter.getView also calls bindHolder
 * directly, so a row is bound once when shown.
 */
package net.jalrirel.zenvafen.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.DurationFormatter;

class FeedRefreshHandler extends Handler {
    private ArrayList<FeedAdapter> adapters = new ArrayList<>();

    public void register(FeedAdapter adapter) {
        // Duplicate registrations are ignored, so each adapter is updated once per tick.
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
        // ensure it will start immediately
        if (hasMessages(0)) {
            removeMessages(0);
        }
        sendEmptyMessage(0);
    }

    public void unregister(FeedAdapter adapter) {
        adapters.remove(adapter);
    }

    public static void bindHolder(FeedAdapter adapter, TalkItemHolder holder) {
        TicTalk talk = holder.getTalk();
        if (talk != null) {
            ProgressBar counter;
            long remaining;
            boolean deleting = false;
            boolean showEnding = false;
            // Once the reveal countdown has reached zero and the talk has a delete time, the
            // delete bar counts down to deletion. Otherwise the remaining bar counts down to
            // reveal.
            if (talk.hasDeleteTime() && talk.getRevealCountdown() <= 0) {
                deleting = true;
                holder.deleteBar.setVisibility(View.VISIBLE);
                holder.remainingBar.setVisibility(View.INVISIBLE);
                remaining = talk.getDeleteCountdown();
                counter = holder.deleteBar;
                showEnding = remaining <= 0;
            } else {
                holder.deleteBar.setVisibility(View.INVISIBLE);
                holder.remainingBar.setVisibility(View.VISIBLE);
                remaining = talk.getRevealCountdown();
                counter = holder.remainingBar;
            }
            remaining = Math.max(remaining, 0);
            // Progress is the elapsed share of the view duration, for both bars. Example: duration
            // 60000 with 15000 remaining gives 100 - 25 = 75.
            float progress = 100f - (float)remaining * 100f / (float)talk.getViewDuration();
            counter.setMax(100);
            counter.setProgress((int)progress);
            // Text precedence: time left, then ending in the delete phase, then by visibility. A
            // Hidden talk at zero keeps its old text this tick, but it is marked Revealed below,
            // so the next tick shows downloadable.
            if (remaining > 0) {
                holder.remainingText.setText(DurationFormatter.formatDuration(remaining));
            } else if (deleting) {
                holder.remainingText.setText(R.string.tictalk_status_ending);
            } else if (talk.getViewable() == TalkVisibility.Downloaded) {
                holder.remainingText.setText(R.string.tictalk_status_available);
            } else if (talk.getViewable() == TalkVisibility.Revealed) {
                holder.remainingText.setText(R.string.tictalk_status_downloadable);
            }

            if (talk.getViewable() == TalkVisibility.Downloaded) {
                holder.statusImage.setImageResource(R.drawable.read_message_button);
            } else if (talk.getRevealCountdown() <= 0) {
                // This writes to the model itself, so the Revealed state carries into later binds
                // and into getView.
                talk.setViewable(TalkVisibility.Revealed);
                holder.statusImage.setImageResource(R.drawable.download_button);
            }

            // Either callback fires on every tick while its condition holds.
            if (showEnding) {
                adapter.notifyTalkEnded(talk);
            } else if (!deleting && talk.getRevealCountdown() <= 0 && !talk.hasDeleteTime()) {
                adapter.notifyTalkAvailable(talk);
            }
        }
    }

    private void updateAdapter(FeedAdapter adapter) {
        for (TalkItemHolder holder : adapter.getHolders()) {
            bindHolder(adapter, holder);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        for (FeedAdapter adapter : adapters) {
            updateAdapter(adapter);
        }
        // keep ticking once per second while any adapter is registered
        if (adapters.size() > 0) {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
