package com.valmenix.Library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Draws text in white with the asset font into an ARGB_8888 bitmap and returns its raw pixel
 * bytes. The size of the last image is kept in _currentWidth and _currentHeight so it can be read
 * after each call.
 */
public class TextToImage 
{
	public Activity _activity 		= null;				// Activity
	public int 		_currentWidth	= 0;				// 만들어진 Bitmap의 넓이
	public int 		_currentHeight	= 0;				// 만들어진 Bitmap의 높이
	public Rect 	_dotRect 		= null;				// ...의 넓이 높이
	private Typeface mFace;
	
	public TextToImage(Activity activity)
	{
		_activity = activity;
		mFace = Typeface.createFromAsset(_activity.getAssets(), "res/nanum_b.ttf");
		nativeTextToImageCallBack();
	}

	// 만들어진 Bitmap의 넓이
	public int GetBitmapWidth() 
	{
		return _currentWidth;
	}

	// 만들어진 Bitmap의 높이
	public int GetBitmapHeight() 
	{
		return _currentHeight;
	}
	
	// paint로 그렸을 때 max_width 안에 들어가는 Text의 글자 수를 돌려준다.
	public int GetBreakText(Paint paint, String Text, int max_width) 
	{
		return paint.breakText(Text, true, max_width, null);
	}
	
	// text를 받아서 word_Break, word_width의 조건을 가진 Bitmap을 만들어서 넘겨준다.
	public byte[] GetBitmapFromString( String text, int text_size, int word_width, int text_bold, int word_break, int text_align, int lineNumber) 
	{
		Paint paint = new Paint();
		paint.setTypeface(mFace);
        paint.setTextSize(text_size);									
        
		if( text_align == -1 )     										
        	paint.setTextAlign(Align.LEFT);
		else if( text_align == 0 )
			paint.setTextAlign(Align.CENTER);
		else if( text_align == 1 )
			paint.setTextAlign(Align.RIGHT);
        paint.setColor(Color.WHITE);                       				
        paint.setAntiAlias(true);                           			
        
        if( text_bold == 1 )                                			
            paint.setFakeBoldText(true);	                
        else
        	paint.setFakeBoldText(false);
        
        _currentWidth = 0;
        _currentHeight = 0;
				
		// word_break와 word_width를 가진 text를 wrapped_text에 담는다.
		int nStartIndex;
		// 첫 줄의 기준선 위치
		int	start_pos = 0;

		Vector<String> wrapped_text = new Vector<String>();
		if( word_width > 0 && lineNumber > 1 && text.length() > 0 )	//Label 여러 줄 출력
			{
			// 한글자의 넓이
			float [] oneCharWidth = new float [text.length()];
			paint.getTextWidths(text, oneCharWidth);							
			
			nStartIndex = 0;
			do
			{
				int nTextWidth = 0;
				int currentTextStartIndex = 0;
				int currentTextEndIndex = 0;
				boolean eatOne = false;
				
				// A character is added only while the line plus that character stays under
				// word_width. With word_width 100 and 30-pixel characters, widths of 0, 30 and 60
				// pass, 90 stops, and the line holds 3 characters. The first character of a line is
				// always taken, even when it alone is wider than word_width.
				while( currentTextStartIndex == 0 || nTextWidth < word_width - oneCharWidth[nStartIndex + currentTextStartIndex] )		// 개행처리
				{      	
					// 한글자씩 넓이를 계속 더한다.
					nTextWidth += oneCharWidth[nStartIndex + currentTextStartIndex];					
					
					currentTextStartIndex++;    
					if( nStartIndex + currentTextStartIndex >= text.length() )   
					{
						// 다 더해서 끝을 넘어가면 중지.
						currentTextEndIndex = currentTextStartIndex;
						break;                                                   
					}
					// space가 보이면 currentTextEndIndex에 currentTextStartIndex
					if( text.charAt(nStartIndex + currentTextStartIndex) == ' ' )						
						currentTextEndIndex = currentTextStartIndex;
					if( text.charAt(nStartIndex + currentTextStartIndex) == '\n' )						
					{
						currentTextEndIndex = currentTextStartIndex;
						currentTextStartIndex++;
						eatOne = true;
						break;
					}
				}
				// \n이 아니면
				if (eatOne == false)
				{
					// currentTextEndIndex가 0이면
					if( currentTextEndIndex == 0 )
						// currentTextStartIndex로 다시 setting
						currentTextEndIndex = currentTextStartIndex;									
					// break 시켜도 된다하면 currentTextStartIndex로 다시 setting.
					if( word_break == 1 )
						currentTextEndIndex = currentTextStartIndex;
				}
				
				String curString = text.substring( nStartIndex, nStartIndex + currentTextEndIndex );

				Rect r = new Rect();
		        paint.getTextBounds(curString, 0, curString.length(), r);
		        
				// 합친 결과의 넓이가 _currentWidth보다 크면 _currentWidth로.
				if (_currentWidth < r.width()) 
		        	_currentWidth = r.width();
				
				//한줄 높이는 글자크기에 2픽셀 더한 것으로 한다.
				_currentHeight += text_size + 2;
				
				// The baseline of the first line is -r.top of that line, so its tallest glyph
				// starts at the top edge.
				if(wrapped_text.size()==0)
					start_pos = -r.top;
				wrapped_text.add(curString);

				// 다음 줄의 시작 위치로 이동한다.
				nStartIndex += currentTextEndIndex;
				if (eatOne)
					nStartIndex++;
				if (nStartIndex >= text.length())
					break;
				// A single space at the start of the next line is dropped.
				if( text.charAt(nStartIndex) == ' ' )   
					nStartIndex++;
			}while( nStartIndex < text.length() );
		}
		else if( word_width <= 0 )	// 1줄 출력
		{
			wrapped_text.add(text);
			
			Rect r = new Rect();
	        paint.getTextBounds(text, 0, text.length(), r);
	        _currentWidth = r.width();
	        _currentHeight = text_size;
	        
	        start_pos = -r.top;
		}
		else						//Label 1줄 출력
		{
			// ...의 넓이
			Rect r = new Rect();
			String dots = "...";
	        paint.getTextBounds(dots, 0, dots.length(), r);
	        
	        // 만약 text의 넓이가 word_width보다 크면
	        nStartIndex = paint.breakText(text, true, word_width, null);
	        
	        if ( nStartIndex < text.length() )
	        {
	        	// ...을 붙일 공간만큼 줄여서 다시 자른다.
	        	nStartIndex = paint.breakText(text, true, word_width - r.width(), null);
	        	// 처음부터 nStartIndex까지 땐다.
	        	text = text.substring(0, nStartIndex);
	        	// dots을 뒤에 붙인다.
	        	text = text + dots;        
	        }
	        wrapped_text.add(text);
	        
	        r = new Rect();
	        paint.getTextBounds(text, 0, text.length(), r);
	        _currentWidth = r.width();
	        // In this layout the height is the real glyph bounds of the cut text, not text_size.
	        // Text with no visible glyph has empty bounds and still gets a 1-pixel-high bitmap.
	        _currentHeight = Math.max(r.height(), 1);
	        
	        start_pos = -r.top;	        
		}
		
		// The 2 extra pixels also move the center and right anchors, by 1 and 2 pixels.
		_currentWidth += 2;
		
		Bitmap bitmap = Bitmap.createBitmap(_currentWidth, _currentHeight, Bitmap.Config.ARGB_8888);   
		Canvas canvas = new Canvas();														
		canvas.setBitmap(bitmap);															
		
		// 비트맵에 라인별로 출력한다.
		int start_posx = 0;
		switch( text_align )
		{
		case -1: start_posx = 0; break;
		// x is the anchor for the paint's alignment: the middle for center and the right edge for
		// right.
		case 0: start_posx = _currentWidth / 2; break;
		case 1: start_posx = _currentWidth; break;
		}
		
		for( int j = 0; j < wrapped_text.size(); j++ )
		{
			canvas.drawText( wrapped_text.elementAt(j),  start_posx, start_pos, paint );
			start_pos += text_size + 2;
		}
		
		// The byte count is height times row bytes. A 50x20 bitmap with 200-byte rows gives 4000
		// bytes.
		int bytes = bitmap.getHeight() * bitmap.getRowBytes();
		ByteBuffer buffer = ByteBuffer.allocateDirect(bytes);
		bitmap.copyPixelsToBuffer(buffer);
		((Buffer) buffer).position(0);
		
		byte[] b = new byte[buffer.remaining()];		
		buffer.get(b, 0, b.length);
		
		return b;
	}
	
