/*
 * Reads badge categories and badges through DBHelper into strings joined by "---" and lists fixed
 * quote names. It also loads bitmaps from two asset folders and combines an icon with an asset.
 * Each database method builds its own DBHelper, so no state is kept between calls, and context is
 * the only field.
 */
package com.valtelor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtelor.core.helper.HelperImage;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MSticker;
import com.valtelor.helper.DBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QuoteSegment {
	
	Context context;

	public QuoteSegment(Context _context)
	{
		this.context = _context;
	}

	public int get_count_badge_cat()
	{
	      DBHelper helper = new DBHelper(context);
	      return helper.getBadgeCategoryCount();
	}
	
  public ArrayList<String> loadBadgeCategory()
  {
    ArrayList<String> data = new ArrayList<String>();
    
    DBHelper dbHelper = new DBHelper(context);
    
    List<MCategorySticker> list = dbHelper.getAllBadgeCategory();
    
    for (MCategorySticker cat : list) {

         // Fields here are separated by "---", unlike the single dash in the other segments; the
         // order is id, name, file, status.
         String entry = Integer.toString(cat.getStickerCategoryID()) + "---" 
                         + cat.getStickerCategoryName() + "---" 
                         + cat.getStickerCategoryFile() + "---" 
                         + cat.getStickerCategoryStatus();
         
         data.add(entry);
    }
            return data;
  }

  public ArrayList<String> loadBadgeByCategory(int id)
  {
    ArrayList<String> data = new ArrayList<String>();
    DBHelper dbHelper = new DBHelper(context);
    List<MSticker> list = dbHelper.getBadgeByCategory(id);
    
    for (MSticker sticker : list) {

                // Each badge string holds five fields: id, title, file, status and color. A
                // category with no badges yields an empty list.
                String entry = Integer.toString(sticker.getStickerID()) + "---" 
                                                + sticker.getStickerTitle() + "---" 
                                                + sticker.getStickerFile() + "---" 
                                                + sticker.getStickerStatus() + "---"
                                                + sticker.getStickerColor();
                
                data.add(entry);
        }
            return data;
  }
	
	  public ArrayList<String> listQuotes()
	  {
	           ArrayList<String> data = new ArrayList<String>();

	           // x runs one ahead of i, so the list holds 30 entries, "quote1" through "quote30".
	           int x = 1;
	           for(int i=0;i<30;i++)
	           {
	                   data.add("quote" + x);
	                   x++;
	           }

	           return data;
  }  
	
  public double countRatioWidth(int _width, int ratio_percentage)
  {
          // Int arithmetic runs before widening: 640 at 15 percent is 9600 / 100 = 96, returned as
          // 96.0. The height version matches.
          double ratio = (_width * ratio_percentage) / 100;
          return ratio;
  }

  public double countRatioHeight(int _height, int ratio_percentage)
  {
          double ratio = (_height * ratio_percentage) / 100;
          return ratio;
  }   
  
  /**
   * Returns null when the file under "files" can't be opened or decoded; the stack trace is
   * printed.
   */
  public Bitmap getImageAssets(String str)
  {
    Bitmap bitmap = null;
    AssetManager assetManager = context.getAssets();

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
   * Same steps, reading from the "effect_button_icon" folder.
   */
  public Bitmap getIconAssets(String str) {
    Bitmap bitmap = null;
    AssetManager assetManager = context.getAssets();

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
  
  public Bitmap getCombine(Bitmap icon, Bitmap asset) {
    // Always passes an alpha of 1.0f, unlike EffectSegment.getCombine, which takes the alpha from
    // its caller.
    return HelperImage.combineImages(icon,asset,1.0f);
  }
  

}
