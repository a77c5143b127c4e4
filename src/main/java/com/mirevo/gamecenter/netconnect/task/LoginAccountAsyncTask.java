/*
 * Sign-in request: success becomes a UserInfo and code 2 becomes TAG_CALLBACK_FAILED_PWD. The
 * protected constructor lets a subclass reuse parse with its own tags.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.content.Context;
import android.os.Handler;

import com.mirevo.gamecenter.netconnect.NetConfig;
import com.mirevo.gamecenter.netconnect.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountAsyncTask extends CommonAsyncTask {

	private final String mPassword;

	public LoginAccountAsyncTask(Context context, Handler handler, String url, String password) {
		this(handler, url, password, NetConfig.TAG_CALLBACK_SUCCESS, CODE_WRONG_PWD, NetConfig.TAG_CALLBACK_FAILED_PWD);
	}

	/**
	 * The tags and the recognised error code go straight to CommonAsyncTask; the password is kept
	 * only for parse.
	 */
	protected LoginAccountAsyncTask(Handler handler, String url, String password, int successTag, int errorCode, int errorTag) {
		super(url, handler, successTag, errorCode, errorTag);
		mPassword = password;
	}

	@Override
	protected Object parse(JSONObject data) throws JSONException {
		UserInfo _user = new UserInfo();
		_user.uid = data.getString("uid");
		_user.username = data.getString("username");
		// The password comes from the caller, not from the answer, so the UserInfo holds what was
		// sent.
		_user.password = mPassword;
		_user.sessid = data.getString("sessid");
		return _user;
	}
}
