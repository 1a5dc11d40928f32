/*
 * Tests deleting a private photo from the album screen opened from the profile editor. A photo
 * cell is bound and tapped by hand, then the delete entry of the dialog it raises is found by its
 * text and tapped. Both the grid and the server's private photo list must shrink.
 */
package com.evdeza.papa.ui.user;

import static com.evdeza.papa.ui.user.ProfileTesting.serverUser;
import static com.evdeza.papa.ui.user.ProfileTesting.signIn;
import static com.evdeza.papa.ui.user.ProfileTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class UserModifyPhotosActivityTest {

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given text;
     * returns null when none matches. For views that are not groups, the instanceof check in the
     * loop condition ends the loop at once.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletingAPhotoTakesItOutOfTheAlbum() {
        signIn();
        UserInfoModifyActivity editor = Robolectric.buildActivity(UserInfoModifyActivity.class).setup().get();
        editor.findViewById(R.id.layout_user_album).performClick();
        UserModifyPhotosActivity album = Robolectric.buildActivity(UserModifyPhotosActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_photos);
        // The grid holds one more cell than the server has photos: 2 cells before the delete and 1
        // after, when no photos are left.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        // The view type is taken for position 1 so the holder matches that cell's layout before
        // binding.
        RecyclerView.ViewHolder photo = adapter.createViewHolder(grid, adapter.getItemViewType(1));
        adapter.bindViewHolder(photo, 1);
        photo.itemView.performClick();
        // The option is looked up inside the latest dialog's decor view; if no view has that text,
        // withText returns null and the click throws.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();

        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(0, serverUser(100001).getPrivatePhoto().size());
    }
}
