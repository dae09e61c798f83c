/*
 * Shows the list of chat rooms under the ChatRooms bottom tab. It hosts one ChatHeadsFragment,
 * created on first start and found again by tag after recreation, and clears pending chat
 * notifications whenever the screen is created. refreshChatHeads lets other code reload the list.
 */
package net.jalrirel.zenvafen;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BottomTabsActivity;
import net.jalrirel.zenvafen.core.TabType;
import net.jalrirel.zenvafen.fragments.ChatHeadsFragment;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

public class ChatHeadsActivity
extends BottomTabsActivity
{
    ///////////////////////////////////////////////////////////////////////

    ChatHeadsFragment chatHeadsFragment;

    ///////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_chat_heads);

        // Actionbar
        {
            ActionBar actionBar = getSupportActionBar();

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.ab_icon);
        }

        {
            if(null == savedInstance){

                chatHeadsFragment = ChatHeadsFragment.newInstance();

                getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.parent, chatHeadsFragment, "frg_chat_heads")
                    .commit();

                // Executes the commit immediately, so chatHeadsFragment is attached before
                // refreshChatHeads can be called.
                getSupportFragmentManager().executePendingTransactions();
            }
            else{
                chatHeadsFragment = (ChatHeadsFragment)getSupportFragmentManager().findFragmentByTag("frg_chat_heads");
            }
        }

        // clear notifications
        TictalkPushReceiver.clearChatPending();
    }

    /**
     * Tells the bottom-tab base class which tab this screen represents.
     */
    @Override protected TabType currentTab() {return TabType.ChatRooms;}

    public void refreshChatHeads(){

        // Does nothing while no fragment has been created or restored.
        if(null != chatHeadsFragment){
            chatHeadsFragment.onRefresh();
        }
    }
}
