/*
 * Links native game code to a Facebook session: it logs in and out, fetches the user and friend
 * profiles, and sends app requests and feed posts. Results return asynchronously through the
 * native callback methods. For profile data, a Graph request callback stores its result in _user
 * or _friend, and the enclosing batch's callback then reads that field and reports to native code.
 * SendRequest and SendFeed store an action and its parameters in shared fields and open a
 * full-screen WebDialog on the UI thread. The dialog's complete and dismiss listeners choose a
 * native callback by that action and then clear the fields.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.Facebook;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.nfl.game.kr.warrorsway.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
    public static final int ICON_WIDTH = 64;
    public static final int ICON_HEIGHT = 64;
	
	private Facebook _facebook = null;
	private Activity _activity = null;
	private WebDialog _dialog = null;
	/**
	 * Holds the action of the dialog being shown, or null when none is pending; both dialog
	 * listeners check it and clear it.
	 */
	private String _dialogAction = null;
	private Bundle _dialogParams = null;
	private String _imageID = null;
	
	public static boolean _loginMethod = false;
	
	private UiLifecycleHelper _uiHelper;
	
	/**
	 * These two fields connect each request's callback, which writes the result, to its batch
	 * callback, which reads it.
	 */
	private List<GraphUser> _friend;
	private GraphUser _user;
	
    private static final List<String> PERMISSIONS = Arrays.asList("basic_info");
    
    private static final Uri M_FACEBOOK_URL = Uri.parse("http://m.facebook.com");
	
	private native void nativeInit();
	private native void nativeLoginCallback(boolean error);
	private native void nativeRequestAccessTokenCallback(String token, boolean error);
	private native void nativeRequestUserDataCallback(String uname, String uid, String utoken, boolean error);
	private native void nativeRequestFriendsDataCallback(boolean complete);
	private native void nativeGetFriendDataCallback(String uname, String uid, String utoken, boolean enable);
	/**
	 * For both send callbacks, (true, true) means cancelled, (false, true) means failed or no open
	 * session, and (false, false) means success.
	 */
	private native void nativeSendRequestCallback(boolean cancel, boolean error);
	private native void nativeSendFeedCallback(boolean cancel, boolean error);
	
	public FacebookManager(Activity activity, Bundle savedInstanceState)
	{
		_activity = activity;
		_facebook = new Facebook(_activity.getString(R.string.facebook_app_id));
		
		// This status callback does nothing but log a token update while the session is open.
		_uiHelper = new UiLifecycleHelper(_activity, new Session.StatusCallback() {
			
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state.isOpened())
				{
					if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
						System.out.println("Session Opend Token Updated");
					}
				}
			}
		});
		// Passes the saved instance state to the helper so it can restore the session.
		_uiHelper.onCreate(savedInstanceState);
		
		nativeInit();
	}	
	
	private void setFriendList(List<GraphUser> friend)
	{
		_friend = friend;
	}
	
	private List<GraphUser> getFriendList()
	{
		return _friend;
	}
	
	private void setUser(GraphUser user)
	{
		_user = user;
	}
	
	private GraphUser getUser()
	{
		return _user;
	}
	
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened())
		{
			System.out.println("Facebook Logged In");
		} 
		else if (state.isClosed()) 
		{
			System.out.println("Facebook Logged Out");
		}
	}
	
	public void Login()
	{
		// Login UI is allowed. The callback can run more than once: an opened session reports
		// success, a closed session reports an error, and states in between, such as opening,
		// report nothing.
		Session.openActiveSession(_activity, true, new Session.StatusCallback() {
		    // callback when session changes state
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		    	if (session.isOpened()) {
		    		nativeLoginCallback(false);
		        } else if (session.isClosed()) {
		        	if(exception != null)
		        	{
		        		System.out.println("close error : " + exception.toString());
		        	}
		        	nativeLoginCallback(true);
		        }
		    }
		});
    }
	
	public boolean isConnected()
	{
		return Session.getActiveSession() != null && Session.getActiveSession().isOpened();
	}
	
	public void Logout()
	{
		// Only an open session is closed; closeAndClearTokenInformation also deletes the cached
		// token.
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		
	}
	
	public void RequestAccessToken()
	{
		// Reports at once with the error flag always false, so it expects an active session with a
		// token, which Login provides.
		nativeRequestAccessTokenCallback(Session.getActiveSession().getAccessToken().toString(), false);
	}
	
	/**
	 * The two texts are pasted into the fields string unchanged; for example, w "100" and h "50"
	 * give "id,name,picture.height(100).width(50)".
	 */
	public void RequestUserData(String w, String h)
	{
		final Session session = Session.getActiveSession();
		
		// Without an open session, nothing is sent to native code at all.
		if (session != null && session.isOpened())
		{
			Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			    @Override
			    public void onCompleted(GraphUser user, Response response) {
			    	FacebookRequestError error = response.getError();
			        if (error != null) {
			            setUser(null);
			            handleError(error, true);
			        } else if (session == Session.getActiveSession()) {
			            setUser(user);
			        }
			    }
			});
			
			Bundle params = new Bundle();
			params.putString("fields", "id,name,picture.height(" + w + ").width(" + h + ")");
			request.setParameters(params);
			
			// Wrapping the request in a batch gives a callback that runs after the request's own
			// callback has stored the user.
			RequestBatch requestBatch = new RequestBatch(request);
			requestBatch.addCallback(new RequestBatch.Callback() {
			    @Override
			    public void onBatchCompleted(RequestBatch batch) {
			    	// A null user means the request failed, and native code gets nulls with the
			    	// error flag set.
			    	if(getUser() != null)
			    	{
				    	String uname = null;
				    	String uid = null;
				    	String utoken = null;
				    	JSONObject json = getUser().getInnerJSONObject();
				    	
				    	// Each field is read in its own try, so a missing field leaves only that
				    	// value null and the others are still sent.
				    	try
				    	{
				    		uname = json.getString("name");
				    	}
				    	catch(JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
				    	
				    	try
				    	{
				    		uid = json.getString("id");
				    	}
				    	catch(JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
				    	
				    	try
				    	{
				    		// The picture URL sits nested at picture.data.url; if either level is
				    		// missing, utoken stays null.
				    		JSONObject imgObj = json.getJSONObject("picture");
				    		
					    	try
					    	{
					    		utoken = imgObj.getJSONObject("data").get("url").toString();
					    	}
					    	catch(JSONException e)
					    	{
					    		e.printStackTrace();
					    	}
				    	}
				    	catch(JSONException e)
				    	{
				    		e.printStackTrace();
				    	}
				    	
				    	Log.i("Facebook", "Request User Data Complete");
		    			nativeRequestUserDataCallback(uname, uid, utoken, false);
			    	}
			    	else
			    	{
			    		nativeRequestUserDataCallback(null, null, null, true);
			    	}
			    }
			});
			requestBatch.executeAsync();
	    }
	}
	
	public void RequestFriendsData(String w, String h)
	{
		final Session session = Session.getActiveSession();
		
		if (session != null && session.isOpened())
		{
			Request request = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
			    @Override
			    public void onCompleted(List<GraphUser> users, Response response) {
			    	FacebookRequestError error = response.getError();
			        if (error != null) {
			            setFriendList(null);
			            handleError(error, true);
			        } else if (session == Session.getActiveSession()) {
			            setFriendList(users);
			        }
			    }
			});
			
			Bundle params = new Bundle();
			// Adds installed, which the per-friend callback passes on as the enable flag.
			params.putString("fields", "id,name,installed,picture.height(" + w + ").width(" + h + ")");
			request.setParameters(params);
			
			RequestBatch requestBatch = new RequestBatch(request);
			requestBatch.addCallback(new RequestBatch.Callback() {
			    @Override
			    public void onBatchCompleted(RequestBatch batch) {
			    	// Each friend is reported with nativeGetFriendDataCallback, then one final
			    	// call with false ends the list; when there is no list, only a single call
			    	// with true is made.
			    	if(getFriendList() != null)
			    	{
			    		List<GraphUser> list = getFriendList();
			    		for(int i = 0; i < list.size(); ++i)
			    		{
					    	String uname = null;
					    	String uid = null;
					    	String utoken = null;
					    	JSONObject json = list.get(i).getInnerJSONObject();
					    	
					    	try
					    	{
					    		uid = json.get("id").toString();
					    	}
					    	catch(JSONException e)
					    	{
					    		e.printStackTrace();
					    	}
					    	
					    	try
					    	{
					    		uname = json.get("name").toString();
					    	}
					    	catch(JSONException e)
					    	{
					    		e.printStackTrace();
					    	}
					    	
					    	try
					    	{
					    		JSONObject imgObj = json.getJSONObject("picture");
					    		
						    	try
						    	{
						    		utoken = imgObj.getJSONObject("data").get("url").toString();
						    	}
						    	catch(JSONException e)
						    	{
						    		e.printStackTrace();
						    	}
					    	}
					    	catch(JSONException e)
					    	{
					    		e.printStackTrace();
					    	}
					    	
					    	// A missing installed field reports false. If installed is present but
					    	// not a boolean, the exception skips that friend entirely and no
					    	// callback is made for it.
					    	if(json.has("installed"))
					    	{
						    	try
						    	{
							    	boolean enable = json.getBoolean("installed");
							    	nativeGetFriendDataCallback(uname, uid, utoken, enable);
						    	}
						    	catch(JSONException e)
						    	{							    		
						    		e.printStackTrace();
						    	}
					    	}
					    	else
					    	{
					    		nativeGetFriendDataCallback(uname, uid, utoken, false);
					    	}
			    		}

		    			nativeRequestFriendsDataCallback(false);
			    	}
			    	else
			    	{
			    		nativeRequestFriendsDataCallback(true);
			    	}
			    }
			});
			requestBatch.executeAsync();
		}
	}
	
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	
	public void SendRequest(String id, String title, String body)
	{
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened())
		{
			Bundle params = new Bundle();
	        params.putString("message", body);
	        // The id goes into the dialog's to parameter, which picks who receives the request.
	        params.putString("to", id);
	        
	        showDialogWithoutNotificationBar("apprequests", params);
		}
		else
		{
			// With no open session the dialog is never shown, and an error is reported at once.
			nativeSendRequestCallback(false, true);
		}
	}
	
	public void SendFeed(String title, String caption, String body, String iconUrl, String link)
	{
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened())
		{
            Bundle params = new Bundle();
            params.putString("link", link);
            params.putString("name", title);
            params.putString("caption", caption);
            params.putString("description", body);
            params.putString("picture", iconUrl);
            
            // These parameters fill the feed dialog: link, name, caption, description and picture.
            showDialogWithoutNotificationBar("feed", params);
		}
		else
		{
			nativeSendFeedCallback(false, true);
		}
	}
	
	public void GetProfileImageFromURL(final String s)
	{
		_imageID = s;
	}
	
	private void showDialogWithoutNotificationBar(String action, Bundle params)
    {
		// The action and parameters go into fields because the UI-thread Runnable and the
		// listeners read them later; a second call made before the first dialog ends replaces
		// them.
		_dialogAction = action;
		_dialogParams = params;
		
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

		        _dialog = (new WebDialog.Builder(_activity, Session.getActiveSession(), _dialogAction, _dialogParams).
		        		setOnCompleteListener(new WebDialog.OnCompleteListener()
		        		{
							
							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
				    			// The stored action decides whether the feed or the request
				    			// callback reports the outcome.
				    			if(_dialogAction == "feed")
				    			{
				    				if (error != null) {
										String errorMsg = error.getMessage();
				    					// An error counts as a cancel if it is the SDK's cancel
				    					// exception, or if its message contains "cancel" or
				    					// "Cancel"; any other error is reported as a failure.
				    					if (error instanceof FacebookOperationCanceledException || 
											(errorMsg != null && (errorMsg.indexOf("cancel") != -1 || errorMsg.indexOf("Cancel") != -1))) 
										{
											System.out.println("Facebook Feed Cancel : " + error.getMessage());
											nativeSendFeedCallback(true, true);
				    					}
				    					else
				    					{
											System.out.println("Facebook Feed Error : " + error.getMessage());
											nativeSendFeedCallback(false, true);
				    					}
				    				} else {
				    					// A result with no post_id is treated as a cancel, not a
				    					// success.
				    					final String postId = values.getString("post_id");
				    					if (postId == null) {
											System.out.println("Facebook Feed Cancel");
				    						nativeSendFeedCallback(true, true);
				    					} else {
											System.out.println("Facebook Feed Success" + values);
				    						nativeSendFeedCallback(false, false);
				    					}
				    				}
				    			}
				    			else if(_dialogAction == "apprequests")
				    			{
				    				if (error != null) {
										String errorMsg = error.getMessage();
				    					if (error instanceof FacebookOperationCanceledException || 
											(errorMsg != null && (errorMsg.indexOf("cancel") != -1 || errorMsg.indexOf("Cancel") != -1))) 
										{
											System.out.println("Facebook Request Cancel : " + error.getMessage());
				    						nativeSendRequestCallback(true, true);
				    					}
				    					else
				    					{
											System.out.println("Facebook Request Error : " + error.getMessage());
				    						nativeSendRequestCallback(false, true);
				    					}
				    				} else {
				    					// For app requests, success is shown by a request value in
				    					// the result.
				    					final String postId = values.getString("request");
				    					if (postId == null) {
											System.out.println("Facebook Request Cancel");
				    						nativeSendRequestCallback(true, true);
				    					} else {
											System.out.println("Facebook Request Success" + values);
				    						nativeSendRequestCallback(false, false);
				    					}
				    				}
				    			}

				    			// Clearing the action means that if the dismiss listener runs
				    			// after this, it reports nothing a second time.
				    			_dialog = null;
				    			_dialogAction = null;
				    			_dialogParams = null;
							}
		        		})).build();
		        
		        _dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		        {
					@Override
					public void onDismiss(DialogInterface dialog) {
		    			// A dialog closed without the complete listener running is reported as a
		    			// cancel for its action.
		    			if(_dialogAction == "feed")
		    			{
							System.out.println("Facebook Feed Cancel");
		    				nativeSendFeedCallback(true, true);
		    			}
		    			else if(_dialogAction == "apprequests")
		    			{
							System.out.println("Facebook Request Cancel");
		    				nativeSendRequestCallback(true, true);
		    			}
		    			
		    			_dialog = null;
		    			_dialogAction = null;
		    			_dialogParams = null;
					}
				});
		        
		        Window dialog_window = _dialog.getWindow();
		        // The fullscreen flag hides the status bar while the dialog is open.
		        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		        _dialog.show();
			}
		});
    }
	
	/**
	 * Only logs the error category. SERVER and THROTTLING share one message, and unknown
	 * categories log the same text as OTHER.
	 */
	void handleError(FacebookRequestError error, boolean isRecursive) 
	{
		if(error == null) {
			System.out.println("Facebook Error : Null");
		} else {
		    switch (error.getCategory()) {
		    case AUTHENTICATION_RETRY:
		    	System.out.println("Facebook Error : Retry Error");
		        break;
		    case AUTHENTICATION_REOPEN_SESSION:
	            System.out.println("Facebook Error : Reopen Session Error");
		        break;
		    case PERMISSION:
		    	System.out.println("Facebook Error : Permission Error");
		        break;
		    case SERVER:
		    case THROTTLING:
			    System.out.println("Facebook Error : Server Error");
		        break;
		    case BAD_REQUEST:
			    System.out.println("Facebook Error : Bad Request Error");
		        break;
		    case CLIENT:
			    System.out.println("Facebook Error : Client Error");
		        break;
		    case OTHER:
		    	System.out.println("Facebook Error : Other Error");
		    	break;
		    default:
		    	System.out.println("Facebook Error : Other Error");
		    	break;
		    }
		}
	}
}
