/*
 * Main feed screen with three tabs, shown in a ViewPager linked to a PagerSlidingTabStrip.
 * Fragments call back through FeedFragmentListener. Page and refresh requests go to
 * TicTalkService, chosen by segment, and likes share one TalkPageListener. Tapping a talk opens a
 * viewer or starts a download, and context menus offer chat, follow and delete behind confirm
 * dialogs. tabFragments holds up to three fragment references, which context-menu and result
 * handling search. On first launch the intro flag is stored and the intro is opened.
 */
package net.jalrirel.zenvafen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvafen.ChatService;
import com.zenvafen.TalkPageListener;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.UserService;
import com.zenvafen.download.DownloadStorage;
import com.zenvafen.model.FollowStatus;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TalkVisibility;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;
import java.util.Arrays;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BottomTabsActivity;
import net.jalrirel.zenvafen.core.TabType;
import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.FeedFragment;
import net.jalrirel.zenvafen.fragments.FeedFragmentListener;
import net.jalrirel.zenvafen.fragments.viewer.TextViewerFragment;

public class FeedsActivity extends BottomTabsActivity implements FeedFragmentListener {

	/**
	 * The same string serves as both the preferences file name and the key inside it.
	 */
	private static final String firstTimeKey = FeedsActivity.class
			.getName() + ".FIRST_TIME";

	/**
	 * Request codes that onActivityResult tells apart. Both expect the updated talk under
	 * "tictalk".
	 */
	public static final int REQUEST_COMMENT = 1;
	public static final int REQUEST_VIEW = 2;

