/*
 * Robolectric shadows take the place of native methods of DefaultFunction, FacebookManager,
 * InAppPurchaseManager, KeyboardView, TextToImage and WebDialog. Each shadowed call does no native
 * work: it prints its name and arguments, joined by spaces, and appends that line to the shared
 * static heard list, which nothing here clears. FacebookManager and WebDialog both record
 * nativeInit as the same line.
 */
package com.nfl.game.kr.warrorsway.engine;

import com.valmenix.Library.DefaultFunction;
import com.valmenix.Library.FacebookManager;
import com.valmenix.Library.InAppPurchaseManager;
import com.valmenix.Library.KeyboardView;
import com.valmenix.Library.TextToImage;
import com.valmenix.Library.WebDialog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;

/**
 * Stand-in for the game's native (C++) side: Robolectric shadows that receive the library's
 * private native methods. Each call is printed as one line, the method's name and its arguments,
 * and kept in heard for tests to read.
 */
public class NativeSide
{
	public static final List<String> heard = new ArrayList<String>();

	static void hear(String name, Object... args)
	{
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args)
			line.append(' ').append(arg);
		System.out.println(line);
		heard.add(line.toString());
	}

	@Implements(DefaultFunction.class)
	public static class DefaultFunctionNatives
	{
		@Implementation protected void nativeDefaultFunctionInit() { hear("nativeDefaultFunctionInit"); }
	}

	@Implements(FacebookManager.class)
	public static class FacebookManagerNatives
	{
		@Implementation protected void nativeInit() { hear("nativeInit"); }
		@Implementation protected void nativeLoginCallback(boolean error) { hear("nativeLoginCallback", error); }
		@Implementation protected void nativeRequestAccessTokenCallback(String token, boolean error) { hear("nativeRequestAccessTokenCallback", token, error); }
		@Implementation protected void nativeRequestUserDataCallback(String uname, String uid, String utoken, boolean error) { hear("nativeRequestUserDataCallback", uname, uid, utoken, error); }
		@Implementation protected void nativeRequestFriendsDataCallback(boolean complete) { hear("nativeRequestFriendsDataCallback", complete); }
		@Implementation protected void nativeGetFriendDataCallback(String uname, String uid, String utoken, boolean enable) { hear("nativeGetFriendDataCallback", uname, uid, utoken, enable); }
		@Implementation protected void nativeSendRequestCallback(boolean cancel, boolean error) { hear("nativeSendRequestCallback", cancel, error); }
		@Implementation protected void nativeSendFeedCallback(boolean cancel, boolean error) { hear("nativeSendFeedCallback", cancel, error); }
	}

	@Implements(InAppPurchaseManager.class)
	public static class InAppPurchaseManagerNatives
	{
		@Implementation protected void nativePurchaseCallbackSuccess(String orderID, String productID, String originData, String signature) { hear("nativePurchaseCallbackSuccess", orderID, productID, originData, signature); }
		@Implementation protected void nativePurchaseCallbackComplete(String itemName, String orderId) { hear("nativePurchaseCallbackComplete", itemName, orderId); }
		@Implementation protected void nativePurchaseCallbackFailure() { hear("nativePurchaseCallbackFailure"); }
		@Implementation protected void nativePurchaseCallbackRestore() { hear("nativePurchaseCallbackRestore"); }
		@Implementation protected void nativePurchaseInit(int storeType) { hear("nativePurchaseInit", storeType); }
	}

	@Implements(KeyboardView.class)
	public static class KeyboardViewNatives extends ShadowTextView
	{
		@Implementation protected void nativeKeyboardViewInit() { hear("nativeKeyboardViewInit"); }
		@Implementation protected void nativeKeyboardViewSetIsDone(boolean isDone) { hear("nativeKeyboardViewSetIsDone", isDone); }
		@Implementation protected void nativeKeyboardViewSetLastText(String text) { hear("nativeKeyboardViewSetLastText", text); }
	}

	@Implements(TextToImage.class)
	public static class TextToImageNatives
	{
		@Implementation protected void nativeTextToImageCallBack() { hear("nativeTextToImageCallBack"); }
	}

	@Implements(WebDialog.class)
	public static class WebDialogNatives
	{
		@Implementation protected void nativeInit() { hear("nativeInit"); }
		@Implementation protected void nativeShow() { hear("nativeShow"); }
		@Implementation protected void nativeDisable() { hear("nativeDisable"); }
		@Implementation protected void nativeLoading(boolean show) { hear("nativeLoading", show); }
	}
}
