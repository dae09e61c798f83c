/*
 * Holds one chat conversation head built from a server JSON object, together with its parsed
 * messages, and can be passed between Android components as a Parcelable. parse reads the text
 * fields and the date strings. It then moves the end, view and seen dates onto the device clock by
 * adding their distance from referenceTime to the device's current time. The derived expiryTime,
 * viewExpireTime and localSeenTime feed getTimeLeft, isExpired, isUnseen and getDuration, so those
 * methods rely on parse having run or on the object having been rebuilt from a Parcel. Equality
 * and hashing rest only on chatRoomId.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHead implements Parcelable {
    /**
     * Every date string in the JSON uses this pattern and is read in the device's default time
     * zone; Locale.US keeps parsing independent of the user's locale.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Set by parseList to the last referenceTime passed in and shared by all instances.
     */
    private static long referenceTime;
    public static final Creator<ChatHead> CREATOR = new ChatHeadCreator();
    /**
     * Starts empty, so a head made with the no-arg constructor returns an empty list from
     * getMessages rather than null.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private String chatRoomId;
    private User user;
    private String title;
    private long postedTime;
    private long endTime;
    /**
     * Device-clock moment when the head expires, derived from endTime in parse.
     */
    private long expiryTime;
    private long viewTime;
    /**
     * Device-clock moment derived from viewTime in the same way as expiryTime.
     */
    private long viewExpireTime;
    private long seenTime;
    /**
     * seenTime moved onto the device clock; 0 means the head counts as unseen.
     */
    private long localSeenTime;
    private boolean frozen;

    /**
     * array must not be null here. Entries that are not JSON objects make optJSONObject return
     * null, parse then returns null, and the entry is skipped. Every head gets the same
     * referenceTime.
     */
    public static ArrayList<ChatHead> parseList(JSONArray array, long referenceTime) {
        ArrayList<ChatHead> chatHeads = new ArrayList<>();
        ChatHead.referenceTime = referenceTime;
        for(int i = 0; i < array.length(); ++ i) {
            final ChatHead head = parse(array.optJSONObject(i), referenceTime);
            if(head != null) {
                chatHeads.add(head);
            }
        }
        return chatHeads;
    }

    public static ChatHead parse(JSONObject object, long referenceTime) {
        ChatHead result;
        if(object == null) {
            result = null;
        } else {
            result = new ChatHead();
            result.chatRoomId = object.optString("chatRoomID");
            result.user = User.fromJson(object.optJSONObject("user"));
            // Falls back to the otherUser object when user is absent or User.fromJson yields null
            // for it.
            if(result.user == null) {
                result.user = User.fromJson(object.optJSONObject("otherUser"));
            }
            result.title = object.optString("messageTitle");
            final JSONArray msgJson = object.optJSONArray("messages");
            // optJSONArray returns null when messages is missing, and ChatMessage.parseList turns
            // that into an empty list.
            result.messages = ChatMessage.parseList(msgJson, referenceTime);

            String rawPostedDate = object.optString("postedDate");
            if(rawPostedDate != null) {
                try {
                    // An unparseable date leaves postedTime at 0 and only prints the stack trace;
                    // the same holds for the other dates below.
                    result.postedTime = dateFormat.parse(rawPostedDate).getTime();
                } catch(ParseException pe) {
                    pe.printStackTrace();
                }
            }

            String rawExpireDate = object.optString("endDate");
            if(rawPostedDate != null) {
                try {
                    result.endTime = dateFormat.parse(rawExpireDate).getTime();
                } catch(ParseException pe) {
                    pe.printStackTrace();
                }
            }

            String rawSeenDate = object.optString("seenDateTime");
            if(rawSeenDate != null) {
                try {
                    result.seenTime = dateFormat.parse(rawSeenDate).getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(result.seenTime));
                    // Seen dates in or before 1990 are treated as not seen: localSeenTime stays 0,
                    // which isUnseen and getDuration read as unseen.
                    if(calendar.get(Calendar.YEAR) > 1990) {
                        // Shifts the seen moment onto the device clock. With referenceTime
                        // 1,000,000, seenTime 940,000 and device now 5,000,000, localSeenTime is
                        // 4,940,000, which is 60 s before now.
                        result.localSeenTime = result.seenTime + System.currentTimeMillis() - referenceTime;
                    } else {
                        result.localSeenTime = 0;
                    }
                } catch(ParseException pe) {
                    pe.printStackTrace();
                }
            }
            final long now = System.currentTimeMillis();
            // Time remaining until endTime, measured from referenceTime. For example, an endTime
            // 60,000 ms after referenceTime gives expiryTime = now + 60,000, and any endTime at or
            // before referenceTime gives expiryTime = now.
            final long gonnaExpireAfter = result.endTime - referenceTime;
            if(gonnaExpireAfter <= 0) {
                result.expiryTime = now;
            } else {
                result.expiryTime = now + gonnaExpireAfter;
            }

            String rawViewDate = object.optString("viewDate");
            if(rawViewDate != null) {
                try {
                    result.viewTime = dateFormat.parse(rawViewDate).getTime();
                } catch(ParseException pe) {
                    pe.printStackTrace();
                }
            }
            // viewTime is handled like endTime, so with a positive referenceTime a past or
            // unparsed (0) viewDate sets viewExpireTime to now.
            final long viewGonnaExpireAfter = result.viewTime - referenceTime;
            if(viewGonnaExpireAfter <= 0) {
                result.viewExpireTime = now;
            } else {
                result.viewExpireTime = now + viewGonnaExpireAfter;
            }

            result.frozen = object.optBoolean("frozen");
        }
        return result;
    }

    public ChatHead() {
        // Empty
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public ChatHead setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        return this;
    }

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public long getPostedTime() {
        return postedTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public long getViewExpireTime() {
        return viewExpireTime;
    }

    /**
     * True only when a view expiry exists and the device clock has passed viewExpireTime shifted
     * by currentServerTime milliseconds.
     */
    public boolean isExpired(long currentServerTime) {
        return viewExpireTime != 0 && System.currentTimeMillis() > viewExpireTime + currentServerTime;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }


    /**
     * Seen heads report the span from their device-clock seen moment to expiry. Unseen ones report
     * the full span from postedDate to endDate; for example, posted 12:00 and ending 12:05 gives
     * 300,000 ms.
     */
    public long getDuration() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); // Not used.

        //current date's Calendar
        Calendar currentCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        currentCal.setTime(new Date(System.currentTimeMillis()));

        if (localSeenTime != 0) {
            return expiryTime - localSeenTime;
        }
        return endTime - postedTime;
    }

    public boolean isUnseen() {
        return localSeenTime == 0;
    }

    /**
     * Clamped at zero, so a head past its expiry reports no time left instead of a negative value.
     */
    public long getTimeLeft() {
        return Math.max(expiryTime - System.currentTimeMillis(), 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatRoomId);
        dest.writeParcelable(user, flags);
        // Written as a typed list so the constructor can rebuild it with ChatMessage.CREATOR.
        dest.writeTypedList(messages);
        dest.writeString(title);
        dest.writeLong(postedTime);
        dest.writeLong(endTime);
        dest.writeLong(expiryTime);
        dest.writeLong(viewTime);
        dest.writeLong(viewExpireTime);
        dest.writeLong(seenTime);
        dest.writeLong(localSeenTime);
        // frozen travels as 1 or 0 and is read back by comparing the value with 1.
        dest.writeInt(frozen ? 1 : 0);
    }

    protected ChatHead(Parcel in) {
        chatRoomId = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        messages = in.createTypedArrayList(ChatMessage.CREATOR);
        title = in.readString();
        postedTime = in.readLong();
        endTime = in.readLong();
        expiryTime = in.readLong();
        viewTime = in.readLong();
        viewExpireTime = in.readLong();
        seenTime = in.readLong();
        localSeenTime = in.readLong();
        frozen = in.readInt() == 1;
    }

    @Override
    public boolean equals(Object o) {
        // Heads are equal when their chatRoomIds match, and the other object's chatRoomId must be
        // non-null.
        return o instanceof ChatHead && ((ChatHead)o).chatRoomId != null && ((ChatHead)o).chatRoomId.equals(chatRoomId);
    }

    @Override
    public int hashCode() {
        int result = 0;
        try {
            // Numeric ids hash to their integer value. An id that is null or not an int hashes to
            // 0, which still gives equal ids equal hashes.
            result = Integer.parseInt(chatRoomId);
        } catch(Exception ex) {
            // Swallow
        }
        return result;
    }
}
