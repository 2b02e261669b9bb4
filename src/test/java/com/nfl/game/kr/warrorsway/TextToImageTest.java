/*
 * Compares TextToImage's bitmaps with measurements from a Paint set to the same font and size.
 * Each call takes the text, the size and a maximum width. Then come two flags, an alignment of -1,
 * 0 or 1, and a line count. The checks cover image width and height, buffer length, and how many
 * bytes are lit.
 */
package com.nfl.game.kr.warrorsway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.valmenix.Library.TextToImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextToImageTest
{
	private TextToImage _textToImage;
	private Paint _paint;

	@Before
	public void setUp()
	{
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		_textToImage = activity._textToImage;
		_paint = new Paint();
		// The same font and size as the image calls below, so bounds measured here match what
		// TextToImage draws.
		_paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), "res/nanum_b.ttf"));
		_paint.setTextSize(20);
	}

	private int boundsWidth(String text)
	{
		Rect r = new Rect();
		_paint.getTextBounds(text, 0, text.length(), r);
		return r.width();
	}

	private static int lit(byte[] pixels)
	{
		// Counts nonzero bytes, so a blank image gives 0 whatever its size.
		int count = 0;
		for (byte b : pixels)
			if (b != 0)
				++count;
		return count;
	}

	@Test
	public void oneLineIsAsWideAsTheTextAndLit()
	{
		byte[] pixels = _textToImage.GetBitmapFromString("Warrior", 20, 0, 0, 0, -1, 1);
		// The image is the text's tight bounds plus 2 pixels wide, and one line is exactly the
		// text size, 20, high.
		assertEquals(boundsWidth("Warrior") + 2, _textToImage.GetBitmapWidth());
		assertEquals(20, _textToImage.GetBitmapHeight());
		// Four bytes per pixel: 20 rows times the width times 4.
		assertEquals(20 * _textToImage.GetBitmapWidth() * 4, pixels.length);
		assertTrue(lit(pixels) > 100);
	}

	@Test
	public void labelLineIsCutWithDotsOnlyWhenTooWide()
	{
		// A maximum width of 200 holds the word, so it is not cut.
		_textToImage.GetBitmapFromString("Warrior", 20, 200, 0, 0, -1, 1);
		assertEquals(boundsWidth("Warrior") + 2, _textToImage.GetBitmapWidth());

		String text = "Warriors of the way";
		// The cut keeps as many characters as fit in 100 minus the dots' width, and then the dots
		// are appended.
		int cut = _paint.breakText(text, true, 100 - boundsWidth("..."), null);
		_textToImage.GetBitmapFromString(text, 20, 100, 0, 0, -1, 1);
		assertEquals(boundsWidth(text.substring(0, cut) + "...") + 2, _textToImage.GetBitmapWidth());
	}

	@Test(timeout = 20000)
	public void severalLinesWrapAtSpacesInsideWordsAndAtNewlines()
	{
		// The width just fits "one two th", so "three" cannot fit on the first line.
		int width = (int) _paint.measureText("one two th") + 1;
		_textToImage.GetBitmapFromString("one two three", 20, width, 0, 0, -1, 3);
		// Each line is 22 pixels high at size 20, so two lines give 44.
		assertEquals(2 * 22, _textToImage.GetBitmapHeight());
		assertEquals(boundsWidth("one two") + 2, _textToImage.GetBitmapWidth());
		_textToImage.GetBitmapFromString("one two three", 20, width, 0, 1, -1, 3);
		assertEquals(2 * 22, _textToImage.GetBitmapHeight());
		// With the fifth argument set to 1, the first line holds more than "one two", so the break
		// no longer falls at the space.
		assertTrue(_textToImage.GetBitmapWidth() > boundsWidth("one two") + 2);
		_textToImage.GetBitmapFromString("one\ntwo", 20, 500, 0, 0, -1, 3);
		assertEquals(2 * 22, _textToImage.GetBitmapHeight());
		// A character wider than the line still takes a line of its own.
		_textToImage.GetBitmapFromString("WW", 20, 5, 0, 0, -1, 3);
		assertEquals(2 * 22, _textToImage.GetBitmapHeight());
		assertEquals(boundsWidth("W") + 2, _textToImage.GetBitmapWidth());
	}

	@Test
	public void textWithoutGlyphsGivesABlankImage()
	{
		// Empty or space-only text still gives an image, with no byte lit.
		assertEquals(0, lit(_textToImage.GetBitmapFromString("", 20, 100, 0, 0, -1, 3)));
		assertEquals(0, lit(_textToImage.GetBitmapFromString(" ", 20, 100, 0, 0, -1, 1)));
		assertEquals(0, lit(_textToImage.GetBitmapFromChar(" ", 20, 0, 0)));
	}

	@Test
	public void everyAlignmentDrawsInsideAndBoldDrawsMore()
	{
		int left = lit(_textToImage.GetBitmapFromString("one two", 20, 500, 0, 0, -1, 2));
		// Alignments 0 and 1 need only three quarters of the left-aligned count, while the first
		// flag must light more than it.
		assertTrue(lit(_textToImage.GetBitmapFromString("one two", 20, 500, 0, 0, 0, 2)) > left * 3 / 4);
		assertTrue(lit(_textToImage.GetBitmapFromString("one two", 20, 500, 0, 0, 1, 2)) > left * 3 / 4);
		assertTrue(lit(_textToImage.GetBitmapFromString("one two", 20, 500, 1, 0, -1, 2)) > left);
	}

	@Test
	public void charIsAsWideAsTheGlyph()
	{
		byte[] pixels = _textToImage.GetBitmapFromChar("W", 20, 0, 0);
		// A single character is exactly its glyph's bounds wide, with no 2-pixel margin.
		assertEquals(boundsWidth("W"), _textToImage.GetBitmapWidth());
		assertEquals(20, _textToImage.GetBitmapHeight());
		assertTrue(lit(pixels) > 20);
	}

	@Test
	public void breakTextCountsTheCharactersThatFit()
	{
		// One pixel over the width of "War" fits exactly those 3 characters.
		assertEquals(3, _textToImage.GetBreakText(_paint, "Warrior", (int) _paint.measureText("War") + 1));
	}
}
