package com.igaworks.adbrixtracersdk.interfaces;

import android.content.Context;

/**
 * Stand-in for IGAWorks ADBrix (a tracking service that can't be had here): it only keeps whether
 * a tracking session is open.
 */
public class ADBrixManager
{
	public static boolean _sessionOpen = false;

	public static void startSession(Context context)
	{
		_sessionOpen = true;
	}

	public static void endSession()
	{
		_sessionOpen = false;
	}
}
