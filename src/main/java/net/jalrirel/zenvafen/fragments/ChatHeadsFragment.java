/*
 * Lists the user's active chat rooms page by page through the hooks of PagedListFragment:
 * createAdapter, createView and loadPage. Each loadPage asks ChatService for that page, and
 * onChatHeads passes the result to appendPage. Tapping a row opens that chat in ChatActivity with
 * request code 2001. When that activity returns RESULT_OK and names an expired chat, that chat is
 * removed from the list.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.zenvafen.ChatHeadsCallback;
import com.zenvafen.ChatService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.ChatHead;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.ChatActivity;
import net.jalrirel.zenvafen.adapter.ChatHeadAdapter;

public class ChatHeadsFragment extends PagedListFragment<ChatHead> implements AdapterView.OnItemClickListener, ChatHeadsCallback {
    private ChatService chatService;

    public static ChatHeadsFragment newInstance() {
        Bundle args = new Bundle();
        ChatHeadsFragment fragment = new ChatHeadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatService = ChatService.create(getActivity());
    }

    @Override
    protected ArrayAdapter<ChatHead> createAdapter() {
        return new ChatHeadAdapter(getActivity(), new ArrayList<ChatHead>());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_chat_heads, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean loadPage(int pageIndex) {
        // The result returns through onChatHeads.
        chatService.getActiveChatRooms(pageIndex, this);
        return true;
    }

    @Override
    public void onChatHeads(ArrayList<ChatHead> chatHeads, int page, ApiResponse response) {
        // A failure shows its message; its empty list still ends the load.
        if (!response.isSuccess())
            Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
        appendPage(chatHeads, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 2001 is the request code that onActivityResult checks for.
        ChatActivity.openChat(this, (ChatHead) parent.getItemAtPosition(position), 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drop the chat that expired while it was open
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // data is read only after a RESULT_OK for request 2001.
            String expiredChatId = data.getStringExtra("expired_chat");
            if (expiredChatId != null)
                removeItem(new ChatHead().setChatRoomId(expiredChatId));
        }
    }
}
