/*
 * Shows the comments of one TicTalk passed as the "tictalk" extra, sliding in and out with custom
 * animations. From onCreate on, it holds RESULT_OK with the same talk under "tictalk", which is
 * what BaseProfileActivity reads for its comment results.
 */
package net.jalrirel.zenvafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvafen.model.TicTalk;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.core.BaseActivity;
import net.jalrirel.zenvafen.fragments.CommentsFragment;

public class CommentsActivity extends BaseActivity
{
    private TicTalk talk;
    private CommentsFragment commentsFragment;

    public static void open(Context context, TicTalk talk){

        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("tictalk", talk);

        context.startActivity(intent);

        // The animation is applied only when the context is an Activity, because
        // overridePendingTransition is an Activity method.
        if(context instanceof Activity)
            ((Activity)context).overridePendingTransition(R.anim.comments_activity_enter, R.anim.exist);
    }

    public static void openForResult(Context context, TicTalk talk, int requestCode){

        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("tictalk", talk);

        // A request code of 0 or a non-Activity context falls back to a plain start, so no result
        // returns; openForResult(applicationContext, talk, 5) behaves like open.
        if(requestCode == 0 || !(context instanceof Activity))
            context.startActivity(intent);
        else
            ((Activity)context).startActivityForResult(intent, requestCode);

        if(context instanceof Activity)
            ((Activity)context).overridePendingTransition(R.anim.comments_activity_enter, R.anim.exist);
    }

    @Override public void finish() {
        super.finish();

        // Called after super.finish, so the exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.exist, R.anim.comments_activity_exit);
    }

    @Override protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_comments);

        talk = getIntent().getParcelableExtra("tictalk");

        if(null == savedInstance){

            commentsFragment = CommentsFragment.newInstance(talk);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.parent, commentsFragment, "frg_comments")
                    .commit();

            getSupportFragmentManager().executePendingTransactions();
        }
        else{
            // After recreation the fragment manager has restored the fragment, so it is looked up
            // by its tag instead of being recreated.
            commentsFragment = (CommentsFragment)getSupportFragmentManager().findFragmentByTag("frg_comments");
        }

        Intent returnIntet = new Intent();
        returnIntet.putExtra("tictalk", talk);

        // Set at creation, so the caller gets the talk back however the screen closes.
        setResult(Activity.RESULT_OK, returnIntet);
    }
}
