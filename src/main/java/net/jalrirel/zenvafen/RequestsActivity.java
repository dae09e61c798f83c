/*
 * Hosts FollowRequestsFragment under the tag "frg_requests", below an action bar with the app
 * icon, and shows no options menu.
 */
package net.jalrirel.zenvafen;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.fragments.FollowRequestsFragment;

public class RequestsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(R.drawable.ab_icon);
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            FollowRequestsFragment frg = FollowRequestsFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.parent, frg, "frg_requests").commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
