/*
 * Exercises ActivityShare opened with a saved picture path under "result" and a "messenger" flag.
 * setUp makes async tasks run inline, points HelperGeneral.SERVER at a port with nothing listening
 * and empties the ads table, so each test decides whether the rate pop-up has a row. Tests then
 * tap grid cells, buttons or the pop-up and read the started intents, toasts, dialogs, the ads row
 * and the flagpopup preferences. A package counts as installed only after install registers it
 * with the shadow package manager.
 */
package com.valtelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.helper.DBHelper;
import com.valtelor.model.MAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;

import server.StoreServer;

/**
 * The share screen as the editor's save opens it: the grid of targets, Messenger, invite, close,
 * home/Back and the rate pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest {
    /**
     * Text each send intent is expected to carry as EXTRA_TEXT.
     */
    private static final String CAPTION = "Enjoy Life! #valtelor";
    private Application app;
    /**
     * Path only: the file is never written, as the tests compare only the file URI that is sent.
     */
    private String picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        picture = new File(app.getCacheDir(), "saved.png").getAbsolutePath();
        // The end-dialog task runs at once; no server answers, so the pop-up keeps its own text.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Binding port 0 and closing the socket yields a port that was just free, so connections
        // to it are refused and the app keeps its own strings.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HelperGeneral.SERVER = "http://127.0.0.1:" + closed.getLocalPort();
        // the app's first start stored the bundled rate row; each test stores its own
        new DBHelper(app).resetAds();
    }

    /**
     * Idling the main looper lets work posted during setup run before any assertion.
     */
    private ActivityShare open(boolean messenger) {
        Intent intent = new Intent(app, ActivityShare.class).putExtra("result", picture).putExtra("messenger", messenger);
        ActivityShare activity = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "10.0";
        // Registers the package so package queries find it until it is removed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void tap(ActivityShare activity, int cell) {
        GridView grid = activity.findViewById(R.id.share_grid_content);
        // The cell number is passed as both position and id.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
    }

    private static Intent next(ActivityShare activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void rateRow(String state) {
        // The last value is the next show time in epoch milliseconds, as the tests parse it; 0 is
        // long past.
        new DBHelper(RuntimeEnvironment.getApplication()).addAds(new MAds(HelperGeneral.POPUP_RATE_ID, "popup", state, "0"));
    }

    private SharedPreferences flags() {
        // flagpopup holds the rate answer under the key rate: rated after OK, no-rated after
        // cancel.
        return app.getSharedPreferences("flagpopup", Context.MODE_PRIVATE);
    }

    @Test
    public void gridSendsThePictureToAnInstalledAppAndToastsForAMissingOne() {
        install("com.twitter.android");
        ActivityShare activity = open(false);
        GridView grid = activity.findViewById(R.id.share_grid_content);
        // Ten cells: 0 sends to the messenger app, 1 and 3 to other apps, and 9 opens the chooser.
        assertEquals(10, grid.getAdapter().getCount());
        // The icons the code reads by number are the pinned ones.
        assertEquals("share_icon_twitter", activity.getResources().getResourceEntryName(2130837937));
        assertEquals("share_icon_all", activity.getResources().getResourceEntryName(2130837927));
        // The interstitial was loaded and at once shown.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAds");
        assertFalse(ad.isLoaded());

        // Cell 3 targets the package installed above and sends the picture as an image stream with
        // the caption.
        tap(activity, 3);
        Intent send = next(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(picture)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(CAPTION, send.getStringExtra(Intent.EXTRA_TEXT));

        // Cell 1's app is not installed, so nothing starts and a toast names the missing app.
        tap(activity, 1);
        assertNull(next(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not yet installed Instagram"));
    }

    @Test
    public void allOpensTheChooserWithThePicture() {
        ActivityShare activity = open(false);
        // The last cell wraps an unaddressed ACTION_SEND in a chooser, leaving the target to the
        // user.
        tap(activity, 9);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
        assertEquals(Uri.fromFile(new File(picture)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void messengerCellSendsToMessengerAndTheButtonOpensItsStorePageWhenMissing() {
        install("com.facebook.orca");
        ActivityShare activity = open(false);
        tap(activity, 0);
        Intent send = next(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.orca", send.getPackage());
        assertEquals(Uri.fromFile(new File(picture)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once the package is removed the button opens its store page; this start is read from the
        // application's shadow, not the activity's.
        shadowOf(app.getPackageManager()).removePackage("com.facebook.orca");
        activity.findViewById(R.id.messenger_send_button).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the suffix is checked, so both the market and web forms of the page pass.
        assertTrue(store.getDataString().endsWith("details?id=com.facebook.orca"));
    }

    @Test
    public void inviteOpensTheMailComposerWithTheInvitation() {
        ActivityShare activity = open(false);
        activity.findViewById(R.id.share_imagebutton_invite).performClick();
        Intent mail = next(activity);
        // The invite targets a fixed mail compose component and shows a toast saying the recipient
        // has to be changed.
        assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
        assertEquals("Invitation for Valtelor Photo Editor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Valtelor on Google Play"));
        assertEquals("You must change email destination", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAsksAndYesResetsTheHistoryAndCloses() {
        // A history bitmap and the saved flag give the Yes button something to reset.
        HelperGeneral.setHistory(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        app.getSharedPreferences("temp_extra", Context.MODE_PRIVATE).edit().putString("saved", "saved").commit();
        ActivityShare activity = open(false);
        activity.findViewById(R.id.share_topbar_button_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_confirm_exit),
                ((TextView) confirm.findViewById(R.id.dialog_exit_message)).getText().toString());
        // Showing the confirmation alone does not finish the activity.
        assertFalse(activity.isFinishing());

        // Yes empties the history, blanks the saved flag, dismisses the dialog and finishes.
        confirm.findViewById(R.id.dialog_exit_button_yes).performClick();
        assertEquals(0, new DBHelper(app).getHistoryCount());
        assertEquals("", app.getSharedPreferences("temp_extra", Context.MODE_PRIVATE).getString("saved", null));
        assertTrue(activity.isFinishing());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void homeAndBackReopenTheEditorWithTheMessengerFlag() {
        ActivityShare activity = open(true);
        activity.findViewById(R.id.share_topbar_imagebutton_home).performClick();
        Intent editor = next(activity);
        assertEquals("com.valtelor.activity.ActivityEditor", editor.getComponent().getClassName());
        // The messenger flag from open(true) is passed on to the editor.
        assertTrue(editor.getBooleanExtra("messenger", false));
        assertTrue(activity.isFinishing());

        ActivityShare again = open(true);
        // onKeyDown returns true, so the share screen consumes Back itself.
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        editor = next(again);
        assertEquals("com.valtelor.activity.ActivityEditor", editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("messenger", false));
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratePopUpShowsForAnOpenRowAndOkOpensTheStoreAndWaitsADay() {
        rateRow("open");
        ActivityShare activity = open(false);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_rate_title),
                ((TextView) rate.findViewById(R.id.dialog_rate_title)).getText().toString());
        assertEquals(activity.getString(R.string.text_confirm_rate),
                ((TextView) rate.findViewById(R.id.dialog_rate_message)).getText().toString());

        // Taken before the click, so next time minus before is at least one day; the extra minute
        // allows for run time. For example, before 1,000,000 and a click at 1,000,500 give a next
        // time of 87,400,500 and a wait of 86,400,500.
        long before = System.currentTimeMillis();
        rate.findViewById(R.id.dialog_rate_button_yes).performClick();
        MAds row = new DBHelper(app).getAdsById(HelperGeneral.POPUP_RATE_ID);
        assertEquals("close", row.getAdsState());
        long wait = Long.parseLong(row.getAdsNextTime()) - before;
        assertTrue(wait >= 24 * 60 * 60 * 1000L && wait < 24 * 60 * 60 * 1000L + 60000);
        assertEquals("rated", flags().getString("rate", null));
        assertEquals("market://details?id=com.valtelor", next(activity).getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void ratePopUpOkWithoutAStoreAppOpensTheWebPage() {
        rateRow("open");
        ActivityShare activity = open(false);
        // Turned on after open, so the pop-up is already shown and only its OK meets the missing
        // store app; the registered web intent is the one that resolves.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.valtelor";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                new ResolveInfo());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_button_yes).performClick();
        assertEquals(web, next(activity).getDataString());
    }

    @Test
    public void ratePopUpTakesTheServersTitleMessageAndLink() throws Exception {
        // With a live server the pop-up takes its title, message and link from the bundled data
        // instead of its own strings.
        StoreServer server = StoreServer.start(0, new File("stubs/server/data"));
        try {
            HelperGeneral.SERVER = "http://127.0.0.1:" + server.getPort();
            rateRow("open");
            ActivityShare activity = open(false);
            Dialog rate = ShadowDialog.getLatestDialog();
            assertEquals("Enjoying Valtelor?", ((TextView) rate.findViewById(R.id.dialog_rate_title)).getText().toString());
            assertEquals("Tell others with a few stars on Google Play.",
                    ((TextView) rate.findViewById(R.id.dialog_rate_message)).getText().toString());
            rate.findViewById(R.id.dialog_rate_button_yes).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.valtelor", next(activity).getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void ratePopUpCancelMarksNotRatedAndWaitsThreeMinutes() {
        rateRow("open");
        open(false);
        Dialog rate = ShadowDialog.getLatestDialog();
        long before = System.currentTimeMillis();
        rate.findViewById(R.id.dialog_rate_button_cancel).performClick();
        MAds row = new DBHelper(app).getAdsById(HelperGeneral.POPUP_RATE_ID);
        assertEquals("close", row.getAdsState());
        // Same bounds as in the OK case, with three minutes, 180,000 ms, as the lower end.
        long wait = Long.parseLong(row.getAdsNextTime()) - before;
        assertTrue(wait >= 3 * 60 * 1000L && wait < 3 * 60 * 1000L + 60000);
        assertEquals("no-rated", flags().getString("rate", null));
        assertFalse(rate.isShowing());
    }

    @Test
    public void ratePopUpStaysHiddenWithoutARowForAClosedRowAndOnceNotRated() {
        // setUp removed every row, so no pop-up shows; ShadowDialog keeps the latest dialog across
        // these opens, so each null means no dialog has shown at all in this test.
        open(false);
        assertNull(ShadowDialog.getLatestDialog());

        // A closed row keeps it hidden.
        rateRow("close");
        open(false);
        assertNull(ShadowDialog.getLatestDialog());

        // The row is open again, but the no-rated flag alone keeps the pop-up hidden.
        new DBHelper(app).update_ads_status("open", HelperGeneral.POPUP_RATE_ID);
        flags().edit().putString("rate", "no-rated").commit();
        open(false);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
