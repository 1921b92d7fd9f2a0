package fm.qingting.framework.base.view.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.TextPaint;
import android.text.TextUtils;

import fm.qingting.framework.base.helper.StringHelper;

/**
 * Lays text out into at most mMaxLine lines using per-character widths from a fixed table, and
 * caches the line starts until the text, typeface or max line count changes.
 */
class QtLayout {
	private static final char CHAR_DOT = '.';
	private static final char CHAR_NEW_LINE='\n';
	/**
	 * Holds the printable ASCII characters 32..126 in code order, then one extra character at
	 * index 95; getCharWidth depends on this exact order.
	 */
	private static final String PATTERN=" !\"#$%&'()*+,-./0123456789:;<=>?"
		+ "@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`"
		+ "abcdefghijklmnopqrstuvwxyz{|}~好";
	private String mText="";
	private int mLineCount=1; // Number of lines the text is broken into
	private int mMaxLine=1;
	private TextPaint mTextPaint=null;
	private Alignment mAlignment=Alignment.ALIGN_NORMAL;
	private boolean mHasSeperated=false; 
	private int mLineHeight=0;
	private float mLineSpacing=0.3f;
	
	private float[] mPatternWidth = null;
	
	//Stores the index in mText where each next line starts
	private int[] mNextLineStart=null;
	
	public QtLayout(){
		mTextPaint=new TextPaint();
		mPatternWidth=new float[PATTERN.length()]; 
	}
	
	public String getText(){
		return mText;
	}
	
	public void setText(String text){
		mText=text;
		mHasSeperated=false;
		
	}
	
	public TextPaint getTextPaint(){
		return mTextPaint;
	}
	
	public void setTextColor(int color){
		mTextPaint.setColor(color);
	}
	
	public void setTextSize(float size){
		mTextPaint.setTextSize(size);
	}

	public int getLineCount(){
		return mLineCount;
	}
	
	public int getMaxLine(){
		return mMaxLine;
	}
	
	public Alignment getAlignment(){
		return mAlignment;
	}
	
	public void setAlignment(Alignment align){
		mAlignment=align;
	}
	
	public void setTypeFace(Typeface typeface){
		mTextPaint.setTypeface(typeface);
		mHasSeperated = false;
	}
	
	//Set the max line count, at least 1.
	//Set 1 as default
	public void setMaxLine(int cnt){
		cnt=(cnt<=0?1:cnt);
		if(mMaxLine!=cnt){
			mMaxLine=cnt;
			mHasSeperated=false;
		}
	}
	
	//Setting line vertical spacing seperated by its existing height
	public void setLineSpacing(float spacing){
		mLineSpacing=spacing;
 	}
	

	//Break the text into lines and store the line starts in mNextLineStart
	private void breakText(int width,int height){
		if(!mHasSeperated){
			final StringBuffer textBuffer=new StringBuffer(mText);
			int lineLeftOffset=0;  //width already used on the current line
			mLineCount=0;
			
			//Initialize the lineStart to tell where to break
			mNextLineStart=new int[mMaxLine];
			// Widths are measured from the paint's current size and typeface at break time.
			mTextPaint.getTextWidths(PATTERN, mPatternWidth);
			mLineHeight=getLineHeight();
			// Lowers mMaxLine to the number of lines that fit in height, and the lower value is
			// kept. For example, height 100, line height 20 and spacing 0.3 give 100/26, so 3
			// lines.
			mMaxLine=mMaxLine<=getLineLimitByHeight(height, mLineHeight)?mMaxLine:getLineLimitByHeight(height, mLineHeight);
			
			//Break the long text into shorter strings
			for(int charPos=0;charPos<textBuffer.length()&&mLineCount<mMaxLine;charPos++){
				char tmpChar=textBuffer.charAt(charPos);
				float tmpCharWidth=getCharWidth(tmpChar);
				
				//Break line when the limit is reached  or if break has happen
				if(tmpChar == CHAR_NEW_LINE || lineLeftOffset+tmpCharWidth == width){
					// A newline or an exact fit ends the line just after this char.
					mNextLineStart[mLineCount++]=charPos+1;
					
					//Reset lineLeftOffset
					lineLeftOffset=0;
				
				//continue to add the char to the sub-string
				}else if(lineLeftOffset+tmpCharWidth<width){
					lineLeftOffset += tmpCharWidth;
					
					//Put all the characters to this line at the last loop
					if(charPos==textBuffer.length()-1){
						mNextLineStart[mLineCount++]=charPos+1;
					}
				
				//When visible limit is nearly reach or overrun
				}else{
					//When the string will be cut will be last string
					if(mLineCount+1==mMaxLine ){
						// Add the room for "..." to be shown after cursing
						int biasLength= (int) (width-lineLeftOffset-3*getCharWidth(CHAR_DOT));
						
						//Delete the text that be out of size when add "..."
						while (biasLength < 0){
							biasLength +=getCharWidth(textBuffer.charAt(charPos-1));
							charPos--;
						}
						// Three inserts at the same index put "..." before charPos; the line end
						// charPos+3 includes them.
						textBuffer.insert(charPos,CHAR_DOT);
						textBuffer.insert(charPos,CHAR_DOT);
						textBuffer.insert(charPos,CHAR_DOT);
						
						mNextLineStart[mLineCount++] = charPos+3;
					}else{
						//For words attach word add "-"
						if(StringHelper.isCharacter(tmpChar)&&StringHelper.isCharacter(textBuffer.charAt(charPos-1))){
							int biasLength = (int) (width-lineLeftOffset-getCharWidth('-'));
							
							//Delete the char that be out of size when add "-"
							while(biasLength<0){
								biasLength += getCharWidth(textBuffer.charAt(charPos-1));
								charPos--;
							}
							textBuffer.insert(charPos, '-');
							charPos++;
						}
						
						//Set next line char index
						lineLeftOffset=(int) getCharWidth(textBuffer.charAt(charPos));
						mNextLineStart[mLineCount++]=charPos;
					}
				}
			}
			
			// mText now holds any inserted dots and hyphens, so getText returns the laid-out text.
			mText=textBuffer.toString();
			mHasSeperated=true;
		}
	}
	
