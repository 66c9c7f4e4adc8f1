/*
 * Keeps the app's local SQLite store of filters, stickers, frames, shapes, ads, settings, history
 * and community posts, all through one SQLiteOpenHelper subclass. onCreate builds every table, and
 * onUpgrade rebuilds them, keeping the two sticker tables only for databases newer than version
 * 11. Add methods insert one row from a model object, and update methods rewrite the row with the
 * model's id. Getters turn cursor rows back into models by reading columns by position, so they
 * depend on the column order fixed in the create methods. Check methods tell whether an id exists,
 * which lets a caller choose between an add call, which cannot overwrite a taken id, and an update
 * call, which cannot create a missing row.
 */
package com.valtelor.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crashlytics.android.Crashlytics;
import com.valtelor.core.model.MCategoryFilter;
import com.valtelor.core.model.MCategoryFrame;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MFilter;
import com.valtelor.core.model.MFrame;
import com.valtelor.core.model.MSticker;
import com.valtelor.model.MAds;
import com.valtelor.model.MC;
import com.valtelor.model.MHistory;
import com.valtelor.model.MP;
import com.valtelor.model.MPC;
import com.valtelor.model.MSet;
import com.valtelor.model.MShape;
import com.valtelor.model.MShapeCategory;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Context given at construction; besides the super call, this class uses it only to start
	 * Crashlytics through Fabric.
	 */
	Context mContext;
	// Database Version
	private static final int DATABASE_VERSION = 18;
	
	// Database Name
	private static final String DATABASE_NAME = "cplis";
	
	// Table names
	private static final String TABLE_EFFECT_CATEGORY = "table_effect_category";
	private static final String TABLE_EFFECT = "table_effect";
	private static final String TABLE_BADGE_CATEGORY = "table_category_badge";
	private static final String TABLE_BADGE = "table_badge";
	private static final String TABLE_FRAME_CATEGORY = "table_frame_category";
	private static final String TABLE_FRAME = "table_frame";
	private static final String TABLE_ADS = "table_ads";
	private static final String TABLE_SHAPE_CATEGORY = "table_shape_category";
	private static final String TABLE_SHAPE = "table_shape";
	private static final String TABLE_SET = "table_set";
	private static final String TABLE_HISTORY = "table_history";
    /**
     * Community tables: t_c holds posts, t_pc holds post comment rows and t_p holds popularity
     * rows. Every query in this class reaches them only through these constants.
     */
    private static final String TABLE_COMMUNITY = "t_c";
    private static final String TABLE_POST_COMMENT = "t_pc";
    private static final String TABLE_POPULARITY = "t_p";
    // Table column names
	private static final String KEY_EFFECT_ID = "effect_id";
	/**
	 * This column name plays two roles: it is the primary key of the effect category table and the
	 * link column of the effect table, which getEffectByCategory and getAllEffect filter on. The
	 * badge, frame and shape category id constants below play the same double role.
	 */
	private static final String KEY_EFFECT_CATEGORY_ID = "effect_category_id";
	
	private static final String KEY_EFFECT_CATEGORY_NAME = "effect_category_name";
	private static final String KEY_EFFECT_CATEGORY_FILE = "effect_category_file";
	private static final String KEY_EFFECT_CATEGORY_DESC = "effect_category_desc";
	private static final String KEY_EFFECT_CATEGORY_STATUS = "effect_category_status";
	private static final String KEY_EFFECT_NAME = "effect_name";
	private static final String KEY_EFFECT_FILE = "effect_file";
	private static final String KEY_EFFECT_DESC = "effect_desc";
	private static final String KEY_EFFECT_STATUS = "effect_status";
	private static final String KEY_EFFECT_FUNC = "effect_func";
	
	private static final String KEY_BADGE_ID = "badge_id";
	private static final String KEY_BADGE_CATEGORY_ID = "badge_category_id";
	private static final String KEY_BADGE_CATEGORY_NAME = "badge_category_name";
	private static final String KEY_BADGE_CATEGORY_DESC = "badge_category_desc";
	private static final String KEY_BADGE_CATEGORY_URI = "badge_category_uri";
	private static final String KEY_BADGE_CATEGORY_STATUS = "badge_category_status";
	/**
	 * The date is the last column of the sticker category table, both when createBadgeCategory
	 * builds the table and when alterSCDate appends the column, so SELECT * readers find it at
	 * position 5. getAllBadgeCategory sorts on it.
	 */
	private static final String KEY_BADGE_CATEGORY_DATE = "badge_category_date";
	private static final String KEY_BADGE_NAME = "badge_name";
	private static final String KEY_BADGE_URI = "badge_uri";
	private static final String KEY_BADGE_STATUS = "badge_status";
	private static final String KEY_BADGE_COLOR = "badge_color";
	
	private static final String KEY_FRAME_ID = "frame_id";
	private static final String KEY_FRAME_CATEGORY_ID = "frame_category_id";
	
	private static final String KEY_FRAME_CATEGORY_NAME = "frame_category_name";
	private static final String KEY_FRAME_CATEGORY_DESC = "frame_category_desc";
	private static final String KEY_FRAME_CATEGORY_URI = "frame_category_uri";
	private static final String KEY_FRAME_CATEGORY_STATUS = "frame_category_status";
	private static final String KEY_FRAME_NAME = "frame_name";
	private static final String KEY_FRAME_DESC = "frame_desc";
	private static final String KEY_FRAME_URI = "frame_uri";
	private static final String KEY_FRAME_STATUS = "frame_status";
	private static final String KEY_FRAME_COLOR = "frame_color";
	
	/**
	 * The ads table is keyed by text ids, unlike the integer keys elsewhere, so getAdsById and the
	 * update_ads_* methods match ids as strings.
	 */
	private static final String KEY_ADS_ID = "ads_id";
	private static final String KEY_ADS_CATEGORY = "ads_category";
	private static final String KEY_ADS_STATE = "ads_state";
	private static final String KEY_ADS_TIME = "ads_next_time";
	private static final String KEY_ADS_OVERLAY = "ads_overlay";
	
	private static final String KEY_SHAPE_CATEGORY_ID = "shape_category_id";
	private static final String KEY_SHAPE_CATEGORY_NAME = "shape_category_name";
	private static final String KEY_SHAPE_CATEGORY_URI = "shape_category_uri";
	private static final String KEY_SHAPE_CATEGORY_STATUS = "shape_category_status";
	private static final String KEY_SHAPE_ID = "shape_id";
	private static final String KEY_SHAPE_NAME = "shape_name";
	private static final String KEY_SHAPE_DESC = "shape_desc";
	private static final String KEY_SHAPE_URI = "shape_uri";
	private static final String KEY_SHAPE_STATUS = "shape_status";
	
	private static final String KEY_SET_ID = "set_id";
	private static final String KEY_SET_NAME = "set_name";
	private static final String KEY_SET_VALUE = "set_value";
	
	private static final String KEY_HISTORY_ID = "history_id";
	private static final String KEY_HISTORY_FILE = "history_files";

  // CREATE COMMUNITY

    private static final String C_I = "c_i";
    /**
     * Columns of the community table t_c. Their order here is not the table's column order: c_c
     * puts c_feat before c_f and c_area before c_client, and the readers follow the order in c_c.
     */
    private static final String C_N = "c_n";
    private static final String C_BG = "c_bg";
    private static final String C_D = "c_d";
    private static final String C_F = "c_f";
    private static final String C_FEAT = "c_feat";
    private static final String C_PREV = "c_prev";
    private static final String C_P = "c_p";
    private static final String C_CLIENT = "c_client";
    private static final String C_AREA = "c_area";
    /**
     * c_pcat, c_pn, c_pf, c_pi and c_pcol are the columns of the popularity table t_p, not of t_c,
     * despite the shared C_ prefix.
     */
    private static final String C_PCAT = "c_pcat";
    private static final String C_PN = "c_pn";
    private static final String C_PF = "c_pf";
    /**
     * C_CMT names the integer column c_pc inside t_c, which l_cpc filters on. It is separate from
     * the post comment table t_pc and its pc_ columns.
     */
    private static final String C_CMT = "c_pc";
    private static final String C_POP_ORDER = "c_order_pop";
    private static final String C_PI = "c_pi";
    private static final String C_PCOL = "c_pcol";


    // CREATE COMMUNITY'S POST COMMENT

    private static final String PC_I = "pc_i";
    /**
     * Columns of the post comment table t_pc: an integer id, then two text columns that l_pc reads
     * at positions 1 and 2. pc_t is also the sort key of l_pc.
     */
    private static final String PC_T = "pc_t";
    private static final String PC_C  = "pc_c";

	/**
	 * SQLiteOpenHelper opens nothing at construction. The file is created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
	 * runs.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
		// Crashlytics is started through Fabric each time a helper is constructed, before any
		// database access.
		Fabric.with(mContext, new Crashlytics());
	}

	/**
	 * Runs when the database file has no schema yet, and onUpgrade also calls it for stored
	 * versions up to 11. It builds all fourteen tables in one pass, and SQLiteOpenHelper wraps the
	 * pass in a transaction.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each create method drops its table before creating it, so no table depends on another
		// being built first. For the same reason, calling onCreate on a filled database empties
		// every table.
		createEffectCategory(db);
		createEffect(db);
		createBadgeCategory(db);
		createBadge(db);
		createFrameCategory(db);
		createFrame(db);
		createAds(db);
		createShapeCategory(db);
		createShape(db);
		createSet(db);
		createHistory(db);
        c_c(db);
        c_p(db);
        c_pc(db);
	}
	
	
	
	/**
	 * Migration here is a rebuild: the create methods drop and recreate the tables, so their rows
	 * are lost. Only the sticker category and sticker tables keep their rows, and only when the
	 * stored version is above 11.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: a database stored at version 9 goes through onCreate, so every table loses its
		// rows, the sticker tables included.
		if(oldVersion<=11){
			onCreate(db);
		} else {
			// Example: from stored version 15, every table except the sticker category and sticker
			// tables is rebuilt. The sticker rows stay, and the date column is then appended to
			// the category table below. From version 17 that column already exists, so the table
			// is left as it is.
			createEffectCategory(db);
			createEffect(db);
			createFrameCategory(db);
			createFrame(db);
			createAds(db);
			createShapeCategory(db);
			createShape(db);
			createSet(db);
			createHistory(db);
            c_c(db);
            c_p(db);
            c_pc(db);
            // Adds the date column to the kept sticker category table, which has it from version
            // 17 on. It runs only when the old version is above 11 and below 17.
            if(oldVersion>11&&oldVersion<17){
				alterSCDate(db);
			}
		}
	}
	
	// Adding new Filter Category
	public void addCategoryEffect(MCategoryFilter cat) {
	// Inserts one effect category under the caller's id, which is the primary key. If the id is
	// taken, SQLiteDatabase.insert logs the constraint error and returns -1. The result is not
	// checked here, so the old row stays; check_effect_cat_byId followed by updateEffectCategory
	// covers that case.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_EFFECT_CATEGORY_ID, cat.getFilterCategoryID());
	values.put(KEY_EFFECT_CATEGORY_NAME, cat.getFilterCategoryName());
	values.put(KEY_EFFECT_CATEGORY_FILE, cat.getFilterCategoryFile());
	values.put(KEY_EFFECT_CATEGORY_DESC, cat.getFilterCategoryDesc());
	values.put(KEY_EFFECT_CATEGORY_STATUS, cat.getFilterCategoryStatus());
	
	// Inserting Row
	db.insert(TABLE_EFFECT_CATEGORY, null, values);
	// Closes the helper's cached connection. The next getWritableDatabase or getReadableDatabase
	// call opens a new one.
	db.close(); // Closing database connection
	}
	
	// Adding new Filter
	public void addEffect(MFilter effect) {
	// Writes all seven effect columns, including effect_func, which updateEffect does not touch. A
	// duplicate effect id makes the insert return -1, and the stored row stays as it was.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_EFFECT_ID, effect.getFilterID());
	values.put(KEY_EFFECT_NAME, effect.getFilterName());
	values.put(KEY_EFFECT_FILE, effect.getFilterFile());
	values.put(KEY_EFFECT_DESC, effect.getFilterDesc());
	values.put(KEY_EFFECT_CATEGORY_ID, effect.getFilterCategoryID());
	values.put(KEY_EFFECT_STATUS, effect.getFilterStatus());
	values.put(KEY_EFFECT_FUNC, effect.getFilterFunc());
	
	// Inserting Row
	db.insert(TABLE_EFFECT, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Sticker Category
	public void addBadgeCategory(MCategorySticker cat) {
	// Inserts a sticker category together with its date. The category's file value goes into the
	// uri column. A null date is stored as null, and updateSCDateNull can later replace it.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_BADGE_CATEGORY_ID, cat.getStickerCategoryID());
	values.put(KEY_BADGE_CATEGORY_NAME, cat.getStickerCategoryName());
	values.put(KEY_BADGE_CATEGORY_DESC, cat.getStickerCategoryDesc());
	values.put(KEY_BADGE_CATEGORY_URI, cat.getStickerCategoryFile());
	values.put(KEY_BADGE_CATEGORY_STATUS, cat.getStickerCategoryStatus());
	values.put(KEY_BADGE_CATEGORY_DATE, cat.getStickerCategoryDate());
	
	// Inserting Row
	db.insert(TABLE_BADGE_CATEGORY, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Sticker
	public void addBadge(MSticker badge) {
	// The sticker's title goes to badge_name and its file to badge_uri, the columns the list
	// readers read back at positions 1 and 2.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_BADGE_ID, badge.getStickerID());
	values.put(KEY_BADGE_NAME, badge.getStickerTitle());
	values.put(KEY_BADGE_URI, badge.getStickerFile());
	values.put(KEY_BADGE_CATEGORY_ID, badge.getStickerCategoryID());
	values.put(KEY_BADGE_STATUS, badge.getStickerStatus());
	values.put(KEY_BADGE_COLOR, badge.getStickerColor());
	
	// Inserting Row
	db.insert(TABLE_BADGE, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Frame Category
	public void addFrameCategory(MCategoryFrame cat) {
	// Inserts a frame category keyed by the given id. getAllFrameCategory later lists these rows
	// by id, highest first.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_FRAME_CATEGORY_ID, cat.getFrameCategoryID());
	values.put(KEY_FRAME_CATEGORY_NAME, cat.getFrameCategoryName());
	values.put(KEY_FRAME_CATEGORY_DESC, cat.getFrameCategoryDesc());
	values.put(KEY_FRAME_CATEGORY_URI, cat.getFrameCategoryUri());
	values.put(KEY_FRAME_CATEGORY_STATUS, cat.getFrameCategoryStatus());
	
	// Inserting Row
	db.insert(TABLE_FRAME_CATEGORY, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Frame
	public void addFrame(MFrame frame) {
	// Writes all seven frame columns. The category id links the frame to a row of the frame
	// category table, and getFrameByCategory filters on it.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_FRAME_ID, frame.getFrameID());
	values.put(KEY_FRAME_NAME, frame.getFrameName());
	values.put(KEY_FRAME_DESC, frame.getFrameDesc());
	values.put(KEY_FRAME_URI, frame.getFrameUri());
	values.put(KEY_FRAME_CATEGORY_ID, frame.getFrameCategoryID());
	values.put(KEY_FRAME_STATUS, frame.getFrameStatus());
	values.put(KEY_FRAME_COLOR, frame.getFrameColor());
	
	// Inserting Row
	db.insert(TABLE_FRAME, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Ads
	public void addAds(MAds ads) {
	// Inserts an ad keyed by its text id with all five columns, including the overlay value, which
	// getAllAds reads back but getAdsById does not.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_ADS_ID, ads.getAdsId());
	values.put(KEY_ADS_CATEGORY, ads.getAdsCategory());
	values.put(KEY_ADS_STATE, ads.getAdsState());
	values.put(KEY_ADS_TIME, ads.getAdsNextTime());
	values.put(KEY_ADS_OVERLAY, ads.getAdsOverlay());
	
	// Inserting Row
	db.insert(TABLE_ADS, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Shape
	public void addShape(MShape shape) {
	// getShapeCat supplies the category link stored in shape_category_id, the column that
	// getShapeByCategory filters on.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_SHAPE_ID, shape.getShapeID());
	values.put(KEY_SHAPE_NAME, shape.getShapeName());
	values.put(KEY_SHAPE_DESC, shape.getShapeDesc());
	values.put(KEY_SHAPE_URI, shape.getShapeURI());
	values.put(KEY_SHAPE_CATEGORY_ID, shape.getShapeCat());
	values.put(KEY_SHAPE_STATUS, shape.getShapeStatus());
	
	// Inserting Row
	db.insert(TABLE_SHAPE, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new Set
	public void addSet(MSet set) {
	// Stores a name/value setting under an integer id. getSetByID, updateSet and check_set_byId
	// find it by the same id.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_SET_ID, set.get_id());
	values.put(KEY_SET_NAME, set.get_name());
	values.put(KEY_SET_VALUE, set.get_value());
	
	// Inserting Row
	db.insert(TABLE_SET, null, values);
	db.close(); // Closing database connection
	}
	
	// Adding new History
	public void addHistory(MHistory hist) {
	// Inserts a history entry under the given id. getLastHistory later treats the highest id as
	// the latest entry.
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put(KEY_HISTORY_ID, hist.get_history_id());
	values.put(KEY_HISTORY_FILE, hist.get_history_file());
	
	// Inserting Row
	db.insert(TABLE_HISTORY, null, values);
	db.close(); // Closing database connection
	}
	
	// Getting single Filter Category
	public MCategoryFilter getCatByID(int id) {
	// Looks the category up by primary key, so at most one row matches. The row must exist: with
	// no match, moveToFirst leaves the cursor before the first row and getString(0) throws. Status
	// is not selected, so the category is built from id, name, file and description only.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_EFFECT_CATEGORY, new String[] { KEY_EFFECT_CATEGORY_ID,
	KEY_EFFECT_CATEGORY_NAME, KEY_EFFECT_CATEGORY_FILE, KEY_EFFECT_CATEGORY_DESC }, KEY_EFFECT_CATEGORY_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	// Positions follow the column array passed to the query, not the table: 0 id, 1 name, 2 file,
	// 3 description. The id is read as text and parsed, so "4" becomes 4.
	MCategoryFilter cat = new MCategoryFilter(Integer.parseInt(cursor.getString(0)),
			cursor.getString(1), cursor.getString(2), cursor.getString(3));
	cursor.close();
	return cat;
	}
	
	// Getting single Filter
	public MFilter getEffectByID(int id) {
	// Works like getCatByID: the effect must exist. Only id, name, file, description and category
	// id are selected, so status and func are not read.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_EFFECT, new String[] { KEY_EFFECT_ID,
	KEY_EFFECT_NAME, KEY_EFFECT_FILE, KEY_EFFECT_DESC ,KEY_EFFECT_CATEGORY_ID}, KEY_EFFECT_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	// Position 4 is the category link, parsed to int. A null category column makes
	// Integer.parseInt throw NumberFormatException.
	MFilter effect = new MFilter(Integer.parseInt(cursor.getString(0)),
			cursor.getString(1), cursor.getString(2), cursor.getString(3),Integer.parseInt(cursor.getString(4)));
	cursor.close();
	return effect;
	}
	
	// Getting single Sticker Category
	public MCategorySticker getBadgeCategoryByID(int id) {
	// Selects all six category columns in table order and copies them through setters; position 3,
	// the uri column, feeds setStickerCategoryFile. As with the other single-row getters, the id
	// must exist or the reads throw.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_BADGE_CATEGORY, new String[] { KEY_BADGE_CATEGORY_ID,
	KEY_BADGE_CATEGORY_NAME, KEY_BADGE_CATEGORY_DESC, KEY_BADGE_CATEGORY_URI, KEY_BADGE_CATEGORY_STATUS, KEY_BADGE_CATEGORY_DATE }, KEY_BADGE_CATEGORY_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MCategorySticker cat = new MCategorySticker();
	cat.setStickerCategoryID(Integer.parseInt(cursor.getString(0)));
	cat.setStickerCategoryName(cursor.getString(1));
	cat.setStickerCategoryDesc(cursor.getString(2));
	cat.setStickerCategoryFile(cursor.getString(3));
	cat.setStickerCategoryStatus(cursor.getString(4));
	cat.setStickerCategoryDate(cursor.getString(5));
	cursor.close();
	return cat;
	}
	
	// Getting single Sticker
	public MSticker getBadgeByID(int id) {
	// Builds the sticker from positions 0 to 3: id, name, file and the parsed category id. The id
	// must exist.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_BADGE, new String[] { KEY_BADGE_ID,
	KEY_BADGE_NAME, KEY_BADGE_URI, KEY_BADGE_CATEGORY_ID, KEY_BADGE_COLOR }, KEY_BADGE_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MSticker badge = new MSticker(Integer.parseInt(cursor.getString(0)),
			cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
	cursor.close();
	return badge;
	}
	
	// Getting single Frame Category
	public MCategoryFrame getFrameCategoryByID(int id) {
	// The frame category must exist. Only id, name, description and uri are selected, so the
	// returned category carries no status.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_FRAME_CATEGORY, new String[] { KEY_FRAME_CATEGORY_ID,
	KEY_FRAME_CATEGORY_NAME, KEY_FRAME_CATEGORY_DESC, KEY_FRAME_CATEGORY_URI }, KEY_FRAME_CATEGORY_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MCategoryFrame cat = new MCategoryFrame(Integer.parseInt(cursor.getString(0)),
			cursor.getString(1), cursor.getString(2), cursor.getString(3));
	cursor.close();
	return cat;
	}
	
	// Getting single Frame
	public MFrame getFrameByID(int id) {
	// Builds the frame from positions 0 to 4 with the five-argument constructor, then sets status
	// and color from positions 5 and 6, so all seven frame columns come back. The frame id must
	// exist.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_FRAME, new String[] { KEY_FRAME_ID,
	KEY_FRAME_NAME, KEY_FRAME_DESC, KEY_FRAME_URI, KEY_FRAME_CATEGORY_ID,
	KEY_FRAME_STATUS, KEY_FRAME_COLOR }, KEY_FRAME_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MFrame frame = new MFrame(Integer.parseInt(cursor.getString(0)),
			cursor.getString(1), cursor.getString(2), cursor.getString(3),Integer.parseInt(cursor.getString(4)));
	frame.setFrameStatus(cursor.getString(5));
	frame.setFrameColor(cursor.getString(6));
	cursor.close();
	return frame;
	}
	
	// Getting single Ads, or an empty one if not found
	public MAds getAdsById(String id) {
	// Unlike the other single-row getters, this one handles a missing id. moveToFirst returns
	// false, and an empty MAds from the no-argument constructor is returned instead of throwing.
	// Only id, category, state and next time are selected, so the overlay is not read here.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_ADS, new String[] { KEY_ADS_ID,
	KEY_ADS_CATEGORY, KEY_ADS_STATE, KEY_ADS_TIME }, KEY_ADS_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null, null);
	
	MAds ads;
	if (cursor.moveToFirst()) {
		ads = new MAds(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3));

	}else{
		ads = new MAds();
	}
	
	cursor.close();
	return ads;
	}
	
	// Getting single Shape
	public MShape getShapeByID(int id) {
	// Selects all six shape columns in table order and parses position 4, the category link, to
	// int. The shape must exist.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_SHAPE, new String[] { KEY_SHAPE_ID,
	KEY_SHAPE_NAME, KEY_SHAPE_DESC, KEY_SHAPE_URI, KEY_SHAPE_CATEGORY_ID, KEY_SHAPE_STATUS }, KEY_SHAPE_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MShape shape = new MShape(Integer.parseInt(cursor.getString(0)),
			cursor.getString(1), cursor.getString(2), cursor.getString(3),
			Integer.parseInt(cursor.getString(4)), cursor.getString(5));
	cursor.close();
	return shape;
	}
	
	// Getting single Set
	public MSet getSetByID(int id) {
	// Copies id, name and value of one setting into a new MSet. The id must exist, or getString(0)
	// throws.
	SQLiteDatabase db = this.getReadableDatabase();
								
	Cursor cursor = db.query(TABLE_SET, new String[] { KEY_SET_ID,
	KEY_SET_NAME, KEY_SET_VALUE }, KEY_SET_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MSet set = new MSet();
	set.set_id(Integer.parseInt(cursor.getString(0)));
	set.set_name(cursor.getString(1));
	set.set_value(cursor.getString(2));
	cursor.close();
	// return set
	return set;
	}

	// Getting All Filter By Category
	public List<MFilter> getEffectByCategory(int id) {
	// Lists every effect whose category link equals id, in whatever order SQLite returns rows,
	// since there is no ORDER BY; an unknown id gives an empty list. SELECT * makes the reads
	// positional, matching createEffect: 0 id, 1 name, 2 file, 3 description, 4 category id, 5
	// status, 6 func.
	List<MFilter> effectList = new ArrayList<MFilter>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_EFFECT + " WHERE " + KEY_EFFECT_CATEGORY_ID + " = " + id;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		// When moveToFirst returns false, the do-while is skipped, which is how an empty result
		// becomes an empty list. Otherwise the loop runs once per row until moveToNext returns
		// false.
		do {
			MFilter effect = new MFilter();
			effect.setFilterID(Integer.parseInt(cursor.getString(0)));
			effect.setFilterName(cursor.getString(1));
			effect.setFilterFile(cursor.getString(2));
			effect.setFilterDesc(cursor.getString(3));
			effect.setFilterCategoryID(Integer.parseInt(cursor.getString(4)));
			effect.setFilterStatus(cursor.getString(5));
			effect.setFilterFunc(cursor.getString(6));
			effectList.add(effect);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return filter list
	return effectList;
	}
	
	// Getting All Sticker By Category
	public List<MSticker> getBadgeByCategory(int id) {
	// Positions follow createBadge: 0 id, 1 name, 2 file, 3 category id, 4 status, 5 color.
	// Example: category 7 with two stickers gives a two-element list, and a category with none
	// gives an empty list.
	List<MSticker> badgeList = new ArrayList<MSticker>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_BADGE + " WHERE " + KEY_BADGE_CATEGORY_ID + " = " + id;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MSticker badge = new MSticker();
			badge.setStickerID(Integer.parseInt(cursor.getString(0)));
			badge.setStickerTitle(cursor.getString(1));
			badge.setStickerFile(cursor.getString(2));
			badge.setStickerCategoryID(Integer.parseInt(cursor.getString(3)));
			badge.setStickerStatus(cursor.getString(4));
			badge.setStickerColor(cursor.getString(5));
			badgeList.add(badge);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return sticker list
	return badgeList;
	}
	
	// Getting All Frame By Category
	public List<MFrame> getFrameByCategory(int id) {
	// Positions follow createFrame: 0 id, 1 name, 2 description, 3 uri, 4 category id, 5 status, 6
	// color. Every frame of the category is returned with all seven fields.
	List<MFrame> frameList = new ArrayList<MFrame>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_FRAME + " WHERE " + KEY_FRAME_CATEGORY_ID + " = " + id;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MFrame frame = new MFrame();
			frame.setFrameID(Integer.parseInt(cursor.getString(0)));
			frame.setFrameName(cursor.getString(1));
			frame.setFrameDesc(cursor.getString(2));
			frame.setFrameUri(cursor.getString(3));
			frame.setFrameCategoryID(Integer.parseInt(cursor.getString(4)));
			frame.setFrameStatus(cursor.getString(5));
			frame.setFrameColor(cursor.getString(6));
			frameList.add(frame);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return frame list
	return frameList;
	}
	
	// Getting All Shape By Category
	public List<MShape> getShapeByCategory(int id) {
	// Positions follow createShape: 0 id, 1 name, 2 description, 3 uri, 4 category id, 5 status.
	// The rows are unsorted.
	List<MShape> shapeList = new ArrayList<MShape>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_SHAPE + " WHERE "
	+ KEY_SHAPE_CATEGORY_ID + " = " + id;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MShape shape = new MShape();
			shape.setShapeID(Integer.parseInt(cursor.getString(0)));
			shape.setShapeName(cursor.getString(1));
			shape.setShapeDesc(cursor.getString(2));
			shape.setShapeURI(cursor.getString(3));
			shape.setShapeCat(Integer.parseInt(cursor.getString(4)));
			shape.setShapeStatus(cursor.getString(5));
			shapeList.add(shape);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return shape list
	return shapeList;
	}
	
	// Getting All Filter Category
	public List<MCategoryFilter> getAllEffectCategory() {
	// Returns every effect category with id, name, file, description and status, in the order
	// SQLite gives, since the query has no ORDER BY.
	List<MCategoryFilter> catList = new ArrayList<MCategoryFilter>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_EFFECT_CATEGORY;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MCategoryFilter cat = new MCategoryFilter();
			cat.setFilterCategoryID(Integer.parseInt(cursor.getString(0)));
			cat.setFilterCategoryName(cursor.getString(1));
			cat.setFilterCategoryFile(cursor.getString(2));
			cat.setFilterCategoryDesc(cursor.getString(3));
			cat.setFilterCategoryStatus(cursor.getString(4));
			catList.add(cat);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return category list
	return catList;
	}
	
	// Getting All Filter of category 3
	public List<MFilter> getAllEffect() {
	// Returns only effects whose category id is 3, a value fixed in the query, whatever the method
	// name says. Func at position 6 is not copied, unlike in getEffectByCategory.
	List<MFilter> effectList = new ArrayList<MFilter>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_EFFECT + " WHERE "
	+ KEY_EFFECT_CATEGORY_ID + " = 3";

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MFilter effect = new MFilter();
			effect.setFilterID(Integer.parseInt(cursor.getString(0)));
			effect.setFilterName(cursor.getString(1));
			effect.setFilterFile(cursor.getString(2));
			effect.setFilterDesc(cursor.getString(3));
			effect.setFilterCategoryID(Integer.parseInt(cursor.getString(4)));
			effect.setFilterStatus(cursor.getString(5));
			effectList.add(effect);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return filter list
	return effectList;
	}
	
	// Getting All Sticker
	public List<MSticker> getAllBadge() {
	// Returns every sticker in the table, but fills only id, name, file and category id; status
	// and color are not copied.
	List<MSticker> badgeList = new ArrayList<MSticker>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_BADGE;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MSticker badge = new MSticker();
			badge.setStickerID(Integer.parseInt(cursor.getString(0)));
			badge.setStickerTitle(cursor.getString(1));
			badge.setStickerFile(cursor.getString(2));
			badge.setStickerCategoryID(Integer.parseInt(cursor.getString(3)));
			badgeList.add(badge);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return sticker list
	return badgeList;
	}
	
	// Getting All Sticker Category
	public List<MCategorySticker> getAllBadgeCategory() {
	// Sorts by date, newest first. SQLite places NULL below every value, so categories without a
	// date come last in this descending order until updateSCDateNull fills them. Dates stored as
	// text in the form YYYY-MM-DD HH:MM:SS sort correctly as text, because the fields run from
	// largest unit to smallest.
	List<MCategorySticker> catBadgeList = new ArrayList<MCategorySticker>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_BADGE_CATEGORY + " ORDER BY " + KEY_BADGE_CATEGORY_DATE + " DESC";

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MCategorySticker catBadge = new MCategorySticker();
			catBadge.setStickerCategoryID(Integer.parseInt(cursor.getString(0)));
			catBadge.setStickerCategoryName(cursor.getString(1));
			catBadge.setStickerCategoryDesc(cursor.getString(2));
			catBadge.setStickerCategoryFile(cursor.getString(3));
			catBadge.setStickerCategoryStatus(cursor.getString(4));
			catBadge.setStickerCategoryDate(cursor.getString(5));
			catBadgeList.add(catBadge);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return category list
	return catBadgeList;
	}
	
	// Getting All Frame
	public List<MFrame> getAllFrame() {
	// Returns every frame with id, name, description, uri and category id; status and color are
	// not copied, unlike in getFrameByCategory.
	List<MFrame> frameList = new ArrayList<MFrame>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_FRAME;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MFrame frame = new MFrame();
			frame.setFrameID(Integer.parseInt(cursor.getString(0)));
			frame.setFrameName(cursor.getString(1));
			frame.setFrameDesc(cursor.getString(2));
			frame.setFrameUri(cursor.getString(3));
			frame.setFrameCategoryID(Integer.parseInt(cursor.getString(4)));
			frameList.add(frame);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return frame list
	return frameList;
	}
	
	// Getting All Frame Category
	public List<MCategoryFrame> getAllFrameCategory() {
	// Sorted by id, highest first. Example: ids 2, 5 and 3 come back as 5, 3, 2.
	List<MCategoryFrame> catFrameList = new ArrayList<MCategoryFrame>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_FRAME_CATEGORY + " ORDER BY " + KEY_FRAME_CATEGORY_ID + " DESC";

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MCategoryFrame catFrame = new MCategoryFrame();
			catFrame.setFrameCategoryID(Integer.parseInt(cursor.getString(0)));
			catFrame.setFrameCategoryName(cursor.getString(1));
			catFrame.setFrameCategoryDesc(cursor.getString(2));
			catFrame.setFrameCategoryUri(cursor.getString(3));
			catFrame.setFrameCategoryStatus(cursor.getString(4));
			catFrameList.add(catFrame);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return category list
	return catFrameList;
	}
	
	// Getting All Ads
	public List<MAds> getAllAds() {
	// Reads all five ad columns, so unlike getAdsById it includes the overlay at position 4.
	List<MAds> adsList = new ArrayList<MAds>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_ADS;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MAds ads = new MAds();
			ads.setAdsId(cursor.getString(0));
			ads.setAdsCategory(cursor.getString(1));
			ads.setAdsState(cursor.getString(2));
			ads.setAdsNextTime(cursor.getString(3));
			ads.setAdsOverlay(cursor.getString(4));
			adsList.add(ads);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return ads list
	return adsList;
	}
	
	// Getting All Shape Category
	public List<MShapeCategory> getAllShapeCategory() {
	// Positions follow createShapeCategory: 0 id, 1 name, 2 uri, 3 status.
	List<MShapeCategory> catShapeList = new ArrayList<MShapeCategory>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_SHAPE_CATEGORY;

	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MShapeCategory cat = new MShapeCategory();
			cat.setShapeCategoryID(Integer.parseInt(cursor.getString(0)));
			cat.setShapeCategoryName(cursor.getString(1));
			cat.setShapeCategoryURI(cursor.getString(2));
			cat.setShapeCategoryStatus(cursor.getString(3));
			catShapeList.add(cat);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return cat list
	return catShapeList;
	}
	
	// Getting All History
	public List<MHistory> getAllHistory() {
	// Returns every history entry as id and file text, unsorted.
	List<MHistory> histList = new ArrayList<MHistory>();
	// Select All Query
	String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
	
	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MHistory history = new MHistory();
			history.set_history_id(Integer.parseInt(cursor.getString(0)));
			history.set_history_file(cursor.getString(1));
			histList.add(history);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return history list
	return histList;
	}
	
	// Getting Last History
	public List<MHistory> getLastHistory() {
	// Returns at most one entry, the one with the highest id, wrapped in a list, so callers test
	// for an empty list rather than null. Example: ids 3, 8 and 5 give a list holding only id 8.
	List<MHistory> histList = new ArrayList<MHistory>();
	// Select Last Query
	String selectQuery = "SELECT  * FROM " + TABLE_HISTORY + " ORDER BY " + KEY_HISTORY_ID + " DESC LIMIT 1";
	
	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			MHistory history = new MHistory();
			history.set_history_id(Integer.parseInt(cursor.getString(0)));
			history.set_history_file(cursor.getString(1));
			histList.add(history);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return history list
	return histList;
	}
	
	// Getting single History
	public MHistory getHistory(int id) {
	// Reads one history entry by id. The entry must exist, or getString(0) throws.
	SQLiteDatabase db = this.getReadableDatabase();
	
	Cursor cursor = db.query(TABLE_HISTORY, new String[] { KEY_HISTORY_ID,
	KEY_HISTORY_FILE }, KEY_HISTORY_ID + "=?",
	new String[] { String.valueOf(id) }, null, null, null, null);
	
	if (cursor != null)
		cursor.moveToFirst();
	
	MHistory history = new MHistory();
	history.set_history_id(Integer.parseInt(cursor.getString(0)));
	history.set_history_file(cursor.getString(1));
	cursor.close();
	// return hist
	return history;
	}
	
	// Updating Filter Category
	public int updateEffectCategory(MCategoryFilter cat) {
	// Rewrites name, file, description and status of the row with the category's id. It returns
	// the number of changed rows: 1 when the id exists, 0 when it does not, and nothing is
	// inserted then.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_EFFECT_CATEGORY_NAME, cat.getFilterCategoryName());
	values.put(KEY_EFFECT_CATEGORY_FILE, cat.getFilterCategoryFile());
	values.put(KEY_EFFECT_CATEGORY_DESC, cat.getFilterCategoryDesc());
	values.put(KEY_EFFECT_CATEGORY_STATUS, cat.getFilterCategoryStatus());
	
	// updating row
	return db.update(TABLE_EFFECT_CATEGORY, values, KEY_EFFECT_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(cat.getFilterCategoryID()) });
	}
	
	// Updating Filter
	public int updateEffect(MFilter effect) {
	// The id is written back with the same value it is matched on, so it never changes.
	// effect_func is not among the values, so an update keeps the function text that addEffect
	// stored.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_EFFECT_ID, effect.getFilterID());
	values.put(KEY_EFFECT_NAME, effect.getFilterName());
	values.put(KEY_EFFECT_FILE, effect.getFilterFile());
	values.put(KEY_EFFECT_DESC, effect.getFilterDesc());
	values.put(KEY_EFFECT_CATEGORY_ID, effect.getFilterCategoryID());
	values.put(KEY_EFFECT_STATUS, effect.getFilterStatus());
	
	// updating row
	return db.update(TABLE_EFFECT, values, KEY_EFFECT_ID + " = ?",
	new String[] { String.valueOf(effect.getFilterID()) });
	}
	
	// Updating Badge Category
	public int updateBadgeCategory(MCategorySticker catBadge) {
	// Writes every column but the id, the date included, so a category whose date is null clears
	// the stored date.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_BADGE_CATEGORY_NAME, catBadge.getStickerCategoryName());
	values.put(KEY_BADGE_CATEGORY_DESC, catBadge.getStickerCategoryDesc());
	values.put(KEY_BADGE_CATEGORY_URI, catBadge.getStickerCategoryFile());
	values.put(KEY_BADGE_CATEGORY_STATUS, catBadge.getStickerCategoryStatus());
	values.put(KEY_BADGE_CATEGORY_DATE, catBadge.getStickerCategoryDate());
	
	// updating row
	return db.update(TABLE_BADGE_CATEGORY, values, KEY_BADGE_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(catBadge.getStickerCategoryID()) });
	}
	
	// Updating Badge
	public int updateBadge(MSticker badge) {
	// Rewrites name, file, category link, status and color of the sticker with the given id.
	// Returns 0 when no such sticker exists.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_BADGE_NAME, badge.getStickerTitle());
	values.put(KEY_BADGE_URI, badge.getStickerFile());
	values.put(KEY_BADGE_CATEGORY_ID, badge.getStickerCategoryID());
	values.put(KEY_BADGE_STATUS, badge.getStickerStatus());
	values.put(KEY_BADGE_COLOR, badge.getStickerColor());
	
	// updating row
	return db.update(TABLE_BADGE, values, KEY_BADGE_ID + " = ?",
	new String[] { String.valueOf(badge.getStickerID()) });
	}
	
	// Updating Frame Category
	public int updateFrameCategory(MCategoryFrame catFrame) {
	// Rewrites every column but the id, and returns the count of changed rows, which is 0 for an
	// unknown id.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_FRAME_CATEGORY_NAME, catFrame.getFrameCategoryName());
	values.put(KEY_FRAME_CATEGORY_DESC, catFrame.getFrameCategoryDesc());
	values.put(KEY_FRAME_CATEGORY_URI, catFrame.getFrameCategoryUri());
	values.put(KEY_FRAME_CATEGORY_STATUS, catFrame.getFrameCategoryStatus());
	
	// updating row
	return db.update(TABLE_FRAME_CATEGORY, values, KEY_FRAME_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(catFrame.getFrameCategoryID()) });
	}
	
	// Updating Frame
	public int updateFrame(MFrame frame) {
	// Rewrites all six non-key frame columns, status and color included. Returns the count of
	// changed rows.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_FRAME_NAME, frame.getFrameName());
	values.put(KEY_FRAME_DESC, frame.getFrameDesc());
	values.put(KEY_FRAME_URI, frame.getFrameUri());
	values.put(KEY_FRAME_CATEGORY_ID, frame.getFrameCategoryID());
	values.put(KEY_FRAME_STATUS, frame.getFrameStatus());
	values.put(KEY_FRAME_COLOR, frame.getFrameColor());
	// updating row
	return db.update(TABLE_FRAME, values, KEY_FRAME_ID + " = ?",
	new String[] { String.valueOf(frame.getFrameID()) });
	}
	
	// Updating Ads
	public int updateAds(MAds ads) {
	// Matches the ad by its text id and rewrites all five columns; the id keeps its value. Returns
	// 0 when the id is unknown.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_ADS_ID, ads.getAdsId());
	values.put(KEY_ADS_CATEGORY, ads.getAdsCategory());
	values.put(KEY_ADS_STATE, ads.getAdsState());
	values.put(KEY_ADS_TIME, ads.getAdsNextTime());
	values.put(KEY_ADS_OVERLAY, ads.getAdsOverlay());
	// updating row
	return db.update(TABLE_ADS, values, KEY_ADS_ID + " = ?",
	new String[] { String.valueOf(ads.getAdsId()) });
	}
	
	// Updating Ads's Status
	public void update_ads_status(String status, String uid) {
	// Changes only the state of the ad with text id uid, leaving category, next time and overlay
	// alone. An unknown uid changes nothing, and no count is returned.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_ADS_STATE, status);
	// updating row
	db.update(TABLE_ADS, values, KEY_ADS_ID + " = ?",
	new String[] { String.valueOf(uid) });
	
	db.close();
	}
	
	// Updating Ads's time
	public void update_ads_time(String time, String uid) {
	// Stores the given time string as it is, without parsing, in the ads_next_time column of the
	// ad uid.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_ADS_TIME, time);
	// updating row
	db.update(TABLE_ADS, values, KEY_ADS_ID + " = ?",
	new String[] { String.valueOf(uid) });
	
	db.close();
	}
	
	// Updating Ads's overlay
	public void update_ads_overlay(String status, String uid) {
	// Sets only the overlay column of the ad uid; the other columns keep their values.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_ADS_OVERLAY, status);
	// updating row
	db.update(TABLE_ADS, values, KEY_ADS_ID + " = ?",
	new String[] { String.valueOf(uid) });
	
	db.close();
	}
	
	// Updating Set
	public int updateSet(MSet set) {
	// Rewrites name and value of the setting with the given id and returns how many rows changed:
	// 1 or 0.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_SET_ID, set.get_id());
	values.put(KEY_SET_NAME, set.get_name());
	values.put(KEY_SET_VALUE, set.get_value());
	
	// updating row
	return db.update(TABLE_SET, values, KEY_SET_ID + " = ?",
	new String[] {String.valueOf(set.get_id()) });
	}
	
	// Set a default date on Sticker Categories without one
	public void updateSCDateNull() {
	// Gives every sticker category whose date is null one fixed timestamp, so these rows get a
	// place in getAllBadgeCategory's date order; rows that already have a date are untouched. A
	// second run changes nothing, since no null dates remain.
	String updateQuery = "UPDATE " + TABLE_BADGE_CATEGORY + " SET " + KEY_BADGE_CATEGORY_DATE + "='2015-12-01 01:00:00' WHERE " + KEY_BADGE_CATEGORY_DATE + " IS null";
	
	SQLiteDatabase db = this.getWritableDatabase();
	db.execSQL(updateQuery);
	}
	
	// Updating Sticker Category file
	public void updateSCFile(int id, String file) {
	// Replaces only the uri column, where the category's file is kept, for sticker category id. An
	// unknown id changes nothing.
	SQLiteDatabase db = this.getWritableDatabase();
	
	ContentValues values = new ContentValues();
	values.put(KEY_BADGE_CATEGORY_URI, file);
	
	// updating row
	db.update(TABLE_BADGE_CATEGORY, values, KEY_BADGE_CATEGORY_ID + " = ?",
	new String[] {String.valueOf(id) });
	db.close();
	}
	
	// Deleting single Filter Category
	public void deleteEffectCategory(MCategoryFilter cat) {
	// Deletes only the category row. Effects that link to it through effect_category_id stay in
	// the effect table.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_EFFECT_CATEGORY, KEY_EFFECT_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(cat.getFilterCategoryID()) });
	db.close();
	}
	
	// Deleting single Filter
	public void deleteEffect(MFilter effect) {
	// Deletes the effect whose id matches the model's id; an unknown id deletes nothing.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_EFFECT, KEY_EFFECT_ID + " = ?",
	new String[] { String.valueOf(effect.getFilterID()) });
	db.close();
	}
	
	// Deleting single Badge Category
	public void deleteBadgeCategory(MCategorySticker catBadge) {
	// Deletes only the sticker category. Stickers that link to it stay in the sticker table.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_BADGE_CATEGORY, KEY_BADGE_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(catBadge.getStickerCategoryID()) });
	db.close();
	}
	
	// Deleting single Badge
	public void deleteBadge(MSticker badge) {
	// Deletes the sticker with the model's id.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_BADGE, KEY_BADGE_ID + " = ?",
	new String[] { String.valueOf(badge.getStickerID()) });
	db.close();
	}
	
	// Deleting single Frame Category
	public void deleteFrameCategory(MCategoryFrame catFrame) {
	// Deletes only the frame category. Frames that link to it stay in the frame table.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_FRAME_CATEGORY, KEY_FRAME_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(catFrame.getFrameCategoryID()) });
	db.close();
	}
	
	// Deleting single Frame
	public void deleteFrame(MFrame frame) {
	// Deletes the frame with the model's id.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_FRAME, KEY_FRAME_ID + " = ?",
	new String[] { String.valueOf(frame.getFrameID()) });
	db.close();
	}
	
	// Deleting single Ad
	public void deleteAds(MAds ads) {
	// Deletes the ad whose text id matches.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_ADS, KEY_ADS_ID + " = ?",
	new String[] {String.valueOf(ads.getAdsId()) });
	db.close();
	}
	
	// Deleting single Shape Category
	public void deleteShapeCategory(MShapeCategory cat) {
	// Deletes the shape category with the model's id. Shapes that link to it stay in the shape
	// table.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_SHAPE_CATEGORY, KEY_SHAPE_CATEGORY_ID + " = ?",
	new String[] { String.valueOf(cat.getShapeCategoryID()) });
	db.close();
	}
	
	// Deleting single Shape
	public void deleteShape(MShape shape) {
	// Deletes the shape with the model's id.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_SHAPE, KEY_SHAPE_ID + " = ?",
	new String[] { String.valueOf(shape.getShapeID()) });
	db.close();
	}
	
	// Deleting single Set
	public void deleteSet(MSet set) {
	// Deletes the setting with the model's id.
	SQLiteDatabase db = this.getWritableDatabase();
	db.delete(TABLE_SET, KEY_SET_ID + " = ?",
	new String[] { String.valueOf(set.get_id()) });
	db.close();
	}
	
	// Deleting single History
	public void deleteHistory(int id) {
	// The int id is joined into the statement text. An unknown id deletes nothing.
	SQLiteDatabase db = this.getWritableDatabase();
	db.execSQL("DELETE FROM " + TABLE_HISTORY + " WHERE " + KEY_HISTORY_ID + " = " + id);
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetEffectCategory() {
	// Removes only categories whose status is exactly 'f'. Any other status keeps the row, null
	// included, since NULL = 'f' is never true in SQLite.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_EFFECT_CATEGORY + " WHERE " + KEY_EFFECT_CATEGORY_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetEffect() {
	// Removes effects with status exactly 'f'; rows with another or a null status stay.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_EFFECT + " WHERE " + KEY_EFFECT_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetBadgeCategory() {
	// Removes sticker categories with status 'f'. Their stickers stay in the sticker table.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_BADGE_CATEGORY + " WHERE " + KEY_BADGE_CATEGORY_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetBadge() {
	// Removes stickers with status exactly 'f'.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_BADGE + " WHERE " + KEY_BADGE_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetFrameCategory() {
	// Removes frame categories with status exactly 'f'.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_FRAME_CATEGORY + " WHERE " + KEY_FRAME_CATEGORY_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetFrame() {
	// Removes frames with status exactly 'f'.
	SQLiteDatabase db = this.getWritableDatabase();
	db.execSQL("DELETE FROM " + TABLE_FRAME + " WHERE " + KEY_FRAME_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete all rows
	public void resetAds() {
	// Empties the ads table, whatever the state of each row.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_ADS);
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetShapeCategory() {
	// Removes shape categories with status exactly 'f'.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_SHAPE_CATEGORY + " WHERE " + KEY_SHAPE_CATEGORY_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete rows with status 'f'
	public void resetShape() {
	// Removes shapes with status exactly 'f'.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_SHAPE + " WHERE " + KEY_SHAPE_STATUS + " = 'f'");
	db.close();
	}
	
	// Delete all rows
	public void resetSet() {
	// Empties the settings table.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_SET);
	db.close();
	}
	
	// Delete all rows
	public void resetHistory() {
	// Empties the history table, so getLastHistory returns an empty list afterwards.
	SQLiteDatabase db = this.getWritableDatabase();
	db
	.execSQL("DELETE FROM " + TABLE_HISTORY);
	db.close();
	}
	
	// Getting Filter Category Count
	public int getEffectCategoryCount() {
	// Counts by stepping through every row of a SELECT * cursor: an empty table gives 0, and three
	// rows give 3. The other count methods below work the same way on their tables.
	String countQuery = "SELECT  * FROM " + TABLE_EFFECT_CATEGORY;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Filter Count
	public int getEffectCount() {
	String countQuery = "SELECT  * FROM " + TABLE_EFFECT;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Badge Category Count
	public int getBadgeCategoryCount() {
	String countQuery = "SELECT  * FROM " + TABLE_BADGE_CATEGORY;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Badge Count
	public int getBadgeCount() {
	String countQuery = "SELECT  * FROM " + TABLE_BADGE;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Frame Category Count
	public int getFrameCategoryCount() {
	String countQuery = "SELECT  * FROM " + TABLE_FRAME_CATEGORY;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Frame Count
	public int getFrameCount() {
	String countQuery = "SELECT  * FROM " + TABLE_FRAME;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Ads Count
	public int getAdsCount() {
	String countQuery = "SELECT  * FROM " + TABLE_ADS;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Shape Category Count
	public int getShapeCategoryCount() {
	String countQuery = "SELECT  * FROM " + TABLE_SHAPE_CATEGORY;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting Shape Count
	public int getShapeCount() {
	String countQuery = "SELECT  * FROM " + TABLE_SHAPE;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// Getting History Count
	public int getHistoryCount() {
	String countQuery = "SELECT  * FROM " + TABLE_HISTORY;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
	
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	
	// return count
	return count;
	}
	
	// Getting Set Count
	public int getSetCount() {
	String countQuery = "SELECT  * FROM " + TABLE_SET;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	int count = 0;
			
	if (cursor.moveToFirst()) {
		do {
			count++;
		} while (cursor.moveToNext());
	}
	
	cursor.close();
		
	// return count
	return count;
	}
	
	// check id exists or not
	public boolean check_badge_cat_byId(int id) {
	// True when at least one row has this id. On an empty result, moveToFirst returns false. Since
	// the id is the primary key, at most one row can match.
	String countQuery = "SELECT  * FROM " + TABLE_BADGE_CATEGORY + " WHERE " + KEY_BADGE_CATEGORY_ID + " = " + id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	boolean exists = cursor.moveToFirst();
	cursor.close();
	return exists;
	}
	
	/**
	 * True when a sticker with this id exists, which tells whether addBadge would fail on a taken
	 * key.
	 */
	public boolean check_badge_byId(int id) {
	String countQuery = "SELECT  * FROM " + TABLE_BADGE + " WHERE " + KEY_BADGE_ID + " = " + id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	boolean exists = cursor.moveToFirst();
	cursor.close();
	return exists;
	}
	
	/**
	 * True when an effect category with this id exists.
	 */
	public boolean check_effect_cat_byId(int id) {
	String countQuery = "SELECT  * FROM " + TABLE_EFFECT_CATEGORY + " WHERE " + KEY_EFFECT_CATEGORY_ID + " = " + id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	boolean exists = cursor.moveToFirst();
	cursor.close();
	return exists;
	}
	
	/**
	 * True when a frame category with this id exists.
	 */
	public boolean check_frame_cat_byId(int id) {
	String countQuery = "SELECT  * FROM " + TABLE_FRAME_CATEGORY + " WHERE " + KEY_FRAME_CATEGORY_ID + " = " + id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	boolean exists = cursor.moveToFirst();
	cursor.close();
	return exists;
	}
	
	/**
	 * True when a shape category with this id exists.
	 */
	public boolean check_shape_cat_byId(int id) {
	String countQuery = "SELECT  * FROM " + TABLE_SHAPE_CATEGORY + " WHERE " + KEY_SHAPE_CATEGORY_ID + " = " + id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	boolean exists = cursor.moveToFirst();
	cursor.close();
	return exists;
	}
	
	/**
	 * True when a setting with this id exists, so a caller can choose between addSet and
	 * updateSet.
	 */
	public boolean check_set_byId(int id) {
	String countQuery = "SELECT  * FROM " + TABLE_SET + " WHERE " + KEY_SET_ID + " = " + id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(countQuery, null);
	boolean exists = cursor.moveToFirst();
	cursor.close();
	return exists;
	}
	
	// Getting Tempora Table Category Badge
	public List<String> getTempora() {
	// Reads every row of the table named tempora_ followed by the sticker category table name,
	// joining each row's first five columns with "--". Example: a row 5, Cats, desc, file.png, t
	// gives "5--Cats--desc--file.png--t", and a null column shows as the text null. rawQuery
	// throws if that table does not exist.
	List<String> rows = new ArrayList<String>();
	// Select All Query
	String selectQuery = "SELECT  * FROM tempora_" + TABLE_BADGE_CATEGORY;
	
	SQLiteDatabase db = this.getWritableDatabase();
	Cursor cursor = db.rawQuery(selectQuery, null);
	
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			rows.add(cursor.getString(0) + "--" + cursor.getString(1) + "--" + cursor.getString(2)+ 
			"--" + cursor.getString(3)+ "--" + cursor.getString(4));
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	// return row list
	return rows;
	}
	
	// Creating Filter Category Table
	private void createEffectCategory(SQLiteDatabase db)
	{
	// The id is INTEGER PRIMARY KEY, which in SQLite is the rowid, so each inserted id must be
	// unique. The column order set here is the order the SELECT * readers depend on.
	String CREATE_TABLE_EFFECT_CATEGORY = "CREATE TABLE " + TABLE_EFFECT_CATEGORY + " (" + KEY_EFFECT_CATEGORY_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_EFFECT_CATEGORY_NAME + " TEXT,"
	+ KEY_EFFECT_CATEGORY_FILE + " TEXT,"
	+ KEY_EFFECT_CATEGORY_DESC + " TEXT,"
	+ KEY_EFFECT_CATEGORY_STATUS + " TEXT)";
	
	// Dropping first lets one method serve both first creation and upgrade rebuilds. Any rows
	// already in the table are discarded.
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_EFFECT_CATEGORY);
	db.execSQL(CREATE_TABLE_EFFECT_CATEGORY);
	}
	
	// Creating Filter Table
	private void createEffect(SQLiteDatabase db)
	{
	// The func column comes last, at position 6. getEffectByCategory reads it there, and
	// getAllEffect stops at position 5.
	String CREATE_TABLE_EFFECT = "CREATE TABLE " + TABLE_EFFECT + " (" + KEY_EFFECT_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_EFFECT_NAME + " TEXT,"
	+ KEY_EFFECT_FILE + " TEXT,"
	+ KEY_EFFECT_DESC + " TEXT,"
	+ KEY_EFFECT_CATEGORY_ID + " INTEGER ,"
	+ KEY_EFFECT_STATUS + " TEXT,"
	+ KEY_EFFECT_FUNC + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_EFFECT);
	db.execSQL(CREATE_TABLE_EFFECT);
	}
	
	// Creating Sticker Category Table
	private void createBadgeCategory(SQLiteDatabase db)
	{
	// SQLite gives a DATETIME column numeric affinity. A date such as 2020-01-01 10:00:00 does not
	// parse as a number, so it stays stored as text, and the date sort compares it as text.
	String CREATE_TABLE_BADGE_CATEGORY = "CREATE TABLE " + TABLE_BADGE_CATEGORY + " (" + KEY_BADGE_CATEGORY_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_BADGE_CATEGORY_NAME + " TEXT,"
	+ KEY_BADGE_CATEGORY_DESC + " TEXT,"
	+ KEY_BADGE_CATEGORY_URI + " TEXT,"
	+ KEY_BADGE_CATEGORY_STATUS + " TEXT,"
	+ KEY_BADGE_CATEGORY_DATE + " DATETIME" + ")";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_BADGE_CATEGORY);
	db.execSQL(CREATE_TABLE_BADGE_CATEGORY);
	}
	
	// Creating Sticker Table
	private void createBadge(SQLiteDatabase db)
	{
	// The sticker status and color come last, at positions 4 and 5, as getBadgeByCategory reads
	// them.
	String CREATE_TABLE_BADGE = "CREATE TABLE " + TABLE_BADGE + " (" + KEY_BADGE_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_BADGE_NAME + " TEXT,"
	+ KEY_BADGE_URI + " TEXT,"
	+ KEY_BADGE_CATEGORY_ID + " INTEGER,"
	+ KEY_BADGE_STATUS + " TEXT,"
	+ KEY_BADGE_COLOR + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_BADGE);
	db.execSQL(CREATE_TABLE_BADGE);
	}
	
	// Creating Frame Category Table
	private void createFrameCategory(SQLiteDatabase db)
	{		
	// Five columns; the status at position 4 is read by getAllFrameCategory and matched by
	// resetFrameCategory.
	String CREATE_TABLE_FRAME_CATEGORY = "CREATE TABLE " + TABLE_FRAME_CATEGORY + " (" + KEY_FRAME_CATEGORY_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_FRAME_CATEGORY_NAME + " TEXT,"
	+ KEY_FRAME_CATEGORY_DESC + " TEXT,"
	+ KEY_FRAME_CATEGORY_URI + " TEXT,"
	+ KEY_FRAME_CATEGORY_STATUS + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRAME_CATEGORY);
	db.execSQL(CREATE_TABLE_FRAME_CATEGORY);
	}
	
	// Creating Frame Table
	private void createFrame(SQLiteDatabase db)
	{
	// Column order fixes the positions getFrameByID and getFrameByCategory read: status at 5,
	// color at 6.
	String CREATE_TABLE_FRAME = "CREATE TABLE " + TABLE_FRAME + " (" + KEY_FRAME_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_FRAME_NAME + " TEXT,"
	+ KEY_FRAME_DESC + " TEXT,"
	+ KEY_FRAME_URI + " TEXT,"
	+ KEY_FRAME_CATEGORY_ID + " INTEGER ,"
	+ KEY_FRAME_STATUS + " TEXT ,"
	+ KEY_FRAME_COLOR + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRAME);
	db.execSQL(CREATE_TABLE_FRAME);
	}
	
	// Creating Ads Table
	private void createAds(SQLiteDatabase db)
	{
	// The key is text and not an alias of the rowid, so ids such as "a1" are valid keys.
	String CREATE_TABLE_ADS = "CREATE TABLE " + TABLE_ADS + " (" + KEY_ADS_ID + " TEXT PRIMARY KEY ," 
	+ KEY_ADS_CATEGORY + " TEXT,"
	+ KEY_ADS_STATE + " TEXT,"
	+ KEY_ADS_TIME + " TEXT,"
	+ KEY_ADS_OVERLAY + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
	db.execSQL(CREATE_TABLE_ADS);
	}
	
	// Creating Shape Category Table
	private void createShapeCategory(SQLiteDatabase db)
	{
	// Four columns: id, name, uri and status, in the order getAllShapeCategory reads them.
	String CREATE_TABLE_SHAPE_CATEGORY = "CREATE TABLE " + TABLE_SHAPE_CATEGORY + " (" + KEY_SHAPE_CATEGORY_ID
	+ " INTEGER PRIMARY KEY ,"
	+ KEY_SHAPE_CATEGORY_NAME + " TEXT,"
	+ KEY_SHAPE_CATEGORY_URI + " TEXT,"
	+ KEY_SHAPE_CATEGORY_STATUS + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHAPE_CATEGORY);
	db.execSQL(CREATE_TABLE_SHAPE_CATEGORY);
	}
	
	// Creating Shape Table
	private void createShape(SQLiteDatabase db)
	{
	// The category link sits at position 4 and the status at 5.
	String CREATE_TABLE_SHAPE = "CREATE TABLE " + TABLE_SHAPE + " (" + KEY_SHAPE_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_SHAPE_NAME + " TEXT,"
	+ KEY_SHAPE_DESC + " TEXT,"
	+ KEY_SHAPE_URI + " TEXT,"
	+ KEY_SHAPE_CATEGORY_ID + " INTEGER ,"
	+ KEY_SHAPE_STATUS + " TEXT )";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHAPE);
	db.execSQL(CREATE_TABLE_SHAPE);
	}
	
	// Creating Set Table
	private void createSet(SQLiteDatabase db)
	{
	// A plain id, name and value table.
	String CREATE_TABLE_SET = "CREATE TABLE " + TABLE_SET + " (" + KEY_SET_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_SET_NAME + " TEXT,"
	+ KEY_SET_VALUE + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_SET);
	db.execSQL(CREATE_TABLE_SET);
	}
	
	// Creating History Table
	private void createHistory(SQLiteDatabase db)
	{		
	// The history id doubles as the ordering key for getLastHistory.
	String CREATE_TABLE_HISTORY = "CREATE TABLE " + TABLE_HISTORY + " (" + KEY_HISTORY_ID + " INTEGER PRIMARY KEY ," 
	+ KEY_HISTORY_FILE + " TEXT)";
	
	db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
	db.execSQL(CREATE_TABLE_HISTORY);
	}
	
	// ALTER SCDate Table
	private void alterSCDate(SQLiteDatabase db){
	// ALTER TABLE ADD COLUMN appends the column after all existing ones, so upgraded tables end
	// with the date at position 5, the same place createBadgeCategory puts it. Existing rows get
	// null. onUpgrade calls this only when the stored version is between 12 and 16; on a table
	// that already has the column, the statement fails with a duplicate column error.
	db.execSQL("ALTER TABLE " + TABLE_BADGE_CATEGORY + " ADD COLUMN " + KEY_BADGE_CATEGORY_DATE + " DATETIME DEFAULT null");
	}

    // CREATE COMMUNITY TABLE
    private void c_c(SQLiteDatabase db) {

        // This order, not the constant order, fixes the reader positions: 0 c_i, 1 c_n, 2 c_bg, 3
        // c_d, 4 c_feat, 5 c_f, 6 c_prev, 7 c_p, 8 c_area, 9 c_client, 10 c_order_pop, 11 c_pc.
        String CREATE_TABLE_COMMUNITY = "CREATE TABLE " + TABLE_COMMUNITY + " (" + C_I + " INTEGER PRIMARY KEY, "
        + C_N + " TEXT, " + C_BG + " TEXT,"
        + C_D + " TEXT, " + C_FEAT + " TEXT, " + C_F + " TEXT, " + C_PREV + " TEXT, " + C_P + " TEXT,"
        + C_AREA + " TEXT," + C_CLIENT + " TEXT," + C_POP_ORDER + " INTEGER," + C_CMT + " INTEGER)";


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMUNITY);
        db.execSQL(CREATE_TABLE_COMMUNITY);
    }

    // CREATE COMMUNITY POPULARITY TABLE
    private void c_p(SQLiteDatabase db) {

        // Readers take columns by position: c_pi 0, c_pn 1, c_pcat 2, c_pf 3, c_pcol 4.
        String CREATE_TABLE_POPULARITY = "CREATE TABLE " + TABLE_POPULARITY + " (" + C_PI + " INTEGER PRIMARY KEY, "
        + C_PN + " TEXT, " + C_PCAT + " INTEGER," + C_PF + " TEXT, "+ C_PCOL + " TEXT)";


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POPULARITY);
        db.execSQL(CREATE_TABLE_POPULARITY);
    }

    private void c_pc(SQLiteDatabase db) {

        // Three columns: an integer id, then pc_t and pc_c as text.
        String CREATE_TABLE_POST_COMMENT = "CREATE TABLE " + TABLE_POST_COMMENT + " (" + PC_I + " INTEGER PRIMARY KEY, "
                + PC_T + " TEXT, " + PC_C + " TEXT)";


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POST_COMMENT);
        db.execSQL(CREATE_TABLE_POST_COMMENT);
    }


    // Adding new Community
    public void a_c(MC mc) {
        // Inserts a post with ten of the twelve columns. c_order_pop and c_pc are not given, so a
        // new row holds null in both. A taken c_i makes the insert return -1, and the old row
        // stays.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(C_I, mc.getCI());
        values.put(C_N, mc.getCN());
        values.put(C_BG, mc.getCBG());
        values.put(C_D, mc.getCD());
        values.put(C_FEAT, mc.getCFEAT());
        values.put(C_F, mc.getCF());
        values.put(C_PREV, mc.getCPREV());
        values.put(C_P, mc.getCP());
        values.put(C_AREA, mc.getCAREA());
        values.put(C_CLIENT, mc.getCCL());

        // Inserting Row
        db.insert(TABLE_COMMUNITY, null, values);
        db.close(); // Closing database connection
    }

    // Adding new Community's Popular Post
    public void a_p(MP mp) {
        // Inserts a popularity row with all five columns; a taken c_pi leaves the existing row
        // unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(C_PI, mp.getPI());
        values.put(C_PN, mp.getPN());
        values.put(C_PCAT, mp.getPCAT());
        values.put(C_PF, mp.getPF());
        values.put(C_PCOL, mp.getPCOL());

        // Inserting Row
        db.insert(TABLE_POPULARITY, null, values);
        db.close(); // Closing database connection
    }

    // Adding new Community's Post Comment
    public void a_pc(MPC mpc) {
        // Inserts a post comment row; a duplicate pc_i leaves the stored row as it was.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PC_I, mpc.get_PCID());
        values.put(PC_T, mpc.get_PCT());
        values.put(PC_C, mpc.get_PCC());

        // Inserting Row
        db.insert(TABLE_POST_COMMENT, null, values);
        db.close(); // Closing database connection
    }

    // Updating single Community
    public void u_c(MC mc) {
        // Rewrites the same ten columns as a_c for the row with the post's id; c_order_pop and
        // c_pc keep their values. No count is returned, so a missing id changes nothing without
        // any signal.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_I, mc.getCI());
        values.put(C_N, mc.getCN());
        values.put(C_BG, mc.getCBG());
        values.put(C_D, mc.getCD());
        values.put(C_FEAT, mc.getCFEAT());
        values.put(C_F, mc.getCF());
        values.put(C_PREV, mc.getCPREV());
        values.put(C_P, mc.getCP());
        values.put(C_AREA, mc.getCAREA());
        values.put(C_CLIENT, mc.getCCL());

        // updating row
        db.update(TABLE_COMMUNITY, values, C_I + " = ?", new String[] { String.valueOf(mc.getCI()) });
        db.close();
    }

    // Updating single Community's Popular Post
    public void u_p(MP mp) {
        // Rewrites all five popularity columns of the row whose c_pi matches; a missing id changes
        // nothing.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_PI, mp.getPI());
        values.put(C_PN, mp.getPN());
        values.put(C_PCAT, mp.getPCAT());
        values.put(C_PF, mp.getPF());
        values.put(C_PCOL, mp.getPCOL());

        // updating row
        db.update(TABLE_POPULARITY, values, C_PI + " = ?", new String[] { String.valueOf(mp.getPI()) });
        db.close();
    }

    // Updating Community's Post Comment
    public void u_pc(MPC mpc) {
        // Rewrites pc_t and pc_c of the comment row with the model's id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PC_I, mpc.get_PCID());
        values.put(PC_T, mpc.get_PCT());
        values.put(PC_C, mpc.get_PCC());

        // updating row
        db.update(TABLE_POST_COMMENT, values, PC_I + " = ?", new String[] { String.valueOf(mpc.get_PCID()) });
        db.close();
    }

    // Getting Posts
    public List<MC> l_c(int l,int o,String feat, String carea, String or) {
        // Pages through posts with the given feat value. l is the page size and o the number of
        // rows skipped; both are joined into the SQL as integers, so l=10 and o=20 return the 21st
        // to 30th matching rows. A negative l means no limit in SQLite. feat and carea are bound
        // as parameters.
        List<MC> lc = new ArrayList<MC>();
        // Select All Query
        String selectQuery;
        String[] selectionArgs;
        // carea "a", in any letter case, means every area. Any other value filters on c_area and
        // always sorts by id, newest first, ignoring or. A null carea throws NullPointerException
        // here.
        if(carea.equalsIgnoreCase("a")){
            // In the all-areas branch, or equal to "pop" (case-sensitive) sorts by id ascending,
            // and anything else sorts descending. A null or throws.
            if(or.equals("pop")){
                selectQuery = "SELECT  * FROM " + TABLE_COMMUNITY + " WHERE " + C_FEAT + "=?"
                        + " ORDER BY " + C_I + " ASC LIMIT " + Integer.toString(l)
                        + " OFFSET " + Integer.toString(o);
            } else{
                selectQuery = "SELECT  * FROM " + TABLE_COMMUNITY + " WHERE " + C_FEAT + "=?"
                        + " ORDER BY " + C_I + " DESC LIMIT " + Integer.toString(l)
                        + " OFFSET " + Integer.toString(o);
            }
            // String.valueOf on a null feat yields the text null, so it would match only rows that
            // store that literal text.
            selectionArgs = new String[] { String.valueOf(feat) };

        } else {
            selectQuery = "SELECT  * FROM " + TABLE_COMMUNITY + " WHERE " + C_FEAT + "=?"
                    + " AND " + C_AREA + "=?" + " ORDER BY " + C_I
                    + " DESC LIMIT " + Integer.toString(l) + " OFFSET " + Integer.toString(o);
            selectionArgs = new String[] { String.valueOf(feat), String.valueOf(carea) };
        }


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Only positions 0 to 9 are read, so c_order_pop and c_pc do not reach the MC objects.
            // Position 4 is c_feat and 5 is c_f, following the table order.
            do {
                MC mc = new MC();
                mc.setCI(Integer.parseInt(cursor.getString(0)));
                mc.setCN(cursor.getString(1));
                mc.setCBG(cursor.getString(2));
                mc.setCD(cursor.getString(3));
                mc.setCFEAT(cursor.getString(4));
                mc.setCF(cursor.getString(5));
                mc.setCPREV(cursor.getString(6));
                mc.setCP(cursor.getString(7));
                mc.setCAREA(cursor.getString(8));
                mc.setCCL(cursor.getString(9));
                lc.add(mc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return post list
        return lc;
    }

    // Getting Posts by c_pc value
    public List<MC> l_cpc(int l,int o,String feat,String carea,int pc) {
        // Same paging and newest-first order as l_c's area branch, plus an exact match on the
        // integer c_pc column. pc is joined into the SQL, while feat and carea are bound. Here
        // carea "a" is matched literally. Rows whose c_pc is null never match any pc.
        List<MC> lc = new ArrayList<MC>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_COMMUNITY + " WHERE " + C_FEAT + "=?"
                + " AND " + C_AREA + "=?" + " AND " + C_CMT + "=" + Integer.toString(pc) +
                " ORDER BY " + C_I + " DESC LIMIT " + Integer.toString(l) + " OFFSET " + Integer.toString(o);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(feat), String.valueOf(carea) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MC mc = new MC();
                mc.setCI(Integer.parseInt(cursor.getString(0)));
                mc.setCN(cursor.getString(1));
                mc.setCBG(cursor.getString(2));
                mc.setCD(cursor.getString(3));
                mc.setCFEAT(cursor.getString(4));
                mc.setCF(cursor.getString(5));
                mc.setCPREV(cursor.getString(6));
                mc.setCP(cursor.getString(7));
                mc.setCAREA(cursor.getString(8));
                mc.setCCL(cursor.getString(9));
                lc.add(mc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return post list
        return lc;
    }

    // Getting Popular Posts by category
    public List<MP> l_p(int pcat) {
        // Lists the popularity rows of category pcat, unsorted. Position 2 holds c_pcat and is
        // parsed to int; the WHERE clause keeps only rows equal to pcat, so null never reaches
        // parseInt.
        List<MP> lp = new ArrayList<MP>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_POPULARITY + " WHERE " + C_PCAT + "=" + Integer.toString(pcat);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MP mp = new MP();
                mp.setPI(Integer.parseInt(cursor.getString(0)));
                mp.setPN(cursor.getString(1));
                mp.setPCAT(Integer.parseInt(cursor.getString(2)));
                mp.setPF(cursor.getString(3));
                mp.setPCOL(cursor.getString(4));
                lp.add(mp);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return popular post list
        return lp;
    }

    // Getting the latest Post for a feat value
    public List<MC> last_c(String feat) {
        // Returns the post with the highest c_i for feat as a one-element list, or an empty list
        // if no post has that feat. OFFSET 0 skips nothing.
        List<MC> lc = new ArrayList<MC>();
        // Select Last Query
        String selectQuery = "SELECT  * FROM " + TABLE_COMMUNITY + " WHERE " + C_FEAT + "=?" + " ORDER BY "
                + C_I + " DESC LIMIT 1 OFFSET 0";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(feat) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MC mc = new MC();
                mc.setCI(Integer.parseInt(cursor.getString(0)));
                mc.setCN(cursor.getString(1));
                mc.setCBG(cursor.getString(2));
                mc.setCD(cursor.getString(3));
                mc.setCFEAT(cursor.getString(4));
                mc.setCF(cursor.getString(5));
                mc.setCPREV(cursor.getString(6));
                mc.setCP(cursor.getString(7));
                mc.setCAREA(cursor.getString(8));
                mc.setCCL(cursor.getString(9));
                lc.add(mc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return post list
        return lc;
    }

    // Getting All Community's Post Comment rows
	public List<MPC> l_pc() {
		// Returns every post comment row sorted by pc_t as text. Text order compares character by
		// character, so "10" sorts before "9"; values of equal length, such as zero-padded
		// numbers, sort in numeric order.
		List<MPC> lpc = new ArrayList<MPC>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_POST_COMMENT + " ORDER BY " + PC_T + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MPC mpc = new MPC();
				mpc.set_PCID(Integer.parseInt(cursor.getString(0)));
				mpc.set_PCT(cursor.getString(1));
				mpc.set_PCC(cursor.getString(2));
				lpc.add(mpc);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		// return row list
		return lpc;
	}

    // Check if Community Row ID existed
	public boolean check_c(int id) {
		// True when a post with this id exists, so a caller can choose between a_c, which cannot
		// insert over a taken id, and u_c, which cannot create a missing one.
		String countQuery = "SELECT  * FROM " + TABLE_COMMUNITY + " WHERE " + C_I + " = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
    }

    // Check if Community's Popular Post Row ID existed
    public boolean check_p(int id) {
		// True when a popularity row with this id exists, which decides between a_p and u_p.
		String countQuery = "SELECT  * FROM " + TABLE_POPULARITY + " WHERE " + C_PI + " = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
    }

    // Check if Community's Post Comment Row ID existed
    public boolean check_pc(int id) {
		// True when a post comment row with this id exists, which decides between a_pc and u_pc.
		String countQuery = "SELECT  * FROM " + TABLE_POST_COMMENT + " WHERE " + PC_I + " = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
    }

    // Reset Community Table
    public void r_c() {
		// Empties the community post table; the popularity and comment tables are untouched.
		SQLiteDatabase db = this.getWritableDatabase();
		db
				.execSQL("DELETE FROM " + TABLE_COMMUNITY);
		db.close();
    }

    // Reset Community Popular Table
    public void r_p() {
		// Empties the popularity table only.
		SQLiteDatabase db = this.getWritableDatabase();
		db
				.execSQL("DELETE FROM " + TABLE_POPULARITY);
		db.close();
    }

    // Delete Community Row
    public void d_c(int i) {
		// Deletes the post whose c_i equals i; an unknown i deletes nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		db
				.execSQL("DELETE FROM " + TABLE_COMMUNITY + " WHERE " + C_I + "=" + Integer.toString(i));
		db.close();
    }

    // Delete Community Popular Posts Row
    public void d_p(int i) {
		// Deletes the popularity row whose c_pi equals i.
		SQLiteDatabase db = this.getWritableDatabase();
		db
				.execSQL("DELETE FROM " + TABLE_POPULARITY + " WHERE " + C_PI + "=" + Integer.toString(i));
		db.close();
    }

    // Delete Post Comment Row
    public void d_pc(int i) {
		// Deletes the post comment row whose pc_i equals i.
		SQLiteDatabase db = this.getWritableDatabase();
		db
				.execSQL("DELETE FROM " + TABLE_POST_COMMENT + " WHERE " + PC_I + "=" + Integer.toString(i));
		db.close();
    }

}
