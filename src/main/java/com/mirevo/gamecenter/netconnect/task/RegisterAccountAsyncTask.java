/*
 * Registration request parsed like a sign-in, but success uses TAG_CALLBACK_SUCCESS_REG and code 3
 * gives TAG_CALLBACK_FAILED_REGEXIST; code 2 falls to TAG_CALLBACK_FAILED.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.content.Context;
import android.os.Handler;

import com.mirevo.gamecenter.netconnect.NetConfig;

/**
 * 注册成功的答复与登录相同, 带新账号的 UserInfo
 * */
public class RegisterAccountAsyncTask extends LoginAccountAsyncTask {

	public RegisterAccountAsyncTask(Context context, Handler handler, String url, String password) {
		super(handler, url, password, NetConfig.TAG_CALLBACK_SUCCESS_REG, CODE_USER_EXISTS,
				NetConfig.TAG_CALLBACK_FAILED_REGEXIST);
	}
}
