package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' full-screen ad (an ad service that can't be had here). Showing a
 * loaded ad opens a plain orange full-screen placeholder; showing one that is not loaded does
 * nothing.
 */
public class InterstitialAd
{
	private final Context _context;
	private boolean _loaded = false;

	public InterstitialAd(Context context)
	{
		_context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		_loaded = true;
	}

	public void show()
	{
		if (!_loaded)
			return;
		_loaded = false;
		Dialog dialog = new Dialog(_context, android.R.style.Theme_NoTitleBar_Fullscreen);
		View placeholder = new View(_context);
		placeholder.setBackgroundColor(Color.rgb(230, 120, 20));
		dialog.setContentView(placeholder);
		dialog.show();
	}
}
