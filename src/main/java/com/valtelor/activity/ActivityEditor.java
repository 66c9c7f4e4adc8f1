/*
 * Loads the newest edit-history entry as a bitmap in the background, shows it, and only then
 * builds the top bar and the main menu. Effects, frames and stickers are browsed through
 * controller-filled category and item views, whose result arrives in onImageResult. Rotate,
 * adjust, add text and that result each run a ChangeTask subclass whose change() derives a new
 * bitmap, which is saved to history before the view and top bar are refreshed. The static
 * default_image is the picture all of these read. fillBundledData is a separate static routine
 * that seeds the database from a pipe-separated asset.
 */
package com.valtelor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valtelor.GlobalActivity;
import com.valtelor.R;
import com.valtelor.core.controller.ControllerEffect;
import com.valtelor.core.controller.ControllerFrame;
import com.valtelor.core.controller.ControllerSticker;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.helper.HelperImage;
import com.valtelor.core.model.MCategoryFilter;
import com.valtelor.core.model.MCategoryFrame;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MFilter;
import com.valtelor.core.model.MFrame;
import com.valtelor.core.model.MSticker;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.library.LibEffect;
import com.valtelor.model.MAds;
import com.valtelor.model.MHistory;
import com.valtelor.view.ViewCategory;
import com.valtelor.view.ViewEditorTopbar;
import com.valtelor.view.ViewFeatureItem;
import com.valtelor.view.ViewImageView;
import com.valtelor.view.ViewLoadingDialog;
import com.valtelor.view.ViewMenuAdjust;
import com.valtelor.view.ViewMenuMain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor: shows the newest history entry in detail_big_image under the top bar, with the main
 * menu below it. Effects, frames and stickers come from their controllers through ViewCategory and
 * ViewFeatureItem, which hand the result back through onImageResult; adjust, rotate and add text
 * work here with LibEffect. Every applied change is stored as the next history entry, which the
 * top bar's undo and redo walk through.
 */
public class ActivityEditor extends GlobalActivity {

    /**
     * The picture being edited; the top bar's undo and redo set it too.
     */
    public static Bitmap default_image;

