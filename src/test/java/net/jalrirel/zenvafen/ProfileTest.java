/*
 * Covers a user's wall feed on another person's profile and on one's own, plus the avatar popup.
 * feed() and firstRow() read the RecyclerView in a profile's feedFragment, waiting until a row is
 * laid out. jpeg() makes a small image that is also used by ProfilePictureTest. Each test sets up
 * its data through register and the service calls, switches the viewer by registering or logging
 * in, then drives the screens.
 */
package net.jalrirel.zenvafen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.StandInTest;
import com.zenvafen.UserService;
import com.zenvafen.api.ApiResponse;
import com.zenvafen.model.TalkLocation;
import com.zenvafen.model.TicTalk;
import com.zenvafen.model.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import javax.imageio.ImageIO;

import net.appwe.zenvafen.R;
import net.jalrirel.zenvafen.adapter.TalkFeedAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** F10 a profile's wall feed on another user's profile and on my own; F11 the avatar popup. */
public class ProfileTest extends StandInTest {

    static RecyclerView feed(BaseProfileActivity profile) {
        // The feed fragment's view holds its RecyclerView under android.R.id.list.
        return (RecyclerView) profile.feedFragment.getView().findViewById(android.R.id.list);
    }

    static View firstRow(RecyclerView list) {
        // Both counts are awaited because getChildAt reads laid-out views, which appear only after
        // the adapter has items.
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void wallTalkSentToMeShowsOnBothProfilesAndICanDeleteIt() {
        User ann = register("ann", "ann@example.org", "secret1");
        register("bob", "bob@example.org", "secret2");
        // Sent as bob, the user registered last, onto ann's wall.
        CommentsTest.send("for ann", TalkLocation.WallToWall, ann);

        // bob on ann's profile sees his talk on her wall and likes it from its row
        Intent toAnn = new Intent(app, UserProfileActivity.class).putExtra("user", ann);
        UserProfileActivity annsProfile = Robolectric.buildActivity(UserProfileActivity.class, toAnn).setup().get();
        View row = firstRow(feed(annsProfile));
        assertEquals("for ann", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // Tapping the likes count likes the talk; the test then polls the adapter's item 0, so the
        // like must show on that object.
        row.findViewById(R.id.tvLikesCount).performClick();
        TicTalk shown = ((TalkFeedAdapter) feed(annsProfile).getAdapter()).getItem(0);
        await(() -> shown.isLiked() && shown.getLikes() == 1);

        // ann on her own profile deletes it
        CommentsTest.logIn("ann", "secret1");
        MyProfileActivity mine = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        RecyclerView list = feed(mine);
        // A long click asks for confirmation under "dlg_confirm_delete", and the idle lets that
        // dialog commit before it is looked up.
        firstRow(list).performLongClick();
        ComposeTest.idle();
        DialogFragment confirm = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("dlg_confirm_delete");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once deleted, ann's wall feed is empty.
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new 64x48 RGB image has all pixels zero, so the JPEG is a plain black picture.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void avatarOpensFullSizeAndATapClosesIt() throws Exception {
        User ann = register("ann", "ann@example.org", "secret1");
        final ApiResponse[] photo = new ApiResponse[1];
        // The photo is sent as Base64 while ann is current; the "picture" field of the response is
        // the URL her profile must show.
        UserService.create(app).changePhoto(Base64.getEncoder().encodeToString(jpeg()), r -> photo[0] = r);
        await(() -> photo[0] != null);
        String picture = photo[0].getJson().optString("picture");
        // Registering bob makes him the viewer of ann's profile.
        register("bob", "bob@example.org", "secret2");

        Intent toAnn = new Intent(app, UserProfileActivity.class).putExtra("user", ann);
        UserProfileActivity annsProfile = Robolectric.buildActivity(UserProfileActivity.class, toAnn).setup().get();
        await(() -> picture.equals(annsProfile.getViewedUser().getPicture()));
        annsProfile.profileImage.performClick();
        Intent next = shadowOf(annsProfile).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), next.getComponent().getClassName());

        PopActivity pop = Robolectric.buildActivity(PopActivity.class, next).setup().get();
        ImageView image = (ImageView) pop.findViewById(R.id.imgPreviewPopUp);
        assertEquals(picture, image.getTag(R.id.img_url));
        // The popup image is 75% of the screen width; for example, 1080 px gives 810.
        assertEquals((int) (pop.getResources().getDisplayMetrics().widthPixels * 0.75), image.getLayoutParams().width);
        await(() -> image.getDrawable() != null);
        image.performClick();
        assertTrue(pop.isFinishing());

        // with no picture to show it closes at once
        assertTrue(Robolectric.buildActivity(PopActivity.class).setup().get().isFinishing());
    }
}
