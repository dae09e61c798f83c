/*
 * Shows a user's profile: a swipeable header pager, a status image whose click handling is left to
 * subclasses, and a feed of that user's talks. The viewed user lives in viewedUser, which is saved
 * and restored across recreation. setViewedUser refreshes the header, the private-wall cover and
 * the menu from that user. The feed fragment pulls pages through onPageRequested, and the results
 * return to onResponse. Taps on likes, comments, statuses and talk menus go to the talk service,
 * the comments or viewer screens, or a delete confirmation. capitalizeWords is a standalone helper
 * that title-cases names.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvafen.TalkListListener;
import com.zenvafen.TalkPageListener;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.download.DownloadStorage;
import com.zenvafen.model.FollowStatus;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BottomTabsActivity;
import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.FeedActionListener;
import net.jalrirel.zenvafen.fragments.ProfileFeedFragment;
import net.jalrirel.zenvafen.fragments.viewer.TextViewerFragment;
import net.jalrirel.zenvafen.views.PagerIndicator;

public abstract class BaseProfileActivity extends BottomTabsActivity
implements TalkListListener, FeedActionListener
{

    ///////////////////////////////////////////////////////////////////

    protected TicTalkService talkService;

    protected User viewedUser;

    ///////////////////////////////////////////////////////////////////

    protected UserService userApi;
    protected ProfileFeedFragment feedFragment;

    ///////////////////////////////////////////////////////////////////

    ViewPager profilePager;
    ImageView statusImage;
    ImageView profileImage;
    private ProfilePagerAdapter profileAdapter;
    private User currentUser;

    ///////////////////////////////////////////////////////////////////

    private AppBarLayout.OnOffsetChangedListener appBarListener = new AppBarOffsetListener(this);
    View.OnClickListener profileImageClickListener = new ProfileImageClickListener(this);

    ///////////////////////////////////////////////////////////////////

    public static void openProfile(Context context, User user){

        // Null and anonymous users open nothing; the signed-in user goes to MyProfileActivity and
        // anyone else to UserProfileActivity.
        if(null != user && !user.isAnonymous()){

            if(user.equals(UserApi.getCurrentUser())){
                MyProfileActivity.start(context);
            }
            else{
                UserProfileActivity.start(context, user);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////

    protected boolean canViewContent(User u){

        User loggedUser = UserApi.getCurrentUser();

        // Content is visible to the owner, on public profiles, or once the follow status is
        // Approved; with no signed-in user or no target user it is hidden.
        return null != loggedUser && null != u &&
               (loggedUser.equals(u) || u.isPublic() || u.getFollowStatus() == FollowStatus.Approved);
    }

    protected boolean canInteract(User u){

        User loggedUser = UserApi.getCurrentUser();

        // Interaction needs the viewer to be the same user or the profile to expose a public
        // friends list, which is a different rule from the follow check in canViewContent.
        return null != loggedUser && null != u && (loggedUser.equals(u) || u.isPublicFriendsList());
    }

    ///////////////////////////////////////////////////////////////////

    @Override protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        talkService = TicTalkService.getInstance(this);
        userApi = UserService.create(this);
        currentUser = UserApi.getCurrentUser();

        setContentView(R.layout.activity_base_profile);

        // Actionbar
        {
            ActionBar actionBar = getSupportActionBar();

            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setIcon(R.drawable.ab_icon);
        }

        profilePager = (ViewPager)findViewById(R.id.vProfilePager);

        statusImage = (ImageView)findViewById(R.id.imgProfileStatus);

        // Keeps two pages on each side of the current one alive, so swiping between header pages
        // does not rebuild them.
        profilePager.setOffscreenPageLimit(2);

        profileAdapter = new ProfilePagerAdapter(this);

        profilePager.setAdapter(profileAdapter);

        PagerIndicator pi = (PagerIndicator)findViewById(R.id.vPagerIndicator);
        pi.setPager(profilePager);

        statusImage = (ImageView)findViewById(R.id.imgProfileStatus);
        statusImage.setImageResource(getStatusImageResId());
        statusImage.setOnClickListener(new ProfileFabClickListener(this));

        if(null == savedInstance){

            // On a fresh start getViewedUser must already return a user, because its id names the
            // feed; user id 42 gives "user-42".
            feedFragment = ProfileFeedFragment.newInstance(1, "user-" + getViewedUser().getUserId());
            replaceFragment(feedFragment, R.id.frmFeedsFragmentContainer, "frg_feeds");
        }
        else{

            // After recreation the user comes back from the key written in onSaveInstanceState,
            // and the feed fragment is found by its tag instead of being created again.
            viewedUser = savedInstance.getParcelable("base_profile_activity.user");

            feedFragment = (ProfileFeedFragment)getSupportFragmentManager().findFragmentByTag("frg_feeds");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        // Added here and removed in onPause, so the offset listener is attached only while the
        // activity is in the foreground.
        appBarLayout.addOnOffsetChangedListener(appBarListener);
    }

    @Override
    protected void onPause() {
        final AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        appBarLayout.removeOnOffsetChangedListener(appBarListener);

        super.onPause();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("base_profile_activity.user", viewedUser);

        super.onSaveInstanceState(outState);
    }

    ///////////////////////////////////////////////////////////////////

    protected void openPop(){

        String image = viewedUser.getPicture();

        Intent intent = new Intent(this, PopActivity.class);
        intent.putExtra(PopActivity.IMAGE_EXTRA, image);

        startActivity(intent);
    }

    protected void setViewedUser(User user){

        // A null user is ignored and leaves the screen as it was.
        if(null != user){

            this.viewedUser = user;

            // Lets the header pager redraw its pages with the new user.
            profileAdapter.notifyDataSetChanged();

            // Make private wall visible
            {
                View privView = findViewById(R.id.vPrivateProfile);

                // This is the negation of canViewContent's rule: the cover shows on someone else's
                // profile that is neither public nor followed with Approved status.
                boolean privateContent = !currentUser.equals(user) && !user.isPublic() && user.getFollowStatus() != FollowStatus.Approved;

                privView.setVisibility(privateContent ? View.VISIBLE : View.GONE);
            }

            // Update status banner
            statusImage.setImageResource(getStatusImageResId());

            // Rebuilds the options menu, so items that depend on the viewed user are recomputed.
            supportInvalidateOptionsMenu();
        }
    }

    protected User getViewedUser() {
        return viewedUser;
    }

    ///////////////////////////////////////////////////////////////////

    @Override
    public boolean onPageRequested(ProfileFeedFragment fragment, int index, int page) {

        boolean ok = false;

        if(null != viewedUser){
            // Results go to this activity's onResponse, which appends them to the feed.
            talkService.loadFeeds(getViewedUser().getUserId(), page,this);
            ok = true;
        }

        return ok;
    }

    @Override
    public boolean onTalkRefreshRequested(ProfileFeedFragment fragment, int index, int page) {
        boolean ok = false;

        if(null != viewedUser){
            // Refreshes report to a separate result handler rather than onResponse, so refreshed
            // pages are handled apart from normal paging.
            TalkListResultHandler callback =
                    new TalkListResultHandler(this);

            talkService.loadFeeds(getViewedUser().getUserId(), page, callback);
            ok = true;
        }

        return ok;
    }

    @Override
    public void onLikeClicked(ProfileFeedFragment fragment, TicTalk item) {
        // Like and unlike share talkCallback, so both results arrive through one handler.
        talkService.likeTicTalk(item, talkCallback);
    }

    @Override
    public void onUnlikeClicked(ProfileFeedFragment fragment, TicTalk item) {
        talkService.unlikeTicTalk(item, talkCallback);
    }

    ///////////////////////////////////////////////////////////////////

    @Override
    public void onCommentsClicked(ProfileFeedFragment fragment, TicTalk item) {

        // Open details for comments etc
        CommentsActivity.openForResult(this, item, FeedsActivity.REQUEST_COMMENT);
    }

    @Override
    public void onStatusClicked(ProfileFeedFragment fragment, TicTalk item) {

        // A hidden talk only shows a toast and opens nothing.
        if(item.getViewable() == TalkVisibility.Hidden)
            Toast.makeText(this, R.string.toast_tictalk_not_ready, Toast.LENGTH_SHORT).show();
        else{

            User currentUser = UserApi.getCurrentUser();
            User fromUser = item.getUser();

            // Prevent interaction
            boolean enableLocalChat =false;

            // Acceptable cases
            {
                {
                    // sharedWall means someone else posted on the signed-in user's own wall;
                    // ownedMessage means the signed-in user's own talk is shown on another wall.
                    // Viewing my own profile, a talk from another user gives sharedWall true.
                    boolean sharedWall = currentUser.equals(viewedUser) && !currentUser.equals(fromUser);
                    boolean ownedMessage = currentUser.equals(fromUser) && !currentUser.equals(viewedUser);

                    enableLocalChat = sharedWall || ownedMessage;
                }
            }

            // Not cases
            {
                // Disable local chat while the reveal countdown is still running
                if(item.getRevealCountdown() > 0){
                    enableLocalChat = false;
                }

                // Hidden in my own wall
                if(item.isUserHidden() && currentUser.equals(viewedUser)){
                    // This check runs after the countdown check, so a talk the user hid on their
                    // own wall gets local chat even while its countdown is still running.
                    enableLocalChat = true;
                }
            }

            // Set attributes
            item.setLocalChatEnabled(enableLocalChat);

            // A non-null path means the file is already on the device; the talk's file URL is
            // replaced with it so the viewers read the stored copy.
            String filePath = DownloadStorage.getInstance().getLocalPath(item);

            if(null != filePath){
                item.setFileUrl(filePath);

                if(item.getType() == MessageType.Text){

                    // The last argument is the inverse of enableLocalChat.
                    TextViewerFragment vf = TextViewerFragment.newInstance(item, false, !enableLocalChat);

                    vf.show(getSupportFragmentManager(), "frg_view_text");
                }
                else{
                    // Non-text talks open in ViewerActivity for a result, which onActivityResult
                    // handles under REQUEST_VIEW.
                    ViewerActivity.startForResult(this, item, FeedsActivity.REQUEST_VIEW);
                }
            }
            else{
                showToast(R.string.download_started);

                // Nothing opens at this point; the user taps the status again once the file is
                // stored.
                DownloadStorage.getInstance().download(item);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////

    @Override
    public void onTalkEnded(ProfileFeedFragment fragment, TicTalk item) {

        // Posting defers the update to the handler's message queue instead of running it inside
        // the fragment's callback.
        handler.post(new TalkUpdateRunnable(this, fragment, item));
    }

    /**
     * Created when the activity object is constructed, so it posts to the looper of that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onTalkAvailable(ProfileFeedFragment fragment, TicTalk item) {

        // Only talks on the user's own wall that have no delete time yet are revealed.
        if(item.getLocation() == TalkLocation.MyWall && !item.hasDeleteTime()){
            handler.post(new TalkRevealRunnable(this, item, fragment));
        }
    }

    @Override
    public void onCreateTalkMenu(ProfileFeedFragment fragment, Menu menu, TicTalk item) {

        // get users
        {
            User fromUser = item.getUser();
            User toUser = item.getToUser();
            User currentUser = UserApi.getCurrentUser();

            // Wall-to-wall
            {
                // No items are added to the menu here. A delete confirmation is shown instead, and
                // only for a wall-to-wall talk addressed to the signed-in user that has a delete
                // time.
                if(item.getLocation() == TalkLocation.WallToWall){

                    // My wall
                    if(currentUser.equals(toUser)){

                        // Is deletable
                        {
                            if(item.hasDeleteTime()){

                                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.delete_item_fmt, item.getTitle()));

                                // Delete confirmation listener
                                dialog.setCallback(new TalkDeleteDialogListener(this, item));

                                // Show
                                dialog.show(getSupportFragmentManager(), "dlg_confirm_delete");
                            }
                        }
                    }
                }
            }
        }
    }

    private TalkPageListener talkCallback = new TalkActionHandler(this);

    ///////////////////////////////////////////////////////////////////

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        return super.onContextItemSelected(item);
    }

    ///////////////////////////////////////////////////////////////////

    @Override
    public void onResponse(ArrayList<TicTalk> items, int page, ApiResponse response) {

        // Failed responses are dropped, and the feed stays unchanged.
        if(response.isSuccess()){
            feedFragment.onItemsLoaded(items, page);
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    protected abstract void onStatusImageClicked(ImageView imageView);
    protected abstract int getStatusImageResId();

    ///////////////////////////////////////////////////////////////////////////

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both comment and viewer results carry the updated talk under "tictalk", which
        // CommentsActivity sets as soon as it is created; the feed then replaces its copy.
        if(requestCode == FeedsActivity.REQUEST_COMMENT){

            TicTalk item = data.getParcelableExtra("tictalk");

            feedFragment.refreshTalk(item);
        }

        if(requestCode == FeedsActivity.REQUEST_VIEW){

            TicTalk item = data.getParcelableExtra("tictalk");

            feedFragment.refreshTalk(item);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    public static String capitalizeWords(String name){

        String title = null;

        if(null == name){
            // A null name gives a null title.
            title = null;
        }
        else{

            // Example: "jOHN smith" splits into "jOHN" and "smith", and each word becomes an
            // upper-case first letter followed by the rest in lower case.
            String[] parts = name.split(" ");

            StringBuilder sb = new StringBuilder(name.length());

            for(String part : parts){

                if(!part.isEmpty()){

                    String first = part.substring(0, 1).toUpperCase();

                    sb.append(first);
                    sb.append(part.substring(1).toLowerCase());
                }

                // A space is added after a word only while the builder is shorter than the input,
                // so "John " grows to "John Smith" (10 characters, the input's length) and no
                // trailing space is added.
                if(sb.length() != name.length())
                    sb.append(" ");
            }

            title = sb.toString();
        }

        return title;
    }
}
