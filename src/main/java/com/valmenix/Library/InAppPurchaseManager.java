/*
 * Routes in-app purchase requests from the native layer to a store backend that depends on the
 * store type. A GooglePurchase backend is created only for the Korea and Global types, and every
 * request is forwarded only for those two, so the KT type does nothing here. Purchase and
 * completion requests are queued on a Handler. Purchase results go back to native code through the
 * onPurchase methods.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class InAppPurchaseManager 
{
	public static final int STORE_TYPE_KOREA	= 1;
	public static final int STORE_TYPE_GLOBAL	= 2;
	public static final int STORE_TYPE_KT		= 3;
	
	public String 		_pID	= "";
	public String 		_uID	= "";
	public String 		_orderID = "";
	public boolean 		_check	= false;
	public int 			_storeType	= STORE_TYPE_KOREA;
	public GooglePurchase _google = null;
	
	private Handler 	_purchaseHandler = null;
	private Activity 	_main = null;
	
	public InAppPurchaseManager(Activity activity, int storeType)
	{
		_main = activity;
		_storeType = storeType;
		// Handler() binds to the constructing thread's Looper, so queued purchase and completion
		// calls run on that thread.
		_purchaseHandler = new Handler();
		switch ( _storeType )
		{
		case STORE_TYPE_KOREA:
		case STORE_TYPE_GLOBAL:
			_google = new GooglePurchase(_main, this);
			break;
		}
		// Native init runs last, after any backend exists.
		nativePurchaseInit(storeType);
	}
	public void InitializeUserID(String uID)
	{
		switch ( _storeType )
		{
		case STORE_TYPE_KOREA:
		case STORE_TYPE_GLOBAL:
			_google.Initialize(uID);
			break;
		}
	}
	public void SetProductID(int type, String pID)
	{
		switch ( _storeType )
		{
		case STORE_TYPE_KOREA:
		case STORE_TYPE_GLOBAL:
			_google.SetProductID(type, pID);
			break;
		}
	}
	public void BuyProduct(String pID, String uID)
	{
		// The IDs are stored in fields that the queued runnable reads later. If a second call
		// comes before the first runs, both runs use the latest IDs.
		_pID = pID;
		_uID = uID;
		_purchaseHandler.post(new Runnable() {
			public void run()
			{
				switch ( _storeType )
				{
				case STORE_TYPE_KOREA:
				case STORE_TYPE_GLOBAL:
					_google.Purchase(_pID, _uID);
					break;
				}
			}
		});
	}
	public void Complete(String orderID)
	{
		// As with the purchase IDs, the queued run reads this field, so the latest order ID wins.
		_orderID = orderID;
		_purchaseHandler.post(new Runnable() {
			public void run()
			{
				switch ( _storeType )
				{
				case STORE_TYPE_KOREA:
				case STORE_TYPE_GLOBAL:
					_google.Complete(_orderID);
					break;
				}
			}
		});
	}
	/**
	 * After this the backend is destroyed and both references are null.
	 */
	public void release() 
	{
		if ( _purchaseHandler != null )
			_purchaseHandler = null;
		if ( _google != null )
		{
			_google.Destroy();
			_google = null;
		}
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return _google.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The four callbacks pass their arguments unchanged to the native layer.
	 */
	public void onPurchaseSuccess(String orderID, String productID, String originData, String signature) 
	{
		nativePurchaseCallbackSuccess(orderID, productID, originData, signature);
	}
	public void onPurchaseRestore()
	{
		nativePurchaseCallbackRestore();
	}
	public void onPurchaseFailure()
	{
		nativePurchaseCallbackFailure();
	}
	public void onPurchaseComplete(String itemName, String orderID)
	{
		nativePurchaseCallbackComplete(itemName, orderID);
	}
	
	private native void nativePurchaseCallbackSuccess(String orderID, String productID, String originData, String signature);
	private native void nativePurchaseCallbackComplete(String itemName, String orderId);
	private native void nativePurchaseCallbackFailure();
	private native void nativePurchaseCallbackRestore();
	private native void nativePurchaseInit( int StoreType );
}
