/*
 * Turns effect categories and effects read through DBHelper into dash-joined strings, loads effect
 * bitmaps from the app's assets, and blends an icon with an asset bitmap at a given alpha. Callers
 * fetch the list strings, load the matching images by file name, then pass them to getCombine.
 * Each database method builds its own DBHelper, so no database state is kept between calls.
 */
package com.valtelor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtelor.core.helper.HelperImage;
import com.valtelor.core.model.MCategoryFilter;
import com.valtelor.core.model.MFilter;
import com.valtelor.helper.DBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EffectSegment {

	private Context _context;
	/**
	 * Only a holder between setImageIconEffect and getIcon; it is null until set.
	 */
	private Bitmap icon;
	
	public EffectSegment(Context context)
	{
		_context = context;
	}
	
	public void setImageIconEffect(Bitmap icon)
	{
		this.icon = icon;
	}
	
	public Bitmap getIcon()
	{
		return this.icon;
	}

	public int get_count_category()
	{
	      DBHelper helper = new DBHelper(_context);
	      return helper.getEffectCategoryCount();
	}
	
    /**
     * Builds one string per effect in the given category, with the fields id, name, file, status
     * and function in that order, joined by "-". A category with no effects yields an empty list.
     */
    public ArrayList<String> loadEffect(int id)
  {

      DBHelper db = new DBHelper(_context);
      List<MFilter> effect = db.getEffectByCategory(id);
      
      ArrayList<String> data = new ArrayList<String>();

      for (MFilter cn : effect) {
              
              String entry = Integer.toString(cn.getFilterID()) + "-" 
            		                + cn.getFilterName() + "-" 
            		                + cn.getFilterFile() + "-" 
            		                + cn.getFilterStatus() + "-"
            		                + cn.getFilterFunc();
              data.add(entry);
      }
              return data;
  }

    public ArrayList<String> loadCategory()
  {

      DBHelper db = new DBHelper(_context);
  
      List<MCategoryFilter> cat = db.getAllEffectCategory();
      
        ArrayList<String> data = new ArrayList<String>();

        for (MCategoryFilter cn : cat) {
                String entry = Integer.toString(cn.getFilterCategoryID()) + "-" 
                                                + cn.getFilterCategoryName()+ "-" 
                                                + cn.getFilterCategoryFile() + "-" 
                                                + cn.getFilterCategoryStatus();
                data.add(entry);
        }
                return data;
  }
  

  /**
   * The product and division run in int arithmetic before widening, so the fraction is dropped:
   * width 333 at 50 percent gives 16650 / 100 = 166, returned as 166.0. countRatioHeight works the
   * same way.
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
  
  /**
   * Opens the named file under the "files" asset folder. It returns null when the file can't be
   * opened (the stack trace is printed) or when BitmapFactory can't decode it.
   */
  public Bitmap getImageAssets(String str)
  {
    Bitmap bitmap = null;
    AssetManager assetManager = _context.getAssets();

    InputStream istr;
    try {
      istr = assetManager.open("files" + "/" + str);
      bitmap = BitmapFactory.decodeStream(istr);
      istr.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }
  
  /**
   * Same steps as getImageAssets, but reads from the "effect_button_icon" asset folder.
   */
  public Bitmap getIconAssets(String str) {
    Bitmap bitmap = null;
    AssetManager assetManager = _context.getAssets();

    InputStream istr;
    try {
      istr = assetManager.open("effect_button_icon" + "/" + str);
      bitmap = BitmapFactory.decodeStream(istr);
      istr.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }
  
  public Bitmap getCombine(Bitmap _icon, Bitmap _assets, float _alpha, int _effect_id)
  {
   Bitmap bitmap = null;
   // effect 4 is combined without the overlay
   if (_effect_id == 4)
   {
      bitmap = HelperImage.combineImagesNoOverlay(_icon, _assets, _alpha);  
   }
   else
   {
      // Every other effect id blends through combineImages with the same alpha.
      bitmap = HelperImage.combineImages(_icon, _assets, _alpha);
   }
   return bitmap;
  }
  
}
