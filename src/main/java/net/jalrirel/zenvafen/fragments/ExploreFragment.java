/*
 * A friends list with its own layout that also offers ways to find friends through Facebook or
 * Google. The options panel is visible only while the list holds no users. Both option views share
 * one ExploreClickListener.
 */
package net.jalrirel.zenvafen.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvafen.model.User;

import java.util.ArrayList;

import net.appwe.zenvafen.R;

public class ExploreFragment extends FriendsFragment {

    public static FriendsFragment newInstance(int index) {
        return new ExploreFragment(index);
    }

    private View optionsView;
    private View.OnClickListener clickListener =  new ExploreClickListener(this);

    public ExploreFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExploreFragment(int index) {
        super(index);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frg_explore;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so appendPage can show or hide it. The frg_explore layout must contain this panel
        // and both explore views, because the lines below use them without null checks.
        optionsView = view.findViewById(R.id.linExploreOptions);
        view.findViewById(R.id.vExploreFacebook).setOnClickListener(clickListener);
        view.findViewById(R.id.vExploreGoogle).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void appendPage(ArrayList<User> results, int pageNo) {
        super.appendPage(results, pageNo);
        // Checked after the base class has added the page. An empty first page leaves the options
        // visible, while a page of three users hides them.
        optionsView.setVisibility(userAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
