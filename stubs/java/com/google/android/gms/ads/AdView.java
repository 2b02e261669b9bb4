package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner (an ad service that can't be had here). It has no size
 * until an ad is loaded; a loaded ad is a plain blue placeholder of the ad size.
 */
public class AdView extends View
{
	private AdSize _adSize = null;
	private boolean _loaded = false;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		_adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
		_loaded = true;
		setBackgroundColor(Color.rgb(40, 90, 200));
		requestLayout();
	}

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void destroy()
	{
		_loaded = false;
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (!_loaded)
		{
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (_adSize.width * density + 0.5f), (int) (_adSize.height * density + 0.5f));
	}
}
