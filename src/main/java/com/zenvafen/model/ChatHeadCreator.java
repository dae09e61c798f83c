/*
 * Parcelable creator for ChatHead: createFromParcel passes the Parcel to ChatHead's Parcel
 * constructor, which does all the reading, and newArray allocates an empty typed array.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatHeadCreator implements Parcelable.Creator<ChatHead> {
    public ChatHead createFromParcel(Parcel in) {
        return createChatHead(in);
    }

    public ChatHead[] newArray(int size) {
        return newChatHeadArray(size);
    }

    public ChatHead createChatHead(Parcel in) {
        return new ChatHead(in);
    }

    public ChatHead[] newChatHeadArray(int size) {
        return new ChatHead[size];
    }
}