    /**
     * Set by load_picture and by every ChangeTask; the top bar also holds it to show undo and redo
     * results.
     */
    ViewImageView main_imageview;
    /**
     * Holds one menu at a time, because show_menu removes the old one first; onBackPressed tests
     * its first child to tell the main menu from a tool's menu.
     */
    FrameLayout menu_container;
    /**
     * Visible only while an adjust tool is open; show_menu hides it again.
     */
    SeekBar seekbar;
    /**
     * Stays null until the picture has loaded, so onBackPressed and ChangeTask.onPostExecute
     * depend on the load finishing first.
     */
    ViewEditorTopbar topbar;
    /**
     * A snapshot of default_image taken when an adjust tool is tapped, so several slider releases
     * each start from the same picture instead of stacking: brightness at 60 and then 70 gives +20
     * and then +40 over the snapshot, not +60.
     */
    Bitmap adjust_base;
    /**
     * Given to the top bar and passed on to the crop screen.
     */
    boolean messenger = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_editor);

        // The crop, share and editor screens send the flag; the store leaves it in the preferences.
        if (getIntent().hasExtra("messenger")) {
            messenger = getIntent().getBooleanExtra("messenger", false);
        } else {
            messenger = getMessenger();
        }
        main_imageview = (ViewImageView) findViewById(R.id.detail_big_image);
        menu_container = (FrameLayout) findViewById(R.id.v3_editor_menu);
        seekbar = (SeekBar) findViewById(R.id.v3_editor_seekbar);
        // Runs after the views are found, since its onPostExecute fills main_imageview and the
        // topbar container.
        load_picture();
    }

    /**
     * Entry 1 is the picture file itself, shown upright and no bigger than 1024 pixels; later
     * entries are private files.
     */
    private void load_picture() {
        new AsyncTask<Void, Integer, Bitmap>() {
            ViewLoadingDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ViewLoadingDialog(ActivityEditor.this);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                // The first element of getLastHistory is taken as the newest entry.
                DBHelper db = new DBHelper(ActivityEditor.this);
                List<MHistory> last = db.getLastHistory();
                db.close();
                // With no history, whatever default_image already holds is shown; if that is null,
                // onPostExecute reports an error and closes the screen.
                if (last.isEmpty()) {
                    return default_image;
                }
                MHistory history = last.get(0);
                // Ids above 1 are read by file name from private storage through HelperGlobal.
                if (history.get_history_id() > 1) {
                    return HelperGlobal.GetPrivateBitmap(history.get_history_file(), ActivityEditor.this);
                }
                Bitmap picture = HelperGeneral.exifBitmap(history.get_history_file());
                // A failed decode stays null so onPostExecute takes its error branch; otherwise
                // the picture is bounded to 1024 by 1024.
                return picture == null ? null : HelperImage.resizeFromBitmap(picture, 1024, 1024);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The dialog is dismissed before the branch, so it closes on failure too.
                dialog.dismiss();
                if (bitmap == null) {
                    Toast.makeText(ActivityEditor.this, getResources().getString(R.string.base_string_error_bitmap), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Set before the top bar and menus exist, because ChangeTask and show_items read
                // it.
                default_image = bitmap;
                main_imageview.setImageBitmap(bitmap);

                // The top bar gets the starting picture and, through setHolder, the image view, so
                // its undo and redo can replace what is shown.
                topbar = new ViewEditorTopbar(ActivityEditor.this, ActivityEditor.this, bitmap);
                topbar.setMessengerState(messenger);
                topbar.setComponent();
                topbar.setHolder(main_imageview);
                ((FrameLayout) findViewById(R.id.v3_editor_topbar)).addView(topbar);
                topbar.change_count();

                // The menu comes last, so no tool can start a ChangeTask before topbar exists.
                show_menu_main();
            }
        }.execute();
    }

    /**
     * Fills the tables (effects, frames, stickers, the rate pop-up's ads row) from assets/editor_data.txt, so a new user finds
     * something in every menu. HelperApplication runs it once, on the app's first start; a row whose id is taken is skipped.
     */
    public static void fillBundledData(Context context) {
        DBHelper db = new DBHelper(context);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("editor_data.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields: "x|1|n||" splits into five fields,
                // where the default split would drop the empties and the row would fail the length
                // test.
                String[] f = line.split("\\|", -1);
                // Lines starting with "#" and rows under five fields are skipped; effect and frame
                // rows read up to f[6], so they need seven fields, and sticker rows need six.
                if (line.startsWith("#") || f.length < 5) {
                    continue;
                }
                // Ads rows have four string fields and no numeric id, so they are handled before
                // the parseInt below.
                if (f[0].equals("ads")) {
                    db.addAds(new MAds(f[1], f[2], f[3], f[4]));
                    continue;
                }
                // A non-numeric id throws NumberFormatException, which the IOException handler
                // below does not catch.
                int id = Integer.parseInt(f[1]);
                if (f[0].equals("effect_category")) {
                    // Every bundled row of each kind is given the status string "f".
                    db.addCategoryEffect(new MCategoryFilter(id, f[2], f[3], f[4], "f"));
                } else if (f[0].equals("effect")) {
                    db.addEffect(new MFilter(id, f[2], f[3], f[4], Integer.parseInt(f[5]), "f", f[6]));
                } else if (f[0].equals("frame_category")) {
                    db.addFrameCategory(new MCategoryFrame(id, f[2], f[3], f[4], "f"));
                } else if (f[0].equals("frame")) {
                    MFrame frame = new MFrame(id, f[2], f[3], f[4], Integer.parseInt(f[5]));
                    frame.setFrameStatus("f");
                    frame.setFrameColor(f[6]);
                    db.addFrame(frame);
                } else if (f[0].equals("sticker_category")) {
                    MCategorySticker category = new MCategorySticker();
                    category.setStickerCategoryID(id);
                    category.setStickerCategoryName(f[2]);
                    category.setStickerCategoryDesc(f[3]);
                    category.setStickerCategoryFile(f[4]);
                    category.setStickerCategoryStatus("f");
                    db.addBadgeCategory(category);
                } else if (f[0].equals("sticker")) {
                    // In sticker rows the integer sits in field 4, not field 5 as in effect and
                    // frame rows.
                    db.addBadge(new MSticker(id, f[2], f[3], Integer.parseInt(f[4]), "f", f[5]));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the try, whether the read finished or an IOException was caught.
        db.close();
    }

    private void show_menu(View menu) {
        // Hiding the slider here keeps an adjust slider from staying over whichever menu comes
        // next.
        seekbar.setVisibility(View.GONE);
        menu_container.removeAllViews();
        menu_container.addView(menu);
    }

    private void show_menu_main() {
        ViewMenuMain menu = new ViewMenuMain(this);
        // The feature numbers given here (3 sticker, 1 effect, 2 frame) are the ones
        // show_category, show_items and onImageResult test.
        menu.button_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_category(3);
            }
        });
        menu.button_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_category(1);
            }
        });
        menu.button_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_category(2);
            }
        });
        menu.button_adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_menu_adjust();
            }
        });
        menu.button_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        menu.button_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the current picture by 90 degrees and stores a history entry, so
                // four taps restore the orientation but add four entries.
                new ChangeTask() {
                    @Override
                    Bitmap change(Bitmap picture) {
                        LibEffect effect = new LibEffect();
                        effect.setBitmapParam(picture);
                        effect.setDegree(90);
                        return effect.rotate();
                    }
                }.execute();
            }
        });
        menu.button_addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_text();
            }
        });
        show_menu(menu);
    }

    /**
     * The categories of one feature (1 effect, 2 frame, 3 sticker) from its controller; a tap on
     * one opens its items.
     */
    private void show_category(final int feature) {
        // Declared final so the grid listener can read them; one grid position indexes all four
        // lists in parallel.
        final ArrayList<String> ids, titles, files, status;
        String title;
        if (feature == 1) {
            ControllerEffect controller = new ControllerEffect(this);
            controller.getAllCategory();
            ids = controller.getCategoryID();
            titles = controller.getCategoryName();
            files = controller.getCategoryFile();
            status = controller.getCategoryStatus();
            title = getString(R.string.editor_menu_effect);
        } else if (feature == 2) {
            ControllerFrame controller = new ControllerFrame(this);
            controller.getAllCategory();
            ids = controller.getCategoryID();
            titles = controller.getCategoryName();
            files = controller.getCategoryFile();
            status = controller.getCategoryStatus();
            title = getString(R.string.editor_menu_frame);
        } else {
            ControllerSticker controller = new ControllerSticker(this);
            controller.getAllCategory();
            ids = controller.getCategoryID();
            titles = controller.getCategoryName();
            files = controller.getCategoryFile();
            status = controller.getCategoryStatus();
            title = getString(R.string.editor_menu_sticker);
        }

        ViewCategory category = new ViewCategory(this);
        category.setFeatureTitle(title);
        category.setID(ids);
        category.setTitle(titles);
        category.setFiles(files);
        category.setStatus(status);
        category.setDisableAdd(true);
        category.notifyAdapter();
        category.getButtonCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_menu_main();
            }
        });
        category.getGridViewCategory().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category's file and status go on to the item view as its background and
                // status.
                show_items(feature, ids.get(position), files.get(position), status.get(position));
            }
        });
        show_menu(category);
    }

    private void show_items(final int feature, String cat_id, String cat_file, String cat_status) {
        ViewFeatureItem items = new ViewFeatureItem(this);
        if (feature == 1) {
            ControllerEffect controller = new ControllerEffect(this);
            controller.setSingleCategoryID(cat_id);
            controller.getEffect();
            items.setItemID(controller.getEffectID());
            items.setItemTitle(controller.getEffectName());
            items.setItemFile(controller.getEffectFile());
            items.setItemStatus(controller.getEffectStatus());
            items.setItemCategory(controller.getEffectCategory());
        } else if (feature == 2) {
            ControllerFrame controller = new ControllerFrame(this);
            controller.setSingleCategoryID(cat_id);
            controller.getFrame();
            items.setItemID(controller.getFrameID());
            items.setItemTitle(controller.getFrameName());
            items.setItemFile(controller.getFrameFile());
            items.setItemStatus(controller.getFrameStatus());
            items.setItemCategory(controller.getFrameCategory());
            // Frames and stickers also pass their colour lists; effects have none.
            items.setItemColor(controller.getFrameColor());
        } else {
            ControllerSticker controller = new ControllerSticker(this);
            controller.setSingleCategoryID(cat_id);
            controller.getSticker();
            items.setItemID(controller.getStickerID());
            items.setItemTitle(controller.getStickerName());
            items.setItemFile(controller.getStickerFile());
            items.setItemStatus(controller.getStickerStatus());
            items.setItemCategory(controller.getStickerCategory());
            items.setItemColor(controller.getStickerColor());
        }
        items.setCatBG(cat_file);
        items.setCatStatus(cat_status);
        items.setCatID(cat_id);
        items.setAssetAlpha(0.5f);
        items.setActivity(this);
        items.setFeature(feature);
        // The item view receives the current picture to build effect and frame results from, and
        // reports back to this activity's onImageResult.
        items.setBitmapSource(default_image);
        items.executeItem();
        items.getButtonBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the category list of the same feature.
                show_category(feature);
            }
        });
        show_menu(items);
    }

    /**
     * An effect or a frame comes as the whole new picture; a sticker comes alone and is placed in
     * the middle of the picture, a third of its width.
     */
    @Override
    public void onImageResult(final Bitmap src, final int featureType) {
        // Routed through ChangeTask so the result is saved to history like any other change.
        new ChangeTask() {
            @Override
            Bitmap change(Bitmap picture) {
                if (featureType == 1 || featureType == 2) {
                    // For effects and frames, src is already the finished picture, so the current
                    // one is ignored.
                    return src;
                }
                // Drawing through a Canvas needs a mutable bitmap, so an ARGB_8888 copy is made
                // rather than drawing on the current picture.
                Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
                int width = result.getWidth() / 3;
                // Height keeps the sticker's aspect ratio: on a 900x600 picture a 200x100 sticker
                // gets width 300 and height 150, so left 300, top 225 and the rect is
                // (300,225,600,375).
                int height = width * src.getHeight() / src.getWidth();
                int left = (result.getWidth() - width) / 2, top = (result.getHeight() - height) / 2;
                // A null source rect draws the whole sticker scaled into the target; the filter
                // flag smooths that scaling.
                new Canvas(result).drawBitmap(src, null, new Rect(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
                return result;
            }
        }.execute();
    }

    private void show_menu_adjust() {
        ViewMenuAdjust menu = new ViewMenuAdjust(this);
        // The arguments are tool number, slider maximum and start position; vignette starts at 0,
        // the others at the middle of their range.
        set_adjust(menu.button_brightness, 1, 100, 50);
        set_adjust(menu.button_contrast, 2, 80, 40);
        set_adjust(menu.button_saturation, 3, 100, 50);
        set_adjust(menu.button_balance, 4, 100, 50);
        set_adjust(menu.button_bw, 5, 80, 40);
        set_adjust(menu.button_vignette, 6, 100, 0);
        show_menu(menu);
    }

    /**
     * A tap on an adjust tool shows its slider at its middle (as the older editor's sliders);
     * each release adjusts the picture as it was when the tool was opened.
     */
    private void set_adjust(View button, final int tool, final int max, final int start) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at tap time, so reopening a tool after a release adjusts the already
                // adjusted picture.
                adjust_base = default_image;
                // The previous tool's listener is detached before the slider is reset, and a new
                // one for this tool is attached afterwards.
                seekbar.setOnSeekBarChangeListener(null);
                seekbar.setMax(max);
                seekbar.setProgress(start);
                seekbar.setVisibility(View.VISIBLE);
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                    }

                    // Only releasing the slider starts an adjust, so dragging does no work until
                    // the finger lifts.
                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        adjust(tool, bar.getProgress());
                    }
                });
            }
        });
    }

    private void adjust(final int tool, final int value) {
        new ChangeTask() {
            @Override
            Bitmap change(Bitmap picture) {
                LibEffect effect = new LibEffect();
                // Starts from adjust_base rather than the picture passed in, so each release
                // replaces the last tweak, though each still stores a new history entry.
                effect.setBitmapParam(adjust_base);
                if (tool == 1) {
                    // Progress 0 to 100 maps to -100 to 100, with 50 giving 0.
                    effect.setLevelBrightness((value - 50f) * 2f);
                    return effect.doBrightness();
                } else if (tool == 2) {
                    // Progress 0 to 80 maps to -0.4 to 0.4, with 40 giving 0.
                    effect.setLevelContrast((value - 40) / 100f);
                    return effect.doContrast();
                } else if (tool == 3) {
                    // Integer division truncates toward zero: progress 0 to 100 gives -5 to 5, and
                    // every value from 41 to 59 gives 0.
                    effect.setLevel((value - 50) / 10);
                    return effect.doSaturation();
                } else if (tool == 4) {
                    // Progress 0 to 100 maps to -100 to 100.
                    effect.setLevelColorBalance((value - 50) * 2);
                    return effect.doColorBalance();
                } else if (tool == 5) {
                    // Progress 0 to 80 maps to -40 to 40.
                    effect.setValue(value - 40);
                    return effect.createContrast();
                }
                // Vignette takes the raw progress, 0 to 100.
                effect.setLevelVignette(value);
                return effect.doVignette();
            }
        }.execute();
    }

    /**
     * The crop screen gets the newest history entry's file and comes back to a new editor.
     */
    private void crop() {
        DBHelper db = new DBHelper(this);
        List<MHistory> last = db.getLastHistory();
        db.close();
        // With no history there is nothing to crop, and the editor stays open.
        if (last.isEmpty()) {
            return;
        }
        Intent intent_crop = new Intent(this, ActivityCrop.class);
        intent_crop.putExtra("datauri", last.get(0).get_history_file());
        intent_crop.putExtra("src", "editor");
        intent_crop.putExtra("from", getFrom());
        // The flag travels on so the editor opened after cropping reads it in onCreate.
        intent_crop.putExtra("messenger", messenger);
        startActivity(intent_crop);
        // This editor closes so it does not stay under the new one.
        finish();
    }

    /**
     * Asks for a text and writes it across the middle of the picture, white with a dark shadow.
     */
    private void add_text() {
        final EditText input = new EditText(this);
        input.setHint(R.string.editor_add_text_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.editor_menu_add_text)
                .setView(input)
                .setNegativeButton(R.string.widgets_cancel, null)
                .setPositiveButton(R.string.widgets_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed input that comes out empty does nothing and adds no history
                        // entry.
                        final String text = input.getText().toString().trim();
                        if (text.equals("")) {
                            return;
                        }
                        new ChangeTask() {
                            @Override
                            Bitmap change(Bitmap picture) {
                                Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
                                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paint.setColor(Color.WHITE);
                                paint.setTextAlign(Paint.Align.CENTER);
                                // Text size is an eighth of the picture width, so an
                                // 800-pixel-wide picture gets 100-pixel text.
                                paint.setTextSize(result.getWidth() / 8f);
                                paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
                                // Centre alignment puts the text's middle at half the width; the y
                                // value is the baseline, so the letters sit just above the middle
                                // line.
                                new Canvas(result).drawText(text, result.getWidth() / 2f, result.getHeight() / 2f, paint);
                                return result;
                            }
                        }.execute();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // From a tool's menu back to the main menu; from the main menu out of the editor.
        if (topbar != null && !(menu_container.getChildAt(0) instanceof ViewMenuMain)) {
            show_menu_main();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes the changed picture from the current one off the UI thread and stores it as the next
     * history entry; then shows it and lets the top bar's undo and redo follow.
     */
    abstract class ChangeTask extends AsyncTask<Void, Integer, Bitmap> {
        /**
         * Not cancelable, so no second change can be started while one runs.
         */
        ViewLoadingDialog dialog;

        abstract Bitmap change(Bitmap picture);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ViewLoadingDialog(ActivityEditor.this);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // change receives default_image on the worker thread; adjust ignores it for
            // adjust_base, and effects and frames return their own result.
            Bitmap result = change(default_image);
            // History is written before the UI step, so the top bar's change_count in
            // onPostExecute already sees the new entry.
            HelperGeneral.setHistory(ActivityEditor.this, result);
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // default_image is replaced only on the UI thread, after the entry is saved.
            default_image = result;
            main_imageview.setImageBitmap(result);
            topbar.change_count();
            dialog.dismiss();
        }
    }
}
