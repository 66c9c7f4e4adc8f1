/*
 * Reads shape categories and shapes through DBHelper into dash-joined strings, loads shape bitmaps
 * from two asset folders, and merges an icon with an asset via HelperImage.mergeToFrame. The icon
 * field is only a holder set by setIcon and read by getIcon. Each database method builds its own
 * DBHelper and keeps nothing between calls.
 */
package com.valtelor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtelor.core.helper.HelperImage;
import com.valtelor.helper.DBHelper;
import com.valtelor.model.MShape;
import com.valtelor.model.MShapeCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShapeSegment {

    private Context context;
    private Bitmap icon;
    
    public ShapeSegment(Context ctx)
    {
            this.context = ctx;
    }
    
    public void setIcon(Bitmap icon)
    {
            this.icon = icon;
    }
    
    public Bitmap getIcon()
    {
            return this.icon;
    }
        
    public int get_count_shape_cat()
    {
            DBHelper helper = new DBHelper(context);
            return helper.getShapeCategoryCount();
    }
    
    /**
     * Builds one string per shape in the category, with the fields id, name, URI and status joined
     * by "-". An empty category gives an empty list.
     */
    public ArrayList<String> loadShape(int id)
  {

      DBHelper db = new DBHelper(context);
      List<MShape> shape = db.getShapeByCategory(id);
      
      ArrayList<String> data = new ArrayList<String>();

      for (MShape cn : shape) {
              
              String entry = Integer.toString(cn.getShapeID()) + "-" 
                                              + cn.getShapeName() + "-" 
                                              + cn.getShapeURI() + "-" 
                                              + cn.getShapeStatus();
              data.add(entry);
      }
              return data;
  }

    public ArrayList<String> loadCategory()
  {

      DBHelper db = new DBHelper(context);
  
      List<MShapeCategory> cat = db.getAllShapeCategory();
      
        ArrayList<String> data = new ArrayList<String>();

        for (MShapeCategory cn : cat) {
                // Categories use the same four-field form: id, name, URI, status.
                String entry = Integer.toString(cn.getShapeCategoryID()) + "-" 
                                                + cn.getShapeCategoryName()+ "-" 
                                                + cn.getShapeCategoryURI() + "-" 
                                                + cn.getShapeCategoryStatus();
                data.add(entry);
        }
                return data;
  }

    /**
     * The int product is divided before widening, so 199 at 50 percent gives 9950 / 100 = 99,
     * returned as 99.0. countRatioHeight follows the same steps.
     */
    public double countRatioWidth(int width, int ratio_percentage)
    {
            double ratio = (width * ratio_percentage) / 100;
            return ratio;
    }
    
    public double countRatioHeight(int height, int ratio_percentage)
    {
            double ratio = (height * ratio_percentage) / 100;
            return ratio;
    }   
    
    /**
     * Returns null when the file under "files" can't be opened or decoded; the error is only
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
    
    /**
     * The arguments go to mergeToFrame in the order received, icon first.
     */
    public Bitmap getCombine(Bitmap icon, Bitmap asset) {
      return HelperImage.mergeToFrame(icon,asset);
    }
}
