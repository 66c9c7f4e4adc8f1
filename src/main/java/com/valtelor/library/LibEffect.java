package com.valtelor.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * The older editor's adjust engine. A caller makes one LibEffect per job, gives it the bitmap with
 * setBitmapParam, sets the level of the job and calls the matching do/create method, which returns
 * a new bitmap and leaves the given one as it was.
 */
public class LibEffect {
	/**
	 * The store-server address setting (R.string.store_server) without its scheme, e.g.
	 * "127.0.0.1:8080". Callers build "http://" + dom + "/upload/" + file from it. The application
	 * class sets it at start, from the same setting as HelperGeneral.SERVER.
	 */
	public static String dom;
	
	private Bitmap bitmap;
	
	// -100..100, added to each colour channel
	private float levelBrightness = 0f;
	
	// -0.4..0.4, 0 leaves the picture as it is
	private float levelContrast = 0f;
	
	// -5..5, -5 takes all colour out and 5 doubles the saturation
	private int level = 0;
	
	// -100..100, warmer (more red, less blue) above 0, cooler below
	private int levelColorBalance = 0;
	
	// -40..40, the contrast of the black-and-white picture
	private double value = 0;
	
	// degrees clockwise
	private int degree = 0;
	
	// 0..100, how dark the corners of the vignette get
	private int levelVignette = 0;
	
	/**
	 * Decodes the picture at path and scales it down, keeping its aspect ratio, to fit inside
	 * maxWidth by maxHeight. A smaller picture keeps its size. Returns null when the file cannot be
	 * decoded.
	 */
	public Bitmap resizeImage(String path, int maxWidth, int maxHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		
		int width = options.outWidth;
		int height = options.outHeight;
		
		if(width <= 0 || height <= 0)
			return null;
		
		float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
		
		// Decode at the largest power-of-two reduction that is still no smaller than the size
		// wanted, so a big photo is never held in memory at full size.
		int sample = 1;
		while(ratio * sample * 2 <= 1f){
			sample *= 2;
		}
		
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		
		if(decoded == null || ratio >= 1f)
			return decoded;
		
		int newWidth = Math.max(1, Math.round(width * ratio));
		int newHeight = Math.max(1, Math.round(height * ratio));
		Bitmap resized = Bitmap.createScaledBitmap(decoded, newWidth, newHeight, true);
		
		if(resized != decoded)
			decoded.recycle();
		
		return resized;
	}
	
	public void setBitmapParam(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public void setLevelBrightness(float levelBrightness){
		this.levelBrightness = levelBrightness;
	}
	
	/**
	 * Adds the brightness level to the red, green and blue of every pixel, clamped to 0..255.
	 */
	public Bitmap doBrightness(){
		ColorMatrix cm = new ColorMatrix(new float[] {
				1, 0, 0, 0, levelBrightness,
				0, 1, 0, 0, levelBrightness,
				0, 0, 1, 0, levelBrightness,
				0, 0, 0, 1, 0 });
		
		return applyColorMatrix(cm);
	}
	
	public void setLevelContrast(float levelContrast){
		this.levelContrast = levelContrast;
	}
	
	/**
	 * Multiplies each channel's distance from the midpoint 128 by 1 + level: above 0 the values
	 * spread apart, below 0 they draw together.
	 */
	public Bitmap doContrast(){
		return applyColorMatrix(contrastMatrix(1f + levelContrast));
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	/**
	 * Sets the saturation to 1 + level / 5: level 0 leaves the picture as it is, -5 makes it grey
	 * and 5 doubles the colour.
	 */
	public Bitmap doSaturation(){
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(Math.max(0f, 1f + level / 5f));
		
		return applyColorMatrix(cm);
	}
	
	public void setLevelColorBalance(int levelColorBalance){
		this.levelColorBalance = levelColorBalance;
	}
	
	/**
	 * Shifts the balance between red and blue: red is scaled by 1 + level / 200 and blue by
	 * 1 - level / 200, so 100 warms the picture and -100 cools it. Green stays.
	 */
	public Bitmap doColorBalance(){
		float shift = levelColorBalance / 200f;
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(1f + shift, 1f, 1f - shift, 1f);
		
		return applyColorMatrix(cm);
	}
	
	public void setValue(double value){
		this.value = value;
	}
	
	/**
	 * The black-and-white tool: turns the picture grey, then sets its contrast with the factor
	 * ((100 + value) / 100) squared, so 0 gives plain grey, -40 a flat grey and 40 a hard one.
	 */
	public Bitmap createContrast(){
		float contrast = (float) Math.pow((100 + value) / 100, 2);
		
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0f);
		cm.postConcat(contrastMatrix(contrast));
		
		return applyColorMatrix(cm);
	}
	
	public void setDegree(int degree){
		this.degree = degree;
	}
	
	/**
	 * Returns the bitmap turned clockwise by the degree; 90 and 270 swap its width and height.
	 */
	public Bitmap rotate(){
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	public void setLevelVignette(int levelVignette){
		this.levelVignette = levelVignette;
	}
	
	/**
	 * Darkens the picture towards its corners: clear inside half the distance from the middle to
	 * a corner, then fading to black at the corners with the opacity level / 100 (0 leaves the
	 * picture as it is, 100 makes the corners black).
	 */
	public Bitmap doVignette(){
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		float cx = result.getWidth() / 2f, cy = result.getHeight() / 2f;
		int edge = Math.round(255 * Math.max(0, Math.min(100, levelVignette)) / 100f) << 24;
		
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy),
				new int[] {0, 0, edge}, new float[] {0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
		new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
		
		return result;
	}
	
	// Scales each colour channel's distance from 128 by the factor.
	private ColorMatrix contrastMatrix(float factor){
		float translate = 128f * (1f - factor);
		
		return new ColorMatrix(new float[] {
				factor, 0, 0, 0, translate,
				0, factor, 0, 0, translate,
				0, 0, factor, 0, translate,
				0, 0, 0, 1, 0 });
	}
	
	// Draws the bitmap through the colour matrix into a new bitmap of the same size.
	private Bitmap applyColorMatrix(ColorMatrix cm){
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		return result;
	}
}
