/*
 * Drives a once-a-second refresh of the countdown rows in every registered TalkFeedAdapter.
 * register adds an adapter and restarts the loop with an immediate message. handleMessage
 * refreshes each adapter's holders through updateProgress and schedules the next tick only while
 * some adapter is registered. updateProgress is also called directly when a row is bound. It moves
 * a talk from its reveal countdown to its delete countdown, updates the bar, label and status
 * icon, and tells the owning adapter when a talk ends or becomes available.
 */
package net.jalrirel.zenvafen.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.utils.DurationFormatter;

class RefreshHandler extends Handler {

    /**
     * Adapters stay referenced here until unregister is called.
     */
    private ArrayList<TalkFeedAdapter> adapters = new ArrayList<>();

    public void register(TalkFeedAdapter adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }

        // Dropping any pending tick before sending a new one keeps a single message chain, so
        // repeated registers never speed up the loop.
        if (hasMessages(0)) {
            removeMessages(0);
        }

        sendEmptyMessage(0);
    }

    public void unregister(TalkFeedAdapter adapter) {
        adapters.remove(adapter);
    }

    public static void updateProgress(TalkFeedAdapter owner, TalkHolder viewHolder) {
        TicTalk talk = viewHolder.getTalk();

        if (talk == null) {
            return;
        }

        ProgressBar bar;
        TextView status = viewHolder.remainingText;
        long countdown;
        boolean isDownloadable = false;
        boolean isFadingOut = false;

        // The delete phase starts only once the talk has a delete time and its reveal countdown
        // has run out. Until then the remaining bar shows the reveal countdown.
        if (talk.hasDeleteTime() && talk.getRevealCountdown() <= 0) {
            bar = viewHolder.deleteBar;
            viewHolder.deleteBar.setVisibility(View.VISIBLE);
            viewHolder.remainingBar.setVisibility(View.INVISIBLE);

            countdown = talk.getDeleteCountdown();
            isFadingOut = countdown <= 0;
        } else {
            viewHolder.deleteBar.setVisibility(View.INVISIBLE);
            viewHolder.remainingBar.setVisibility(View.VISIBLE);

            bar = viewHolder.remainingBar;
            countdown = talk.getRevealCountdown();
            isDownloadable = true;
        }

        // Clamping keeps the ratio non-negative. For example, a view duration of 10000 with 2500
        // left gives ratio 25 and progress 75.
        countdown = Math.max(countdown, 0);

        float ratio = countdown * 100.0f / talk.getViewDuration();
        float progress = 100.0f - ratio;

        bar.setMax(100);
        bar.setProgress((int) progress);

        // At zero the label switches to a state text. A talk still Hidden at that moment keeps its
        // old label until the status step below marks it Revealed and the next tick runs.
        if (countdown > 0) {
            status.setText(DurationFormatter.formatDuration(countdown));
        } else {
            if (isDownloadable) {
                if (talk.getViewable() == TalkVisibility.Downloaded) {
                    status.setText(R.string.tictalk_status_available);
                } else if (talk.getViewable() == TalkVisibility.Revealed) {
                    status.setText(R.string.tictalk_status_downloadable);
                }
            } else {
                status.setText(R.string.tictalk_status_ending);
            }
        }

        // A Downloaded talk keeps the read icon. Otherwise an expired reveal countdown changes the
        // item held in the adapter's list and shows the download icon.
        if (talk.getViewable() == TalkVisibility.Downloaded) {
            viewHolder.statusImage.setImageResource(R.drawable.read_message_button);
        } else if (talk.getRevealCountdown() <= 0) {
            // Reveal countdown has run out: the talk becomes revealed
            talk.setViewable(TalkVisibility.Revealed);

            viewHolder.statusImage.setImageResource(R.drawable.download_button);
        }

        // These calls repeat on each later tick for as long as the condition holds, so a listener
        // can see the same talk more than once.
        if (isFadingOut) {
            owner.notifyTalkEnded(talk);
        } else if (isDownloadable && (talk.getRevealCountdown() <= 0) && !talk.hasDeleteTime()) {
            owner.notifyTalkAvailable(talk);
        }
    }

    private void refreshAdapter(TalkFeedAdapter adapter) {
        // Every holder the adapter has created is walked, including off-screen ones. Holders whose
        // talk was cleared return early in updateProgress.
        ArrayList<TalkHolder> holders = adapter.getHolders();

        for (TalkHolder holder : holders) {
            updateProgress(adapter, holder);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        for (TalkFeedAdapter adapter : adapters) {
            refreshAdapter(adapter);
        }

        // The loop stops when no adapter remains; a later register restarts it.
        if (adapters.size() > 0) {
            sendEmptyMessageDelayed(0, 1000);
        }
    }
}
