/*
 * Represents one comment parsed from a flat JSON object, where the author's userID, name and
 * picture sit beside the comment fields and are gathered into a User. parse discards any comment
 * without a commentID, so parseList only returns comments that have an id. Comments are
 * Parcelable, with a field order shared by writeToParcel and the Parcel constructor. Equality and
 * hashing depend only on id.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Parcelable {
    public static final Creator<Comment> CREATOR = new CommentCreator();
    private String id;
    private User user;
    private String text;
    /**
     * Raw timeStamp string from the server, kept unparsed.
     */
    private String timestamp;

    public static ArrayList<Comment> parseList(JSONArray array) {
        ArrayList<Comment> comments = new ArrayList<>();
        if(array != null) {
            for (int i = 0; i < array.length(); ++i) {
                final Comment comment = parse(array.optJSONObject(i));
                if(comment != null) {
                    comments.add(comment);
                }
            }
        }
        return comments;
    }

    public static Comment parse(JSONObject object) {
        Comment result;
        if(object == null) {
            result = null;
        } else {
            result = new Comment();
            result.id = object.optString("commentID");
            // The author is built from top-level keys rather than from a nested user object.
            result.user = new User()
                    .setUserId(object.optString("userID"))
                    .setName(object.optString("name"))
                    .setPicture(object.optString("picture"));
            result.text = object.optString("text");
            result.timestamp = object.optString("timeStamp");
            // Comments with no commentID are dropped here, after building, so the caller gets
            // null.
            result = TextUtils.isEmpty(result.id) ? null : result;
        }
        return result;
    }

    public Comment() {
        // Empty
    }

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public Comment setUser(User user) {
        this.user = user;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Comment setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Reads id, user, text and timestamp in the order writeToParcel writes them.
     */
    protected Comment(Parcel in) {
        id = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        text = in.readString();
        timestamp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(user, flags);
        dest.writeString(text);
        dest.writeString(timestamp);
    }

    @Override
    public boolean equals(Object o) {
        // Comments are equal when their ids match, and the other comment's id must be non-null.
        return o instanceof Comment && ((Comment)o).id != null && ((Comment)o).id.equals(id);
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
