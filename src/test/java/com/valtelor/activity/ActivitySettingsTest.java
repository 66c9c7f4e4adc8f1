/*
 * Exercises ActivitySettings against a local StoreServer that serves a data folder. Each test
 * calls open, which starts the server on a free port, points the static HelperGeneral.SERVER at
 * it, builds the activity and waits for the settings list to get rows. The rows are reached by
 * position: 0 checks for updates, 1 is feedback, 2 rate us, 3 follow us and 4 about. Taps go
 * through the adapter's views, dialogs are read from ShadowDialog and started activities from the
 * activity's shadow. The server is stopped after each test unless the test already did so.
 */
package com.valtelor.activity;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StoreServer;

/** The settings screen as a user meets it, against the store server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    /**
     * A fresh folder for each test, removed afterwards; it holds the edited catalogue of the
     * same-version test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by open; a test that stops the server itself sets it to null so stopServer skips it.
     */
    private StoreServer server;
    private ActivitySettings activity;

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** Serves the data folder, opens the screen and waits for its list. */
    private ListView open(File data) throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reports.
        server = StoreServer.start(0, data);
        // The field is static, so it outlives a test; each open sets it before the activity is
        // built so the activity's requests reach this server.
        HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
        activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        return waitForList(R.id.settings_listview);
    }

    /** Waits until the list of that id on the shown screen has rows. */
    private ListView waitForList(final int id) throws Exception {
        waitFor(() -> {
            ListView lv = (ListView) activity.findViewById(id);
            // Checked in this order so a missing view or adapter yields false instead of throwing.
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
        });
        // Looked up again because the view found inside the lambda is not visible here.
        return (ListView) activity.findViewById(id);
    }

    private static void tap(ListView lv, int position) {
        // Builds the row through the adapter with no recycled view and id 0, so the click listener
        // runs without needing a laid-out list.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
    }

    /** Taps the row and waits for a result dialog with the given title to be shown. */
    private Dialog tapForDialog(ListView lv, int position, final String title) throws Exception {
        tap(lv, position);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : (TextView) d.findViewById(R.id.settings_dialog_textview_title);
            // Matching the title makes the wait ignore any other dialog that is the latest one
            // meanwhile.
            return d != null && d.isShowing() && t != null && title.equals(t.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Pops the oldest intent the activity started, or returns null when none is queued, so
        // each call sees a different start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newerVersionOnServerOffersUpdateToMarketAndStoresSupportAddress() throws Exception {
        // Bundled server data, resolved against the test's working directory.
        ListView list = open(new File("stubs/server/data"));
        assertEquals("Check for updates", list.getAdapter().getItem(0));

        // The bundled catalogue holds a newer version, so the dialog offers the update and hides
        // the centred OK, and the support address from the same answer is stored under esupport in
        // mob_gen.
        Dialog d = tapForDialog(list, 0, "Updates Available");
        assertEquals("New Version 1.1", text(d, R.id.settings_dialog_textview_message));
        assertEquals(View.GONE, d.findViewById(R.id.settings_dialog_button_ok_center).getVisibility());
        assertEquals("support@example.com",
                activity.getSharedPreferences("mob_gen", Context.MODE_PRIVATE).getString("esupport", ""));

        // The positive button closes the dialog and opens the store page for the app's package.
        d.findViewById(R.id.settings_dialog_button_positive).performClick();
        assertFalse(d.isShowing());
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.valtelor", market.getDataString());
    }

    @Test
    public void sameVersionOnServerSaysNoUpdates() throws Exception {
        File data = tmp.newFolder("data");
        // Copies the bundled catalogue with only the first vc number set to 1; the pattern allows
        // spaces around the colon, so "vc" : 7 becomes "vc": 1. No other data files are copied.
        String catalogue = new String(Files.readAllBytes(new File("stubs/server/data/catalogue.json").toPath()),
                StandardCharsets.UTF_8);
        Files.write(new File(data, "catalogue.json").toPath(),
                catalogue.replaceFirst("\"vc\"\\s*:\\s*\\d+", "\"vc\": 1").getBytes(StandardCharsets.UTF_8));
        ListView list = open(data);

        Dialog d = tapForDialog(list, 0, "No Updates Available");
        assertEquals("You already have the latest version", text(d, R.id.settings_dialog_textview_message));
        // With no update only the centred OK shows, and closing the dialog with it starts nothing.
        assertEquals(View.GONE, d.findViewById(R.id.settings_dialog_button_positive).getVisibility());
        d.findViewById(R.id.settings_dialog_button_ok_center).performClick();
        assertFalse(d.isShowing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void feedbackOpensMailComposerToStoredSupportAddress() throws Exception {
        ListView list = open(new File("stubs/server/data"));
        // commit writes at once, so the feedback dialog reads this address rather than the one
        // stored from the server's answer.
        activity.getSharedPreferences("mob_gen", Context.MODE_PRIVATE).edit().putString("esupport", "help@valtelor.example").commit();

        Dialog d = tapForDialog(list, 1, activity.getString(R.string.settings_feedback_title));
        d.findViewById(R.id.settings_dialog_button_positive).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@valtelor.example", mail.getDataString());
        // The address also goes in EXTRA_EMAIL, as the first element of its array.
        assertEquals("help@valtelor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsOpensMarketPage() throws Exception {
        ListView list = open(new File("stubs/server/data"));
        // Row 2 starts the store intent directly, with no dialog.
        tap(list, 2);
        assertEquals("market://details?id=com.valtelor", nextStarted().getDataString());
    }

    @Test
    public void withoutStoreOrMailAppRateUsOpensTheWebPageAndFeedbackSaysWhy() throws Exception {
        ListView list = open(new File("stubs/server/data"));
        // With checking on, starting an intent that nothing resolves fails; only the web page
        // intent is registered, so the store and mail intents both fail. Rate us then falls back
        // to the web page, while feedback starts nothing and shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.valtelor";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                new ResolveInfo());
        tap(list, 2);
        assertEquals(web, nextStarted().getDataString());

        Dialog d = tapForDialog(list, 1, activity.getString(R.string.settings_feedback_title));
        d.findViewById(R.id.settings_dialog_button_positive).performClick();
        assertEquals(null, nextStarted());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void followUsListsServerLinksWithIconsAndOpensTappedLink() throws Exception {
        ListView list = open(new File("stubs/server/data"));
        tap(list, 3);
        // Row 3 swaps in a second list, filled from the server's three links.
        final ListView follow = waitForList(R.id.settings_follow_listview);
        assertEquals(3, follow.getAdapter().getCount());
        View row = follow.getAdapter().getView(1, null, follow);
        assertEquals("Instagram", ((TextView) row.findViewById(R.id.settings_follow_item_text)).getText().toString());

        // Each loaded icon is kept in the app's files under its name on the server.
        final File icon = new File(activity.getFilesDir(), "follow_2.png");
        // Icons load in the background, so the test waits until the file has bytes.
        waitFor(() -> icon.length() > 0);

        tap(follow, 1);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.instagram.com/example", open.getDataString());
    }

    @Test
    public void followUsWithServerDownToastsAndBackKeyReturnsToList() throws Exception {
        ListView list = open(new File("stubs/server/data"));
        // Stopped after the main list has loaded, so only the follow-us request fails; the null
        // keeps stopServer from stopping it again.
        server.stop();
        server = null;
        tap(list, 3);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.text_slow_internet), ShadowToast.getTextOfLatestToast());
        ListView follow = (ListView) activity.findViewById(R.id.settings_follow_listview);
        assertNotNull(follow);
        // The follow list is shown but never gets an adapter.
        assertEquals(null, follow.getAdapter());

        // onKeyDown is called directly with a Back key-down event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the follow screen restores all five settings rows and keeps the activity open.
        assertEquals(5, waitForList(R.id.settings_listview).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionNameAndItsBackReturnsToList() throws Exception {
        ListView list = open(new File("stubs/server/data"));
        tap(list, 4);
        // The about view shows the app's version name.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.settings_about_textview_versionname)).getText()
                .toString());
        activity.findViewById(R.id.settings_about_imagebutton_back).performClick();
        assertNotNull(waitForList(R.id.settings_listview));
        // After its back button the about view is gone from the hierarchy.
        assertEquals(null, activity.findViewById(R.id.settings_about_textview_versionname));
    }

    @Test
    public void backFromListOpensHome() throws Exception {
        open(new File("stubs/server/data"));
        // The cancel button on the main list leaves for ActivityHome and finishes the activity.
        activity.findViewById(R.id.settings_button_cancel).performClick();
        assertEquals(ActivityHome.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
