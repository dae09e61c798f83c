/*
 * Shows one chat room as a retained dialog: a swipe-to-refresh list of messages, an input for
 * sending, and a bar counting down the chat's remaining time. A refresh calls loadMessages for the
 * current pageIndex, and the answer comes to onChatHead, which stores the chat head and partner
 * and hands the page to prependMessages. prependMessages puts older messages on top and advances
 * pageIndex. While resumed, ChatMessageReceiver adds live messages, and ChatProgressHandler
 * redraws the countdown and may reload the partner through ChatHeadLoadListener. The handler and
 * the listener share pendingRequest so that only one reload runs at a time.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.Future;
import com.zenvafen.ChatHeadListener;
import com.zenvafen.ChatService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.ChatMessage;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.ChatMessageAdapter;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

public class ChatFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, ChatHeadListener {
    /**
     * Room id from the arguments. Both factories set it, and ChatMessageReceiver compares incoming
     * broadcasts against it.
     */
    String chatId;
    protected ListView listView;
    protected View emptyView;

    ChatService chatService;
    protected ChatMessageAdapter adapter;
    private final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * The chat partner. It stays null until a chat head is known, and ChatHeadLoadListener may
     * later replace it with a non-anonymous user.
     */
    User otherUser;
    /**
     * Null when the fragment is opened by id alone, until the first successful onChatHead.
     */
    ChatHead chatHead;
    private User currentUser;
    ProgressBar progressBar;
    TextView timeRemainingView;
    private EditText messageInput;
    private View sendView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Registered in onResume and unregistered in onPause, so live messages reach the list only
     * while resumed.
     */
    private BroadcastReceiver receiver = new ChatMessageReceiver(this);
    /**
     * Next history page to request. Only prependMessages advances it, so a failed load asks for
     * the same page again.
     */
    private int pageIndex = 0;
    private boolean loading = false;
    /**
     * Set when a loaded page comes back empty; from then on onScroll leaves the refresh layout's
     * enabled state alone.
     */
    private boolean reachedEnd = false;
    /**
     * Non-null while a partner reload started by ChatProgressHandler is outstanding.
     * ChatHeadLoadListener clears it, which allows the next attempt.
     */
    Future<ApiResponse> pendingRequest = null;
    /**
     * Receives those reloads apart from onChatHead, so they update only the partner and never the
     * message list.
     */
    final ChatHeadListener chatHeadCallback = new ChatHeadLoadListener(this);

    // Updates the remaining-time progress of the chat
    private Handler progressHandler = new ChatProgressHandler(this);

    /**
     * Opens from a known chat head, so the partner and the countdown are available before any
     * load.
     */
    public static ChatFragment newInstance(final ChatHead chat, User me) {
        Bundle args = new Bundle();
        args.putParcelable("chat", chat);
        args.putString("chat_id", chat.getChatRoomId());
        args.putParcelable("me", me);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens from a bare room id; the chat head and partner stay null until page 0 arrives in
     * onChatHead.
     */
    public static ChatFragment newInstance(String chatId, User me) {
        Bundle args = new Bundle();
        args.putString("chat_id", chatId);
        args.putParcelable("me", me);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chat argument is absent under the id-only factory, which leaves chatHead and
        // otherUser null here.
        chatId = getArguments().getString("chat_id");
        chatHead = getArguments().getParcelable("chat");
        currentUser = getArguments().getParcelable("me");
        if (chatHead != null)
            otherUser = chatHead.getUser();

        chatService = ChatService.create(getActivity());
        // The hold-on indicator shown here is hidden by onChatHead, which calls hideLockUi on
        // every response, success or failure.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showHoldOn();
        }
        // Fields survive configuration changes. onCreateView builds a new adapter each time, over
        // the same messages list.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The service pauses and cancels with the activity that created it, so each new activity
        // of the retained fragment gets its own.
        chatService = ChatService.create(getActivity());
        // The refresh layout is built in code and wraps the inflated layout, so it is the view
        // this method returns.
        refreshLayout = new SwipeRefreshLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setLayoutParams(layoutParams);
        refreshLayout.setColorSchemeResources(R.color.appColor);
        refreshLayout.setOnRefreshListener(this);

        // Inflated with the refresh layout as parent so layout params apply, but not attached;
        // addView attaches it below.
        View rootView = inflater.inflate(R.layout.frg_chat, refreshLayout, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressRemaining);
        timeRemainingView = (TextView) rootView.findViewById(R.id.tvTimeRemaining);
        messageInput = (EditText) rootView.findViewById(R.id.txtMessage);
        sendView = rootView.findViewById(R.id.vSend);
        sendView.setOnClickListener(this);

        // Tapping the remaining-time area opens the partner's profile.
        rootView.findViewById(R.id.vRemaining).setOnClickListener(new ProfileClickListener(this));

        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.setOnScrollListener(this);
        emptyView = rootView.findViewById(android.R.id.empty);

        // Each new view gets a new adapter over the shared messages list, with whatever partner is
        // known so far; onChatHead sets the partner again after a load.
        adapter = new ChatMessageAdapter(getActivity(), messages, currentUser, otherUser);
        listView.setAdapter(adapter);
        refreshLayout.addView(rootView);

        // Only a fresh view triggers the first load of page 0. A restored view keeps the loaded
        // messages and does not request again.
        if (savedInstanceState == null)
            onRefresh();

        return refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh only when the list is scrolled to the very top
        if (!reachedEnd) {
            // top is the first child's offset. A negative value means the first row is partly
            // scrolled off. For example, first item 0 with top -12 disables refresh, while top 0
            // enables it.
            int top = listView.getChildCount() == 0 ? 0 : listView.getChildAt(0).getTop();
            refreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown starts here only when a chat head is already known; otherwise onChatHead
        // starts it. Calling removeMessages first keeps a single tick pending.
        if (chatHead != null) {
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
        }
        ArrayList<ChatMessage> missedMessages = TictalkPushReceiver.takePendingChatMessages(chatId);
        // With pageIndex 0 no page has loaded yet, so the messages just taken are not added.
        if (pageIndex > 0) {
            addMessages(missedMessages);
        }
        // Clears this chat's notification and starts live delivery to ChatMessageReceiver.
        TictalkPushReceiver.cancelNotificationById(getActivity(), chatId);
        TictalkPushReceiver.registerChatReceiver(getActivity(), receiver);
    }

    @Override
    public void onPause() {
        // Stops the countdown while paused; onResume restarts it.
        progressHandler.removeMessages(0);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // The base loadMessages returns true, so the spinner shows. Only prependMessages turns it
        // off again.
        loading = loadMessages(pageIndex);
        refreshLayout.setRefreshing(loading);
    }

    /**
     * Appends one message at the bottom and hides the empty view once anything is listed. Callers
     * do their own scrolling.
     */
    public void addMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Appends a batch and scrolls to the end. An empty batch only rechecks the empty view and
     * scrolls.
     */
    public void addMessages(ArrayList<ChatMessage> messages) {
        adapter.addAll(messages);
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        scrollToBottom();
    }

    /**
     * Inserts a loaded page above the current messages. Each element goes to index 0, so the
     * page's order is reversed: a page [a, b, c] ends up as c, b, a ahead of what was already
     * listed.
     */
    public void prependMessages(ArrayList<ChatMessage> messages, int requestedPage) {
        for (ChatMessage m : messages) {
            adapter.insert(m, 0);
        }
        adapter.notifyDataSetChanged();
        pageIndex++;
        // An empty page marks the end; any non-empty page clears the flag again.
        reachedEnd = messages.size() == 0;
        loading = false;
        refreshLayout.setRefreshing(false);
        // An empty page 0 is just an empty chat, so the toast and the disabling happen only for
        // older pages.
        if (reachedEnd && requestedPage > 0) {
            Toast.makeText(getActivity(), R.string.no_more_messages, Toast.LENGTH_SHORT).show();
            refreshLayout.setEnabled(false);
        }
        if (emptyView != null)
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);

        // Only the first page scrolls to the bottom; older pages do not scroll.
        if (requestedPage == 0) {
            scrollToBottom();
        }
    }

    /**
     * Posted so that the selection runs after the list has laid out the changed adapter contents.
     */
    final void scrollToBottom() {
        listView.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Requests one page of room history, with this fragment's onChatHead as the listener.
     */
    protected boolean loadMessages(int page) {
        chatService.getChatRoomHistory(chatId, page, this);
        return true;
    }

    /**
     * Handles history pages requested by loadMessages. On success it updates the adapter's
     * partner, stores the loaded chat head, prepends its messages and restarts the countdown from
     * that head. On failure it shows the error and leaves pageIndex unchanged.
     */
    @Override
    public void onChatHead(ChatHead chat, int page, ApiResponse response) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLockUi();
        }
        if (response.isSuccess()) {
            // A partner from the arguments or an earlier reload takes precedence over the one in
            // the loaded page.
            if (otherUser == null) {
                otherUser = chat.getUser();
            }
            adapter.setPartner(otherUser);
            adapter.notifyDataSetChanged();
            chatHead = chat;
            prependMessages(chat.getMessages(), page);
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
        } else {
            Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSend:
                // Empty input, or a chat that never loaded, is ignored. The input clears at once,
                // and the message is added only by SendMessageCallback on success.
                if (!TextUtils.isEmpty(messageInput.getText()) && chatHead != null) {
                    chatService.sendChatMessage(chatHead, messageInput.getText().toString(), new SendMessageCallback(this));
                    messageInput.setText("");
                }
                break;
        }
    }
}
