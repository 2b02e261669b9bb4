/*
 * Drives DefaultFunction through the activity built in setUp and checks what it leaves behind:
 * view visibility, dialogs, started intents, log lines and the native-side call list. Work posted
 * to the main looper runs only when idle() drains it, so each UI call is followed by idle() before
 * its result is asserted.
 */
package com.nfl.game.kr.warrorsway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.nfl.game.kr.warrorsway.engine.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DefaultFunctionTest
{
	private GameActivity _activity;

	@Before
	public void setUp()
	{
		// The native-side list is static and outlives each activity, so it is cleared before one
		// is built; otherwise the init check could pass on an earlier test's call.
		NativeSide.heard.clear();
		_activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static void idle()
	{
		// Runs every task queued on the main looper; without it, posted UI changes are not yet
		// visible to the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerLoadsHiddenAndOpenAdShowsItUntilCloseAd()
	{
		ViewGroup admob = _activity.findViewById(R.id.Admob);
		assertTrue(NativeSide.heard.contains("nativeDefaultFunctionInit"));
		// The banner's container starts hidden, and only OpenAd makes it visible.
		assertEquals(View.GONE, admob.getVisibility());
		AdView banner = (AdView) admob.getChildAt(0);
		banner.measure(0, 0);
		// measure(0, 0) passes unspecified specs, so the width read back is the one the banner
		// asks for itself.
		assertEquals(320, banner.getMeasuredWidth());

		_activity._defaultFunction.OpenAd(false);
		idle();
		assertEquals(View.VISIBLE, admob.getVisibility());
		_activity._defaultFunction.CloseAd();
		idle();
		assertEquals(View.GONE, admob.getVisibility());
	}

	@Test
	public void fullScreenAdShowsOnlyAfterInitFullbanner()
	{
		_activity._defaultFunction.OpenAd(true);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		// Without InitFullbanner no dialog appears, and the only trace is the first log line under
		// the DefaultFunction tag.
		assertEquals("Interstitial ad not initialized", ShadowLog.getLogsForTag("DefaultFunction").get(0).msg);

		_activity._defaultFunction.InitFullbanner();
		_activity._defaultFunction.OpenAd(true);
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
	}

	@Test
	public void openWebStartsTheBrowserForTheAddress()
	{
		_activity._defaultFunction.OpenWeb("http://example.com/news");
		Intent started = shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/news", started.getDataString());
	}

	@Test
	public void finishBackEndsTrackingAndAsks()
	{
		// Opening a session first lets the test see FinishBack close it while the dialog is up,
		// and the negative button reopen it.
		ADBrixManager.startSession(_activity);
		_activity._defaultFunction.FinishBack("Quit?", "OK", "Stay");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getMessage());
		assertFalse(ADBrixManager._sessionOpen);

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(ADBrixManager._sessionOpen);
		// Staying keeps the activity alive; only the positive button on the second dialog finishes
		// it.
		assertFalse(_activity.isFinishing());

		_activity._defaultFunction.FinishBack("Quit?", "OK", "Stay");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(_activity.isFinishing());
	}

	@Test
	public void finishBackFallsBackToExitYesNo()
	{
		// Empty message and button texts fall back to Exit, Yes and No.
		_activity._defaultFunction.FinishBack("", "", "");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getMessage());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dpToPxRoundsAtTheDensity()
	{
		// At hdpi the density is 1.5, so 3 dp is 4.5 px, which rounds to 5; truncating would give
		// 4.
		assertEquals(5, _activity._defaultFunction.dpToPx(3));
	}
}
