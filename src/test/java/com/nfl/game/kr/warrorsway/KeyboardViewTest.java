/*
 * Checks KeyboardView as a text field laid over the game's content view. ShowTextFieldView
 * attaches, fills and focuses the field and raises the soft keyboard. Enter, back and Done each
 * remove and clear it, then tell the native side the final text. Between shows, a back key ends
 * the current edit so the field is never shown twice.
 */
package com.nfl.game.kr.warrorsway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.nfl.game.kr.warrorsway.engine.NativeSide;
import com.valmenix.Library.KeyboardView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardViewTest
{
	private GameActivity _activity;
	private KeyboardView _keyboard;

	@Before
	public void setUp()
	{
		_activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		_keyboard = _activity._keyboardView;
	}

	@Test
	public void showPutsTheFieldOverTheGameWithTheKeyboardAsked()
	{
		// The second argument picks the input type: 0 plain text, 1 e-mail address, 2 password, as
		// the asserts below show.
		_keyboard.ShowTextFieldView("hero", 0, 12);
		assertSame(_activity.findViewById(android.R.id.content), _keyboard.getParent());
		assertEquals("hero", _keyboard.getText().toString());
		assertTrue(_keyboard.isFocused());
		assertTrue(shadowOf((InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		assertTrue(_keyboard.GetEnable());
		assertEquals(InputType.TYPE_CLASS_TEXT, _keyboard.getInputType());

		// Back ends the current edit, so the next show starts from a detached field.
		_keyboard.onKeyPreIme(KeyEvent.KEYCODE_BACK, null);
		_keyboard.ShowTextFieldView("", 1, 12);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, _keyboard.getInputType());
		_keyboard.onKeyPreIme(KeyEvent.KEYCODE_BACK, null);
		_keyboard.ShowTextFieldView("", 2, 12);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, _keyboard.getInputType());
	}

	@Test
	public void enterBackAndDoneEndEditingWithTheFinalText()
	{
		String[] ends = { "enter", "back", "done" };
		for (String end : ends)
		{
			_keyboard.ShowTextFieldView("hero", 0, 12);
			// Only Done ends editing; Next returns false and leaves the field enabled.
			assertFalse(_keyboard.onEditorAction(_keyboard, EditorInfo.IME_ACTION_NEXT, null));
			assertTrue(_keyboard.GetEnable());
			// The text set after showing is what must be reported, not the initial text.
			_keyboard.setText("hero " + end);
			NativeSide.heard.clear();
			if (end.equals("done"))
				assertTrue(_keyboard.onEditorAction(_keyboard, EditorInfo.IME_ACTION_DONE, null));
			else
				assertTrue(_keyboard.onKeyPreIme(end.equals("enter") ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_BACK, null));
			assertNull(_keyboard.getParent());
			assertEquals("", _keyboard.getText().toString());
			assertFalse(_keyboard.GetEnable());
			// The done flag is reported before the last text, and each end reports both exactly
			// once.
			assertEquals(Arrays.asList("nativeKeyboardViewSetIsDone true", "nativeKeyboardViewSetLastText hero " + end), NativeSide.heard);
		}
	}
}
