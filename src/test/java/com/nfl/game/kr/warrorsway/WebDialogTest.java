/*
 * Shows WebDialog over the content view and checks its placement, page loading and native-side
 * calls in order. The rect is divided by the scale: with scale 2, x 10, y 20, width 641 and height
 * 400 become 5, 10, 320 and 200. The odd 641 shows that the division truncates.
 */
package com.nfl.game.kr.warrorsway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nfl.game.kr.warrorsway.engine.NativeSide;
import com.valmenix.Library.WebDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest
{
	@Test
	public void showPlacesThePageInTheRectFollowsLoadingAndDisableRemovesIt() throws Exception
	{
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		WebDialog web = activity._webDialog;
		web.setScale(2, 2);
		web.setRect(10, 20, 641, 400);
		web.setUrl("http://example.com/event");
		NativeSide.heard.clear();
		web.show();

		// The dialog's layout is the last child added to the content view.
		ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		assertEquals(5f, layout.getX(), 0f);
		assertEquals(10f, layout.getY(), 0f);
		assertEquals(320, layout.getLayoutParams().width);
		assertEquals(200, layout.getLayoutParams().height);
		WebView page = (WebView) layout.getChildAt(0);
		// The second child shows loading: visible when a page starts and invisible when it
		// finishes.
		View spinner = layout.getChildAt(1);
		assertEquals("http://example.com/event", shadowOf(page).getLastLoadedUrl());

		WebViewClient client = page.getWebViewClient();
		client.onPageStarted(page, "http://example.com/event", null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		client.onPageFinished(page, "http://example.com/event");
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		// Links load in the same WebView, so the client returns true and the page's last URL
		// becomes the link.
		assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/link"));
		assertEquals("http://example.com/link", shadowOf(page).getLastLoadedUrl());

		web.disable();
		assertNull(layout.getParent());
		// Each event is heard once, in order: show, loading on, loading off, disable.
		assertEquals(Arrays.asList("nativeShow", "nativeLoading true", "nativeLoading false", "nativeDisable"), NativeSide.heard);
	}
}
