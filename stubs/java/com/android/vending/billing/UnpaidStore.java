package com.android.vending.billing;

import android.os.Bundle;

/**
 * Stand-in for Google Play's store (a billing service that can't be had here). It is never paid:
 * every buy answers that the person cancelled, and it has sold nothing to consume.
 */
public class UnpaidStore extends IInAppBillingService.Stub
{
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
	}
}
