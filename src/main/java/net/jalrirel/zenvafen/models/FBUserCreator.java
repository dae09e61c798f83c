/*
 * Rebuilds FBUser from a Parcel by reading the fields in the same order that writeToParcel writes
 * them. The raw Creator methods return Object and pass the work to typed helpers. Being in the
 * same package lets the creator set FBUser's package-private fields directly.
 */
package net.jalrirel.zenvafen.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class FBUserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return readUser(parcel);
    }

    @Override
    public Object[] newArray(final int size) {
        return newUserArray(size);
    }

    public FBUser readUser(final Parcel source) {
        final FBUser user = new FBUser();

        user.id = source.readString();
        user.name = source.readString();
        user.email = source.readString();
        user.pictureUrl = source.readString();
        user.bio = source.readString();
        // The cast succeeds for the Date written by writeToParcel and gives null when no birthday
        // was written.
        user.birthday = (Date) source.readSerializable();

        return user;
    }

    public FBUser[] newUserArray(final int size) {
        return new FBUser[size];
    }
}
