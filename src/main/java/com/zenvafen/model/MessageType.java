/*
 * Media kinds of a message, converted to and from lowercase API strings: getApiName gives "text",
 * "photo", "video" or "audio", and fromApiName reverses that mapping.
 */
package com.zenvafen.model;

public enum MessageType {
    Text,
    Photo,
    Video,
    Audio;

    public String getApiName() {
        return this == Text ? "text" :
            this == Photo ? "photo" :
                this == Video ? "video" :
                    this == Audio ? "audio" :
                        null;
    }

    /**
     * Matches against the constant names ignoring case, so "PHOTO" and "photo" both give Photo;
     * null, empty or unknown names return null.
     */
    public static MessageType fromApiName(String name) {
        return matchesName(Text, name) ? Text:
                   matchesName(Photo, name) ? Photo:
                       matchesName(Video, name) ? Video:
                           matchesName(Audio, name) ? Audio:
                               null;
    }

    private static boolean matchesName(MessageType type, String name) {
        // case-insensitive match against the constant name
        return type.toString().equalsIgnoreCase(name);
    }
}
