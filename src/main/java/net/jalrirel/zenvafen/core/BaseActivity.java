/*
 * Common base for the app's activities. It ties API clients to the activity lifecycle, makes
 * fragment changes synchronous, and shows toasts, message and confirm dialogs, a counted lock
 * overlay and small view helpers. Clients that call onAttach are kept in a list and are paused,
 * resumed and cancelled along with the activity. The lock overlay is a single LockDialogFragment
 * found by a fixed tag, so each showLockUi call must be balanced by one hideLockUi call before the
 * overlay goes away.
 */
package net.jalrirel.zenvafen.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

import com.zenvafen.api.ApiClient;
import com.zenvafen.api.ApiListener;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.ConfirmDialogFragment;
import net.jalrirel.zenvafen.fragments.ItemDialogListener;
import net.jalrirel.zenvafen.fragments.MessageDialog;

public abstract class BaseActivity extends AppCompatActivity implements ApiListener {

    /**
     * Each ApiClient appears at most once. The list is never cleared, so clients stay until
     * onDestroy cancels them.
     */
    ArrayList<ApiClient> lifecycleListeners = new ArrayList<>();

    @Override
    public void onAttach(ApiClient apiClient) {
        if(!lifecycleListeners.contains(apiClient)) {
            lifecycleListeners.add(apiClient);
        }
    }

    @Override
    protected void onPause() {
        // Clients pause before the activity's own onPause and resume only after super.onResume, so
        // they stop before the activity leaves the foreground and restart once it is back.
        for (ApiClient client : lifecycleListeners) {
            client.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ApiClient client : lifecycleListeners) {
            client.resume();
        }
    }

    @Override
    protected void onDestroy() {
        for (ApiClient client : lifecycleListeners) {
            client.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for any subclass that does not override
        // this.
        return false;
    }

    protected void replaceFragment(Fragment fragment, int id, String tag) {

        getSupportFragmentManager().beginTransaction().replace(id, fragment, tag).commit();
        // Runs the commit at once, so findFragmentByTag sees the change as soon as this method
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    protected void removeFragmentByTag(String tag) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            removeFragment(fragment);
        }
    }

    protected void removeFragment(Fragment fragment) {

        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void showToast(int msgId) {

        Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showMessageDialog(int id, String tag) {

        showMessageDialog(id, tag, false);
    }

    public void showMessageDialog(int id, String tag, boolean exitOnClick) {

        showMessageDialog(getString(id), tag, exitOnClick);
    }

    public void showMessageDialog(String msg, String tag) {

        showMessageDialog(msg, tag, false);
    }

    public void showMessageDialog(String msg, String tag, boolean exitOnClick) {

        // Every overload ends here, after resolving a string id through getString. exitOnClick is
        // handed on to MessageDialog.
        MessageDialog dialog = MessageDialog.newInstance(msg, exitOnClick);
        dialog.show(getSupportFragmentManager(), tag);
    }

    public void showConfirmDialog(String title, String message, String tag, ItemDialogListener callback) {

        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(title, message);
        dialog.setCallback(callback);
        dialog.show(getSupportFragmentManager(), tag);
    }

    public void showHoldOn() {

        showLockUi(R.string.hold_on);
    }

    public void showLockUi(int id) {

        showLockUi(getString(id));
    }

    public void showLockUi(String message) {

        // Any exception while finding or showing the fragment is swallowed, so the lock may
        // silently not appear.
        try {
            // Reuses the one overlay under this tag: the first call shows it with depth 1, and
            // later calls raise the depth. For example, show, show, hide leaves depth 1 and the
            // overlay visible; a second hide dismisses it.
            LockDialogFragment lockDialogFragment = (LockDialogFragment) getSupportFragmentManager().findFragmentByTag("base_activity_lock_ui");
            if (lockDialogFragment == null) {
                lockDialogFragment = new LockDialogFragment();
                lockDialogFragment.setMessage(message);
                lockDialogFragment.show(getSupportFragmentManager(), "base_activity_lock_ui");

            } else {
                lockDialogFragment.acquire();
                lockDialogFragment.setMessage(message);
            }
        } catch (Exception e) {
            //could not load the fragment
        }
    }

    public void hideLockUi() {

        LockDialogFragment lockDialogFragment = (LockDialogFragment) getSupportFragmentManager().findFragmentByTag("base_activity_lock_ui");
        if (lockDialogFragment != null) {
            // Lowers the depth by one; the overlay is dismissed only when the depth reaches zero.
            lockDialogFragment.release();
        }
    }

    protected void close() {

        finish();
    }

    protected void setClickListeners(View.OnClickListener listener, int... ids) {

        for (int id : ids) {
            // Each id must exist in the current layout, or findViewById returns null and this line
            // throws.
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void hideKeyboard() {

        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void shakeView(View pView) {

        // Focus moves to the view first, so the shaken field is also the one that receives input
        // next.
        pView.requestFocus();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        pView.startAnimation(shake);
    }
}
