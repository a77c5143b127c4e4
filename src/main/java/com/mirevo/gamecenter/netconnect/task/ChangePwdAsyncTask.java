/*
 * Password-change request: a wrong-password answer (code 2) becomes TAG_CALLBACK_FAILED_PWD.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.Handler;

import com.mirevo.gamecenter.netconnect.NetConfig;

import org.json.JSONObject;

public class ChangePwdAsyncTask extends CommonAsyncTask {

	private final String mNewPwd;

	public ChangePwdAsyncTask(Handler handler, String url, String newPwd) {
		super(url, handler, NetConfig.TAG_CALLBACK_SUCCESS, CODE_WRONG_PWD, NetConfig.TAG_CALLBACK_FAILED_PWD);
		mNewPwd = newPwd;
	}

	/**
	 * The answer's data is ignored, so a success message carries the new password given to the
	 * constructor.
	 */
	@Override
	protected Object parse(JSONObject data) {
		return mNewPwd;
	}
}
