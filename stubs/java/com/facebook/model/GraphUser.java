package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): a person
 * as the Graph answers it.
 */
public interface GraphUser
{
	JSONObject getInnerJSONObject();
}
