package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): why a
 * Graph request failed.
 */
public class FacebookRequestError
{
	public enum Category
	{
		AUTHENTICATION_RETRY, AUTHENTICATION_REOPEN_SESSION, PERMISSION, SERVER, THROTTLING, BAD_REQUEST, CLIENT, OTHER
	}

	private final Category _category;

	FacebookRequestError(Category category)
	{
		_category = category;
	}

	public Category getCategory()
	{
		return _category;
	}
}
