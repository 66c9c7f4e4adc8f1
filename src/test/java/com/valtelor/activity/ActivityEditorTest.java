/*
 * Runs the editor on a 60x40 picture that is entry 1 of a freshly reset history and drives each
 * tool through its menu buttons, categories and items. Edits finish asynchronously, so waitChange
 * polls through Wait.waitFor until the database holds the expected number of entries, the big
 * image view shows the static ActivityEditor.default_image and the latest dialog has closed. Pixel
 * checks read that bitmap under NATIVE graphics. setUp clears the static image so one test's
 * picture cannot be taken for the next test's result.
 */
package com.valtelor.activity;

import static com.valtelor.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.view.ViewMenuAdjust;
import com.valtelor.view.ViewMenuMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the editor as the gallery does (history reset, the picture file as entry 1) and tries
 * each job through its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityEditorTest {

    /**
     * Brown's components are 0x70, 0x50 and 0x30; the blend checks below work from these values.
     */
    private static final int BROWN = 0xFF705030;
    private Application context;
    /**
     * The picture's absolute path; the crop button is expected to pass exactly this string as
     * "datauri".
     */
    private String picture;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A static field outlives each test's activity, so it is cleared before the editor loads
        // this test's picture.
        ActivityEditor.default_image = null;
        // a 60x40 brown picture with a red top-left corner
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BROWN);
        // The red 10x10 corner at x and y 0 to 9 shows which way a rotation turned.
        for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(context.getFilesDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        picture = file.getAbsolutePath();
        DBHelper db = new DBHelper(context);
        db.resetHistory();
        // The helper is closed before the editor opens its own, and resetHistory runs before
        // SetFirstHistory so the picture becomes entry 1.
        db.close();
        HelperGlobal.SetFirstHistory(context, picture);
    }

    private ActivityEditor start(boolean messenger) throws InterruptedException {
        Intent intent = new Intent(context, ActivityEditor.class).putExtra("messenger", messenger);
        final ActivityEditor editor = Robolectric.buildActivity(ActivityEditor.class, intent).setup().get();
        // The top bar's undo button exists only once the editor's layout is in place, so this wait
        // ends when the screen is ready to use.
        waitFor(() -> editor.findViewById(R.id.v3_topbar_editor_button_undo) != null);
        return editor;
    }

    private static Bitmap shown(ActivityEditor editor) {
        // The image view must hold a BitmapDrawable, or the cast throws.
        ImageView image = editor.findViewById(R.id.detail_big_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private int historyCount() {
        // A new helper is opened and closed on each call, because waitFor calls this over and over
        // while the editor writes.
        DBHelper db = new DBHelper(context);
        int count = db.getHistoryCount();
        db.close();
        return count;
    }

    /** Waits until the change is stored as entry n and shown. */
    private void waitChange(final ActivityEditor editor, final int n) throws InterruptedException {
        // Compares by identity with the static image, so it matches only once the editor has
        // swapped in its result. getLatestDialog must not be null here, so some dialog has to have
        // been shown during the test.
        waitFor(() -> historyCount() == n && shown(editor) == ActivityEditor.default_image
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View menu(ActivityEditor editor) {
        // The menu container's first child is the menu on show; opening a tool replaces it.
        return ((ViewGroup) editor.findViewById(R.id.v3_editor_menu)).getChildAt(0);
    }

    /** Main menu button, then the category at position, then the item at index. */
    private static void pick(ActivityEditor editor, int button, int position, int item) {
        editor.findViewById(button).performClick();
        GridView grid = menu(editor).findViewById(R.id.view_category_gridview);
        // The grid click passes a null view with the adapter's own item id; then the item's inner
        // frame is clicked, not the row itself.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        ViewGroup row = menu(editor).findViewById(R.id.view_feature_item_scroll_linear);
        row.getChildAt(item).findViewById(R.id.view_feature_item_sub_frame).performClick();
    }

    private static void confirm(ActivityEditor editor, int button) {
        editor.findViewById(button).performClick();
        // Undo and redo ask first, so the yes button of the latest dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_undo_button_yes).performClick();
    }

    @Test
    public void openShowsTheNewestHistoryEntry() throws Exception {
        Bitmap green = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // A green picture stored after entry 1 becomes the newest entry. The editor is expected to
        // show it, with undo enabled because an older entry exists and redo disabled because
        // nothing newer does.
        HelperGeneral.setHistory(context, green);
        ActivityEditor editor = start(false);
        assertEquals(Color.GREEN, shown(editor).getPixel(15, 10));
        assertTrue(editor.findViewById(R.id.v3_topbar_editor_button_undo).isEnabled());
        assertFalse(editor.findViewById(R.id.v3_topbar_editor_button_redo).isEnabled());
    }

    @Test
    public void effectFromACategoryTintsThePicture() throws Exception {
        ActivityEditor editor = start(false);
        editor.findViewById(R.id.frame_btn_effect).performClick();
        // Effects offer four categories. Cancel closes this menu before pick opens it again from
        // the main button.
        assertEquals(4, ((GridView) menu(editor).findViewById(R.id.view_category_gridview)).getAdapter().getCount());
        menu(editor).findViewById(R.id.view_category_imagebutton_cancel).performClick();
        pick(editor, R.id.frame_btn_effect, 0, 0);
        waitChange(editor, 2);
        // "Sunset" (FF7043) over the brown picture at half opacity
        int pixel = shown(editor).getPixel(30, 20);
        // Half opacity is the mean of each pair: red (0xFF + 0x70) / 2 = 0xB7.5, green (0x70 +
        // 0x50) / 2 = 0x60, blue (0x43 + 0x30) / 2 = 0x39.5, hence the tolerance of 2.
        assertEquals(0xB8, Color.red(pixel), 2);
        assertEquals(0x60, Color.green(pixel), 2);
        assertEquals(0x3A, Color.blue(pixel), 2);
    }

    @Test
    public void lightEffectsOnlyLighten() throws Exception {
        ActivityEditor editor = start(false);
        pick(editor, R.id.frame_btn_effect, 3, 0);
        waitChange(editor, 2);
        // category 4 blends "Flare" (FFEB3B) in screen mode: blue 0x30 becomes 72, not the 54 of
        // a plain half-opacity overlay
        assertEquals(72, Color.blue(shown(editor).getPixel(30, 20)), 3);
    }

    @Test
    public void frameIsLaidAroundThePicture() throws Exception {
        ActivityEditor editor = start(false);
        pick(editor, R.id.frame_btn_frame, 0, 0);
        waitChange(editor, 2);
        // The first frame paints a white border one row down from the top while the picture's
        // centre stays brown.
        assertEquals(Color.WHITE, shown(editor).getPixel(30, 1));
        assertEquals(BROWN, shown(editor).getPixel(30, 20));
    }

    @Test
    public void stickerIsPlacedInTheMiddle() throws Exception {
        ActivityEditor editor = start(false);
        pick(editor, R.id.frame_btn_sticker, 0, 0);
        waitChange(editor, 2);
        // The first sticker covers the centre (30,20) while the point (50,35), near the lower
        // right corner, keeps the picture's brown.
        assertEquals(0xFFE53935, shown(editor).getPixel(30, 20));
        assertEquals(BROWN, shown(editor).getPixel(50, 35));
    }

    @Test
    public void aDownloadedPackIsListedBesideTheBundledStickers() throws Exception {
        DBHelper db = new DBHelper(context);
        MCategorySticker pack = new MCategorySticker();
        pack.setStickerCategoryID(5);
        pack.setStickerCategoryName("Downloaded");
        pack.setStickerCategoryFile("pack5.png");
        pack.setStickerCategoryStatus("p");
        db.addBadgeCategory(pack);
        ActivityEditor editor = start(false);
        editor.findViewById(R.id.frame_btn_sticker).performClick();
        // The sticker grid shows two categories, the bundled one and the pack added above; the
        // same database is expected to hold four effect categories and one frame category.
        assertEquals(2, ((GridView) menu(editor).findViewById(R.id.view_category_gridview)).getAdapter().getCount());
        assertEquals(4, db.getEffectCategoryCount());
        assertEquals(1, db.getFrameCategoryCount());
        // the rate pop-up's row starts open, so the share screen can ask a new user
        assertEquals("open", db.getAdsById(HelperGeneral.POPUP_RATE_ID).getAdsState());
        db.close();
    }

    @Test
    public void undoAndRedoFollowTheHistory() throws Exception {
        ActivityEditor editor = start(false);
        editor.findViewById(R.id.frame_btn_rotate).performClick();
        // Rotation needs no menu and stores entry 2 directly. The rotated bitmap is kept to
        // compare with the redo result.
        waitChange(editor, 2);
        Bitmap rotated = shown(editor);

        confirm(editor, R.id.v3_topbar_editor_button_undo);
        waitChange(editor, 1);
        // Undo shows entry 1 again, 60 wide, with undo off and redo on.
        assertEquals(60, shown(editor).getWidth());
        assertFalse(editor.findViewById(R.id.v3_topbar_editor_button_undo).isEnabled());
        assertTrue(editor.findViewById(R.id.v3_topbar_editor_button_redo).isEnabled());

        confirm(editor, R.id.v3_topbar_editor_button_redo);
        waitChange(editor, 2);
        assertTrue(shown(editor).sameAs(rotated));
        assertFalse(editor.findViewById(R.id.v3_topbar_editor_button_redo).isEnabled());

        // a new change after an undo drops the undone step
        confirm(editor, R.id.v3_topbar_editor_button_undo);
        waitChange(editor, 1);
        // The second sticker replaces the undone rotation as entry 2, which is why redo is
        // disabled again.
        pick(editor, R.id.frame_btn_sticker, 0, 1);
        waitChange(editor, 2);
        assertEquals(0xFF1E88E5, shown(editor).getPixel(30, 20));
        assertFalse(editor.findViewById(R.id.v3_topbar_editor_button_redo).isEnabled());
    }

    @Test
    public void adjustSlidersChangeThePicture() throws Exception {
        ActivityEditor editor = start(false);
        editor.findViewById(R.id.frame_btn_adjust).performClick();
        assertNotNull(((ImageView) editor.findViewById(R.id.view_adjust_vignette_imageview)).getDrawable());
        int[] tools = {R.id.frame_btn_brightness, R.id.frame_btn_contrast, R.id.frame_btn_saturation,
                R.id.frame_btn_colorbalance, R.id.frame_btn_bw, R.id.frame_btn_vignette};
        // Each tool's slider opens at its own start value. Moving it to the maximum and releasing
        // stores one more entry, i + 2 because entry 1 is the picture.
        int[] starts = {50, 40, 50, 50, 40, 0};
        SeekBar slider = editor.findViewById(R.id.v3_editor_seekbar);
        for (int i = 0; i < tools.length; i++) {
            Bitmap before = shown(editor);
            editor.findViewById(tools[i]).performClick();
            assertEquals(View.VISIBLE, slider.getVisibility());
            assertEquals(starts[i], slider.getProgress());
            slider.setProgress(slider.getMax());
            // setProgress alone never calls onStopTrackingTouch, so the test calls the listener
            // taken from the shadow to finish the change as a finger lift would.
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
            waitChange(editor, i + 2);
            assertFalse("tool " + i, shown(editor).sameAs(before));
        }
        int grey = shown(editor).getPixel(30, 20);
        // The black-and-white tool ran fifth, and at its maximum it leaves grey pixels with equal
        // red and blue; the vignette after it darkens the channels alike.
        assertEquals(Color.red(grey), Color.blue(grey));
        // back leads from Adjust to the main menu, and from there out of the editor
        editor.onBackPressed();
        assertTrue(menu(editor) instanceof ViewMenuMain);
        editor.findViewById(R.id.frame_btn_sticker).performClick();
        assertNotNull(menu(editor).findViewById(R.id.view_category_gridview));
        // The first Back closes the sticker menu and returns to the main menu; the second leaves
        // the editor.
        editor.onBackPressed();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // the menus declared in a layout (the attribute constructors) have their buttons too
        assertNotNull(new ViewMenuMain(editor, Robolectric.buildAttributeSet().build()).button_adjust);
        assertNotNull(new ViewMenuAdjust(editor, Robolectric.buildAttributeSet().build()).button_vignette);
    }

    @Test
    public void cropOpensTheCropScreenWithThePicture() throws Exception {
        ActivityEditor editor = start(false);
        // Crop hands the newest history file to the crop screen with src "editor" and finishes the
        // editor.
        editor.findViewById(R.id.frame_btn_crop).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityCrop.class.getName(), crop.getComponent().getClassName());
        assertEquals("editor", crop.getStringExtra("src"));
        assertEquals(picture, crop.getStringExtra("datauri"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rotateTurnsThePictureClockwise() throws Exception {
        ActivityEditor editor = start(false);
        editor.findViewById(R.id.frame_btn_rotate).performClick();
        waitChange(editor, 2);
        assertEquals(40, shown(editor).getWidth());
        assertEquals(Color.RED, shown(editor).getPixel(35, 5));
        assertEquals(BROWN, shown(editor).getPixel(5, 5));
    }

    @Test
    public void addTextWritesTheTypedText() throws Exception {
        ActivityEditor editor = start(false);
        Bitmap before = shown(editor);
        editor.findViewById(R.id.frame_btn_add_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("HI");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitChange(editor, 2);
        assertFalse(shown(editor).sameAs(before));
    }

    @Test
    public void topBarSavesOpensTheMarketplaceAndGoesHome() throws Exception {
        final ActivityEditor saving = start(false);
        // Outside messenger mode the marketplace button is hidden.
        assertEquals(View.GONE, saving.findViewById(R.id.v3_topbar_editor_imagebutton_marketplace).getVisibility());
        saving.findViewById(R.id.v3_topbar_editor_imagebutton_save).performClick();
        // peekNextStartedActivity leaves the intent in place, so the get call below still returns
        // it once saving has started the share screen.
        waitFor(() -> shadowOf(saving).peekNextStartedActivity() != null);
        Intent share = shadowOf(saving).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("result")).isFile());
        assertFalse(share.getBooleanExtra("messenger", true));

        // In messenger mode the marketplace opens the store on the "stickers" category and passes
        // the messenger flag on.
        ActivityEditor messenger = start(true);
        messenger.findViewById(R.id.v3_topbar_editor_imagebutton_marketplace).performClick();
        Intent store = shadowOf(messenger).getNextStartedActivity();
        assertEquals(ActivityStore.class.getName(), store.getComponent().getClassName());
        assertEquals("stickers", store.getStringExtra("hashcat"));
        assertTrue(store.getBooleanExtra("messenger", false));

        ActivityEditor home = start(false);
        home.findViewById(R.id.v3_topbar_editor_relative_button_home).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Going home clears the history table completely.
        assertEquals(0, historyCount());
    }
}
