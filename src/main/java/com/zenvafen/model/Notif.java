/*
 * Turns a server notification JSON object into a displayable item with a localized message, and
 * tells the UI which screen it should open. parse reads every field up front and builds a User and
 * a TicTalk from the flat keys. notificationType then picks which of them to attach and which
 * string resource to format. Any type outside the handled set yields null, so parseList leaves it
 * out. getTargetScreen switches on the same type strings, so a type added to one switch needs a
 * matching case in the other. Parsing needs ApplicationHolder to supply the application Context.
 */
package com.zenvafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvafen.ApplicationHolder;
import com.zenvafen.StringIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notif implements Parcelable {

    public static final Creator<Notif> CREATOR = new NotifCreator();
    private String id;
    private String type;
    private User user;
    private String message;
    private String timestamp;
    /**
     * Set only for the like, comment, wall and private tictalk types; it stays null for the follow
     * and request types.
     */
    private TicTalk tictalk;

    /**
     * array must be non-null; entries that are not objects or that have an unhandled type are
     * skipped.
     */
    public static ArrayList<Notif> parseList(JSONArray array) {
        ArrayList<Notif> result = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            final Notif notif = parse(array.optJSONObject(i));
            if(notif != null) {
                result.add(notif);
            }
        }
        return result;
    }

    public static Notif parse(JSONObject object) {
        Notif result;
        if(object == null) {
            result = null;
        } else {
            // Used only to format the localized message strings below.
            final Context context = ApplicationHolder.getApplication();
            final String id = object.optString("notificationID");
            final String type = object.optString("notificationType");
            final String relatedTo = object.optString("relatedTo");
            final String relatedToType = object.optString("relatedToType");
            // relatedTo holds a user id or a tictalk id depending on relatedToType; only the
            // tictalk case reaches the TicTalk below.
            final String userId = "user".equals(relatedToType) ? relatedTo : null;
            final String messageId = "tictalk".equals(relatedToType) ? relatedTo : null;
            final String messageTitle = object.optString("messageTitle");
            final String timestamp = object.optString("timeStamp");
            final int likes = object.optInt("numOfLikes");
            final User user = new User()
                    .setUserId(object.optString("userID"))
                    .setPicture(object.optString("picture"))
                    .setName(object.optString("name"));
            // Built for every type but attached only in the tictalk cases; its messageId is null
            // unless relatedToType is tictalk.
            final TicTalk tictalk = new TicTalk()
                    .setMessageId(messageId)
                    .setTitle(messageTitle)
                    .setLikes(likes);
            result = new Notif();
            result.setId(id);
            result.setType(type);
            result.setTimestamp(timestamp);
            // Each handled case sets the user, the tictalk cases also set the TicTalk, and then
            // the message is formatted. For example, like_tictalk with messageTitle X formats
            // notif_liked_fmt with X. The listed unsupported cases return null.
            switch (type) {
                case "new_chat_room":
                    result = null;
                    // Not supported
                    break;
                case "new_chat_message":
                    result = null;
                    // Not supported
                    break;
                case "started_following":
                    result.setUser(user);
                    result.setMessage(context.getString(StringIds.notif_started_following_you));
                    break;
                case "like_tictalk":
                    result.setUser(user);
                    result.setTictalk(tictalk);
                    result.setMessage(context.getString(StringIds.notif_liked_fmt, tictalk.getTitle()));
                    break;
                case "comment_tictalk":
                    result.setUser(user);
                    result.setTictalk(tictalk);
                    result.setMessage(context.getString(StringIds.notif_commented_fmt, tictalk.getTitle()));
                    break;
                case "friend_request":
                    result.setUser(user);
                    result.setMessage(context.getString(StringIds.notif_sent_reuqest));
                    break;
                case "accept_friend_request":
                    result.setUser(user);
                    result.setMessage(context.getString(StringIds.notif_accepted_request));
                    break;
                case "tictalk_reminder":
                    result = null;
                    // Not supported
                    break;
                case "new_wall_tictalk":
                    result.setUser(user);
                    result.setTictalk(tictalk);
                    result.setMessage(context.getString(StringIds.posted_to_your_wall_fmt, tictalk.getTitle()));
                    break;
                case "new_private_tictalk":
                    result.setUser(user);
                    result.setTictalk(tictalk);
                    result.setMessage(context.getString(StringIds.sent_you_private_fmt, tictalk.getTitle()));
                    break;
                case "logOut":
                    result = null;
                    // Not supported
                    break;
                case "tictalk_seen_by_receiver":
                    result = null;
                    // Not supported
                    break;
                case "test_notification":
                    result = null;
                    // Not supported
                    break;
                // Unknown types are dropped in the same way as the listed unsupported ones.
                default:
                    result = null;
                    break;
            }
        }
        return result;
    }

    public Notif() {
        // Empty
    }

    public Notif setId(String id) {
        this.id = id;
        return this;
    }

    public User getUser() {
        return user;
    }

    public Notif setUser(User user) {
        this.user = user;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Notif setMessage(String message) {
        this.message = message;
        return this;
    }

    public Notif setType(String type) {
        this.type = type;
        return this;
    }

    public TicTalk getTictalk() {
        return tictalk;
    }

    public Notif setTictalk(TicTalk tictalk) {
        this.tictalk = tictalk;
        return this;
    }

    /**
     * Maps the type to the screen a tap should open. Follow and request types open a profile, like
     * and comment types open comments, and wall and private tictalks open the received screen.
     * Every type that parse drops maps to null here.
     */
    public NotifAction getTargetScreen() {
        NotifAction result;
        switch (type) {
            case "new_chat_room":
            case "new_chat_message":
                // Unsupported
                result = null;
                break;
            case "started_following":
            case "accept_friend_request":
            case "friend_request":
                result = NotifAction.OpenProfile;
                break;
            case "like_tictalk":
            case "comment_tictalk":
                result = NotifAction.OpenComments;
                break;
            case "tictalk_reminder":
                // Unsupported
                result = null;
                break;
            case "new_wall_tictalk":
            case "new_private_tictalk":
                result = NotifAction.OpenReceived;
                break;
            case "logOut":
                // Unsupported
                result = null;
                break;
            case "tictalk_seen_by_receiver":
                // Unsupported
                result = null;
                break;
            case "test_notification":
                // Unsupported
                result = null;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Notif setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. user and tictalk may be null;
        // writeParcelable records a null and readParcelable returns it as null.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeParcelable(user, flags);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeParcelable(tictalk, flags);
    }

    Notif(Parcel in) {
        // Reads fields in the order writeToParcel writes them, using each type's class loader for
        // the nested Parcelables.
        id = in.readString();
        type = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        message = in.readString();
        timestamp = in.readString();
        tictalk = in.readParcelable(TicTalk.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        // Notifications are equal when their ids match, and the other notification's id must be
        // non-null.
        return o instanceof Notif && ((Notif)o).id != null && ((Notif)o).id.equals(id);
    }

    @Override
    public int hashCode() {
        int result = 0;
        try {
            // A numeric id hashes to its integer value and any other id hashes to 0.
            result = Integer.parseInt(id);
        } catch(Exception ex) {
            // Swallow
        }
        return result;
    }
}
