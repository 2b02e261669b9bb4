package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): a Graph
 * request, answered from the stand-in's graph, graph.json beside this class: the user ("me") and
 * the user's friends, each with only the fields that the request asks for. A request whose
 * session is not open answers with an error and no data.
 */
public class Request
{
	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback
	{
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session _session;
	private final GraphUserCallback _userCallback;
	private final GraphUserListCallback _listCallback;
	private Bundle _parameters = new Bundle();

	private Request(Session session, GraphUserCallback userCallback, GraphUserListCallback listCallback)
	{
		_session = session;
		_userCallback = userCallback;
		_listCallback = listCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback)
	{
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback)
	{
		return new Request(session, null, callback);
	}

	public void setParameters(Bundle parameters)
	{
		_parameters = parameters;
	}

	void run()
	{
		List<GraphUser> users = new ArrayList<GraphUser>();
		FacebookRequestError error = null;
		if (!_session.isOpened())
		{
			error = new FacebookRequestError(FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION);
		}
		else
		{
			try
			{
				JSONObject graph = new JSONObject(new Scanner(Request.class.getResourceAsStream("graph.json"), "UTF-8").useDelimiter("\\A").next());
				JSONArray people = _userCallback != null ? new JSONArray().put(graph.getJSONObject("me")) : graph.getJSONArray("friends");
				for (int i = 0; i < people.length(); ++i)
					users.add(fieldsOf(people.getJSONObject(i)));
			}
			catch (JSONException e)
			{
				error = new FacebookRequestError(FacebookRequestError.Category.CLIENT);
			}
		}
		Response response = new Response(error);
		if (_userCallback != null)
			_userCallback.onCompleted(error == null ? users.get(0) : null, response);
		else
			_listCallback.onCompleted(error == null ? users : null, response);
	}

	// A field such as "picture.height(64).width(32)" asks for the person's "picture".
	private GraphUser fieldsOf(JSONObject person) throws JSONException
	{
		final JSONObject fields = new JSONObject();
		for (String field : _parameters.getString("fields", "id,name").split(","))
		{
			String name = field.split("\\.")[0];
			if (person.has(name))
				fields.put(name, person.get(name));
		}
		return new GraphUser()
		{
			public JSONObject getInnerJSONObject()
			{
				return fields;
			}
		};
	}
}
