/*
 * Issues the TicTalk calls, each as an asynchronous POST whose answer goes to a dedicated callback
 * that parses it and notifies the caller's listener. These calls cover paged feed, sent, received
 * and wall lists, liking, unliking, listing likes, deleting and fetching one talk. The list
 * callbacks reach back into the static downloadStorage to mark loaded talks. Sending is the one
 * path that returns its response directly.
 */
package com.zenvafen;

import android.content.Context;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.download.DownloadStorage;
import com.zenvafen.model.MessageType;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TicTalkService extends ApiClient {

	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			
    /**
     * Shared by every instance and read by the list callbacks, which mark each loaded talk in it.
     */
    static DownloadStorage downloadStorage = DownloadStorage.getInstance();
	
    private TicTalkService(Context context) {
		super(context);
		// Without this line, the pattern's literal Z would be printed next to the device's local
		// time.
		utcDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
    
    /**
     * Returns a fresh service on every call, and nothing is cached between calls.
     */
    public static TicTalkService getInstance(Context context) {
        return new TicTalkService(context);
    }
	
    public void loadFeeds(String profileId, int pageNumber, TalkListListener listener) {
    	// For example, with current user id 5 and profileId 5 the call uses getMyFeeds with a null
    	// profileID, while profileId 9 uses getOtherFeeds and sends 9.
    	boolean isMine = UserApi.getCurrentUser().getUserId().equals(profileId);
    	String method = isMine ? 
    			"https://api.example/tictalk/getMyFeeds.php" :
    			"https://api.example/tictalk/getOtherFeeds.php";
		new ApiRequest(this, "POST", method)
			.addParam("pageNumber", pageNumber)
			.addParam("profileID", isMine ? null : profileId)
			.setDataKey("messages").execute(
				new FeedLoadCallback(this, listener, pageNumber));
    }
    
	/**
	 * The sent, received and wall lists differ only in endpoint and callback class, and all of
	 * them keep pageNumber for the listener.
	 */
	public void loadSent(int pageNumber, TalkListListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/getSent.php")
			.addParam("pageNumber", pageNumber).setDataKey("messages").execute(
				new SentLoadCallback(this, listener, pageNumber));
	}
	
	public void loadReceived(int pageNumber, TalkListListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/getReceived.php")
			.addParam("pageNumber", pageNumber).setDataKey("messages").execute(
				new ReceivedLoadCallback(this, listener, pageNumber));
	}
	
	public void loadWall(int pageNumber, TalkListListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/getWall.php")
			.addParam("pageNumber", pageNumber).setDataKey("messages").execute(
				new WallLoadCallback(this, listener, pageNumber));
	}


	/**
	 * Like and unlike share TalkPageListener, and their callbacks differ only in the status flag
	 * they pass.
	 */
	public void likeTicTalk(final TicTalk tictalk, final TalkPageListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/likeTictalk.php")
			.addParam("tictalkID", tictalk.getMessageId()).execute(
				new LikeCallback(this, listener, tictalk));
	}
	
	public void unlikeTicTalk(final TicTalk tictalk, final TalkPageListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/unlikeTictalk.php")
			.addParam("tictalkID", tictalk.getMessageId()).execute(
				new UnlikeCallback(this, listener, tictalk));
	}
	
	public void loadLikes(TicTalk tictalk, int pageNumber, TalkUsersListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/getListOfLikes.php")
			.addParam("pageNumber", pageNumber).addParam("tictalkID", tictalk.getMessageId())
			.setDataKey("likes").execute(new LikesLoadCallback(this, listener, tictalk, pageNumber));
	}
	
	public void deleteTicTalk(final TicTalk tictalk, final TalkListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/deleteTictalk.php")
			.addParam("tictalkID", tictalk.getMessageId()).execute(
				new DeleteTicTalkCallback(this, listener, tictalk));
	}

	/**
	 * Fetches a single talk by its id, and the answer goes to SendMessageCallback with this talk
	 * and listener.
	 */
	public void loadTicTalk(TicTalk tictalk, MessageListener listener) {
		new ApiRequest(this, "POST", "https://api.example/tictalk/getTicTlak.php")
			.addParam("tictalkID", tictalk.getMessageId()).execute(
				new SendMessageCallback(this, tictalk, listener));
	}
	
	/**
	 * Returns the response from executeSync instead of using a callback, and it can change the
	 * caller's users list in place.
	 */
	public ApiResponse sendTicTalk(TicTalk tictalk, TalkLocation location, ArrayList<User> users, 
			boolean hasReminder, int reminderSec) {
		User from = UserApi.getCurrentUser();
		// With no recipients and the MyWall location, the sender is added to the caller's list, so
		// a wall post is addressed to its author.
		if (users.size() == 0 && location == TalkLocation.MyWall) {
			// wall mode
			users.add(from);
		}
		// Builds a bracketed, comma-separated list of user ids: ids 7 and 12 give [7,12], and an
		// empty list not meant for the wall gives [].
		String to = "[";
		for (int i = 0; i < users.size(); i ++) {
			to += users.get(i).getUserId();
			if (i != users.size() - 1) {
				to += ",";
			}
		}
		to += "]";
		
		Calendar viewDate = Calendar.getInstance();
		viewDate.setTimeInMillis(tictalk.getViewDate().getTime());
		
		// The anonymous flag is sent as a quoted 1 or 0, and reminder as its seconds or a quoted 0
		// when there is none. viewDate and postedDate, the moment of sending, are both formatted
		// in UTC.
		ApiRequest request = new ApiRequest(this, "POST", "https://api.example/tictalk/sendTicTalk.php")
			.addParam("from", from.getUserId()).addParam("to", to)
			.addParam("messageType", tictalk.getType().getApiName())
			.addParam("messageTitle", tictalk.getTitle())
			.addParam("messageLocation", location.getApiName())
			.addParam("anonymous", tictalk.isAnonymous() ? "\"1\"" : "\"0\"")
			.addParam("reminder", hasReminder ? reminderSec : "\"0\"")
			.addParam("viewDate", utcDateFormat.format(viewDate.getTime()))
			.addParam("postedDate", utcDateFormat.format(new Date()));
		// Text talks send their body as a parameter, while every other type attaches the file at
		// getFileUrl under the same message key.
		if (tictalk.getType() == MessageType.Text) {
			request.addParam("message", tictalk.getMessage());
		} else {
			request.addFile("message", tictalk.getFileUrl());
		}

		return request.executeSync();
	}
	
}
