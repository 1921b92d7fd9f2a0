/*
 * Shows an image loaded by url through NetBitmapCache, or through BlurBitmapCache when blur is on,
 * and falls back to a local placeholder image. The image is drawn into mBound with the current
 * state's alpha, optional rounded corners and an optional color overlay. setImageUrl and setBlur
 * drop the held bitmap and invalidate, so the next draw requests it again. Results that arrive
 * later come back through onCompleted or OnBlurCompleted, which store the bitmap and invalidate
 * again.
 */
package fm.qingting.framework.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import fm.qingting.framework.base.cache.BlurBitmapCache;
import fm.qingting.framework.base.cache.LocalBitmapCache;
import fm.qingting.framework.base.cache.NetBitmapCache;
import fm.qingting.framework.base.helper.BitmapHelper;

public class QtNetImageWidget extends QtWidget implements NetBitmapCache.OnCompletedListener,BlurBitmapCache.OnBlurCompletedListener{
	private String mImageUrl="";
	private Paint mImagePaint;
	private Bitmap mBitmap;
	private Rect mBlurRect;
	private boolean mIsBlur=false;

	public QtNetImageWidget(Context context) {
		super(context);
		mImagePaint=new Paint();
	}
	
	public void setBackgroundColor(int color){
		super.setColor(UI_STATE_NORMAL, color);
	}
	
	public void setImageUrl(String imageUrl){
		if(imageUrl==null){
			imageUrl="";
		}
		// Compared by reference, so a distinct String with the same characters still clears the
		// bitmap and redraws.
		if(mImageUrl!=imageUrl){
			mImageUrl=imageUrl;
			mBitmap=null;
			invalidate();
		}
	}
	
	public void setImage(int image){
		super.setImage(UI_STATE_NORMAL, image);
	}

	public void setAlpha(int alpha){
		super.setAlpha(UI_STATE_NORMAL, alpha);
	}
	
	public void setHighlightAlpha(int alpha){
		super.setAlpha(UI_STATE_HIGHLIGHT, alpha);
	}
	
	public void setRoundCorner(int radius){
		super.setRoundCorner(radius);
	}
	
	public void setColorFilter(ColorMatrixColorFilter colorFilter){
		mImagePaint.setColorFilter(colorFilter);
		invalidate();
	}
	
	@Override
	public boolean isEnable(){
		return super.isEnable();
	}
	
	@Override
	public void setEnable(boolean enable){
		super.setEnable(enable);
	}
	
	@Override
	public void setOnClickListener(QtWidget.OnClickListener listener){
		super.setOnClickListener(listener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return super.onTouchEvent(event);
	}
	
	/**
	 * Clearing the bitmap and the source rect makes the next draw fetch from the other cache.
	 */
	public void setBlur(boolean blur){
		if(mIsBlur!=blur){
			mIsBlur=blur;
			mBitmap=null;
			mBlurRect=null;
			invalidate();
		}
	}

	@Override
	protected void onDrawWidget(Canvas canvas) {
		// Saving and restoring undoes any canvas state changed while drawing the background and
		// the image.
		canvas.save();
		super.drawBackgroundBorder(canvas);
		drawImage(canvas);
		canvas.restore();
	}
	
	private void drawImage(Canvas canvas){
		int aplha=mUIResource[UI_STATE_NORMAL].aplha;
		// The highlight alpha applies only in the HIGHLIGHT state and only when it is not 255.
		if(mUIState ==UI_STATE_HIGHLIGHT && mUIResource[UI_STATE_HIGHLIGHT].aplha!=255){
			aplha = mUIResource[UI_STATE_HIGHLIGHT].aplha;
		}
		// Loaded lazily at draw time, and again once the cache has recycled the bitmap held; this
		// widget is passed as listener, so a later result arrives through onCompleted or
		// OnBlurCompleted.
		if(mBitmap==null||mBitmap.isRecycled()){
			if (!mIsBlur) {
				mBitmap=NetBitmapCache.getInstance().getBitmapResource(this, mImageUrl);
			}
			else{
				mBitmap=BlurBitmapCache.getInstance().getBlurBitmap(this, mImageUrl);
			}
			
			// Fall back to the local placeholder image
			if(mBitmap==null&&mUIResource[UI_STATE_NORMAL].image!=-1){
				mBitmap=LocalBitmapCache.getInstance().getBitmapResource(mUIResource[UI_STATE_NORMAL].image);
				if(mIsBlur){
					mBitmap=BitmapHelper.getBlurBitmap(mBitmap, 30);
				}
			}
		}
		if(mIsBlur){
			// Source rect within the bitmap. When blur is off it stays null, and drawBitmap then
			// scales the whole bitmap into mBound.
			mBlurRect=BitmapHelper.getBitmapRect(mBitmap, mBound.width(), mBound.height());
		}
		if(mRadius!=0){
			// Replaces mBitmap with the rounded result on every draw.
			mBitmap=BitmapHelper.getRoundCornerBitmap(mBitmap, mBound.width(),mBound.height(), mRadius, mRadius);
		}
		if(mBitmap!=null){
			mImagePaint.setAlpha(aplha);
			canvas.drawBitmap(mBitmap, mBlurRect, mBound, mImagePaint);
		}
		// -1 means no color. Otherwise the normal color is drawn over the image as a rounded rect
		// on the layout rect, using the same paint.
		if(mUIResource[UI_STATE_NORMAL].color!=-1){
			mImagePaint.setColor(mUIResource[UI_STATE_NORMAL].color);
			canvas.drawRoundRect(this.mLayoutParams.getRectF(), mRadius,mRadius,mImagePaint);
		}
	}

	@Override
	public void onCompleted(Bitmap bitmap,String url) {
		// Null results, and results for a url no longer shown, are ignored, so any bitmap already
		// held stays.
		if(bitmap!=null&&url.equals(mImageUrl)){
			mBitmap=bitmap;
			if(mRadius!=0){
				mBitmap=BitmapHelper.getRoundCornerBitmap(bitmap, mBound.width(),mBound.height(), mRadius, mRadius);
			}
			if(mIsBlur){
				mBlurRect=BitmapHelper.getBitmapRect(mBitmap, mBound.width(), mBound.height());
			}
			invalidate();
		}
	}

	@Override
	public void OnBlurCompleted(Bitmap bitmap) {
		if(bitmap!=null){
			mBitmap=bitmap;
			if(mRadius!=0){
				mBitmap=BitmapHelper.getRoundCornerBitmap(bitmap, mBound.width(),mBound.height(), mRadius, mRadius);
			}
			if(mIsBlur){
				mBlurRect=BitmapHelper.getBitmapRect(mBitmap, mBound.width(), mBound.height());
			}
			invalidate();
		}
	}
}
