/*
 * Sends user and profile requests to the server and routes each reply to a small callback class
 * that parses it and informs the caller's listener. Every method builds a POST ApiRequest on this
 * client, adds form parameters, names the JSON key that holds the payload and executes it; list
 * requests give their page number to the callback so it comes back with the results. Profile edits
 * all go to one editProfile endpoint, told apart by a flag parameter, and their callbacks update
 * and save UserApi's current user only after a successful reply. Several methods read the current
 * user's id, so they expect a current user to be available.
 */
package com.zenvafen;

import android.content.Context;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.User;

import java.util.ArrayList;

/**
 * Handles user-related services.
 */
public final class UserService extends ApiClient {

    /**
     * Private, so instances come only from create.
     */
    private UserService(Context context) {
        super(context);
    }

    public static UserService create(Context context) {
        return new UserService(context);
    }

    public void getProfile(String userId, ProfileListener profileListener) {
        User currentUser = UserApi.getCurrentUser();

        // Calls equals on the current user's id, so a null userId gives false instead of an
        // exception.
        final boolean isCurrent = currentUser.getUserId().equals(userId);

        // For the user's own profile the server gets profileID as the text null and flag current;
        // otherwise it gets the real id and flag other. Asking for the signed-in id therefore
        // sends profileID=null and flag=current, and the handler stores the result as the current
        // user.
        new ApiRequest(this, "POST", "https://server.example/tictalk/getProfile.php")
                .addParam("profileID", isCurrent ? "null" : userId)
                .addParam("flag", isCurrent ? "current" : "other")
                .setDataKey("user")
                .execute(new ProfileResponseHandler(this, isCurrent, profileListener));
    }

    /**
     * Gets the current profile
     *
     * @param listener listener of response
     */
    public void getCurrentProfile(ProfileListener listener) {
        // Goes through getProfile with the signed-in id, so isCurrent is always true and a
        // successful reply replaces the stored current user.
        getProfile(UserApi.getCurrentUser().getUserId(), listener);
    }

    /**
     * Searches users by a query.
     *
     * @param pageNumber page number
     * @param searchQuery search query
     * @param userListListener users callback
     * @return the pending request
     */
    public com.koushikdutta.async.future.Future<ApiResponse> searchForFriends(int pageNumber,
            String searchQuery, final UserListListener userListListener) {
        // The returned future gives the caller a handle on the pending search; pageNumber goes
        // both to the server and to the callback.
        return new ApiRequest(this, "POST",
                "https://server.example/tictalk/searchForFriends.php")
                .addParam("pageNumber", pageNumber)
                .addParam("query", searchQuery)
                .setDataKey("users")
                .execute(new SearchUsersCallback(this, userListListener, pageNumber));
    }


    public com.koushikdutta.async.future.Future<ApiResponse> getBlockedUsers(int pageNumber, final UserListListener listener) {
        // Sends only the page number, with no user id.
        return new ApiRequest(this, "POST", "https://server.example/tictalk/getListOfBlockedUsers.php")
                .addParam("pageNumber", pageNumber)
                .setDataKey("users")
                .execute(new BlockedUsersCallback(this, listener, pageNumber));
    }

    public com.koushikdutta.async.future.Future<ApiResponse> exploreUsers(int pageNumber, String query, final UserListListener listener) {
        User user = UserApi.getCurrentUser();
        // Unlike searchForFriends, this also sends the signed-in user's id as userID.
        return new ApiRequest(this, "POST",
                "https://server.example/tictalk/explore.php")
                .addParam("userID", user.getUserId())
                .addParam("query", query)
                .addParam("pageNumber", pageNumber)
                .setDataKey("users")
                .execute(new ExploreUsersCallback(this, listener, pageNumber));
    }


    public com.koushikdutta.async.future.Future<ApiResponse> getFollowing(User user, int pageNumber, final UserListListener listener) {
        User currentUser = UserApi.getCurrentUser();

        // flag is the text null when user equals the current user by User.equals, and other
        // otherwise; profileID always carries the given user's id.
        return new ApiRequest(this, "POST",
                "https://server.example/tictalk/getListOfFollowing.php")
                .addParam("pageNumber", pageNumber)
                .addParam("profileID", user.getUserId())
                .addParam("flag", currentUser.equals(user) ? "null" : "other")
                .setDataKey("users")
                .execute(new FollowingListCallback(this, listener, pageNumber));
    }

    public com.koushikdutta.async.future.Future<ApiResponse> getFollowers(User user, int pageNumber, final UserListListener listener) {
        User currentUser = UserApi.getCurrentUser();

        // flag is current when user equals the signed-in user and other otherwise, and the user's
        // id is always sent as profileID.
        return new ApiRequest(this, "POST",
                "https://server.example/tictalk/getListOfFollowers.php")
                .addParam("pageNumber", pageNumber)
                .addParam("profileID", user.getUserId())
                .addParam("flag", currentUser.equals(user) ? "current" : "other")
                .setDataKey("users")
                .execute(new FollowersListCallback(this, listener, pageNumber));
    }

