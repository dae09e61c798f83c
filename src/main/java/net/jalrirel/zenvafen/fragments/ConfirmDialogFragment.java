/*
 * A two-button yes/no dialog whose title and message come from the arguments that newInstance
 * sets. The yes and no buttons get OkClickListener and CancelClickListener, each built with this
 * fragment. The package-visible callback field is set through setCallback.
 */
package net.jalrirel.zenvafen.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import net.appwe.zenvafen.R;

public class ConfirmDialogFragment extends DialogFragment {
    private String message;
    private String title;
    ItemDialogListener callback;

    /**
     * Creates a yes/no dialog with the given title and message.
     */
    public static ConfirmDialogFragment newInstance(String title, String message) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }

    public void setCallback(ItemDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read in onCreate for onCreateDialog to use; a key missing from the arguments gives null.
        message = args.getString("message");
        title = args.getString("title");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_yes, new OkClickListener(this));
        builder.setNegativeButton(R.string.dialog_button_no, new CancelClickListener(this));
        return builder.create();
    }
}
