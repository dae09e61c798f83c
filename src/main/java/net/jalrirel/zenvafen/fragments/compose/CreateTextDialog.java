/*
 * A dialog for composing a text message of at most 140 characters, showing the sender's picture
 * and name above the input. The sender is packed into the arguments by newInstance and read back
 * in onCreate, which must run before onCreateView because that view setup reads the sender's
 * picture and name. Tapping Done turns non-empty input into a Text TicTalk, closes the dialog and
 * passes the message and the inherited recipient to SendToActivity.
 */
package net.jalrirel.zenvafen.fragments.compose;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvafen.model.MessageType;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.SendToActivity;
import net.jalrirel.zenvafen.utils.ImageLoaderProvider;

public class CreateTextDialog extends BaseSendDialog implements View.OnClickListener {

    /**
     * Sender shown in the header; onCreateView calls methods on it, so newInstance needs a
     * non-null user.
     */
    protected User user;

    /**
     * Puts the sender under "key_user" and the target under the inherited ARG_TO key. onCreate
     * reads the sender back under the same key.
     */
    public static CreateTextDialog newInstance(final User user,
                                               final User to) {
        CreateTextDialog dialog = new CreateTextDialog();
        Bundle args = new Bundle();

        args.putParcelable("key_user", user);
        args.putParcelable(ARG_TO, to);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filled here rather than in onCreateView so the sender is ready before any view is built.
        user = getArguments().getParcelable("key_user");
    }

    protected EditText messageInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dlg_create_text, container, false);

        ImageView imgUserImage = (ImageView) view.findViewById(R.id.imgUserImage);
        TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);

        view.findViewById(R.id.vDone).setOnClickListener(this);

        TextView tvMessageLength = (TextView) view.findViewById(R.id.tvMessageLength);
        messageInput = (EditText) view.findViewById(R.id.txtMessage);
        // The length filter cuts off typed or pasted text beyond 140 characters, so the input
        // never holds more than 140.
        messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        // The watcher gets this dialog and the counter view, so it can update the character count
        // as the text changes.
        messageInput.addTextChangedListener(new MessageLengthWatcher(this, tvMessageLength));
        // Set after the watcher is attached, so the watcher runs once for the empty text and the
        // counter starts in step with it.
        messageInput.setText("");

        ImageLoaderProvider.loadUrl(user.getPicture(), imgUserImage);
        tvUsername.setText(user.getName());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        // Replaces the platform fade-in's own duration with 400 ms.
        fadeIn.setDuration(400);

        view.findViewById(R.id.fragment_background).startAnimation(fadeIn);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window resizes to make room when the keyboard opens, keeping the input and Done
        // button visible. The null check covers a base dialog that was not created.
        if (dialog != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vDone:
                String message = messageInput.getText().toString();
                // Only a zero-length message is rejected; text made only of spaces passes and is
                // sent.
                if(message.length() == 0) {
                    Toast.makeText(getActivity(), R.string.toast_empty_body, Toast.LENGTH_SHORT).show();
                    return;
                }

                TicTalk msg = new TicTalk()
                        .setType(MessageType.Text)
                        .setMessage(message);

                // The dialog closes before the message is handed off, so it does not stay on
                // screen behind the next activity.
                dismiss();

                SendToActivity.start(getActivity(), msg, recipient);
                break;
        }
    }

    /**
     * Text has no recorder or timer to stop, so there is nothing to clear.
     */
    @Override
    protected void resetState() {
    }
}
