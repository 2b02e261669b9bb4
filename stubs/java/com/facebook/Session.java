package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): one active
 * session. Opening it stands in for the login screen: the user of the stand-in's graph
 * data signs in with a new access token.
 */
public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session _active = null;

	private final List<StatusCallback> _callbacks = new ArrayList<StatusCallback>();
	private SessionState _state = SessionState.CREATED;
	private String _accessToken = null;

	public static Session getActiveSession()
	{
		return _active;
	}

	static Session activeOrNew()
	{
		if (_active == null || _active.isClosed())
			_active = new Session();
		return _active;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = activeOrNew();
		session.addCallback(callback);
		session._accessToken = UUID.randomUUID().toString();
		session.setState(SessionState.OPENED);
		return session;
	}

	public void closeAndClearTokenInformation()
	{
		_accessToken = null;
		setState(SessionState.CLOSED);
	}

	private void setState(SessionState state)
	{
		_state = state;
		for (StatusCallback callback : new ArrayList<StatusCallback>(_callbacks))
			callback.call(this, state, null);
	}

	void addCallback(StatusCallback callback)
	{
		_callbacks.add(callback);
	}

	public boolean isOpened()
	{
		return _state.isOpened();
	}

	public boolean isClosed()
	{
		return _state.isClosed();
	}

	public String getAccessToken()
	{
		return _accessToken;
	}
}
