/*
 * Sends one form-encoded POST in the background and turns the JSON answer into one Handler
 * message. doInBackground returns the raw body, or null on any failure. onPostExecute reads "code"
 * on the UI thread and calls the subclass's parse only on success. Subclasses choose the tags and
 * the one error code they recognise.
 */
package com.mirevo.gamecenter.netconnect.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mirevo.gamecenter.netconnect.NetConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/** 后台 POST 参数表, 答复为 {"code":0,"data":{...}}; 有 handler 时把结果发给它 */
public class CommonAsyncTask extends AsyncTask<Map<String, String>, Void, String> {

	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILED = 1;
	public static final int CODE_WRONG_PWD = 2;
	public static final int CODE_USER_EXISTS = 3;

	private final String mUrl;
	private final Handler mHandler;
	private final int mSuccessTag;
	private final int mErrorCode;
	private final int mErrorTag;

	/**
	 * With no handler, onPostExecute returns at once, so the zero tags and code are never read.
	 */
	public CommonAsyncTask(String url) {
		this(url, null, 0, 0, 0);
	}

	/** code 为 CODE_SUCCESS 时发 successTag 与 parse 的结果, 为 errorCode 时发 errorTag, 否则 TAG_CALLBACK_FAILED */
	protected CommonAsyncTask(String url, Handler handler, int successTag, int errorCode, int errorTag) {
		mUrl = url;
		mHandler = handler;
		mSuccessTag = successTag;
		mErrorCode = errorCode;
		mErrorTag = errorTag;
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		HttpURLConnection _conn = null;
		try {
			StringBuilder _body = new StringBuilder();
			// Only the first map passed to execute is sent, in its iteration order. A null value
			// goes out as the text "null"; for example, {a=x y} gives "a=x+y".
			for (Map.Entry<String, String> _entry : params[0].entrySet()) {
				_body.append(_body.length() == 0 ? "" : "&").append(URLEncoder.encode(_entry.getKey(), "utf-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(_entry.getValue()), "utf-8"));
			}
			_conn = (HttpURLConnection) new URL(mUrl).openConnection();
			_conn.setConnectTimeout(NetConfig.CONNECT_TIMEOUT);
			_conn.setReadTimeout(NetConfig.READ_TIMEOUT);
			_conn.setDoOutput(true);
			_conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream _out = _conn.getOutputStream();
			_out.write(_body.toString().getBytes("utf-8"));
			_out.close();
			// The "\A" delimiter makes next() return the whole body as one token.
			return new Scanner(_conn.getInputStream(), "utf-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (_conn != null) {
				_conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (mHandler == null) {
			return;
		}
		// The message starts as TAG_CALLBACK_FAILED, so an unrecognised code or any exception here
		// still sends exactly one message, with that tag.
		Message _msg = mHandler.obtainMessage(NetConfig.TAG_CALLBACK_FAILED);
		try {
			JSONObject _json = new JSONObject(result);
			int _code = _json.getInt("code");
			if (_code == CODE_SUCCESS) {
				_msg.obj = parse(_json.optJSONObject("data"));
				// what is set only after parse returns, so a throwing parse leaves the failure tag
				// and no obj.
				_msg.what = mSuccessTag;
			} else if (_code == mErrorCode) {
				_msg.what = mErrorTag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendMessage(_msg);
	}

	/** 成功答复的 data 转为消息的 obj */
	protected Object parse(JSONObject data) throws JSONException {
		return null;
	}
}
