/*
 * Pairs a notification id with the user who sent a follow request, both read from one flat JSON
 * object. parse returns null when the object is missing or has no userID, and parseList skips such
 * entries, so each listed request carries a User. Instances are Parcelable and compare and hash by
 * id alone.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowRequest implements Parcelable {

    public static final Creator<FollowRequest> CREATOR = new FollowRequestCreator();

    /**
     * The notificationID of the request, not the sender's user id.
     */
    private String id;
    private User user;

    public static ArrayList<FollowRequest> parseList(JSONArray array) {
        ArrayList<FollowRequest> result = new ArrayList<>();
        if(array != null) {
            for (int i = 0; i < array.length(); ++i) {
                final FollowRequest request = parse(array.optJSONObject(i));
                if(request != null) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    public static FollowRequest parse(JSONObject object) {
        FollowRequest result;
        if(object == null) {
            result = null;
        } else {
            result = new FollowRequest();
            result.id = object.optString("notificationID");
            String userId = object.optString("userID");
            String picture = object.optString("picture");
            String userName = object.optString("name");
            // Without a userID there is no User to attach, so the whole request is discarded.
            if (!TextUtils.isEmpty(userId) && userName != null) {
                result.user = new User()
                        .setUserId(userId)
                        .setPicture(picture)
                        .setName(userName);
            } else {
                result = null;
            }
        }
        return result;
    }

    public FollowRequest() {
        // Empty
    }

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    //  Serialization

    FollowRequest(Parcel in) {
        // Reads id and then user, the order writeToParcel writes them.
        id = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(user, flags);
    }

    @Override
    public boolean equals(Object o) {
        // Requests are equal when their ids match, and the other request's id must be non-null.
        return o instanceof FollowRequest && ((FollowRequest)o).id != null && ((FollowRequest)o).id.equals(id);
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