    public void exploreFacebook(ArrayList<String> idList, int pageNumber, final UserListListener listener) {
        // Builds a bracketed, comma-separated list with no quotes or spaces: ids a, b and c give
        // [a,b,c], and an empty list gives [].
        String facebookIdList = "[";
        for (int i = 0; i < idList.size(); i++) {
            facebookIdList += idList.get(i);
            if (i != idList.size() - 1)
                facebookIdList += ",";
        }
        facebookIdList += "]";

        new ApiRequest(this, "POST",
                "https://server.example/tictalk/exploreFacebook.php")
                .addParam("facebookIdList", facebookIdList)
                .setDataKey("users")
                .execute(new ExploreFacebookCallback(this, listener, pageNumber));
    }

    public void exploreGoogle(ArrayList<String> idList, int pageNumber, final UserListListener listener) {
        // Joins ids the same way as exploreFacebook: x and y become [x,y], and a single z becomes
        // [z], because the comma is skipped after the last element.
        String googleIdList = "[";
        for (int i = 0; i < idList.size(); i++) {
            googleIdList += idList.get(i);
            if (i != idList.size() - 1)
                googleIdList += ",";
        }
        googleIdList += "]";

        new ApiRequest(this, "POST",
                "https://server.example/tictalk/exploreGoogle.php")
                .addParam("googleIdList", googleIdList)
                .setDataKey("users")
                .execute(new ExploreGoogleCallback(this, listener, pageNumber));
    }

    /**
     * Shared path for per-user actions: it sends the target's id as profileID and wraps the
     * listener in FriendActionCallback, which hands back this same user with the response.
     */
    private void postUserAction(String url, User user, final UserActionListener listener) {
        new ApiRequest(this, "POST", url)
                .addParam("profileID", user.getUserId())
                .setDataKey("user")
                .execute(new FriendActionCallback(this, listener, user));
    }

    public void addFriend(User user, FriendStatusListener listener) {
        // AddFriendCallback adapts the FriendStatusListener to a UserActionListener and works out
        // from the reply whether the two users are now friends.
        postUserAction("https://server.example/tictalk/addFriend.php", user,
                new AddFriendCallback(this, listener));
    }

    public void unfriend(User user, UserActionListener listener) {
        postUserAction("https://server.example/tictalk/unFriend.php", user, listener);
    }

    public void unblockUser(User user, UserActionListener listener) {
        // Sends the target as blockedUserID rather than profileID, so this cannot go through
        // postUserAction.
        new ApiRequest(this, "POST", "https://server.example/tictalk/unBlock.php")
                .addParam("blockedUserID", user.getUserId())
                .setDataKey("user")
                .execute(new UnblockCallback(this, listener, user));
    }

    public void blockUser(User user, UserActionListener listener) {
        // Uses the same parameter as unblockUser; BlockCallback returns the user with the response
        // and changes no local state.
        new ApiRequest(this, "POST", "https://server.example/tictalk/blockUser.php")
                .addParam("blockedUserID", user.getUserId())
                .setDataKey("user")
                .execute(new BlockCallback(this, listener, user));
    }

    public void removeFriend(User user, UserActionListener listener) {
        // Sends the same request as unfriend, to the same endpoint with the same parameter.
        postUserAction("https://server.example/tictalk/unFriend.php", user, listener);
    }

    public void changePrivacy(boolean isPrivate, ResponseListener listener) {
        // isPrivate true sends profileType=private and false sends public; PrivacyChangeCallback
        // updates the stored user only on success.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "changePrivacy")
                .addParam("profileType", isPrivate ? "private" : "public")
                .setDataKey("profileType")
                .execute(new PrivacyChangeCallback(this, isPrivate, listener));
    }

    public void changeAllowWallPost(boolean allowPosts, ResponseListener listener) {
        // The local flag changes only after the server accepts the request.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "allowWallPost")
                .addParam("allowPosts", allowPosts)
                .setDataKey("allowPosts")
                .execute(new AllowWallPostCallback(this, allowPosts, listener));
    }

    public void changePublicFriendsList(boolean isPublic, ResponseListener listener) {
        // visible carries isPublic, and FriendsListVisibilityCallback copies it onto the current
        // user on success.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "publicFriendsList")
                .addParam("visible", isPublic)
                .setDataKey("profileType")
                .execute(new FriendsListVisibilityCallback(this, isPublic, listener));
    }

    public void changeName(String name, ResponseListener listener) {
        // The callback remembers the new name and writes it locally only when the reply succeeds.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "changeName")
                .addParam("name", name)
                .setDataKey("name")
                .execute(new NameChangeCallback(this, name, listener));
    }

    public void changeAboutMe(String aboutMe, ResponseListener listener) {
        // The text sent is the same text the callback stores after a successful reply.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "changeAboutMe")
                .addParam("aboutMe", aboutMe)
                .setDataKey("aboutMe")
                .execute(new AboutMeChangeCallback(this, aboutMe, listener));
    }

    public void changePhoto(String image, ResponseListener listener) {
        // A null image is sent as the text null; on success PhotoChangeCallback clears the stored
        // picture.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "changePhoto")
                .addParam("photo", image == null ? "null" : image)
                .setDataKey("picture")
                .execute(new PhotoChangeCallback(this, listener));
    }

    public void changePassword(String oldPassword, String newPassword, ResponseListener listener) {
        // No data key is set, and the callback only relays the response, so nothing about the
        // password is kept locally.
        new ApiRequest(this, "POST", "https://server.example/tictalk/editProfile.php")
                .addParam("flag", "changePassword")
                .addParam("oldPassword", oldPassword)
                .addParam("newPassword", newPassword)
                .execute(new PasswordChangeCallback(this, listener));
    }

}
