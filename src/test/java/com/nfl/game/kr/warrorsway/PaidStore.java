/*
 * Answers the two billing calls GooglePurchase makes: getBuyIntent records a purchase under a new
 * token and returns a buy intent, and consumePurchase frees it so it can be bought again.
 */
package com.nfl.game.kr.warrorsway;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

/**
 * A stand-in store that tests set to paid: each buy is paid at once and owned until consumed.
 */
class PaidStore extends IInAppBillingService.Stub
{
	// Product ID by purchase token, while owned.
	final HashMap<String, String> _owned = new HashMap<String, String>();
	String _purchaseData = null;

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle answer = new Bundle();
		// A product still owned answers 7, which GooglePurchase reports as a restore.
		if (_owned.containsValue(sku))
		{
			answer.putInt("RESPONSE_CODE", 7);
			return answer;
		}
		// Tokens count up from the owned map's size, so after one buy and its consume the next
		// token is token-1 again.
		String token = "token-" + (_owned.size() + 1);
		_owned.put(token, sku);
		// The order ID is GPA. followed by the token, so tests can name the order before buying.
		_purchaseData = "{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token
				+ "\",\"developerPayload\":\"" + developerPayload + "\"}";
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("BUY"), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		// An unknown or already consumed token answers 8, so GooglePurchase keeps its record of
		// the order.
		return _owned.remove(purchaseToken) != null ? 0 : 8;
	}
}