	public static void startWithFlags(Context context, int flags) {
		Intent intent = new Intent(context, FeedsActivity.class);
		intent.setFlags(flags);
		context.startActivity(intent);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FeedsActivity.class);
		context.startActivity(intent);
		disableTransition(context);
	}

	/**
	 * Returns true once the intro has been shown. It returns false on first
	 * launch because the default is false.
	 */
	public static Boolean isIntroShown(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				firstTimeKey, Context.MODE_PRIVATE);
		return preferences.getBoolean(firstTimeKey, false);
	}

	public static void setIntroShown(Context context, boolean shown) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				firstTimeKey, Context.MODE_PRIVATE).edit();
		editor.putBoolean(firstTimeKey, shown);
		// commit writes the value synchronously before returning.
		editor.commit();
	}

	UserService manager;
	TicTalkService talkStore;
	private ChatService chatService;
	private FeedsPagerAdapter pagerAdapter;
	private ViewPager pager;

	FeedFragment[] tabFragments = new FeedFragment[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setElevation(0f);

		setContentView(R.layout.activity_feeds);

		// The flag is set before the intro starts, so the intro opens only once even if it is left
		// early.
		if (!isIntroShown(this)) {
			setIntroShown(this, true);
			HowItWorksActivity.start(this);
		}

		talkStore = TicTalkService.getInstance(this);
		manager = UserService.create(this);
		chatService = ChatService.create(this);

		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setIcon(R.drawable.ab_icon);

		pagerAdapter = new FeedsPagerAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.vPager);
		// A limit of 3 keeps every page of the three-tab pager created, so the tab fragments stay
		// alive while the user switches tabs.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);

		PagerSlidingTabStrip pagerTabs = (PagerSlidingTabStrip) findViewById(R.id.vPagerTabs);
		pagerTabs.setViewPager(pager);
		// pageChangeListener is a field initializer, so it already exists when onCreate runs, even
		// though it is declared below.
		pager.addOnPageChangeListener(pageChangeListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new FeedsPageListener(this);

	@Override
	protected TabType currentTab() {
		return TabType.Feeds;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_feeds, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem selected) {
		boolean hasHandled = true;
		int id = selected.getItemId();

		if (id == R.id.action_invite)
			AddFriendsActivity.start(this);
		else
			hasHandled = super.onOptionsItemSelected(selected);

		return hasHandled;
	}

	/**
	 * Segment 1 loads received items, 2 loads sent items, and any other value loads the wall. This
	 * matches onPageRequested except for the callback type.
	 */
	@Override
	public boolean onTalkRefreshRequested(FeedFragment fragment, int segment,
			int page) {
		FilteredFeedsCallback callback = new FilteredFeedsCallback(this,
				fragment);

		if (segment == 1)
			talkStore.loadReceived(page, callback);
		else if (segment == 2)
			talkStore.loadSent(page, callback);
		else
			talkStore.loadWall(page, callback);

		return true;
	}

	@Override
	public boolean onPageRequested(FeedFragment fragment, int segment,
			int page) {
		// Paging uses FeedsCallback, while refresh uses FilteredFeedsCallback. It always returns
		// true because a load is always started.
		FeedsCallback callback = new FeedsCallback(this, fragment);

		if (segment == 1)
			talkStore.loadReceived(page, callback);
		else if (segment == 2)
			talkStore.loadSent(page, callback);
		else
			talkStore.loadWall(page, callback);

		return true;
	}

	private TalkPageListener talkListener = new FeedsTalkListener(this);

	@Override
	public void onLikeClicked(FeedFragment fragment, TicTalk tictalk) {
		talkStore.likeTicTalk(tictalk, talkListener);
	}

	@Override
	public void onUnlikeClicked(FeedFragment fragment, TicTalk tictalk) {
		talkStore.unlikeTicTalk(tictalk, talkListener);
	}

	@Override
	public void onCommentsClicked(FeedFragment fragment, TicTalk tictalk) {
		CommentsActivity.openForResult(this, tictalk, REQUEST_COMMENT);
	}

	@Override
	public void onStatusClicked(FeedFragment fragment, TicTalk tictalk) {
		TalkVisibility viewable = tictalk.getViewable();
		// Hidden talks are not opened, and only a toast is shown.
		if (viewable == TalkVisibility.Hidden) {
			Toast.makeText(this, R.string.toast_tictalk_not_ready,
					Toast.LENGTH_SHORT).show();
		} else {
			User currentUser = UserApi.getCurrentUser();
			User owner = tictalk.getUser();
			User recipient = tictalk.getToUser();

			// In the sent feed (2) the current user is taken as the owner, and in the received
			// feed (1) as the recipient, overriding the talk's own fields.
			if (fragment.getFeedId() == 2)
				owner = currentUser;
			else if (fragment.getFeedId() == 1)
				recipient = currentUser;

			// Enabled when the current user is exactly one of owner and recipient. Example: a talk
			// from the current user to someone else gives true for the first clause and false for
			// the second, so the result is true.
			boolean enabled = currentUser.equals(owner) && !currentUser.equals(recipient) ||
					!currentUser.equals(owner) && currentUser.equals(recipient);

			// In the sent feed, a talk whose reveal countdown is still above zero is always
			// disabled.
			if (fragment.getFeedId() == 2 && tictalk.getRevealCountdown() > 0)
				enabled = false;

			// A talk with a hidden user is re-enabled whenever the current user is either party,
			// which overrides both earlier rules.
			if (tictalk.isUserHidden() && (currentUser.equals(owner)
					|| currentUser.equals(recipient))) {
				enabled = true;
			}

			tictalk.setLocalChatEnabled(enabled);

			String path = DownloadStorage.getInstance().getLocalPath(
					tictalk);

			// A null local path means the file is not stored yet. That branch starts a download
			// and does not open the talk.
			if (path != null) {
				// The file URL is pointed at the local copy before the viewer opens.
				tictalk.setFileUrl(path);

				if (tictalk.getType() == MessageType.Text) {
					// The viewer's third argument is the inverse of the chat flag.
					TextViewerFragment.newInstance(tictalk, false,
							!enabled).show(getSupportFragmentManager(),
							"frg_view_text");
				} else {
					ViewerActivity.startForResult(this, tictalk,
							REQUEST_VIEW);
				}
			} else {
				showToast(R.string.download_started);
				DownloadStorage.getInstance().download(tictalk);
			}
		}
	}

	@Override
	public void onTalkEnded(FeedFragment fragment, TicTalk tictalk) {
		// The ended talk is removed from both the list and the download storage.
		fragment.removeItem(tictalk);
		DownloadStorage.getInstance().remove(tictalk);
	}

	@Override
	public void onTalkAvailable(FeedFragment fragment, TicTalk tictalk) {
		// Only wall talks without a delete time get one. It is the view duration added to the
		// current millis, so a duration of 10000 gives a delete time 10 s from now.
		if (tictalk.getLocation() == TalkLocation.MyWall
				&& !tictalk.hasDeleteTime()) {
			long deleteTime = System.currentTimeMillis()
					+ tictalk.getViewDuration();
			tictalk.setDeleteTime(deleteTime);

			// A talk that is still hidden becomes revealed once it is available.
			if (tictalk.getViewable() == TalkVisibility.Hidden)
				tictalk.setViewable(TalkVisibility.Revealed);

			ArrayList<TicTalk> talks = new ArrayList<TicTalk>(Arrays
					.asList(tictalk));
			// The fragment updates the talk from a one-item list.
			fragment.updateTalks(talks, 0);
		}
	}

	@Override
	public void onCreateItemMenu(FeedFragment fragment, ContextMenu menu,
			View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.menu_options_feeds, menu);
		TicTalk tictalk = fragment.getItem(info.position);

		User owner = tictalk.getUser();
		User recipient = tictalk.getToUser();
		User currentUser = UserApi.getCurrentUser();

		// Add friend shows only in the received feed, for a non-anonymous owner whose follow
		// status is not Approved.
		menu.findItem(R.id.action_add_friend).setVisible(
				owner != null
						&& fragment.getFeedId() == 1
						&& !owner.isAnonymous()
						&& owner.getFollowStatus() != FollowStatus.Approved);

		// Send shows in the received feed for a non-anonymous owner who is either not approved or
		// public.
		menu.findItem(R.id.action_send)
				.setVisible(
						owner != null
								&& !owner.isAnonymous()
								&& fragment.getFeedId() == 1
								&& (owner.getFollowStatus() != FollowStatus.Approved || owner
										.isPublic()));

		// Delete needs a delete time and never shows in the sent feed. It shows always in the
		// received feed, and in the wall feed (0) only when the current user is the recipient.
		menu.findItem(R.id.action_delete).setVisible(
				fragment.getFeedId() != 2 && tictalk.hasDeleteTime()
						&& (fragment.getFeedId() == 1
							|| fragment.getFeedId() == 0
								&& currentUser.equals(recipient)));
	}

	@Override
	public boolean onContextItemSelected(MenuItem tappedItem) {
		// Any exception thrown while handling the item falls through to the superclass handler.
		try {
			for (FeedFragment fragment : tabFragments) {
				// The menu item does not say which tab it came from, so the fragment whose
				// user-visible hint is set is taken as the one that opened it.
				if (fragment != null && fragment.getUserVisibleHint()) {
					AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) tappedItem
							.getMenuInfo();
					TicTalk item = fragment.getItem(info.position);

					switch (tappedItem.getItemId()) {
						case R.id.action_send:
							openChat(item.getUser());
							break;
						case R.id.action_add_friend:
							confirmSendRequest(item.getUser());
							break;
						case R.id.action_delete:
							confirmDelete(item);
							break;
					}

					// Returns true for the visible fragment even when the item id matched no case.
					return true;
				}
			}
		} catch (Exception ex) {
		}

		return super.onContextItemSelected(tappedItem);
	}

	private void confirmSendRequest(User friend) {
		// Null or anonymous users get no dialog.
		if (friend != null && !friend.isAnonymous()) {
			ConfirmDialogFragment dialog = ConfirmDialogFragment
					.newInstance(
							getString(R.string.title_confirm),
							getString(R.string.send_request_to_fmt, friend
									.getName()));
			dialog.setCallback(new FeedsFollowDialogListener(this, friend));
			dialog.show(getSupportFragmentManager(),
					"dlg_confirm_request");
		}
	}

	private void openChat(User friend) {
		if (friend != null) {
			showSendDialog(friend);
		}
	}

	private void confirmDelete(TicTalk talk) {
		ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
				getString(R.string.title_confirm),
				getString(R.string.delete_item_fmt, talk.getTitle()));
		dialog.setCallback(new FeedsDeleteDialogListener(this, talk));
		dialog.show(getSupportFragmentManager(), "dlg_confirm_delete");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every fragment held in tabFragments refreshes the returned talk. This reads data without
		// a null check.
		if (requestCode == REQUEST_COMMENT) {
			TicTalk tictalk = data.getParcelableExtra("tictalk");
			for (FeedFragment fragment : tabFragments) {
				if (fragment != null)
					fragment.refreshTalk(tictalk);
			}
		}

		if (requestCode == REQUEST_VIEW) {
			TicTalk tictalk = data.getParcelableExtra("tictalk");
			for (FeedFragment fragment : tabFragments)
				if (fragment != null)
					fragment.refreshTalk(tictalk);
		}
	}
}
