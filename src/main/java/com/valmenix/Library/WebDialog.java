/*
 * Shows a web page in a frame laid over the activity content, with a centered spinner that is
 * visible while a page loads. The constructor builds the frame, its WebView and the spinner, then
 * registers with native code. setScale, setRect and setUrl prepare size, position and address, and
 * show then attaches the frame and loads the page on the UI thread. disable clears and detaches
 * the frame. Page start and finish events toggle the spinner and are reported to native code
 * through nativeLoading.
 */
package com.valmenix.Library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;

@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class WebDialog
{
	// The constructor divides this by 16, which gives a default scale of 1.0, so setRect uses
	// sizes as given until setScale changes them.
	private static final float DEFAULT_HDIP_DENSITY_SCALE = 16.0f;
	
	private Activity _activity		= null;
	private FrameLayout _webViewLayout = null;
	private WebView _webView = null;
	private String _url = null;
	private float _scaleX = 0.0f;
	private float _scaleY = 0.0f;
	private ProgressBar _progressBar = null;
	
	public WebDialog(Activity activity)
	{
		_activity = activity;
		_scaleX = DEFAULT_HDIP_DENSITY_SCALE / 16.0f;
		_scaleY = DEFAULT_HDIP_DENSITY_SCALE / 16.0f;
		
		_webViewLayout = new FrameLayout(_activity);
		_webViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_webView = new WebView(_activity);
		_webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_webView.setWebViewClient(new WebDialogClient());
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.getSettings().setLoadWithOverviewMode(true);
		_webView.getSettings().setBuiltInZoomControls(false);
		_webViewLayout.addView(_webView);
		
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        
        // The spinner is added after the WebView, so the FrameLayout draws it on top; it stays
        // hidden until a page begins loading.
        _progressBar = new ProgressBar(_activity, null, android.R.attr.progressBarStyleLargeInverse);
		_progressBar.setLayoutParams(param);
		_progressBar.setVisibility(View.INVISIBLE);
		_webViewLayout.addView(_progressBar);
		
		// nativeInit runs last, once the frame, WebView and spinner exist.
		nativeInit();
	}
	
	public void setScale(float x, float y)
	{
		_scaleX = x;
		_scaleY = y;
	}
	
	// Returns a string representation of the current screen orientation.
    private String getScreenOrientationString() 
    {
        String screenOrientationString;
        // Only the four landscape and portrait constants from getScreenOrientation get a name;
        // anything else maps to the default string.
        switch (getScreenOrientation()) 
        {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                screenOrientationString = new String("LANDSCAPE");
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                screenOrientationString = new String("PORTRAIT");
                break;
            default:
                screenOrientationString = new String("Unkown");
                break;
        }

        return screenOrientationString;
    }

    // Returns screen orientation including reverse landscape and reverse portrait.
    // The default screen orientation for a handset is portrait and landscape for
    // a tablet. This function uses the screen rotation and current paired with the
    // screen size to determine the current screen orientation.
    //
    // @return the current screen orientation.
    private int getScreenOrientation() 
    {
        int rotation = _activity.getWindowManager().getDefaultDisplay().getRotation();

        DisplayMetrics dm = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int orientation = 0;
        
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
            (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) 
        {
            switch(rotation) 
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e("WebDialog", "Unknown screen orientation. Defaulting to " + "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;          
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else 
        {
            switch(rotation)
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e("WebDialog", "Unknown screen orientation. Defaulting to " + "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;                      
            }
        }

        return orientation;
    }
    
	public void setRect(int x, int y, int width, int height)
	{
		// Sizes are divided by the scale and truncated, so width 641 at scale 2.0 gives 320.
		// Position stays a float, so x 101 gives 50.5.
		int reSizeWidth = (int) (width / _scaleX);
		int reSizeHeight = (int) (height / _scaleY);
		
		// 좌표도 scaleX와 scaleY로 나눈다.
		float reSizeX = x / _scaleX;
		float reSizeY = y / _scaleY;
		
		_webViewLayout.setX(reSizeX);
		_webViewLayout.setY(reSizeY);
		// show passes these layout params to addContentView, so setRect must come before show to
		// affect the frame; without it the frame fills its parent.
		_webViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(reSizeWidth, reSizeHeight));
	}
	
	public void setUrl(String url)
	{
		_url = url;
	}
	
	public void show()
	{
		_activity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				_activity.addContentView(_webViewLayout, _webViewLayout.getLayoutParams());
				// The address comes from the last setUrl call made before this Runnable runs.
				_webView.loadUrl(_url);
				nativeShow();
			}
		});
	}
	
	public void disable() throws UnsupportedEncodingException
	{
		_activity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				_webView.clearView();
				((ViewManager)(_webViewLayout.getParent())).removeView(_webViewLayout);
				nativeDisable();
			}
		});
	}
	
	// As an inner class it reaches the enclosing dialog's spinner and native methods.
	class WebDialogClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			_progressBar.setVisibility(View.VISIBLE);
			// nativeLoading(true) here and nativeLoading(false) in onPageFinished mark the start
			// and end of each load for native code.
			nativeLoading(true);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			
			_progressBar.setVisibility(View.INVISIBLE);
			nativeLoading(false);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url)
		{
			// Every link is loaded in this same WebView; returning true tells the WebView the
			// navigation was handled here.
			webView.loadUrl(url);
			return true;
		}
		
		/**
		 * Errors are only printed to standard output, and native code is not told.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			System.out.print("Received Error\n");
			System.out.print(failingUrl + "\n");
			System.out.print(description + "\n");
		}
	}
	
	private native void nativeInit();
	private native void nativeShow();
	private native void nativeDisable();
	private native void nativeLoading(boolean show);
}
