/*
 * Robolectric tests start ActivityHome and use its buttons like a new user, with Screens helpers
 * to click, tap, idle and read the top fragment in R.id.act_home_container. MediaProvider is
 * registered under the authority "media" and answers the app's picture queries from an in-memory
 * SQLite "images" table that picture fills, each row pointing at a real PNG in a temporary folder.
 * start builds that table before the activity, so the first gallery query already sees it, and
 * closeTheMediaTable closes it and stops a server only if storeServer started one. Tests cover
 * fragment navigation, the camera and settings, album and picture ordering on return, history
 * entries, the recommended and how-to-use lists, views built again and an unreachable server.
 */
package com.valtelor.fragment;

import static com.valtelor.fragment.Screens.click;
import static com.valtelor.fragment.Screens.tap;
import static com.valtelor.fragment.Screens.top;
import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.activity.ActivityCamera;
import com.valtelor.activity.ActivityCrop;
import com.valtelor.activity.ActivityEditor;
import com.valtelor.activity.ActivityGallery;
import com.valtelor.activity.ActivityHome;
import com.valtelor.activity.ActivitySettings;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.helper.DBHelper;
import com.valtelor.model.MHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.StoreServer;

/** The launcher and the screens its home buttons open, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Root of the fake storage; picture makes one subfolder per album under it.
     */
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();
    /**
     * Kept so tests can pause and resume the activity through Screens.leaveAndComeBack.
     */
    ActivityController<ActivityHome> controller;
    ActivityHome home;
    StoreServer server;

    /** MediaStore's provider is the device's part: this one answers the query as written from a table of the pictures. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; start sets the table
         * before the provider is registered.
         */
        static SQLiteDatabase images;
        /**
         * The cursor of the latest query, kept so a test can wait until the app has closed it.
         */
        static Cursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every query to this authority reads the one images table.
            SQLiteQueryBuilder query = new SQLiteQueryBuilder();
            query.setTables("images");
            // The caller's projection, selection, arguments and sort order are passed through as
            // written, with no grouping.
            return last = query.query(images, projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        // create(null) opens a database that lives only in memory and is gone once it is closed.
        MediaProvider.images = SQLiteDatabase.create(null);
        MediaProvider.images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER, _data TEXT)");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        controller = Robolectric.buildActivity(ActivityHome.class).setup();
        home = controller.get();
    }

    @After
    public void closeTheMediaTable() {
        MediaProvider.images.close();
        if (server != null) {
            server.stop();
        }
    }

    /** The store server stand-in with its stock data, and the app pointed at it. */
    private void storeServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is then copied into the app's server address.
        server = StoreServer.start(0, new File("stubs/server/data"));
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
    }

    /** The picture the image loader put in the view, once it has come. */
    private static Bitmap shown(final ImageView view) throws Exception {
        // The image loader may show other drawables first, so the wait is for a BitmapDrawable in
        // particular.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A picture file in an album folder, and its MediaStore row. */
    private File picture(String album, String name, long taken) throws Exception {
        File dir = new File(sdcard.getRoot(), album);
        dir.mkdirs();
        File file = new File(dir, name);
        // An app drawable is copied so each picture is a real PNG the loaders can decode.
        Files.copy(new File("src/main/res/drawable/btn_camera.png").toPath(), file.toPath());
        // The file time and the datetaken column are the same value, so either one gives the same
        // order.
        file.setLastModified(taken);
        ContentValues row = new ContentValues();
        // The bucket ID comes from the album name, so pictures in the same folder, such as both
        // "Trips" files, share one bucket.
        row.put("bucket_id", album.hashCode());
        row.put("bucket_display_name", album);
        row.put("datetaken", taken);
        row.put("_data", file.getAbsolutePath());
        MediaProvider.images.insert("images", null, row);
        return file;
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null until that row is laid out, which is why
        // tests wait for it first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theFourFragmentButtonsOpenTheirScreensAndBackReturnsHome() {
        int[] buttons = {R.id.frg_home_btn_cafe, R.id.frg_home_btn_gallery, R.id.frg_home_btn_recommended,
                R.id.frg_home_btn_about};
        Class<?>[] screens = {FragmentStore.class, FragmentGallery.class, FragmentRecommended.class,
                FragmentHowToUse.class};
        assertTrue(top(home, R.id.act_home_container) instanceof FragmentHome);
        // the launcher asks for the camera and storage permissions those screens need
        assertEquals(4, shadowOf(home).getLastRequestedPermission().requestCode);
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertSame(screens[i], top(home, R.id.act_home_container).getClass());
            home.onBackPressed();
            // Runs the pending fragment transaction, so the back press has popped the screen
            // before the check.
            Screens.idle();
            assertTrue(top(home, R.id.act_home_container) instanceof FragmentHome);
        }
        // Back on FragmentHome has nothing left to pop, so it finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The next screen the activity started, past the permission requests, which carry no component. */
    private static Intent nextScreen(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests show up as started intents with no component, so they are skipped
        // until a screen intent comes.
        while (next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cameraTakesAPictureIntoTheCropAndSettingsShowsItsList() {
        // Registers camera 0 so ActivityCamera has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        click(home, R.id.frg_home_btn_camera);
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, nextScreen(home, ActivityCamera.class)).setup().get();
        camera.findViewById(R.id.camera_button_take).performClick();
        Intent crop = nextScreen(camera, ActivityCrop.class);
        // The photo is written to camera.jpg in the app's files folder, and its file URI is what
        // the crop screen gets.
        assertEquals(Uri.fromFile(new File(camera.getFilesDir(), "camera.jpg")).toString(), crop.getStringExtra("datauri"));

        click(home, R.id.frg_home_btn_settings);
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, nextScreen(home, ActivitySettings.class)).setup().get();
        Screens.idle();
        ListView list = (ListView) settings.findViewById(R.id.settings_listview);
        // The settings list has five entries, and the first is "Check for updates".
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Check for updates", list.getAdapter().getItem(0));
    }

    @Test
    public void galleryListsAlbumsNewestFirstAndOpensTheTappedOne() throws Exception {
        // Times 1000, 2000 and 3000: "Pets" holds the newest picture, so it comes before "Trips".
        File beach = picture("Trips", "beach.png", 1000);
        picture("Trips", "hill.png", 2000);
        picture("Pets", "cat.png", 3000);
        click(home, R.id.frg_home_btn_gallery);
        final RecyclerView albums = (RecyclerView) home.findViewById(R.id.frg_gallery_recycler);
        waitFor(() -> albums.getAdapter().getItemCount() == 2 && albums.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Pets", text(albums, 0, R.id.nv_item_frg_gallery_title));
        assertEquals("Trips", text(albums, 1, R.id.nv_item_frg_gallery_title));
        // Waits until the gallery has closed its query cursor before the next query is made.
        waitFor(() -> MediaProvider.last.isClosed());

        // Back in the app after a new picture: each album once, the new one first; a tap opens one album.
        picture("Beach", "sea.png", 5000);
        Screens.leaveAndComeBack(controller);
        waitFor(() -> albums.getAdapter().getItemCount() == 3 && albums.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Beach", text(albums, 0, R.id.nv_item_frg_gallery_title));
        assertEquals("Trips", text(albums, 2, R.id.nv_item_frg_gallery_title));
        tap(albums, 2);
        // Two entries: the gallery fragment and, above it, the album it opened.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());
        FragmentGalleryDetail album = (FragmentGalleryDetail) top(home, R.id.act_home_container);
        Map<String, String> param = album.getParameter();
        assertEquals(beach.getParent(), param.get("dir"));
        // "Trips" holds two pictures, and path is the file URI of a picture in that folder.
        assertEquals("2", param.get("count"));
        assertEquals("Trips", param.get("dirName"));
        assertTrue(param.get("path").startsWith("file://" + beach.getParent() + "/"));
    }

    @Test
    public void aTappedPictureBecomesTheFirstHistoryEntryAndOpensTheEditor() throws Exception {
        picture("Pets", "cat.png", 3000);
        File dog = picture("Pets", "dog.png", 4000);
        // A file that is not a picture, placed in the album folder; the album must still show
        // exactly two pictures.
        new File(dog.getParent(), "notes.txt").createNewFile();
        DBHelper db = new DBHelper(home);
        MHistory old = new MHistory();
        old.set_history_id(1);
        old.set_history_file("old.png");
        // History holds entry 1, "old.png", before the tap; after the tap the count is still 1 and
        // entry 1 holds the dog picture.
        db.addHistory(old);

        ActivityController<ActivityGallery> galleryController = Robolectric.buildActivity(ActivityGallery.class).setup();
        ActivityGallery gallery = galleryController.get();
        final RecyclerView albums = (RecyclerView) gallery.findViewById(R.id.frg_gallery_recycler);
        waitFor(() -> albums.findViewHolderForAdapterPosition(0) != null);
        tap(albums, 0);
        final RecyclerView pictures = (RecyclerView) gallery.findViewById(R.id.frg_gallery_detail_recycler);
        // dog.png, at 4000, is newer than cat.png, so position 0 is the dog.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2 && pictures.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Pets", ((TextView) gallery.findViewById(R.id.frg_gallery_detail_pagetitle)).getText().toString());

        tap(pictures, 0);
        // skip the hosts' permission requests, which carry no component
        waitFor(() -> {
            Intent next = shadowOf(gallery).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(gallery).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, db.getHistoryCount());
        assertEquals(dog.getAbsolutePath(), db.getHistory(1).get_history_file());
        SharedPreferences prefs = gallery.getSharedPreferences("GlobalVar", Context.MODE_PRIVATE);
        assertEquals("home", prefs.getString("from", ""));
        // The preferences keep the folder and title of the album the picture came from.
        assertEquals(dog.getParent(), prefs.getString("directoryName", ""));
        assertEquals("Pets", prefs.getString("albumTitle", ""));

        // Back from the editor after a newer picture: each picture once, the new one first; a tap opens the editor once.
        File fish = picture("Pets", "fish.png", 5000);
        Screens.leaveAndComeBack(galleryController);
        waitFor(() -> pictures.getAdapter().getItemCount() == 3 && pictures.findViewHolderForAdapterPosition(2) != null);
        tap(pictures, 0);
        // The gallery shows a dialog while it opens the picture; the checks wait until it is
        // dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(fish.getAbsolutePath(), db.getHistory(1).get_history_file());
        int editors = 0;
        // Counts only intents that name a screen, so the skipped permission requests do not count
        // as editors.
        for (Intent next; (next = shadowOf(gallery).getNextStartedActivity()) != null; ) {
            editors += next.getComponent() == null ? 0 : 1;
        }
        assertEquals(1, editors);
    }

    @Test
    public void recommendedAndHowToUseShowTheServersEntries() throws Exception {
        storeServer();
        click(home, R.id.frg_home_btn_recommended);
        // Pages of three; the end of the first loads the fourth entry.
        final RecyclerView apps = (RecyclerView) home.findViewById(R.id.frg_recommend_recycler);
        // With pages of three, four entries mean the second page has loaded.
        waitFor(() -> apps.getAdapter().getItemCount() == 4 && apps.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Text on Photo", text(apps, 3, R.id.nv_item_frg_recommended_title));
        assertEquals("Photo Frames", text(apps, 0, R.id.nv_item_frg_recommended_title));
        assertEquals("Frames for every photo", text(apps, 0, R.id.nv_item_frg_recommended_desc));
        assertEquals("Fun Camera", text(apps, 2, R.id.nv_item_frg_recommended_title));
        Bitmap icon = shown((ImageView) apps.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.nv_item_frg_recommended_image));
        // The icon decoded from the server is 64 pixels high.
        assertEquals(64, icon.getHeight());
        tap(apps, 3);
        Intent link = shadowOf(home).getNextStartedActivity();
        // Intents that are not ACTION_VIEW, such as permission requests, are skipped until the
        // link is found.
        while (!Intent.ACTION_VIEW.equals(link.getAction())) {
            link = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.example.text", link.getDataString());

        // Its view made again: the list starts over from the first entry.
        Screens.viewMadeAgain(home, top(home, R.id.act_home_container));
        waitFor(() -> apps.getAdapter().getItemCount() == 4 && apps.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Photo Frames", text(apps, 0, R.id.nv_item_frg_recommended_title));

        // Returns to FragmentHome so the about button can be clicked.
        home.onBackPressed();
        click(home, R.id.frg_home_btn_about);
        final LinearLayout steps = (LinearLayout) home.findViewById(R.id.frg_htu_linear);
        waitFor(() -> steps.getChildCount() == 4);
        // The fourth step's image is 96 pixels high; a failed load would also have shown a toast,
        // and none appears.
        assertEquals(96, shown((ImageView) steps.getChildAt(3)).getHeight());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditorAndTheCameraKeepOneMenuAndOnePreviewWhenTheUserComesBack() throws Exception {
        File cat = picture("Pets", "cat.png", 3000);
        Map<String, String> param = new HashMap<>();
        param.put("selected-path", Uri.fromFile(cat).toString());
        // Opens FragmentEditor directly, with the picture's file URI under "selected-path".
        home.onAttachFragment(new FragmentEditor(), param);
        Screens.idle();
        waitFor(() -> ((ImageView) home.findViewById(R.id.frg_editor_imageview)).getDrawable() != null);
        // an edit adds the next history entry
        DBHelper db = new DBHelper(home);
        MHistory edit = new MHistory();
        // Entry 2 stands for an edit made while the editor is open.
        edit.set_history_id(2);
        edit.set_history_file("edit.png");
        db.addHistory(edit);
        Screens.leaveAndComeBack(controller);
        // The checks wait until the dialog shown on return is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, db.getHistoryCount());
        // Exactly one bottom bar child and five main menu items after the return, so resuming adds
        // no second menu.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.frg_editor_bottombar)).getChildCount());
        assertEquals(5, ((ViewGroup) home.findViewById(R.id.frg_editor_main_menu_linear)).getChildCount());

        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        home.onAttachFragment(new FragmentCamera(), null);
        Screens.idle();
        Screens.leaveAndComeBack(controller);
        // The camera preview must still hold a single child after leaving and coming back.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.camera_preview)).getChildCount());
    }

    @Test
    public void recommendedAndHowToUseTellWhenTheServerDoesNotAnswer() throws Exception {
        storeServer();
        // The port is closed before any request, and server is set to null so the @After method
        // does not stop it again.
        server.stop();
        server = null;
        click(home, R.id.frg_home_btn_recommended);
        // Exactly one toast comes from the recommended screen, and its list stays empty.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("The connection is too slow, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.frg_recommend_recycler)).getAdapter().getItemCount());

        home.onBackPressed();
        click(home, R.id.frg_home_btn_about);
        // The how-to-use screen adds the second toast, with the same message, and shows no steps.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("The connection is too slow, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.frg_htu_linear)).getChildCount());
    }
}
