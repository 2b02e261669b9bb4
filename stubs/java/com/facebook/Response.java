package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): the answer
 * to a Graph request, with its error or none.
 */
public class Response
{
	private final FacebookRequestError _error;

	Response(FacebookRequestError error)
	{
		_error = error;
	}

	public FacebookRequestError getError()
	{
		return _error;
	}
}
