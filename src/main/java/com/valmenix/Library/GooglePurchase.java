package com.valmenix.Library;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys products through Google Play's in-app billing service, version 3. Every answer goes back
 * through the manager's on* methods. Without the service every purchase fails.
 */
public class GooglePurchase
{
	public static final int PRODUCT_TYPE_INAPP	= 0;
	public static final int PRODUCT_TYPE_SUBS	= 1;
	
	private static final int BILLING_API_VERSION	= 3;
	private static final int REQUEST_CODE			= 10001;
	private static final int BILLING_RESPONSE_RESULT_OK					= 0;
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED	= 7;
	
	private Activity _activity = null;
	private InAppPurchaseManager _manager = null;
	private IInAppBillingService _service = null;
	private boolean _bound = false;
	// Item type ("inapp" or "subs") by product ID.
	private HashMap<String, String> _itemTypes = new HashMap<String, String>();
	// Product ID and purchase token by order ID, until the purchase is consumed.
	private HashMap<String, String[]> _purchases = new HashMap<String, String[]>();
	
	private ServiceConnection _connection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			_service = IInAppBillingService.Stub.asInterface(service);
		}
		
		public void onServiceDisconnected(ComponentName name)
		{
			_service = null;
		}
	};
	
	public GooglePurchase(Activity activity, InAppPurchaseManager manager)
	{
		_activity = activity;
		_manager = manager;
	}
	
	// The user ID comes again with each purchase, so binding is all that is needed here.
	public void Initialize(String uID)
	{
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		_bound = _activity.bindService(intent, _connection, Context.BIND_AUTO_CREATE);
	}
	
	public void SetProductID(int type, String pID)
	{
		_itemTypes.put(pID, type == PRODUCT_TYPE_SUBS ? "subs" : "inapp");
	}
	
	// The user ID goes to the store as the developer payload.
	public void Purchase(String pID, String uID)
	{
		if (_service == null)
		{
			_manager.onPurchaseFailure();
			return;
		}
		String type = _itemTypes.containsKey(pID) ? _itemTypes.get(pID) : "inapp";
		try
		{
			Bundle buyIntent = _service.getBuyIntent(BILLING_API_VERSION, _activity.getPackageName(), pID, type, uID);
			int response = buyIntent.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK)
			{
				PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
				_activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
			}
			else if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)
			{
				_manager.onPurchaseRestore();
			}
			else
			{
				_manager.onPurchaseFailure();
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			_manager.onPurchaseFailure();
		}
		catch (SendIntentException e)
		{
			e.printStackTrace();
			_manager.onPurchaseFailure();
		}
	}
	
	// Only the result of this class's own request is handled here.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_CODE)
			return false;
		
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (resultCode == Activity.RESULT_OK && purchaseData != null && signature != null
				&& data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) == BILLING_RESPONSE_RESULT_OK)
		{
			try
			{
				JSONObject purchase = new JSONObject(purchaseData);
				String orderID = purchase.getString("orderId");
				String productID = purchase.getString("productId");
				_purchases.put(orderID, new String[] { productID, purchase.getString("purchaseToken") });
				_manager.onPurchaseSuccess(orderID, productID, purchaseData, signature);
				return true;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		_manager.onPurchaseFailure();
		return true;
	}
	
	// Consumes the purchase so that the product can be bought again.
	public void Complete(String orderID)
	{
		String[] purchase = _purchases.get(orderID);
		if (purchase == null || _service == null)
			return;
		try
		{
			if (_service.consumePurchase(BILLING_API_VERSION, _activity.getPackageName(), purchase[1]) == BILLING_RESPONSE_RESULT_OK)
			{
				_purchases.remove(orderID);
				_manager.onPurchaseComplete(purchase[0], orderID);
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	public void Destroy()
	{
		if (_bound)
			_activity.unbindService(_connection);
		_bound = false;
		_service = null;
	}
}
