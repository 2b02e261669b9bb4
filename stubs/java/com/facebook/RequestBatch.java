package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK (a sign-in and social service that can't be had here): requests
 * that answer later on the main thread, each request's callback first, then the batch's.
 */
public class RequestBatch
{
	public interface Callback
	{
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> _requests;
	private final List<Callback> _callbacks = new ArrayList<Callback>();

	public RequestBatch(Request... requests)
	{
		_requests = Arrays.asList(requests);
	}

	public void addCallback(Callback callback)
	{
		_callbacks.add(callback);
	}

	public void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				for (Request request : _requests)
					request.run();
				for (Callback callback : _callbacks)
					callback.onBatchCompleted(RequestBatch.this);
			}
		});
	}
}
