/*
 * Issues the comment calls for a talk, which are paged loading, posting and deleting. Each is an
 * asynchronous POST whose answer goes to a matching callback object, which unpacks it and notifies
 * the caller's listener. Requests are keyed by the talk's message id or by the comment id.
 */
package com.zenvafen;

import android.content.Context;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiRequest;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

public final class CommentService extends ApiClient {
    
    /**
     * Each call builds a new service around the context, and no instance is kept or shared.
     */
    public static CommentService getInstance(Context context) {
        return new CommentService(context);
    }
    private CommentService(Context context) {
        super(context);
    }
    
    public void loadComments(TicTalk talk, int pageNumber, CommentsListener listener) {
		// The page number is stored in the callback as well as sent, so the listener gets back the
		// page it asked for.
		new ApiRequest(
				this, "POST", "https://api.example/tictalk/getListOfComments.php")
			.addParam("pageNumber", pageNumber).addParam("tictalkID", talk.getMessageId())
			.setDataKey("comments").execute(
				new CommentsLoadCallback(this, listener, talk, pageNumber));
    }
    
    public void postComment(TicTalk talk, String comment, CommentPostListener listener) {
    	new ApiRequest(
    			this, "POST", "https://api.example/tictalk/commentTictalk.php")
    		.addParam("tictalkID", talk.getMessageId()).addParam("comment", comment)
    		.setDataKey("comment").execute(
    			new CommentPostCallback(this, listener, talk));
    }
    
    public void deleteComment(final Comment comment, final CommentDeleteListener listener) {
    	new ApiRequest(this, "POST", "https://api.example/tictalk/deleteComment.php")
    		.addParam("commentID", comment.getId()).execute(
    			new CommentDeleteCallback(this, listener, comment));    
    }

}
