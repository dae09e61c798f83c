/*
 * Parcelable creator for User that reads each field in the order User.writeToParcel wrote it,
 * assigns the package-private fields directly, and allocates typed arrays.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class UserCreator implements Parcelable.Creator<User> {
    public User createFromParcel(Parcel in) {
        return createUser(in);
    }

    public User[] newArray(int size) {
        return newUserArray(size);
    }

    public User createUser(Parcel in) {
        // Fields are assigned directly, so setUserId's "-1" rule does not run; anonymous comes
        // from the value stored in the Parcel.
        User user = new User();
        user.userId = in.readString();
        user.name = in.readString();
        user.picture = in.readString();
        user.email = in.readString();
        // Serializable reads can return null when date, followStatus or profileType was unset at
        // write time.
        user.date = (Date)in.readSerializable();
        user.talkCount = in.readInt();
        user.friendCount = in.readInt();
        user.followerCount = in.readInt();
        user.followStatus = (FollowStatus)in.readSerializable();
        user.isPublic = in.readInt() == 1;
        user.publicFriendsList = in.readInt() == 1;
        user.aboutMe = in.readString();
        user.anonymous = in.readInt() == 1;
        user.wallPostAllowed = in.readInt() == 1;
        user.blocked = in.readInt() == 1;
        user.parse = in.readInt() == 1;
        user.parseId = in.readString();
        user.profileType = (ProfileType)in.readSerializable();
        user.accountType = in.readInt();
        return user;
    }

    public User[] newUserArray(int size) {
        return new User[size];
    }
}
