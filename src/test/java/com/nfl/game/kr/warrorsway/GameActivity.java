/*
 * Hosts the library classes the way the game does. onCreate sets the main layout and then builds
 * each class from this activity. Resume, pause and destroy are passed on, and activity results go
 * to the purchase manager first. Tests reach the classes through the public fields.
 */
package com.nfl.game.kr.warrorsway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valmenix.Library.DefaultFunction;
import com.valmenix.Library.FacebookManager;
import com.valmenix.Library.InAppPurchaseManager;
import com.valmenix.Library.KeyboardView;
import com.valmenix.Library.TextToImage;
import com.valmenix.Library.WebDialog;

/**
 * Stand-in for the game's Activity, the host of the library: it creates the library's classes as
 * the game does and passes its lifecycle and activity results on to them.
 */
public class GameActivity extends Activity
{
	public DefaultFunction _defaultFunction;
	public FacebookManager _facebookManager;
	public InAppPurchaseManager _purchaseManager;
	public KeyboardView _keyboardView;
	public TextToImage _textToImage;
	public WebDialog _webDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		_defaultFunction = new DefaultFunction(this);
		_facebookManager = new FacebookManager(this, savedInstanceState);
		_purchaseManager = new InAppPurchaseManager(this, InAppPurchaseManager.STORE_TYPE_GLOBAL);
		_keyboardView = new KeyboardView(this);
		_textToImage = new TextToImage(this);
		_webDialog = new WebDialog(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		_defaultFunction.Resume();
	}

	@Override
	protected void onPause()
	{
		// Pause goes to DefaultFunction before the framework's onPause, while resume reaches it
		// only after super.onResume().
		_defaultFunction.Pause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		_defaultFunction.Destroy();
		// Releasing here unbinds the billing service bound at init, as the purchase tests check
		// through the unbound connection count.
		_purchaseManager.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request codes the purchase manager does not claim reach the framework; a purchase
		// result stops here.
		if (!_purchaseManager.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
}
