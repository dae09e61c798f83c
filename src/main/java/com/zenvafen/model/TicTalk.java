/*
 * Model of a posted message that is parsed from server JSON, passed between Android components as
 * a Parcel, and queried for local reveal and delete countdowns. fromJson reads each field, falls
 * back to alternate keys for the sender and recipient, and parses the date strings into epoch
 * milliseconds. It then turns the server-relative view and disappear dates into local-clock
 * revealTime and deleteTime using the server time the caller supplies. writeToParcel and
 * TicTalkCreator must write and read the fields in the same order. Identity for equals and
 * hashCode rests solely on messageId.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicTalk implements Parcelable {
    /**
     * Parses the server's space-separated date-time strings; no time zone is set on it, so parsing
     * uses the device default zone, and one static instance serves every call to fromJson.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Fields are package-private so TicTalkCreator can assign them directly when unparceling.
     */
    String              messageId, title;
    MessageType         type;
    String              fileUrl, contentUrl, message;
    User                user, toUser;
    int                 likes, comments;
    TalkVisibility      viewable;
    /**
     * Epoch milliseconds parsed from the server date strings; 0 means the string was absent or
     * failed to parse.
     */
    long                postedDate, viewDate, disappearDate;
    boolean             liked, anonymous;
    TalkLocation        location;
    boolean             localChatEnabled;

    // these two fields are for internal tracking of countdowns
    long                revealTime, deleteTime;

    /**
     * Read from the JSON key "internal_tag" and carried through the Parcel; this class gives it no
     * meaning of its own.
     */
    int                 internalTag;

    public String getMessageId() {
        return messageId;
    }

    public TicTalk setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public TalkLocation getLocation() {
        return location;
    }

    public boolean isLocalChatEnabled() {
        return localChatEnabled;
    }

    public TicTalk setLocalChatEnabled(boolean localChatEnabled) {
        this.localChatEnabled = localChatEnabled;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TicTalk setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageType getType() {
        return type;
    }

    public TicTalk setType(MessageType type) {
        this.type = type;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public TicTalk setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public TicTalk setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public TicTalk setMessage(String message) {
        this.message = message;
        return this;
    }

    public User getUser() {
        return user;
    }

    public TicTalk setUser(User user) {
        this.user = user;
        return this;
    }

    public User getToUser() {
        return toUser;
    }

    public int getLikes() {
        return likes;
    }

    public TicTalk setLikes(int likes) {
        this.likes = likes;
        return this;
    }

    public int getComments() {
        return comments;
    }

    public TicTalk setComments(int comments) {
        this.comments = comments;
        return this;
    }

    public TalkVisibility getViewable() {
        return viewable;
    }

    public TicTalk setViewable(TalkVisibility viewable) {
        this.viewable = viewable;
        return this;
    }

    public TicTalk setPostedDate(long postedDate) {
        this.postedDate = postedDate;
        return this;
    }

    public long getDisappearDate() {
        return disappearDate;
    }

    /**
     * Returns null rather than the epoch start when no view date was parsed.
     */
    public Date getViewDate() {
        return viewDate == 0 ? null : new Date(viewDate);
    }

    public TicTalk setViewDate(long viewDate) {
        this.viewDate = viewDate;
        return this;
    }

    public TicTalk setDisappearDate(long disappearDate) {
        this.disappearDate = disappearDate;
        return this;
    }

    public boolean isLiked() {
        return liked;
    }

    public TicTalk setLiked(boolean liked) {
        this.liked = liked;
        return this;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * True when the talk itself is flagged anonymous, has no sender, or has a sender marked
     * anonymous, for example one whose userID is "-1".
     */
    public boolean isUserHidden() {
        return anonymous || user == null || user.isAnonymous();
    }

    public TicTalk setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public TicTalk setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
        return this;
    }

    /**
     * Milliseconds from posting to the view date; postedDate 1000 and viewDate 61000 give 60000.
     */
    public long getViewDuration() {
        return this.viewDate - this.postedDate;
    }

    /**
     * Milliseconds left until revealTime on the local clock, negative once that moment has passed;
     * revealTime is set only by fromJson or the Parcel.
     */
    public long getRevealCountdown() {
        return revealTime - System.currentTimeMillis();
    }

    /**
     * deleteTime stays 0 when the JSON had neither localDeleteTime nor a disappear date, so 0
     * means no scheduled deletion.
     */
    public boolean hasDeleteTime() {
        return deleteTime != 0;
    }

    /**
     * Only meaningful when hasDeleteTime is true; otherwise deleteTime is 0 and the result is a
     * large negative number.
     */
    public long getDeleteCountdown() {
        return deleteTime - System.currentTimeMillis();
    }

    public TicTalk setInternalTag(int tag) {
        this.internalTag = tag;
        return this;
    }

    public int getInternalTag() {
        return this.internalTag;
    }

    /**
     * The UTC formatter is static, so each construction sets the same GMT zone on the one shared
     * instance.
     */
    public TicTalk() {
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public String toString() {
        // A null id or title prints as "null".
        return messageId + ":" + getTitle();
    }

    /**
     * A null array gives an empty list; slots that are not objects, and talks that fromJson
     * rejects, are skipped, so the list can be shorter than the array.
     */
    public static ArrayList<TicTalk> fromJsonArray(JSONArray a, long serverTime) {
        ArrayList<TicTalk> result = new ArrayList<TicTalk>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                TicTalk u = fromJson(a.optJSONObject(i), serverTime);
                if (u != null) {
                    result.add(u);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a null object, or when postedDate or viewDate is missing or unparseable.
     * serverTime must be epoch milliseconds on the same basis as the parsed dates, because it is
     * subtracted from them directly to get the remaining time.
     */
    public static TicTalk fromJson(JSONObject o, long serverTime) {
        TicTalk talk = null;
        if (o != null) {
            talk = new TicTalk();
            // optString gives an empty string for a missing key, so after parsing these string
            // fields are empty rather than null when absent.
            talk.messageId = o.optString("messageID");
            talk.title = o.optString("messageTitle");
            // An empty or unknown messageType leaves type null.
            talk.type = MessageType.fromApiName(o.optString("messageType"));
            talk.fileUrl = o.optString("file_url");
            talk.contentUrl = o.optString("content_url");
            talk.message = o.optString("message");
            // User.fromJson returns null when the key is absent or not an object, which is what
            // triggers the fallback key below.
            talk.user = User.fromJson(o.optJSONObject("user"));

            // try different key for the sender
            if (talk.user == null) {
                talk.user = User.fromJson(o.optJSONObject("fromUser"));
            }

            talk.toUser = User.fromJson(o.optJSONObject("to"));
            // check alternate key
            if (talk.toUser == null) {
                talk.toUser = User.fromJson(o.optJSONObject("toUser"));
            }
            // Missing counts default to 0.
            talk.likes = o.optInt("NumOfLikes");
            talk.comments = o.optInt("NumOfComments");
            talk.viewable = TalkVisibility.fromApiName(o.optString("viewable"));
            talk.location = TalkLocation.fromApiName(o.optString("messageLocation"));
            talk.localChatEnabled = o.optBoolean("localChatEnabled", false);

            // convert dates from string to long
            try {
                // A missing date leaves the field at 0; a malformed one is logged and also leaves
                // 0, which for postedDate or viewDate causes the talk to be rejected below.
                String s = o.optString("postedDate");
                if (!TextUtils.isEmpty(s))
                    talk.postedDate = dateFormat.parse(s).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                String s = o.optString("viewDate");
                if (!TextUtils.isEmpty(s))
                    talk.viewDate = dateFormat.parse(s).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                String s = o.optString("disappearDateTime");
                if (!TextUtils.isEmpty(s))
                    talk.disappearDate = dateFormat.parse(s).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Talks without both a posted and a view date are dropped: the method returns null and
            // fromJsonArray leaves them out.
            if (talk.postedDate != 0 && talk.viewDate != 0) {
                talk.liked = o.optBoolean("liked");
                // Only the exact string "1" marks the talk anonymous.
                talk.anonymous = "1".equals(o.optString("anonymous"));

                // calculate the local reveal time if not provided
                long rt = o.optLong("localRevealTime");
                // A non-zero localRevealTime is used as is, skipping the server-relative
                // calculation.
                if (rt != 0) {
                    talk.revealTime = rt;
                } else {
                    long now = System.currentTimeMillis();
                    // For example, viewDate 5000 and serverTime 2000 give a revealTime of now
                    // + 3000. A result of zero or less clamps to now.
                    long countdown = talk.viewDate - serverTime;
                    if (countdown <= 0) {
                        talk.revealTime = now;
                    } else {
                        talk.revealTime = now + countdown;
                    }
                }

                // calculate the local delete time if not provided
                long dt = o.optLong("localDeleteTime");
                // A non-zero localDeleteTime is used as is, skipping the server-relative
                // calculation.
                if (dt != 0) {
                    talk.deleteTime = dt;
                } else {
                   // Without a disappear date, deleteTime stays 0 and hasDeleteTime reports false.
                   if (talk.disappearDate != 0) {
                       long now = System.currentTimeMillis();
                       // For example, disappearDate 10000 and serverTime 4000 give deleteTime now
                       // + 6000; a disappear date already past sets it to now, so the countdown
                       // starts at zero.
                       long countdown = talk.disappearDate - serverTime;
                       if (countdown <= 0) {
                           talk.deleteTime = now;
                       } else {
                           talk.deleteTime = now + countdown;
                       }
                   }
                }

                // obtain internal tag
                talk.internalTag = o.optInt("internal_tag");
            } else {
                talk = null;
            }
        }
        return talk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here must match TicTalkCreator.createTicTalk exactly; enums go through
        // writeSerializable and booleans as 1 or 0 ints, and a new field has to be added at the
        // same position in both places.
        out.writeString(messageId);
        out.writeString(title);
        out.writeSerializable(type);
        out.writeString(fileUrl);
        out.writeString(contentUrl);
        out.writeString(message);
        // A null sender or recipient can be written; readParcelable returns null for it on the
        // reading side.
        out.writeParcelable(user, flags);
        out.writeParcelable(toUser, flags);
        out.writeSerializable(location);
        out.writeInt(localChatEnabled ? 1 : 0);
        out.writeInt(likes);
        out.writeInt(comments);
        out.writeSerializable(viewable);
        out.writeLong(postedDate);
        out.writeLong(viewDate);
        out.writeLong(disappearDate);
        out.writeInt(liked ? 1 : 0);
        out.writeInt(anonymous ? 1 : 0);
        out.writeLong(revealTime);
        out.writeLong(deleteTime);
        out.writeInt(internalTag);
    }

    /**
     * Rebuilds instances through TicTalkCreator, which sets fields directly instead of going
     * through fromJson.
     */
    public static final Parcelable.Creator<TicTalk> CREATOR = new TicTalkCreator();

    @Override
    public boolean equals(Object o) {
        // Equality rests only on messageId, and an argument whose id is null is never equal.
        return o instanceof TicTalk &&
                ((TicTalk)o).messageId != null &&
                ((TicTalk)o).messageId.equals(this.messageId);
    }

    @Override
    public int hashCode() {
        // Numeric ids hash to their int value, so "42" gives 42; null, non-numeric or
        // out-of-int-range ids give 0, and equal ids always parse alike, which keeps this
        // consistent with equals.
        int c = 0;
        try {
            c = Integer.parseInt(this.messageId);
        } catch (Exception e) {
            // non-numeric ids hash to 0
        }
        return c;
    }
}
