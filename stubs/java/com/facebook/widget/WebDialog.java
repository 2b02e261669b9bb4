package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's web dialog (a social service that can't be had here): in place
 * of Facebook's page it shows the action with "Send" and "Cancel". Send completes with a new id,
 * under "post_id" for "feed" and under "request" for "apprequests", or with an error when the
 * session has closed; Cancel completes as cancelled. It dismisses itself after completing.
 */
public class WebDialog extends Dialog implements View.OnClickListener
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder
	{
		private final Context _context;
		private final Session _session;
		private final String _action;
		private OnCompleteListener _listener = null;

		public Builder(Context context, Session session, String action, Bundle parameters)
		{
			_context = context;
			_session = session;
			_action = action;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			_listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(_context, _session, _action, _listener);
		}
	}

	private final Session _session;
	private final String _action;
	private final OnCompleteListener _listener;

	private WebDialog(Context context, Session session, String action, OnCompleteListener listener)
	{
		super(context);
		_session = session;
		_action = action;
		_listener = listener;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText(action);
		layout.addView(title);
		layout.addView(button(context, android.R.id.button1, "Send"));
		layout.addView(button(context, android.R.id.button2, "Cancel"));
		setContentView(layout);
	}

	private Button button(Context context, int id, String text)
	{
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	public void onClick(View view)
	{
		if (view.getId() == android.R.id.button2)
		{
			_listener.onComplete(null, new FacebookOperationCanceledException("The person cancelled"));
		}
		else if (!_session.isOpened())
		{
			_listener.onComplete(null, new FacebookException("The session is closed"));
		}
		else
		{
			Bundle values = new Bundle();
			values.putString(_action.equals("feed") ? "post_id" : "request", UUID.randomUUID().toString());
			_listener.onComplete(values, null);
		}
		dismiss();
	}
}
