/*
 * Parcelable creator for Comment: createFromParcel passes the Parcel to Comment's Parcel
 * constructor, which reads every field, and newArray allocates a null-filled typed array.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator<Comment> {
    public Comment createFromParcel(Parcel in) {
        return createComment(in);
    }

    public Comment[] newArray(int size) {
        return newCommentArray(size);
    }

    public Comment createComment(Parcel in) {
        return new Comment(in);
    }

    public Comment[] newCommentArray(int size) {
        return new Comment[size];
    }
}
