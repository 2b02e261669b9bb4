package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): it makes
 * sure there is an active session and has it tell the callback of its changes.
 */
public class UiLifecycleHelper
{
	private final Session.StatusCallback _callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
		_callback = callback;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		Session.activeOrNew().addCallback(_callback);
	}
}
