/*
 * Profile model of a person that is parsed from server JSON, turned back into JSON, and passed
 * through Parcels. fromJson fills the fields from several keys, then lets the "relationShip"
 * string override the follow status and set isPublic. It marks the user anonymous when the flag is
 * "1" or the id is "-1". writeToParcel and UserCreator share one field order, and equals and
 * hashCode depend only on userId.
 */
package com.zenvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {
    /**
     * Fields are package-private so UserCreator can assign them directly when unparceling.
     */
    String userId, name, picture, email;
    Date date;
    int talkCount, friendCount, followerCount;
    /**
     * fromJson sets isPublic only from a recognised relationShip value; otherwise it keeps its
     * default of false.
     */
    boolean isPublic, publicFriendsList;
    FollowStatus followStatus;
    String aboutMe;

    boolean wallPostAllowed;

    boolean blocked;

    /**
     * parse comes from the JSON key "isParse"; fromJson never sets parseId or date, which travel
     * only through the Parcel, and for date also through setDate.
     */
    boolean parse;
    String parseId;

    ProfileType profileType;

    /**
     * Integer from "internal_account_type", 0 when that key is absent.
     */
    int accountType;

    // field that describes any anonymous situation
    boolean anonymous = false;

    /**
     * A null array gives an empty list; entries that are not objects are skipped, because fromJson
     * returns null for them.
     */
    public static ArrayList<User> fromJsonArray(JSONArray a) {
        ArrayList<User> result = new ArrayList<User>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                User u = fromJson(a.optJSONObject(i));
                if (u != null) {
                    result.add(u);
                }
            }
        }
        return result;
    }

    /**
     * Returns null only for a null object; otherwise missing string keys become empty strings and
     * missing numbers or flags become 0 or false.
     */
    public static User fromJson(JSONObject o) {
        User user = null;
        if (o != null) {
            user = new User();
            user.userId = o.optString("userID");
            user.name = o.optString("name");
            user.picture = o.optString("picture");
            user.email = o.optString("email");
            user.talkCount = o.optInt("numberOfTictalks");
            user.friendCount = o.optInt("numberOfFriends");
            user.followerCount = o.optInt("numberOfFollowers");
            // Provisional value; a recognised relationShip below replaces it.
            user.followStatus = FollowStatus.fromApiName(o.optString("followStatus"));
            user.aboutMe = o.optString("aboutMe");
            // Only the exact string "1" counts here; the userID check below can also set this
            // flag.
            user.anonymous = "1".equals(o.optString("anonymous"));
            // Null when profile_type is absent or unrecognised.
            user.profileType = ProfileType.fromApiName(o.optString("profile_type"));

            user.wallPostAllowed = o.optBoolean("allowWallPost");

            user.blocked = o.optBoolean("blocked");

            user.parse = o.optBoolean("isParse");

            // get follow status and "isPublic" from relationship string
            String r = o.optString("relationShip");
            // The pending flag matters only for the not_friends relationships; for example,
            // "private_and_not_friends" with pendingRequest "YES" gives Pending and isPublic
            // false.
            boolean pendingRequest = "yes".equalsIgnoreCase(o.optString("pendingRequest"));
            if ("public_and_friends".equalsIgnoreCase(r)) {
                user.followStatus = FollowStatus.Approved;
                user.isPublic = true;
            } else if ("private_and_friends".equalsIgnoreCase(r)) {
                user.followStatus = FollowStatus.Approved;
                user.isPublic = false;
            } else if ("public_and_not_friends".equalsIgnoreCase(r)) {
                user.followStatus = pendingRequest ? FollowStatus.Pending : FollowStatus.None;
                user.isPublic = true;
            } else if ("private_and_not_friends".equalsIgnoreCase(r)) {
                user.followStatus = pendingRequest ? FollowStatus.Pending : FollowStatus.None;
                user.isPublic = false;
            }
            user.publicFriendsList = o.optBoolean("publicFriendsList");

            // a userID of -1 marks an anonymous user
            if ("-1".equals(user.getUserId())) {
                user.anonymous = true;
            }

            user.accountType = o.optInt("internal_account_type", 0);
        }
        return user;
    }

    /**
     * Converts a User back into JSON
     * @return JSONObject representing the user or null on error
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("userID", this.userId);
            result.put("name", this.name);
            result.put("picture", this.picture);
            result.put("email", this.email);
            result.put("numberOfTictalks", this.talkCount);
            result.put("numberOfFriends", this.friendCount);
            result.put("numberOfFollowers", this.followerCount);
            result.put("followStatus", this.followStatus);
            result.put("aboutMe", this.aboutMe);
            result.put("public", this.isPublic);
            result.put("publicFriendsList", this.publicFriendsList);
            result.put("allowWallPost", this.wallPostAllowed);
            result.put("blocked", this.blocked);
            result.put("isParse", this.parse);
            // profile_type is left out of the output when no profile type is set.
            if (this.profileType != null) {
                result.put("profile_type", this.profileType.getApiName());
            }
            result.put("internal_account_type", this.accountType);
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    public User setUserId(String userId) {
        this.userId = userId;
        // An id of "-1" marks the user anonymous, matching fromJson; any other id leaves the flag
        // as it was instead of clearing it.
        if ("-1".equals(userId)) {
            anonymous = true;
        }
        return this;
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    public User setEmail(String email) {
        this.email = email;
        return this;
    }

    public User setDate(Date date) {
        this.date = date;
        return this;
    }

    public User setPicture(String picture) {
        this.picture = picture;
        return this;
    }

    public User setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
        return this;
    }

    public User setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    public User setPublicFriendsList(boolean publicFriendsList) {
        this.publicFriendsList = publicFriendsList;
        return this;
    }

    public boolean isPublicFriendsList() {
        return publicFriendsList;
    }

    public boolean isWallPostAllowed() {
        return wallPostAllowed;
    }

    public User setWallPostAllowed(boolean wallPostAllowed) {
        this.wallPostAllowed = wallPostAllowed;
        return this;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isParse() {
        return parse;
    }

    public String getParseId() {
        return parseId;
    }

    // getters

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getPicture() {
        return picture;
    }

    public String getEmail() {
        return email;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getTalkCount() {
        return talkCount;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public ProfileType getProfileType() {
        return profileType;
    }

    public User setProfileType(ProfileType type) {
        this.profileType = type;
        return this;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public FollowStatus getFollowStatus() {
        // Never returns null: an unset status reads as None.
        return followStatus == null ? FollowStatus.None : followStatus;
    }

    public User setFollowStatus(FollowStatus followStatus) {
        this.followStatus = followStatus;
        return this;
    }

    public Date getDate() {
        return date;
    }

    public int getAccountType() {
        return accountType;
    }

    public User setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match UserCreator.createUser field by field; booleans travel as 1 or 0 ints,
        // and date, followStatus and profileType go through writeSerializable, which also accepts
        // null.
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(email);
        dest.writeSerializable(date);
        dest.writeInt(talkCount);
        dest.writeInt(friendCount);
        dest.writeInt(followerCount);
        dest.writeSerializable(followStatus);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeInt(publicFriendsList ? 1 : 0);
        dest.writeString(aboutMe);
        dest.writeInt(anonymous ? 1 : 0);
        dest.writeInt(wallPostAllowed ? 1 : 0);
        dest.writeInt(blocked ? 1 : 0);
        dest.writeInt(parse ? 1 : 0);
        dest.writeString(parseId);
        dest.writeSerializable(profileType);
        dest.writeInt(accountType);
    }

    /**
     * Unparcels through UserCreator, which writes fields directly and so bypasses setUserId's "-1"
     * check; the anonymous flag is restored from the Parcel instead.
     */
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    @Override
    public String toString() {
        return this.userId + "/" + this.name;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on userId and requires this user's id to be non-null; every other
        // field, such as name, is ignored.
        return o instanceof User &&
                this.userId != null &&
                this.userId.equals(((User)o).userId);
    }

    @Override
    public int hashCode() {
        // Numeric ids hash to their int value, so "17" gives 17; null, non-numeric or
        // out-of-int-range ids hash to 0, so equal ids still hash equally.
        int c = 0;
        try {
            c = Integer.parseInt(this.userId);
        } catch (Exception e) {
            // non-numeric ids hash to 0
        }
        return c;
    }
}
