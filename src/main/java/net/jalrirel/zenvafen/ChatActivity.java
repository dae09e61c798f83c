/*
 * Hosts one chat room in a ChatFragment, which is built from the room's ChatHead, or from the room
 * id alone when the intent has no ChatHead, together with the signed-in user. When the activity is
 * started for a result it reports result code 1 by default. finishWithResult replaces that with
 * RESULT_OK and the room id under "expired_chat". Opening the screen also clears pending chat
 * notifications.
 */
package net.jalrirel.zenvafen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.zenvafen.UserApi;
import com.zenvafen.model.ChatHead;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.ChatFragment;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

public class ChatActivity extends BaseActivity {

    /////////////////////////////////////////////////////////////////

    private String chatId;
    private ChatHead chatHead;

    /////////////////////////////////////////////////////////////////

    private User currentUser;
    private ChatFragment chatFragment;

    //////////////////////////////////////////////////////////////////

    public static void openChat(Fragment fragment, ChatHead chatHead, int requestCode){

        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        intent.putExtra("chat", chatHead);
        // Both extras are set, so onCreate can use the ChatHead while the bare id is still
        // present.
        intent.putExtra("chat_id", chatHead.getChatRoomId());

        // Goto chat
        fragment.startActivityForResult(intent, requestCode);
    }

    /////////////////////////////////////////////////////////////////

    @Override protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_chat);

        // 1 equals Activity.RESULT_FIRST_USER; it stays the result unless finishWithResult runs,
        // so the caller can tell a plain close from an expired chat.
        if(null != getCallingActivity())
            setResult(1);

        // Actionbar
        {
            ActionBar actionBar = getSupportActionBar();

            actionBar.setDisplayShowHomeEnabled(true);

            actionBar.setIcon(R.drawable.ab_icon);
        }

        currentUser = UserApi.getCurrentUser();

        this.chatId = getIntent().getStringExtra("chat_id");
        this.chatHead = getIntent().getParcelableExtra("chat");

        if(null == savedInstance){

            // A ChatHead takes precedence, and the bare chat_id is used only when the intent
            // carries no ChatHead.
            if(null == chatHead)
                chatFragment = ChatFragment.newInstance(chatId, currentUser);
            else
                chatFragment = ChatFragment.newInstance(chatHead, currentUser);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.parent, chatFragment, "frg_chat")
                    .commit();
            // Runs the commit at once, so the fragment is attached before onCreate continues.
            getSupportFragmentManager().executePendingTransactions();
        }
        else{

            chatFragment = (ChatFragment)getSupportFragmentManager().findFragmentByTag("frg_chat");
        }

        // clear notifications
        TictalkPushReceiver.clearChatPending();
    }

    public void finishWithResult(){

        if(null != getCallingActivity()){

            Intent returnIntent = new Intent();

            // Uses the same precedence as onCreate: the ChatHead's room id when there is one,
            // otherwise chatId.
            String chatRoom = null == this.chatHead ? chatId : chatHead.getChatRoomId();

            returnIntent.putExtra("expired_chat", chatRoom);

            setResult(RESULT_OK, returnIntent);
        }

        finish();
    }
}
