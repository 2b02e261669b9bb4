/*
 * Tests InAppPurchaseManager and the GooglePurchase it wraps against billing services bound
 * through GameExample.bindStore. Without a store there is no service, UnpaidStore fails the buy,
 * and PaidStore sells once and then reports the item owned until it is consumed. A buy spans three
 * steps: BuyProduct, the result routed through GameActivity.onActivityResult, and Complete. Each
 * test checks the native-side calls these produce.
 */
package com.nfl.game.kr.warrorsway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.UnpaidStore;
import com.nfl.game.kr.warrorsway.engine.NativeSide;
import com.valmenix.Library.InAppPurchaseManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseManagerTest
{
	private GameActivity _activity;

	// With a store, the device binds it and the game initializes the user, then hears afresh.
	private InAppPurchaseManager start(IBinder store)
	{
		// Cleared before building so the init call made during setup is visible to the caller.
		NativeSide.heard.clear();
		_activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		if (store == null)
			return _activity._purchaseManager;
		// The store is registered before InitializeUserID binds, and idle() then delivers the
		// connection, so the service is set before any buy.
		GameExample.bindStore(store);
		_activity._purchaseManager.InitializeUserID("user-7");
		idle();
		// The second clear drops the init calls, so tests compare only what their own buy
		// produced.
		NativeSide.heard.clear();
		return _activity._purchaseManager;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidStoreAndMissingServiceFailTheBuy()
	{
		InAppPurchaseManager purchase = start(null);
		// The global store type reports init with 2; the KT type reports 3 below.
		assertTrue(NativeSide.heard.contains("nativePurchaseInit 2"));
		NativeSide.heard.clear();
		purchase.BuyProduct("gem_100", "user-7");
		idle();
		assertEquals(Arrays.asList("nativePurchaseCallbackFailure"), NativeSide.heard);

		purchase = start(new UnpaidStore());
		purchase.SetProductID(0, "gem_100");
		purchase.BuyProduct("gem_100", "user-7");
		idle();
		assertEquals(Arrays.asList("nativePurchaseCallbackFailure"), NativeSide.heard);
	}

	@Test
	public void paidBuySucceedsRestoresWhileOwnedAndCompletes()
	{
		PaidStore store = new PaidStore();
		InAppPurchaseManager purchase = start(store);
		purchase.SetProductID(0, "gem_100");
		purchase.BuyProduct("gem_100", "user-7");
		idle();
		ShadowActivity.IntentSenderRequest buy = shadowOf(_activity).getLastIntentSenderRequest();
		// Feeds back the purchase data PaidStore built for this buy, under the request code the
		// buy was started with.
		_activity.onActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", store._purchaseData).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
		// A second buy before consuming finds the item owned, response 7, and is reported as a
		// restore rather than a failure.
		purchase.BuyProduct("gem_100", "user-7");
		idle();
		// The order ID is GPA. plus the token PaidStore made; consuming it removes the record from
		// both store and manager.
		purchase.Complete("GPA.token-1");
		idle();
		assertEquals(Arrays.asList(
				"nativePurchaseCallbackSuccess GPA.token-1 gem_100 " + store._purchaseData + " c2lnbmVk",
				"nativePurchaseCallbackRestore",
				"nativePurchaseCallbackComplete gem_100 GPA.token-1"), NativeSide.heard);
		// The user ID given to BuyProduct reached the store as the developer payload.
		assertTrue(store._purchaseData.contains("\"developerPayload\":\"user-7\""));
	}

	@Test
	public void cancelledBuyFailsAndOtherResultsAreLeft()
	{
		PaidStore store = new PaidStore();
		InAppPurchaseManager purchase = start(store);
		purchase.BuyProduct("gem_100", "user-7");
		idle();
		NativeSide.heard.clear();
		int requestCode = shadowOf(_activity).getLastIntentSenderRequest().requestCode;
		// A foreign request code is left to the framework: the call returns false and nothing is
		// heard, even with null data.
		assertFalse(purchase.handleActivityResult(requestCode + 1, Activity.RESULT_OK, null));
		assertEquals(Arrays.asList(), NativeSide.heard);
		// A cancelled result for the purchase request fails, even with null data.
		_activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("nativePurchaseCallbackFailure"), NativeSide.heard);
	}

	@Test
	public void releaseUnbindsAndKtStoreDoesNothing()
	{
		InAppPurchaseManager purchase = start(new UnpaidStore());
		purchase.release();
		// release() unbinds the single connection made at init and drops the GooglePurchase.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertNull(purchase._google);

		InAppPurchaseManager kt = new InAppPurchaseManager(_activity, InAppPurchaseManager.STORE_TYPE_KT);
		kt.InitializeUserID("user-7");
		kt.SetProductID(0, "gem_100");
		kt.BuyProduct("gem_100", "user-7");
		kt.Complete("GPA.1");
		idle();
		assertNull(kt._google);
		// With the KT store type no Google billing is created, and the init report is the only
		// call heard.
		assertEquals(Arrays.asList("nativePurchaseInit 3"), NativeSide.heard);
	}
}
