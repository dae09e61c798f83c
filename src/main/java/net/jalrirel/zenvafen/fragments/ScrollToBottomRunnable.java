/*
 * Selects the last message in ChatFragment's list; it is run via post so it follows layout.
 */
package net.jalrirel.zenvafen.fragments;

class ScrollToBottomRunnable implements Runnable {
    final ChatFragment chatFragment;

    ScrollToBottomRunnable(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        chatFragment.listView.setSelection(chatFragment.adapter.getCount() - 1);
    }
}
