/*
 * Holds a view's box as designed against a reference parent size and rescales it once to the
 * measured parent size. setParams records width, height, and left and top margins, and derives the
 * right and bottom margins so that each axis adds up to the parent size. adjust turns the measure
 * specs into scale factors, rescales sizes and margins through resolveScale, and rewrites the
 * parent size. getTop resolves mTop lazily through resolveLayoutHeight, which may shrink the top
 * margin or the height to fit, and getBottom, getRect and getRectF build on that.
 */
package fm.qingting.framework.base.view.widget;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import fm.qingting.framework.base.app.MyApplication;

public class QtLayoutParams {

	/**
	 * Sizes and margins are in design units of mParentWidth by mParentHeight until adjust rescales
	 * them to measured pixels.
	 */
	private int mWidth;
	private int mHeight;
	private int mLeftMargin;
	private int mTopMargin;
	private int mRightMargin;
	private int mBottomMargin;
	private int mParentWidth;
	private int mParentHeight;
	private boolean mFillParentWidth;
	private boolean mFillParentHeight;
	private boolean mExtraHeight;
	/**
	 * Resolved top, where 0 means not yet resolved, so every getTop recomputes it while it stays
	 * 0.
	 */
	private int mTop;
	private int mTranslationX;
	private int mTranslationY;
	
	/**
	 * Also applied to the vertical values and translations; resolveScale may replace it with
	 * MAX_SCALEFACTOR or the height factor.
	 */
	private float mWidthScaleFactor;
	private float mHeightScaleFactor;
	private boolean mHasAdjusted;
	
	private static final String TAG="QtLayoutParams";
	/**
	 * Read once, when the class is loaded.
	 */
	private static final float MAX_SCALEFACTOR = MyApplication.getInstance().getScaleFactor();
	
	public QtLayoutParams(){
		mFillParentWidth=false;
		mFillParentHeight=false;
		mExtraHeight=false;
	}
	
	public QtLayoutParams(int pw,int ph,int w,int h,int l,int t){
		this.setParams(pw, ph, w, h, l, t);
	}
	
	public void setParams(QtLayoutParams layout){
		if(layout!=null){
			this.setParams(layout.getParentWidth(), layout.getParentHeight(), layout.getWidth(), layout.getHeight(),
					layout.getLeft(),layout.getTop());
		}
	}
	
	
	/**
	 * For example, parent 720, width 100 and left 20 give a right margin of 600. This resets the
	 * translations, the scale factor, the adjusted flag and mTop, so the next adjust and getTop
	 * recompute everything.
	 */
	public void setParams(int pw,int ph,int w,int h,int l,int t){
		mParentWidth=pw;
		mParentHeight=ph;
		mWidth=w;
		mHeight=h;
		mLeftMargin=l;
		mTopMargin=t;
		mRightMargin=mParentWidth-mWidth-mLeftMargin;
		mBottomMargin=mParentHeight-mHeight-mTopMargin;
		mTranslationX=0;
		mTranslationY=0;
		mWidthScaleFactor=1;
		mHasAdjusted=false;
		mTop=0;
	}
	  
	/**
	 * Copies only the parent size, the size and the margins; flags, translations, scale factors
	 * and mTop keep their field defaults.
	 */
	public QtLayoutParams(final QtLayoutParams layoutSpec){
		this.mParentWidth=layoutSpec.mParentWidth;
		this.mParentHeight=layoutSpec.mParentHeight;
		this.mWidth=layoutSpec.mWidth;
		this.mHeight=layoutSpec.mHeight;
		this.mLeftMargin=layoutSpec.mLeftMargin;
		this.mTopMargin=layoutSpec.mTopMargin;
		this.mRightMargin=layoutSpec.mRightMargin;
		this.mBottomMargin=layoutSpec.mBottomMargin;
	}
	
	public void setFillParentWidth(boolean flag){
		mFillParentWidth=flag;
	}
	
	public void setFillParentHeight(boolean flag){
		mFillParentHeight=flag;
	}
	
	public int getWidth(){
		return mWidth;
	}
	
	public int getHeight(){
		return mHeight;
	}
	
	public int getParentWidth(){
		return mParentWidth;
	}
	
	public int getParentHeight(){
		return mParentHeight;
	}
	public int getLeft(){
		return mLeftMargin;
	}
	
	/**
	 * Resolving can shrink mTopMargin or mHeight, which is why getBottom calls this before it
	 * reads mHeight.
	 */
	public int getTop(){
		resolveLayoutHeight();
		return mTop;
	}
	
	/**
	 * Uses left plus width, not mRightMargin.
	 */
	public int getRight(){
		return mLeftMargin+mWidth;
	}
	
	public int getBottom(){
		return getTop()+mHeight;
	}
	
	public float getScaleFactor(){
		return mWidthScaleFactor;
	}
	
	public boolean hasAdjust(){
		return mHasAdjusted;
	}
	
	public int getTranslationX(){
		return mTranslationX;
	}
	
	public void setHeight(int height){
		mHeight=height;
	}
	
	public void setTop(int top){
		mTop=top;
	}
	
	public void setExtraHeight(boolean flage){
		mExtraHeight=flage;
	}
	
	public int getOriginTranslationX(){
		return (int) (mTranslationX/mWidthScaleFactor);
	}
	
	/**
	 * Takes a design-unit value and stores it multiplied by the current factor;
	 * getOriginTranslationX divides it back out.
	 */
	public void setTranslationX(int translationX){
		mTranslationX = (int) (translationX*mWidthScaleFactor);
	}
	
