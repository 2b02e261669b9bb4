package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here).
 */
public class FacebookException extends RuntimeException
{
	public FacebookException(String message)
	{
		super(message);
	}
}
