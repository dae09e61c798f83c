/*
 * Parcelable creator for ChatMessage: createFromParcel forwards to createChatMessage, which hands
 * the Parcel to ChatMessage's Parcel constructor, and newArray returns a null-filled array of the
 * requested size.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatMessageCreator implements Parcelable.Creator<ChatMessage> {
    public ChatMessage createFromParcel(Parcel in) {
        return createChatMessage(in);
    }

    public ChatMessage[] newArray(int size) {
        return newChatMessageArray(size);
    }

    public ChatMessage createChatMessage(Parcel in) {
        return new ChatMessage(in);
    }

    public ChatMessage[] newChatMessageArray(int size) {
        return new ChatMessage[size];
    }
}
