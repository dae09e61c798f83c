/*
 * Full-screen, transparent, non-cancelable overlay that BaseActivity uses to block input while
 * work runs. It keeps a depth counter so that nested showLockUi and hideLockUi calls can share one
 * dialog. It is retained across configuration changes, so the count survives.
 */
package net.jalrirel.zenvafen.core;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import net.appwe.zenvafen.R;

public class LockDialogFragment extends DialogFragment {

    private String message = null;
    /**
     * Starts at 1 because showing the dialog counts as the first acquire.
     */
    private int depth = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        setRetainInstance(true);
        // Back does not cancel the dialog; LockKeyListener decides what Back does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dlg_lock_ui, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnKeyListener(new LockKeyListener(this));
        }

        return dialog;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    public int acquire() {

        depth++;
        return depth;
    }

    public int release() {

        depth--;
        // Extra releases clamp at 0 instead of going negative, so a later acquire counts up from 0
        // again.
        if (depth < 0) {
            depth = 0;
        }

        if (depth == 0) {
            dismiss();
        }

        return depth;
    }
}