	public int getTranslationY(){
		return mTranslationY;
	}
	
	public int getOriginTranslatonY(){
		return (int) (mTranslationY/mWidthScaleFactor);
	}
	
	public void setTranslationY(int translationY){
		mTranslationY = (int) (translationY*mWidthScaleFactor);
	}
	
	public int getWidthMeasureSpec(){
		return View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
	}
	
	public int getHeightMeasureSpec(){
		return View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY);
	}
	
	public Rect getRect(){
		return new Rect(getLeft(),getTop(),getRight(),getBottom());
	}
	
	public RectF getRectF(){
		return new RectF(getLeft(),getTop(),getRight(),getBottom());
	}
	
	//Set status flag 
	public void unAdjusted(){
		mHasAdjusted=false;
	}
	
	//Adjusts the horizontal offset and the vertical offset.
	public void adjust(int widthMeasureSpec,int heightMeasureSpec){
		// Runs only once until unAdjusted clears the flag, because each run scales the stored
		// values again.
		if(!mHasAdjusted){
			int widthMeasure=View.MeasureSpec.getSize(widthMeasureSpec);
			// A list or scroll parent measures its rows UNSPECIFIED; since Android 6 such a spec
			// carries the parent's height, which counts as 0 here, as it did before.
			int heightMeasure=View.MeasureSpec.getMode(heightMeasureSpec)==View.MeasureSpec.UNSPECIFIED?0:View.MeasureSpec.getSize(heightMeasureSpec);
			
			//Distributing the adjustment rate
			mWidthScaleFactor= (float)widthMeasure/mParentWidth;
			mHeightScaleFactor = (float)heightMeasure/mParentHeight;
			
			//Recode the parentWidth and parentHeight
			if(heightMeasure==0){  //Render for scrolling 
				// Example: with factor 1.5, top 10, height 50 and bottom 40 become 15, 75 and 60,
				// so the parent height becomes the scaled content height, 150.
				resolveScale(); //Caculate margin to fit screen sacle
				mParentWidth=widthMeasure;
				mParentHeight=mTopMargin+mHeight+mBottomMargin;
			}else if(isFillParent()){ //Fill parent
				// All four margins are zero, so the view takes the measured size as is, with no
				// scaling.
				mParentWidth=widthMeasure;
				mParentHeight=heightMeasure;
				mWidth=widthMeasure;
				mHeight=heightMeasure;
			}else{ //normal layout
				mParentWidth=widthMeasure;
				mParentHeight=heightMeasure;
				resolveScale();
				resolveLayoutHeight();
			}
			
			//Caculate Tranlation property to fit Screen Scale size
			mTranslationX = (int) (mTranslationX*mWidthScaleFactor);
			// Both translations use the width factor, whatever value resolveScale left in it.
			mTranslationY = (int) (mTranslationY*mWidthScaleFactor);
			
			//Complete params caculation
			mHasAdjusted=true;
		}
	}
	
	//Resolves the top position and adjusts top if the layout problem.
	//Or the offset should follow the rate.
	private void resolveLayoutHeight(){
		// Only a part larger than the other two together is shrunk. For example, with parent 100,
		// top 70, height 20 and bottom 20, the sum is 110 and the top becomes 60. If neither part
		// dominates, the values stay as they are.
		if(mTop==0){
			if(mTopMargin+mHeight+mBottomMargin>mParentHeight){
			  if(mTopMargin>mHeight+mBottomMargin){
				  mTopMargin=mParentHeight-mHeight-mBottomMargin;
				  
			   }else if(mHeight>mTopMargin+mBottomMargin){
				  mHeight=mParentHeight-mTopMargin-mBottomMargin;
			  }
			}
			mTop=mTopMargin;
		}
	}
	
	//Fit Screen Scale by using the current scale factor to caculate these params
	private void resolveScale(){
		// The horizontal values use the width factor before it may be replaced below, so the
		// vertical values can end up with a different factor.
		this.mLeftMargin = (int) (this.mLeftMargin*this.mWidthScaleFactor);
		this.mWidth = (int) (this.mWidth*this.mWidthScaleFactor);
		this.mRightMargin = (int) (mRightMargin*this.mWidthScaleFactor);
		
		//Keep at least the max scale factor for views filling the parent height
		if(this.mFillParentHeight&&this.mWidthScaleFactor<MAX_SCALEFACTOR){
			this.mWidthScaleFactor=MAX_SCALEFACTOR;
		}
		
		//Scale vertical params by the height scale factor
		if(this.mExtraHeight){
			this.mWidthScaleFactor=this.mHeightScaleFactor;
		}
		
		this.mTopMargin = (int) (this.mTopMargin*this.mWidthScaleFactor);
		this.mHeight= (int) (this.mHeight*this.mWidthScaleFactor);
		this.mBottomMargin = (int) (this.mBottomMargin*this.mWidthScaleFactor);
	}

	
	private boolean isFillParent(){
		// Compares the design margins, because adjust calls this before any rescaling in that
		// pass.
		return (mLeftMargin==0&&mTopMargin==0&&mRightMargin==0&&mBottomMargin==0);
	}
	
	@Override
	public String toString(){
		return String.format("width:%d, height:%d, left:%d, top:%d, right:%d, bottom:%d, parentWidth:%d, parentHeight:%d",
				mWidth, mHeight, mLeftMargin, mTopMargin, mRightMargin, mBottomMargin,
				mParentWidth, mParentHeight);
	}
}
