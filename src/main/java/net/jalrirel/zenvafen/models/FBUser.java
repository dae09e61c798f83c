/*
 * Turns user JSON objects into Parcelable FBUser values: id and name are required, while email,
 * picture, bio and birthday are optional. A birthday is tried as a full date, then as month/day,
 * then as year only. writeToParcel writes the fields in the exact order FBUserCreator reads them
 * back.
 */
package net.jalrirel.zenvafen.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBUser implements Parcelable {
    /**
     * Shared by every parse; tried in the order full date, month/day, year.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static final DateFormat monthDayFormat = new SimpleDateFormat("MM/dd", Locale.US);
    private static final DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
    public static final Creator<FBUser> CREATOR = new FBUserCreator();

    String id;
    String name;
    String email;
    String pictureUrl;
    String bio;
    java.util.Date birthday;

    /**
     * A null array gives an empty list. Entries that are not objects, or that lack an id or name,
     * are skipped.
     */
    public static ArrayList<FBUser> parseList(JSONArray data) {
        ArrayList<FBUser> users = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                FBUser user = parseUser(data.optJSONObject(i));
                if (user != null)
                    users.add(user);
            }
        }
        return users;
    }

    public static FBUser parseUser(JSONObject from) {
        if (from != null) {
            FBUser user = new FBUser();

            try {
                // Throws if either key is missing, and then the whole user is dropped.
                user.id = from.getString("id");
                user.name = from.getString("name");
            } catch (JSONException err) {
                return null;
            }

            // optString gives "" when the key is absent.
            user.email = from.optString("email");
            String dob = from.optString("birthday");

            // "05/17/1990" matches the first format. "05/17" fails it and matches the second,
            // taking the default year 1970. "1990" matches only the third. An empty string fails
            // all three, leaving null.
            user.birthday = parseDate(dob, dateFormat);
            if (user.birthday == null) {
                user.birthday = parseDate(dob, monthDayFormat);
            }
            if (user.birthday == null) {
                user.birthday = parseDate(dob, yearFormat);
            }

            try {
                // Any missing level of the chain gives null and throws; the exception is swallowed
                // and pictureUrl stays null.
                user.pictureUrl = from.optJSONObject("picture").optJSONObject("data").optString("url");
            } catch (Exception e) { }

            // Falls back to "about", then to "", so bio is never null after parsing.
            user.bio = from.optString("bio", null);
            if (user.bio == null)
                user.bio = from.optString("about", "");

            return user;
        }

        return null;
    }

    /**
     * Returns null when the text does not parse, after printing the stack trace.
     */
    private static Date parseDate(String data, DateFormat format) {
        Date date = null;
        try {
            date = format.parse(data);
        } catch (ParseException p) {
            p.printStackTrace();
        }

        return date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getBio() {
        return bio;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match FBUserCreator.readUser exactly, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(pictureUrl);
        dest.writeString(bio);
        // writeSerializable accepts null, so a user with no parsed birthday still round-trips.
        dest.writeSerializable(birthday);
    }
}
