/*
 * Exercises FacebookManager from a fresh activity and reads each result from the end of the
 * native-side call list. Login, logout and the access token answer at once. User data, friends
 * data and the send dialogs answer only after the main looper is idled. Several tests log out
 * between a request and idle() to prove that a request failing later reports its error flag, not
 * earlier data.
 */
package com.nfl.game.kr.warrorsway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.facebook.Session;
import com.nfl.game.kr.warrorsway.engine.NativeSide;
import com.valmenix.Library.FacebookManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest
{
	private static final String PICTURE = "https://graph.invalid/%s/picture.jpg";

	private FacebookManager _facebook;

	@Before
	public void setUp()
	{
		// The stand-in's session outlives each test's activity.
		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();
		// Cleared after the activity's setup calls are dropped, so last() and the exact-list
		// checks see only this test's calls.
		NativeSide.heard.clear();
		_facebook = Robolectric.buildActivity(GameActivity.class).setup().get()._facebookManager;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String last()
	{
		// Throws if nothing has been heard yet, so callers must trigger a callback first.
		return NativeSide.heard.get(NativeSide.heard.size() - 1);
	}

	/**
	 * Lets a posted dialog appear, then answers it: 0 presses back, and any other value is the ID
	 * of the view to click. The dialog is returned so callers can check that it closed.
	 */
	private static Dialog answer(int button)
	{
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (button == 0)
			dialog.onBackPressed();
		else
			dialog.findViewById(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void loginConnectsAndLogoutTellsTheLoginCallback()
	{
		_facebook.Login();
		// The trailing false is the error flag; logout answers through the same login callback
		// with true.
		assertEquals("nativeLoginCallback false", last());
		assertTrue(_facebook.isConnected());

		_facebook.Logout();
		assertFalse(_facebook.isConnected());
		assertEquals("nativeLoginCallback true", last());
	}

	@Test
	public void requestAccessTokenSendsTheSessionsToken()
	{
		_facebook.Login();
		_facebook.RequestAccessToken();
		assertEquals("nativeRequestAccessTokenCallback " + Session.getActiveSession().getAccessToken() + " false", last());
	}

	@Test
	public void requestUserDataAnswersWithTheUserOrAnError()
	{
		_facebook.RequestUserData("64", "32");
		idle();
		// Without a session no user-data callback is heard at all, even after idling.
		assertFalse(NativeSide.heard.toString().contains("nativeRequestUserData"));

		_facebook.Login();
		_facebook.RequestUserData("64", "32");
		// Logging out before the queued request runs turns its answer into nulls with the error
		// flag set.
		_facebook.Logout();
		idle();
		assertEquals("nativeRequestUserDataCallback null null null true", last());

		_facebook.Login();
		_facebook.RequestUserData("64", "32");
		idle();
		// The picture address is the PICTURE pattern with the user's ID put in for %s.
		assertEquals("nativeRequestUserDataCallback Kim Minsu 100001 " + String.format(PICTURE, "100001") + " false", last());

		// A later failure is not answered with the earlier user.
		_facebook.RequestUserData("64", "32");
		_facebook.Logout();
		idle();
		assertEquals("nativeRequestUserDataCallback null null null true", last());
	}

	@Test
	public void requestFriendsDataReportsFriendsWithABooleanOrNoInstalledOrAnError()
	{
		_facebook.Login();
		NativeSide.heard.clear();
		_facebook.RequestFriendsData("64", "64");
		idle();
		// Each friend gets its own callback with a per-friend boolean after the picture address,
		// and one closing callback follows whose false means no error.
		assertEquals(Arrays.asList(
				"nativeGetFriendDataCallback Lee Jiwoo 100002 " + String.format(PICTURE, "100002") + " true",
				"nativeGetFriendDataCallback Park Seoyeon 100003 " + String.format(PICTURE, "100003") + " false",
				"nativeRequestFriendsDataCallback false"), NativeSide.heard);

		// A later failure is not answered with the earlier friends.
		_facebook.RequestFriendsData("64", "64");
		_facebook.Logout();
		NativeSide.heard.clear();
		idle();
		// After logout only the closing callback is heard, with its error flag true and no friend
		// entries.
		assertEquals(Arrays.asList("nativeRequestFriendsDataCallback true"), NativeSide.heard);
	}

	@Test
	public void dialogsWithoutLoginFailAtOnce()
	{
		_facebook.SendRequest("100002", "Help", "Send me a sword");
		// Without login each dialog call answers at once, before any idling, with the error flag
		// true.
		assertEquals("nativeSendRequestCallback false true", last());
		_facebook.SendFeed("Victory", "Stage 3", "I won", "http://example.com/icon.png", "http://example.com");
		assertEquals("nativeSendFeedCallback false true", last());
	}

	@Test
	public void dialogsReportSendCancelAndBackOnce()
	{
		_facebook.Login();
		NativeSide.heard.clear();
		_facebook.SendRequest("100002", "Help", "Send me a sword");
		// button1 is the dialog's positive button, and the dialog must be closed after it is
		// clicked.
		assertFalse(answer(android.R.id.button1).isShowing());
		_facebook.SendFeed("Victory", "Stage 3", "I won", "http://example.com/icon.png", "http://example.com");
		answer(android.R.id.button2);
		_facebook.SendRequest("100002", "Help", "Send me a sword");
		answer(0);
		_facebook.SendFeed("Victory", "Stage 3", "I won", "http://example.com/icon.png", "http://example.com");
		idle();
		_facebook.Logout();
		// The feed dialog opened before logout still answers once when clicked, after the login
		// callback; the list shows each dialog answered exactly once, in the order answered.
		answer(android.R.id.button1);
		assertEquals(Arrays.asList(
				"nativeSendRequestCallback false false",
				"nativeSendFeedCallback true true",
				"nativeSendRequestCallback true true",
				"nativeLoginCallback true",
				"nativeSendFeedCallback false true"), NativeSide.heard);

		_facebook.GetProfileImageFromURL("100002");
		// Only the stored ID is checked, read from the private field through reflection.
		assertEquals("100002", ReflectionHelpers.getField(_facebook, "_imageID"));
	}
}
