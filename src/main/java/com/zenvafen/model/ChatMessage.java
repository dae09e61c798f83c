/*
 * Represents one chat message parsed from JSON, storing when it was sent as an offset before a
 * reference time rather than as an absolute date. parseList and parse are the entry points used
 * while building a ChatHead, and the same referenceTime flows into each message. Instances travel
 * through a Parcel with the field order shared by writeToParcel and the Parcel constructor.
 * Equality and hashing depend only on id.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessage implements Parcelable {
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static final Creator<ChatMessage> CREATOR = new ChatMessageCreator();
    private String id;
    private String text;
    private String from;
    private String to;
    /**
     * Milliseconds between the message's dateTime and referenceTime; it is positive for messages
     * sent before the reference and 0 if the date could not be parsed.
     */
    private long timeOffset;

    /**
     * A null array yields an empty list, which ChatHead.parse relies on when messages is absent;
     * entries that are not objects are skipped.
     */
    public static ArrayList<ChatMessage> parseList(JSONArray array, long referenceTime) {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        if(array != null) {
            for (int i = 0; i < array.length(); ++i) {
                final ChatMessage message = parse(array.optJSONObject(i), referenceTime);
                if(message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    public static ChatMessage parse(JSONObject object, long referenceTime) {
        ChatMessage result;
        if(object == null) {
            result = null;
        } else {
            result = new ChatMessage();
            result.id = object.optString("messageID");
            result.text = object.optString("text");
            result.from = object.optString("from");
            result.to = object.optString("to");
            String rawDate = object.optString("dateTime");
            try {
                // For example, referenceTime at 10:00:00 and dateTime 09:59:30 on the same day
                // give a timeOffset of 30,000.
                result.timeOffset = referenceTime - dateFormat.parse(rawDate).getTime();
            } catch(ParseException pe) {
                pe.printStackTrace();
            }
        }
        return result;
    }

    public ChatMessage() {
        // Empty
    }

    public String getId() {
        return id;
    }

    public ChatMessage setId(String id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public ChatMessage setText(String text) {
        this.text = text;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public ChatMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * Reads id, text, from, to and timeOffset in the same order writeToParcel writes them.
     */
    protected ChatMessage(Parcel in) {
        id = in.readString();
        text = in.readString();
        from = in.readString();
        to = in.readString();
        timeOffset = in.readLong();
    }

    @Override
    public boolean equals(Object o) {
        // Messages are equal when their ids match, and the other message's id must be non-null.
        return o instanceof ChatMessage && ((ChatMessage)o).id != null && ((ChatMessage)o).id.equals(id);
    }

    @Override
    public int hashCode() {
        int result = 0;
        try {
            // A numeric id hashes to its integer value and any other id hashes to 0, so equal ids
            // keep equal hashes.
            result = Integer.parseInt(id);
        } catch(Exception ex) {
            // Swallow
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(timeOffset);
    }
}
