package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here).
 */
public enum SessionState
{
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED;

	public boolean isOpened()
	{
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed()
	{
		return this == CLOSED;
	}
}
