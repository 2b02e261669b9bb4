/*
 * Manages an ad banner and an interstitial ad for one activity, and adds helpers for native code:
 * opening a URL, showing an exit dialog and converting dp to pixels. The constructor builds the
 * banner, puts it in the layout with id Admob, hides that layout and then calls into native code.
 * After that, OpenAd and CloseAd show and hide the layout. OpenAd(true) can only show the
 * interstitial after InitFullbanner has created it. OpenAd, CloseAd and FinishBack post their UI
 * work through a Handler made in the constructor, so they cannot work after Destroy.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.nfl.game.kr.warrorsway.R;

public class DefaultFunction {
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Static, so all instances share it and each new constructor replaces it; every Runnable and
	 * listener below reads it.
	 */
	public static Activity _activity;
	public String _msg;
	public String _yes;
	public String _no;
	
	private AdView _adView = null;
	private InterstitialAd _interstitialAd = null;
	/**
	 * Bound to the Looper of the thread that ran the constructor; every post below runs on that
	 * thread.
	 */
	private Handler _handler;
	
	public DefaultFunction(Activity act)
	{
		_activity = act;
		
        // Create an ad.
        _adView = new AdView(_activity);
        _adView.setAdSize(AdSize.BANNER);
        _adView.setAdUnitId(AD_UNIT_ID);
        
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice( AdRequest.DEVICE_ID_EMULATOR ).build();
        _adView.loadAd( adRequest );
        
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout layout = (RelativeLayout) _activity.findViewById( R.id.Admob );
    	// The cast requires the Admob view to be a RelativeLayout.
    	layout.addView(_adView);
        
    	// The banner starts hidden even while it loads; OpenAd(false) shows it and CloseAd hides
    	// it again.
    	layout.setVisibility(View.GONE);
    	
        _handler = new Handler();
        
        nativeDefaultFunctionInit();
	}
	
	/**
	 * Pass the activity lifecycle on to the banner view.
	 */
	public void Resume() {
		_adView.resume();
	}
	
	public void Pause() {
		_adView.pause();
	}
	
	/**
	 * Destroys the banner and drops the interstitial and handler references; after this, any
	 * method that posts through _handler will fail.
	 */
	public void Destroy() {
	    if (_adView != null) {
	        _adView.destroy();
	      }
	    
	    if (_interstitialAd != null) {
	    	_interstitialAd = null;
	      }
	    
	    if (_handler != null) {
	    	_handler = null;
	      }
	}
	
	public void OpenWeb(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		_activity.startActivity(i);
	}
	
	public void InitFullbanner() {
		Log.d("DefaultFunction", "Init Full Banner");
		
		if(_interstitialAd != null)
		{
			_interstitialAd = null;
		}
		
		// Each call replaces any earlier interstitial with a new one that has not loaded yet.
		_interstitialAd = new InterstitialAd(_activity); 
		_interstitialAd.setAdUnitId(AD_UNIT_ID); 
		
	    // Initiate a generic request to load it with an ad.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice( AdRequest.DEVICE_ID_EMULATOR ).build();
        // The load runs on the UI thread, so this method may be called from another thread.
        _activity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				_interstitialAd.loadAd( adRequest ); 
			}
		});
	}
	
	public void OpenAd(boolean fullSize) {
		if(fullSize)
		{
			// Without an earlier InitFullbanner call, a full-size request only logs an error.
			if (_interstitialAd == null) {
				Log.e("DefaultFunction", "Interstitial ad not initialized");
				return;
			}
			else
			{
			    _handler.post(new Runnable() {
					public void run() {
						_interstitialAd.show();
					}
				});
			}
		}
		else
		{
			_handler.post(new Runnable() {
				public void run() {
					RelativeLayout layout = (RelativeLayout) _activity.findViewById( R.id.Admob );
					layout.setVisibility(View.VISIBLE);
				}
			});
		}
		
	}
	
	public void CloseAd( ) {
	    _handler.post(new Runnable() {
			public void run() {
				RelativeLayout layout = (RelativeLayout) _activity.findViewById( R.id.Admob );
				layout.setVisibility(View.GONE);
			}
		});
	}
	
	public void FinishBack(String msg, String yes, String no) {
		
		// The posted Runnable reads these fields later, so a second call made before it runs
		// replaces the first call's text.
		_msg = msg;
		_yes = yes;
		_no = no;
		
	    _handler.post(new Runnable() {
			public void run() {
				// An empty argument is given a default label.
				if(_msg.equals("")) {
					_msg = "Exit";
				}
				
				if(_yes.equals("")) {
					_yes = "Yes";
				}
				
				if(_no.equals("")) {
					_no = "No";
				}				
				
				ADBrixManager.endSession(); // tracking!

				// Yes sends the task to the back and finishes the activity; No starts the tracking
				// session that was just ended again.
				new AlertDialog.Builder(_activity).
					setMessage(_msg).
					setPositiveButton(_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Finish
							_activity.moveTaskToBack(true);
							_activity.finish();
						}
					}).
					setNegativeButton(_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Resume 
							ADBrixManager.startSession(_activity);
						}
					}).show();
			}
		});
	}
	
	public int dpToPx(int dp)
	{
	    // Rounds to the nearest pixel: with a density of 1.5, 10 dp gives 15.0 + 0.5 = 15.5, which
	    // truncates to 15, and 3 dp gives 4.5 + 0.5 = 5.0, which becomes 5.
	    return (int)(dp * _activity.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	private native void nativeDefaultFunctionInit();

}
