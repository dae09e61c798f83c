/*
 * Drives ChatFragment's countdown. Each tick redraws the progress bar and the remaining-time label
 * from the chat head, then schedules the next tick. It ticks every 500 ms while time remains or
 * the chat is frozen, and retries every 100 ms until the activity and views exist. When time runs
 * out it closes the chat; when the head has no posted or end time it stops ticking.
 */
package net.jalrirel.zenvafen.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ChatActivity;
import net.jalrirel.zenvafen.utils.DurationFormatter;

class ChatProgressHandler extends Handler {
    final ChatFragment chatFragment;

    ChatProgressHandler(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Until the activity and both views exist, the else branch retries every 100 ms.
        if (chatFragment.getActivity() != null && chatFragment.progressBar != null && chatFragment.timeRemainingView != null) {
            // Without a posted or end time nothing is drawn and no further tick is scheduled.
            if (chatFragment.chatHead.getPostedTime() != 0L && chatFragment.chatHead.getEndTime() != 0L) {
                // Reload the chat once to fetch the partner if still unknown or anonymous
                if (chatFragment.chatHead.getViewExpireTime() != 0L && chatFragment.chatHead.isExpired(5000L) && chatFragment.pendingRequest == null
                        && (chatFragment.otherUser == null || chatFragment.otherUser.isAnonymous())) {
                    chatFragment.pendingRequest = chatFragment.chatService.getChatRoomHistory(chatFragment.chatId,
                            0, chatFragment.chatHeadCallback);
                }
                long timeLeft = chatFragment.chatHead.getTimeLeft();
                // Percent elapsed: with a duration of 60000 and 15000 left, 15000 * 100 / 60000 =
                // 25, so the progress is 75.
                float progress = 100 - (timeLeft * 100f / chatFragment.chatHead.getDuration());
                String formatedDuration = DurationFormatter.formatDuration(timeLeft);
                chatFragment.progressBar.setMax(100);
                chatFragment.progressBar.setProgress((int) progress);
                // Unseen chats use one progress drawable and seen chats the other.
                chatFragment.progressBar.setProgressDrawable(chatFragment.chatHead.isUnseen() ?
                        chatFragment.getResources().getDrawable(R.drawable.tic_talk_progress) :
                        chatFragment.getResources().getDrawable(R.drawable.tic_talk_delete_progress));
                chatFragment.timeRemainingView.setText(formatedDuration);
                // A frozen chat keeps redrawing and is never closed here, even with no time left.
                if (chatFragment.chatHead.isFrozen()) {
                    sendEmptyMessageDelayed(0, 500L);
                } else if (timeLeft <= 0L) {
                    // Time is up: show the notice and end the activity through finishWithResult.
                    // No further tick is scheduled.
                    Toast.makeText(chatFragment.getActivity(), R.string.chat_expired, Toast.LENGTH_LONG).show();
                    ((ChatActivity) chatFragment.getActivity()).finishWithResult();
                } else {
                    sendEmptyMessageDelayed(0, 500L);
                }
            }
        } else {
            sendEmptyMessageDelayed(0, 100L);
        }
    }
}
