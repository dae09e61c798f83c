/*
 * Parcelable creator for TicTalk that reads each field back in the order TicTalk.writeToParcel
 * wrote it, assigns the package-private fields directly, and allocates typed arrays.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TicTalkCreator implements Parcelable.Creator<TicTalk> {
    public TicTalk createFromParcel(Parcel in) {
        return createTicTalk(in);
    }

    public TicTalk[] newArray(int size) {
        return newTicTalkArray(size);
    }

    public TicTalk createTicTalk(Parcel in) {
        // The no-argument constructor means no JSON parsing or countdown calculation runs here;
        // revealTime and deleteTime come back exactly as written, so the countdowns keep their
        // original local target times.
        TicTalk talk = new TicTalk();
        talk.messageId = in.readString();
        talk.title = in.readString();
        talk.type = (MessageType)in.readSerializable();
        talk.fileUrl = in.readString();
        talk.contentUrl = in.readString();
        talk.message = in.readString();
        // The User class loader is passed so the nested User parcel can be resolved; a user
        // written as null reads back as null.
        talk.user = in.readParcelable(User.class.getClassLoader());
        talk.toUser = in.readParcelable(User.class.getClassLoader());
        talk.location = (TalkLocation)in.readSerializable();
        talk.localChatEnabled = 1 == in.readInt();
        talk.likes = in.readInt();
        talk.comments = in.readInt();
        talk.viewable = (TalkVisibility)in.readSerializable();
        talk.postedDate = in.readLong();
        talk.viewDate = in.readLong();
        talk.disappearDate = in.readLong();
        talk.liked = in.readInt() == 1;
        talk.anonymous = in.readInt() == 1;
        talk.revealTime = in.readLong();
        talk.deleteTime = in.readLong();
        talk.internalTag = in.readInt();
        return talk;
    }

    public TicTalk[] newTicTalkArray(int size) {
        return new TicTalk[size];
    }
}
