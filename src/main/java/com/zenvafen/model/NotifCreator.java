package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifCreator implements Parcelable.Creator<Notif> {
    public Notif createFromParcel(Parcel in) {
        return createNotif(in);
    }

    public Notif[] newArray(int size) {
        return newNotifArray(size);
    }

    public Notif createNotif(Parcel in) {
        return new Notif(in);
    }

    public Notif[] newNotifArray(int size) {
        return new Notif[size];
    }
}
