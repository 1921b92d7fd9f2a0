package fm.qingting.framework.base.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import fm.qingting.framework.base.app.MyApplication;

/**
 * 
 * 作用：图片处理（裁剪区域、模糊、圆角）以及按名称查找图片资源。
 * 
 */
public class BitmapHelper {

	/**
	 * The centred part of the bitmap that has the aspect ratio of a w×h box, for use as the source
	 * rect of drawBitmap. For example, a 400×200 bitmap for a 100×100 box gives (100, 0, 300, 200).
	 * 
	 * @return null for a null bitmap
	 */
	public static Rect getBitmapRect(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (w <= 0 || h <= 0) {
			return new Rect(0, 0, width, height);
		}
		if ((long) width * h > (long) height * w) {
			// wider than the box: the sides are cut
			int cropWidth = (int) ((long) height * w / h);
			int left = (width - cropWidth) / 2;
			return new Rect(left, 0, left + cropWidth, height);
		} else {
			// taller than the box: top and bottom are cut
			int cropHeight = (int) ((long) width * h / w);
			int top = (height - cropHeight) / 2;
			return new Rect(0, top, width, top + cropHeight);
		}
	}

	/**
	 * Box blur: each pixel becomes the mean of the (2 * radius + 1) square around it, with the edge
	 * pixels repeated outside the bitmap. The source is left unchanged.
	 * 
	 * @return a new bitmap, or null for a null bitmap
	 */
	public static Bitmap getBlurBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		if (radius > 0) {
			// Each pass blurs the rows and writes them transposed, so the second pass blurs the
			// columns and turns the image back.
			int[] transposed = new int[width * height];
			blurRows(pixels, transposed, width, height, radius);
			blurRows(transposed, pixels, height, width, radius);
		}
		Bitmap blur = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blur.setPixels(pixels, 0, width, 0, 0, width, height);
		return blur;
	}

	private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + Math.min(Math.max(i, 0), width - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// slide the window one pixel to the right
				int add = in[row + Math.min(x + radius + 1, width - 1)];
				int sub = in[row + Math.max(x - radius, 0)];
				a += (add >>> 24) - (sub >>> 24);
				r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}

	/**
	 * 根据图片名称获取drawable资源id
	 * 
	 * @param name
	 * @return 0 when there is no drawable of that name
	 */
	public static int getDrawableResourceId(String name) {
		Context context = MyApplication.getInstance();
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Scales the bitmap to w×h and rounds its corners with radii rx and ry.
	 * 
	 * @return a new bitmap, or null for a null bitmap
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int w, int h, int rx, int ry) {
		if (bitmap == null) {
			return null;
		}
		if (w <= 0 || h <= 0) {
			return bitmap;
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, w, h), rx, ry, paint);
		// only the part inside the rounded rect keeps the bitmap
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
		return output;
	}
}
