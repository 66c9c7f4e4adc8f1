/*
 * Reads frame categories and frames through DBHelper into dash-joined strings, loads frame bitmaps
 * from assets, and keeps a working frame bitmap in the assets field. setBitmap fills that field at
 * once with a frame merge of two bitmaps, while setTransparancy replaces it later from a
 * background task with an alpha-faded copy. getBitmap returns whichever value was written last.
 * Because the faded copy arrives only in onPostExecute, a getBitmap call right after
 * setTransparancy still sees the previous bitmap.
 */
package com.valtelor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.valtelor.core.helper.HelperImage;
import com.valtelor.core.model.MCategoryFrame;
import com.valtelor.core.model.MFrame;
import com.valtelor.helper.DBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameSegment {

	private Context context;
	
	private Bitmap icon;
	/**
	 * This working bitmap is shared by setBitmap, the setTransparancy callback and getBitmap; it
	 * is null until one of the setters runs.
	 */
	private Bitmap assets;

    public FrameSegment(Context context)
    {
        this.context = context;
    }

    public void setImageIconEffect(Bitmap icon)
    {
            this.icon = icon;
    }
    
	public Bitmap getImageIcon()
	{
		return this.icon;
	}
    
	/**
	 * Opens the name under "effect_button_icon" and returns null if the asset can't be opened or
	 * decoded.
	 */
	public Bitmap getIconAssets(String str) {
	    Bitmap bitmap = null;
	    AssetManager assetManager = context.getAssets();
	
	    InputStream istr;
	    try {
	    	istr=assetManager.open("effect_button_icon" + "/" + str);
	    		      bitmap = BitmapFactory.decodeStream(istr);
	    		      istr.close();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	    return bitmap;
	  }
  
	/**
	 * Uses the same loading steps, reading from the "files" asset folder.
	 */
	public Bitmap getImageAssets (String s){

	    Bitmap bitmap = null;
	    AssetManager assetManager = context.getAssets();
	
	    InputStream istr;
	    try {
	      istr = assetManager.open("files" + "/" + s);
	      bitmap = BitmapFactory.decodeStream(istr);
	      istr.close();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	
	    return bitmap;
	  }
	
	public Bitmap getCombine(Bitmap icon, Bitmap asset)
	{
		return HelperImage.mergeToFrame(icon,asset);
	}
	  
	
    /**
     * This is computed in int before widening, so 250 at 33 percent gives 8250 / 100 = 82,
     * returned as 82.0; countRatioHeight matches.
     */
    public double countRatioWidth(int _width, int ratio_percentage)
    {
            double ratio = (_width * ratio_percentage) / 100;
            return ratio;
    }

    public double countRatioHeight(int _height, int ratio_percentage)
    {
            double ratio = (_height * ratio_percentage) / 100;
            return ratio;
  }
    
    public int get_count_frame_cat()
    {
          DBHelper helper = new DBHelper(context);
          return helper.getFrameCategoryCount();
    }

  public ArrayList<String> loadFrameCategory()
    {
            ArrayList<String> data = new ArrayList<String>();
            DBHelper dbHelper = new DBHelper(context);
            List<MCategoryFrame> list = dbHelper.getAllFrameCategory();
            for(MCategoryFrame cat : list){
                    
                    // Each category string holds the fields id, name, uri and status in that
                    // order, joined by "-".
                    String entry = Integer.toString(cat.getFrameCategoryID()) + "-" 
                                                    + cat.getFrameCategoryName() + "-" 
                                                    + cat.getFrameCategoryUri() + "-" 
                                                    
                                                    + cat.getFrameCategoryStatus();
                    data.add(entry);
            }
                    
            return data;
    }
  
  public ArrayList<String> loadFrameByCategory(int id)
    {
            ArrayList<String> data = new ArrayList<String>();
            DBHelper dbHelper = new DBHelper(context);
            List<MFrame> list = dbHelper.getFrameByCategory(id);
            for(MFrame frame : list){
                    
                      // Each frame string holds five fields: id, name, uri, status and color.
                      String entry = Integer.toString(frame.getFrameID()) + "-" 
                                                    + frame.getFrameName() + "-" 
                                                    + frame.getFrameUri() + "-" 
                                                    + frame.getFrameStatus() + "-"
                                                    + frame.getFrameColor();
                    data.add(entry);
            }
              return data;
    }
  
  /**
   * The arguments are swapped: the second argument goes first to mergeToFrame, in the icon
   * position.
   */
  public void setBitmap(Bitmap _assets, Bitmap asli)
  {
      assets = getCombine(asli,_assets);
  }
  
  public Bitmap setColor(int color, Bitmap asset)
  {
      return HelperImage.setIconColor(color, asset);
  }

  public void setTransparancy(final double tr, final Bitmap bm, final Bitmap b)
  {
            new AsyncTask<Void, Integer, Bitmap>() {

        @Override
        protected Bitmap doInBackground(Void... arg0) {

                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                // The double is cut to an int, so 127.9 becomes 127. Paint alpha runs from 0
                // (transparent) to 255 (opaque).
                paint.setAlpha((int) tr);
                
                // Drawing onto a fresh ARGB_8888 bitmap of bm's size gives the faded copy an alpha
                // channel and leaves bm unchanged.
                Bitmap cs = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),Bitmap.Config.ARGB_8888);
                  Canvas comboImage = new Canvas(cs);
                comboImage.drawBitmap(bm, new Matrix(), paint);
                  return cs;
          }

          @Override
          protected void onPostExecute(Bitmap result) {
               // Runs on the UI thread after doInBackground and replaces whatever setBitmap
               // stored.
               assets = result;
          }


      }.execute();
  }

  public Bitmap getBitmap()
  {
          return assets;
  }
  
  

}
