/*
 * Shows the comments of one talk as a paged list, with an input for posting, a like button with
 * its count, and a header that opens the list of likes. Pages load through loadPage and come back
 * via LoadCommentsCallback into appendPage. Posts come back via AddCommentCallback and likes via
 * LikeCallback. Deletions, which start from a long-press and a confirmation, come back to
 * onCommentDeleted. While the fragment is resumed, CommentReceiver adds live comments.
 */
package net.jalrirel.zenvafen.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvafen.CommentDeleteListener;
import com.zenvafen.CommentService;
import com.zenvafen.TicTalkService;
import com.zenvafen.UserApi;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.Comment;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.CommentAdapter;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.receivers.TictalkPushReceiver;

public class CommentsFragment extends PagedListFragment<Comment> implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, CommentDeleteListener {
    /**
     * Package-visible so DeleteCommentConfirmListener can delete through it. createView replaces
     * it for each new view.
     */
    CommentService commentService;
    private TicTalkService likeService;
    /**
     * The talk from the arguments. LikeCallback updates its like state in place, and
     * CommentReceiver matches broadcasts against it.
     */
    TicTalk talk;
    private EditText commentInput;
    /**
     * likeButton and likesCountView are package-visible so that LikeCallback can update them.
     */
    ImageView likeButton;
    TextView likesCountView;
    private View sendView;
    private BroadcastReceiver receiver = new CommentReceiver(this);

    public static CommentsFragment newInstance(TicTalk item) {
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so talk survives configuration changes.
        setRetainInstance(true);
        talk = getArguments().getParcelable("item");
        commentService = CommentService.getInstance(getActivity());
        likeService = TicTalkService.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comments held for this talk are added only when getPage() is above 0; the notification
        // for the talk is cleared either way.
        ArrayList<Comment> missedComments = TictalkPushReceiver.takePendingComments(talk.getMessageId());
        if (getPage() > 0)
            addItems(missedComments);

        TictalkPushReceiver.cancelNotificationByKey(getActivity(), talk.getMessageId());
        // Live comments reach the list through CommentReceiver only between here and onPause.
        TictalkPushReceiver.registerCommentReceiver(getActivity(), receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // An IllegalArgumentException for a receiver that is not registered is ignored.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected ArrayAdapter<Comment> createAdapter() {
        return new CommentAdapter(getActivity(), new ArrayList<Comment>());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_comments, container, false);
        // The services cancel with the activity that created them, so each new view gets its own.
        commentService = CommentService.getInstance(getActivity());
        likeService = TicTalkService.getInstance(getActivity());
        commentInput = (EditText) view.findViewById(R.id.txtComment);
        likeButton = (ImageView) view.findViewById(R.id.imgLike);
        likesCountView = (TextView) view.findViewById(R.id.tvLikesCount);
        sendView = view.findViewById(R.id.vSend);
        View backView = view.findViewById(R.id.vBack);

        // Both values are read from talk each time the view is built, so anything LikeCallback
        // stored shows again after the view is recreated.
        likesCountView.setText(String.valueOf(talk.getLikes()));
        likeButton.setImageResource(talk.isLiked() ? R.drawable.like_button_highlight : R.drawable.like_button_des);

        likeButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
        backView.setOnClickListener(this);

        view.findViewById(R.id.linHeader).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A long-press on a comment may open the delete confirmation.
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        User currentUser = UserApi.getCurrentUser();
        final Comment comment = getItem(position);
        // Only the author may delete a comment
        if (currentUser.equals(comment.getUser())) {
            ((BaseActivity) getActivity()).showConfirmDialog(getString(R.string.title_delete_comment),
                    getString(R.string.confirm_delete_comment),
                    "dlg_delete_comment",
                    new DeleteCommentConfirmListener(this, comment));
        }

        // Returning true consumes the long-press in every case, including comments by other users.
        return true;
    }

    /**
     * Reply to the delete started by DeleteCommentConfirmListener. It first ends the hold-on state
     * shown there, then removes the comment or shows the error.
     */
    @Override
    public void onCommentDeleted(Comment comment, ApiResponse response) {
        ((BaseActivity) getActivity()).hideLockUi();
        if (response.isSuccess()) {
            removeItem(comment);
        } else {
            ((BaseActivity) getActivity()).showMessageDialog(response.getErrorMessage(),
                    "err_delete_comment");
        }
    }

    /**
     * Empty text only shows an error. Otherwise the keyboard hides, the post starts and the input
     * clears at once, and AddCommentCallback adds the comment only on success. Text made only of
     * spaces is not empty here and is posted.
     */
    private void sendComment() {
        String text = commentInput.getText().toString();
        if (TextUtils.isEmpty(text))
            Toast.makeText(getActivity(), R.string.err_comment_empty, Toast.LENGTH_LONG).show();
        else {
            hideKeyboard();
            commentService.postComment(talk, text, new AddCommentCallback(this));
            commentInput.setText("");
        }
    }

    /**
     * Needs a focused view inside this fragment for its window token; with no view or no focus,
     * nothing happens.
     */
    private void hideKeyboard() {
        if (getView() != null) {
            View focusedView = getView().findFocus();
            if (focusedView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected boolean loadPage(int pageIndex) {
        // Each page gets a new LoadCommentsCallback, which forwards the result to appendPage.
        commentService.loadComments(talk, pageIndex, new LoadCommentsCallback(this));
        return true;
    }

    /**
     * The button stays disabled until LikeCallback answers, which blocks repeat taps. Whether it
     * likes or unlikes follows the talk's current liked state.
     */
    private void toggleLike() {
        LikeCallback callback = new LikeCallback(this);
        likeButton.setEnabled(false);
        if (talk.isLiked()) {
            likeService.unlikeTicTalk(talk, callback);
        } else {
            likeService.likeTicTalk(talk, callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSend:
                sendComment();
                break;
            case R.id.linHeader:
                // Opens the likes dialog as a child fragment.
                LikesFragment.newInstance(talk).show(getChildFragmentManager(), "dlg_item_likes");
                break;
            case R.id.imgLike:
                toggleLike();
                break;
            case R.id.vBack:
                // Back finishes the whole activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