	//Get charWidth
	private float getCharWidth(char c){
		// Any char outside 32..126, including newline and non-ASCII, is measured as the last table
		// entry (index 95). For example, 'A' (65) maps to index 33.
		int charCode=c>=32&&c<=126? c: 127;
		return mPatternWidth[charCode-32];
	}

	//Get the onDraw bound height
	//Return the adjusted Height when use break line
	public int getLimitedHeight(int width, int height){
		// Integer.MAX_VALUE height means only mMaxLine limits the line count.
		breakText(width, Integer.MAX_VALUE);
		// One line keeps the given height. Otherwise each line takes its spacing as drawLines
		// places it, plus one spacing below the last line: for example, 3 lines of height 20 with
		// spacing 0.3 give 60 + 4*0.3*20 = 84.
		int adjustedHeight= mLineCount!=1 ?(int) (mLineCount*getLineHeight()+(mLineCount+1)*mLineSpacing*getLineHeight()) :height;
		return adjustedHeight;
	}
	
	//Get the pattern line limits
	public int getlimitedLine(int width){
		breakText(width, Integer.MAX_VALUE);
		return mLineCount;
	}
	
	//Return the text height
	public int getLineHeight(){
		if(!mHasSeperated){
			// Recomputed only while unbroken; after a break the cached height is returned.
			mLineHeight=mTextPaint.getFontMetricsInt().bottom-mTextPaint.getFontMetricsInt().top;
		}
		return mLineHeight;
	}

	//Check the max line num
	//if 1 draw a single line with ellipsis
	//else draw multi-lines
	public void draw(Canvas canvas,int width,int height){
		// A single line uses the platform ellipsize and never calls breakText.
		switch(mMaxLine){
		case 1:
			drawLine(canvas, width, height);
			break;
		default:
			drawLines(canvas, width, height);
			break;
		}
	}
	
	//Draw Single line,use ellipsis to end string when overrun max length
	private void drawLine(Canvas canvas,int width,int height){
		Rect textBound=new Rect();
		//Use Ellipsis creating suspension indicator in the end of the string
		final String paintText= TextUtils.ellipsize(mText,mTextPaint,width, TextUtils.TruncateAt.END).toString();
		
		mTextPaint.getTextBounds(paintText, 0, paintText.length(), textBound);
		int startX=getOffsetX(width,textBound);
		// Shifts the baseline so the text bounds are centred on height/2.
		int startY=height/2-textBound.centerY();
		canvas.drawText(paintText,startX,startY,mTextPaint);
	}

	//Draw multi-lines for each string that have been break
	private void drawLines(Canvas canvas,int width,int height){
		this.breakText(width, height);
		Rect textBound = new Rect();
		int start=0;
		int end=0;
		
		//Get bound width above when drawing the parts of the origin string
		for(int cnt = 0;cnt<mLineCount;cnt++){
			start=end;
			// Each line runs from the previous line's end to its own start entry; the first starts
			// at 0.
			end=mNextLineStart[cnt];
			mTextPaint.getTextBounds(mText, start, end, textBound);
			int startX= getOffsetX(width,textBound);
			int startY= getOffsetY(cnt);
			canvas.drawText(mText, start, end, startX, startY, mTextPaint);
		}
	}
	
	//Get draw postion X
	private int getOffsetX(int width,Rect bound){
		int offsetX=0;
		switch(mAlignment){
		case ALIGN_NORMAL:
			break;
		case ALIGN_CENTER:
			offsetX=width/2-bound.centerX();
			break;
		case ALIGN_OPPOSITE:
			offsetX=width-bound.width();
			break;
		default:
			break;
		}
		return offsetX;
	}
	
	//Get draw postion Y
	private int getOffsetY(int line){
		return (int)((line+1)*(mLineSpacing+1)*getLineHeight());
	}
	
	//Get the line number caculated by draw bound height
	private int getLineLimitByHeight(int height,int lineHeight){
		return (int)(height/((1+mLineSpacing)*lineHeight));
	}
}
