package com.google.android.gms.plus.model.people;

public interface Person {
    String getBirthday();

    boolean hasBirthday();

    String getDisplayName();

    String getId();

    Image getImage();

    boolean hasImage();

    interface Image {
        String getUrl();
    }
}