	// text를 받아서 bitmap을 만들어서 넘겨준다.
	public byte[] GetBitmapFromChar( String text, int text_size, int text_width, int text_bold ) 
	{
		Paint paint = new Paint();
		paint.setTypeface(mFace);
        paint.setTextSize(text_size);									// 텍스트 사이즈.
        paint.setColor(Color.WHITE);                       				// 텍스트 컬러.
        paint.setAntiAlias(true);                           			// 안티 엘리어스.
        
        if( text_bold == 1 )                                			// bold처리를 한다.
            paint.setFakeBoldText(true);	                
        else
        	paint.setFakeBoldText(false);
        
        // 텍스트의 사각형을 구한다.
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        
        // A text with no visible glyph, such as a space, has empty bounds and still gets a
        // 1-pixel-wide bitmap.
        _currentWidth = Math.max(r.width(), 1);
        _currentHeight = text_size;
        
		Bitmap bitmap = Bitmap.createBitmap(_currentWidth,  _currentHeight,  Bitmap.Config.ARGB_8888);   
		Canvas canvas = new Canvas();														
		canvas.setBitmap(bitmap);															
		
		// The baseline sits so the descent just fits at the bottom, with 0.5 for rounding. -r.left
		// moves the first glyph's left edge to x = 0, so the tight width r.width() holds the text.
		float oy = _currentHeight - paint.descent() + 0.5f;
		float ox = -r.left;
		canvas.drawText( text, ox, oy, paint);
		
		int bytes = bitmap.getHeight() * bitmap.getRowBytes();
		ByteBuffer buffer = ByteBuffer.allocateDirect(bytes);
		bitmap.copyPixelsToBuffer(buffer);
		((Buffer) buffer).position(0);

		byte[] b = new byte[buffer.remaining()];
		buffer.get(b, 0, b.length);
		return b;
	}
	
	private native void nativeTextToImageCallBack();
}
