package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): the person
 * cancelled.
 */
public class FacebookOperationCanceledException extends FacebookException
{
	public FacebookOperationCanceledException(String message)
	{
		super(message);
	}
}
