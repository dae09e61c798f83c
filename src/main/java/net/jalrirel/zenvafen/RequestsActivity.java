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
        ActionBar ab = b();
        ab.a(true);
        ab.a(R.drawable.ab_icon);
        // The fragment is added only on first creation. After recreation the manager restores it.
        if (savedInstanceState == null) {
            FollowRequestsFragment frg = FollowRequestsFragment.newInstance();
            getSupportFragmentManager().a().b(R.id.parent, frg, "frg_requests").a();
            getSupportFragmentManager().b();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu here.
        return false;
    }
}
