/*
 * Provides a single-line text field that native code opens on demand. The field is added over the
 * activity's content, focused and given a forced soft keyboard, and it closes itself on Back,
 * Enter or the Done editor action. On closing it tells native code the edit is done and hands over
 * the final text. _enable is true from the show request until the field is hidden, so GetEnable
 * lets callers poll whether editing is in progress.
 */
package com.valmenix.Library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class KeyboardView extends EditText implements TextView.OnEditorActionListener 
{
	private InputMethodManager _inputMethodManager	= null;
	private Activity _activity	= null;
	private boolean _enable 	= false;
	
	static private final int KEYBOARD_TYPE_NORMAL		= 0;
	static private final int KEYBOARD_TYPE_EMAIL		= 1;
	static private final int KEYBOARD_TYPE_PASSWORD 	= 2;
	
	public KeyboardView(Activity activity) 
	{
		super(activity);
		_activity = activity;
		_inputMethodManager = ( (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE) );
		setOnEditorActionListener(this);
		setTextSize(12);
		setSingleLine(true);
		nativeKeyboardViewInit();
	}
	
	public boolean GetEnable() 
	{
		return _enable;
	}
	
	public void ShowTextFieldView(String currentText, int type, int length) 
	{
		// _enable is set before the UI-thread work runs, so GetEnable already reports true while
		// the field is still being attached.
		_enable	= true;
		final String lastText	= currentText;
		final int keyboardType	= type;
		final KeyboardView view	= this;
		_activity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				// Any type other than 0, 1 or 2 leaves the previous input type in place.
				switch (keyboardType)
				{
				case KeyboardView.KEYBOARD_TYPE_NORMAL: {
					setInputType(InputType.TYPE_CLASS_TEXT);
				}break;
				case KeyboardView.KEYBOARD_TYPE_EMAIL: {
					setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}break;
				case KeyboardView.KEYBOARD_TYPE_PASSWORD: {
					setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}break;
				}
				// The view is added to the content view on every show and removed from its parent
				// on every hide, so show and hide calls must alternate; adding a view that already
				// has a parent throws.
				_activity.addContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				setText(lastText);
				setEnabled(true);
				setClickable(true);
				setFocusable(true);
				setFocusableInTouchMode(true);
				requestFocus();
				_inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			}	
		});
	}
	
	public void HideTextFieldView() throws UnsupportedEncodingException 
	{
		// No flag: HIDE_IMPLICIT_ONLY would leave the keyboard that SHOW_FORCED opened on screen.
		_inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		((ViewManager)(getParent())).removeView(this);
		
		_enable	= false;

		// The text is sent to native code before setText clears it; reversing these lines would
		// hand over an empty string.
		nativeKeyboardViewSetIsDone(true);
		nativeKeyboardViewSetLastText(getText().toString());
		setText("");
		setEnabled(false);
		setFocusable(false);
		setFocusableInTouchMode(false);
		clearFocus();
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		boolean returnValue = false;
		switch (keyCode)
		{
		// Back and Enter are handled here before the input method gets them, and returning true
		// consumes the key.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ENTER: {
			try 
			{
				HideTextFieldView();
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			returnValue = true;
		}break;
		default: {
			returnValue = super.onKeyPreIme(keyCode, event);
		}
		}
		return returnValue;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean returnValue = false;
		switch (actionId)
		{
		// Only the Done action closes the field; other actions return false so the default
		// handling applies.
		case EditorInfo.IME_ACTION_DONE: {
			try 
			{
				HideTextFieldView();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			returnValue = true;
		}break;
		}
		return returnValue;
	}
	
	private native void nativeKeyboardViewInit();
	private native void nativeKeyboardViewSetIsDone( boolean isDone );
	private native void nativeKeyboardViewSetLastText( String text );
}
