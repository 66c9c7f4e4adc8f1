/*
 * Checks that ActivityGalleryDetail, started with an album folder and page title in its extras,
 * hosts FragmentGalleryDetail, shows that title and lists only the album's pictures. The test
 * writes two small images and a text file into a folder under the app's files directory, starts
 * the activity, then pumps the main looper until the grid fills.
 */
package com.valtelor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.fragment.FragmentGalleryDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityGalleryDetailTest {

    @Test
    public void showsTheAlbumOfItsExtras() throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Holiday");
        album.mkdirs();
        for (String name : new String[] {"one.png", "two.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(album, name));
            // Both files hold PNG bytes whatever their extension, so the expected count of two
            // needs the .jpg name listed as well.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // Empty non-picture file that must stay out of the grid.
        new File(album, "notes.txt").createNewFile();

        Intent intent = new Intent().putExtra("from", "home").putExtra("directory", album.getAbsolutePath())
                .putExtra("album_count", "2").putExtra("title_page", "Holiday");
        ActivityGalleryDetail activity = Robolectric.buildActivity(ActivityGalleryDetail.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.frg_gallery_detail_recycler);
        // At most 50 rounds of idling plus a 100 ms sleep, about five seconds, stopping once two
        // items show; if they never do, the count assertion below fails.
        for (int i = 0; i < 50 && grid.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertEquals(FragmentGalleryDetail.class,
                activity.getSupportFragmentManager().getFragments().get(0).getClass());
        assertEquals("Holiday", ((TextView) activity.findViewById(R.id.frg_gallery_detail_pagetitle)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
