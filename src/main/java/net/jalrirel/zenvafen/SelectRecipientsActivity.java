/*
 * Lets the user pick several users across the list fragments of AbsUsersListingActivity and
 * returns the choice. The caller passes preselected users and a wall-post flag. The selection
 * lives in selectedUsers, survives recreation and is shown as a count. Checks made in one fragment
 * are mirrored into the other. Done returns the list under "users" with RESULT_OK.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.MultiSelectUserFragment;
import net.jalrirel.zenvafen.fragments.UserActionListener;
import net.jalrirel.zenvafen.fragments.UserListFragment;

public class SelectRecipientsActivity extends AbsUsersListingActivity implements View.OnClickListener, UserActionListener {
    /**
     * The caller receives the chosen users in onActivityResult under its request code, in the
     * "users" extra.
     */
    public static void start(Activity ctx, ArrayList<User> selectedMembers, boolean wallPost, int requestCode) {
        Intent intent = new Intent(ctx, SelectRecipientsActivity.class);
        intent.putParcelableArrayListExtra("selected_users", selectedMembers);
        intent.putExtra("wall_post", wallPost);
        ctx.startActivityForResult(intent, requestCode);
    }

    private TextView countView;
    private boolean wallPost = false;
    private ArrayList<User> selectedUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup statusView = (ViewGroup) findViewById(R.id.frmStatus);
        getLayoutInflater().inflate(R.layout.inc_add_recipients_status, statusView, true);
        countView = (TextView) findViewById(R.id.tvRecipientCount);
        findViewById(R.id.vDone).setOnClickListener(this);
        // The wall-post flag is read from the extras and passed to every fragment built in
        // createFragment.
        wallPost = getIntent().getExtras().getBoolean("wall_post");
        // Saved state wins over the intent, so changes made before recreation survive. A null list
        // becomes an empty one.
        if (savedInstanceState != null) {
            selectedUsers = savedInstanceState.getParcelableArrayList("users");
        } else {
            selectedUsers = getIntent().getParcelableArrayListExtra("selected_users");
        }
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<>();
        }

        // For example, three preselected users give send_to_fmt formatted with 3.
        countView.setText(getString(R.string.send_to_fmt, selectedUsers.size()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("users", selectedUsers);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_select_receipients;
    }

    @Override
    protected UserListFragment createFragment(int index) {
        return MultiSelectUserFragment.newInstance(index, wallPost);
    }


    @Override
    public void onUserCheckedChanged(UserListFragment fragment, User user, boolean checked) {
        // The contains check keeps duplicates out, so checking the same user in both fragments
        // counts them once.
        if (!checked) {
            selectedUsers.remove(user);
        } else {
            if (!selectedUsers.contains(user)) {
                selectedUsers.add(user);
            }
        }
        countView.setText(getString(R.string.send_to_fmt, selectedUsers.size()));
        // The change is copied into the other fragment, so both lists show the same checks.
        if (fragment == primaryFragment && secondaryFragment != null) {
            ((MultiSelectUserFragment) secondaryFragment).setUserChecked(user, checked);
        }
        if (fragment == secondaryFragment && primaryFragment != null) {
            ((MultiSelectUserFragment) primaryFragment).setUserChecked(user, checked);
        }
    }

    @Override
    public void onUserClicked(UserListFragment fragment, User user) {

    }

    @Override
    public boolean isUserChecked(UserListFragment fragment, User user) {
        // Users that are currently selected are shown checked.
        return selectedUsers.contains(user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vDone:
                Intent i = new Intent();
                // Returns the current selection, which may be empty if nothing was checked.
                i.putParcelableArrayListExtra("users", selectedUsers);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
