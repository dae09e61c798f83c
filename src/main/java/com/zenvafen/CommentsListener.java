/*
 * Receives one page of comments for a talk, the page number that was asked for and the response.
 */
package com.zenvafen;

import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;

import java.util.ArrayList;

public interface CommentsListener {
	void onCommentsLoaded(TicTalk talk, ArrayList<Comment> comments, int pageNumber, ApiResponse response);
}
