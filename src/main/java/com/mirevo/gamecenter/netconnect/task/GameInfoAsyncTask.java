/*
 * Fetches the current push message. Success becomes a PushNotificationInfo; code 1, like any other
 * failure, gives TAG_CALLBACK_FAILED.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.Handler;

import com.mirevo.gamecenter.netconnect.NetConfig;
import com.mirevo.gamecenter.netconnect.bean.PushNotificationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoAsyncTask extends CommonAsyncTask {

	public GameInfoAsyncTask(Handler handler, String url) {
		super(url, handler, NetConfig.TAG_CALLBACK_SUCCESS, CODE_FAILED, NetConfig.TAG_CALLBACK_FAILED);
	}

	/**
	 * Every key is required. A missing key, or no "data" object in the answer, throws here, and
	 * the message keeps the failure tag.
	 */
	@Override
	protected Object parse(JSONObject data) throws JSONException {
		PushNotificationInfo _info = new PushNotificationInfo();
		_info.id = data.getInt("id");
		_info.title = data.getString("title");
		_info.intro = data.getString("intro");
		_info.actiontype = data.getInt("actiontype");
		_info.pushmsg = data.getString("pushmsg");
		return _info;
	}
}
