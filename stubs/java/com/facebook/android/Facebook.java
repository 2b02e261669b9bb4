package com.facebook.android;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): it keeps
 * the app id.
 */
public class Facebook
{
	private final String _appId;

	public Facebook(String appId)
	{
		_appId = appId;
	}
}
