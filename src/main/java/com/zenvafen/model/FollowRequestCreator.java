/*
 * Parcelable creator for FollowRequest: createFromParcel forwards to createFollowRequest, which
 * hands the Parcel to FollowRequest's Parcel constructor, and newArray returns a null-filled array
 * of the requested size.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowRequestCreator implements Parcelable.Creator<FollowRequest> {
    public FollowRequest createFromParcel(Parcel in) {
        return createFollowRequest(in);
    }

    public FollowRequest[] newArray(int size) {
        return newFollowRequestArray(size);
    }

    public FollowRequest createFollowRequest(Parcel in) {
        return new FollowRequest(in);
    }

    public FollowRequest[] newFollowRequestArray(int size) {
        return new FollowRequest[size];
    }
}
