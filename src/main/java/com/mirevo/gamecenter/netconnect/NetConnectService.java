/*
 * Builds signed request parameters for the game-center server and starts one background task per
 * call. Every request shares a common block: app key, a token derived from the current timestamp
 * and the private key, platform, device id and channel, all read from static fields that
 * initParams sets, so initParams must run before any request. The account calls hand a Handler to
 * their task for results, the statistics calls fire and forget, and the pay methods only build and
 * return a URL string.
 */
package com.mirevo.gamecenter.netconnect;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.mirevo.gamecenter.netconnect.task.ChangePwdAsyncTask;
import com.mirevo.gamecenter.netconnect.task.CommonAsyncTask;
import com.mirevo.gamecenter.netconnect.task.GameInfoAsyncTask;
import com.mirevo.gamecenter.netconnect.task.LoginAccountAsyncTask;
import com.mirevo.gamecenter.netconnect.task.RegisterAccountAsyncTask;
import com.mirevo.gamecenter.netconnect.util.MD5;
import com.mirevo.gamecenter.netconnect.util.RootStatusHelper;
import com.mirevo.gamecenter.netconnect.util.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetConnectService {

	/**
	 * Set only by initParams; until it runs, every request carries these initial values.
	 */
	private static String appKey = "";
	private static String mPrivateKey = "";
	private static String channelId = "";
	/**
	 * Fixed platform code, sent as platform in requests and as p in pay URLs; nothing here changes
	 * it.
	 */
	private static String Platform = "22";
	
	
	/**
	 * Hashes the timestamp followed by the private key with MD5, keeps the 16 characters at
	 * indices 5 through 20, and hashes those again, so the token changes with every timestamp;
	 * md5_string must return at least 21 characters or substring throws.
	 */
	private static String getAuthToken(final String aTimeStamp, final String aPrivateKey) {
		
		String _string = aTimeStamp + aPrivateKey;
		_string = MD5.md5_string(_string);
		_string = _string.substring(5, 21);
		_string = MD5.md5_string(_string);
		
		return _string;
	}
    
	/**
	 * 登录、注册等操作初始化基本参数
	 * 
	 * */
	public static void initParams(String aAppKey, String aPrivateKey, String channelId) {
		appKey = aAppKey;
		mPrivateKey = aPrivateKey;
		// Qualified with the class name because the parameter shadows the static field; a bare
		// assignment would leave the field unchanged.
		NetConnectService.channelId = channelId;
	}
	
	/**
	 * 活跃设备统计
	 * */
  public static void callGameAnalytics(Context context, String sdkVersion, DisplayMetrics dm){
		
		// Timestamp and token come from the same value, so the token always matches the time field
		// sent beside it.
		String timestamp = Util.getCurTimestamp();

		HashMap<String, String> _paramMap = new HashMap<String, String>();
		
		_paramMap.put("appkey", appKey);
		_paramMap.put("authtype", "0");
		_paramMap.put("time", timestamp);
		_paramMap.put("token", getAuthToken(timestamp, mPrivateKey));
		_paramMap.put("platform", Platform);
		_paramMap.put("udid", Util.getOpenUDID());
		_paramMap.put("chid", channelId);
		_paramMap.put("device", android.os.Build.MODEL);
		_paramMap.put("version", Util.getVersionName(context));
		_paramMap.put("osversion", android.os.Build.VERSION.SDK);
		// Filled from root detection alone: 1 when RootStatusHelper reports a rooted device,
		// otherwise 0.
		_paramMap.put("isPirated", RootStatusHelper.isDeviceRooted() ? "1" : "0");
		// Width then height in pixels joined by an asterisk, so a 720 by 1280 display gives
		// 720*1280; dm must not be null, and with no try block here the failure would reach the
		// caller.
		_paramMap.put("resolution", dm.widthPixels+"*"+dm.heightPixels);
		_paramMap.put("netType", Util.getNetType(context));
		_paramMap.put("carrier",Util.getProvidersName(context));
		_paramMap.put("sdkversion", sdkVersion);
		
		CommonAsyncTask _task = new CommonAsyncTask(NetConfig.GAME_ANALYTICS_URL);
		// The map goes in as the first of the task's three parameters; clearing the local
		// reference afterwards does not stop the task already started.
		_task.execute(_paramMap, null, null);
		_task = null;
	}
	
	/**
	 * 用户修改密码
	 * 
	 * */
	public static void callChangePwd(Context context, Handler mainHandler, String oldPwd, String newPwd, String userName) {
		
		// Any exception while building the map or starting the task is printed and swallowed, so
		// the caller gets a normal return and this method posts nothing to mainHandler itself.
		try {
			String timestamp = Util.getCurTimestamp();
			HashMap<String, String> _paramMap = new HashMap<String, String>();
			_paramMap.put("appkey", appKey);
			_paramMap.put("authtype", "0");
			_paramMap.put("time", timestamp);
			_paramMap.put("token", getAuthToken(timestamp, mPrivateKey));
			_paramMap.put("platform", Platform);
			_paramMap.put("udid", Util.getOpenUDID());
			_paramMap.put("chid", channelId);
			
			 _paramMap.put("username", userName);
			 _paramMap.put("oldpwd", oldPwd);
			 _paramMap.put("newpwd", newPwd);
			
			  // The new password is handed to the task separately as well as inside the map under
			  // newpwd.
			  ChangePwdAsyncTask _task = new ChangePwdAsyncTask(mainHandler, NetConfig.GAME_CENTER_CHANGE_PWD_URL, newPwd);
	    	  _task.execute(_paramMap, null,  null);
	    	  _task = null;
			  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 登录账号
	 * */
	public static void doLoginAccount(Context context, Handler mainHandler, String account, String password) {
		
		try {
			String timestamp = Util.getCurTimestamp();
			HashMap<String, String> _paramMap = new HashMap<String, String>();
			_paramMap.put("appkey", appKey);
			_paramMap.put("authtype", "0");
			_paramMap.put("time", timestamp);
			_paramMap.put("token", getAuthToken(timestamp, mPrivateKey));
			_paramMap.put("platform", Platform);
			_paramMap.put("udid", Util.getOpenUDID());
			_paramMap.put("chid", channelId);
			
			 _paramMap.put("username", account);
			 _paramMap.put("password", password);
			
			 // Login goes to the https login endpoint and gives the task the context, the handler
			 // for results and the plain password besides the map.
			 LoginAccountAsyncTask _task = new LoginAccountAsyncTask(context, mainHandler, NetConfig.GAME_CENTER_USER_LOGIN_URL, password);
	    	 _task.execute(_paramMap, null,  null);
	    	 _task = null;
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 注册账号
	 * 
	 * */
    public static void doRegisterAccount(Context context, Handler mainHandler, String account, String password) {
		
		try {
			
			String timestamp = Util.getCurTimestamp();
			
			// Same fields and keys as login; only the endpoint and the task type differ.
			Map<String, String> _paramMap = new HashMap<String, String>();
			_paramMap.put("appkey", appKey);
			_paramMap.put("authtype", "0");
			_paramMap.put("time", timestamp);
			_paramMap.put("token", getAuthToken(timestamp, mPrivateKey));
			_paramMap.put("platform", Platform);
			_paramMap.put("udid", Util.getOpenUDID());
			_paramMap.put("chid", channelId);
			_paramMap.put("username", account);
			_paramMap.put("password", password);
			
			  RegisterAccountAsyncTask _task = new RegisterAccountAsyncTask(context, mainHandler, NetConfig.GAME_CENTER_USER_REGISTER_URL, password);
	    	  _task.execute(_paramMap, null,  null);
	    	  _task = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
    
    /**
     * 消息推送 
     * */
    public static void doGameInfo(Context context, Handler mainHandler) {
    	
    	// Sends only the common fields, and unlike the account calls has no try block, so
    	// exceptions while building the map propagate to the caller.
    	String timestamp = Util.getCurTimestamp();
		Map<String, String> _paramMap = new HashMap<String, String>();
		_paramMap.put("appkey", appKey);
		_paramMap.put("authtype", "0");
		_paramMap.put("time", timestamp);
		_paramMap.put("token", getAuthToken(timestamp, mPrivateKey));
		_paramMap.put("platform", Platform);
		_paramMap.put("udid", Util.getOpenUDID());
		_paramMap.put("chid", channelId);
		
		// The method returns before the request completes; mainHandler receives whatever
		// GameInfoAsyncTask produces.
		GameInfoAsyncTask _task = new GameInfoAsyncTask(mainHandler, NetConfig.GAME_CENTER_GAME_INFO_URL);
	    _task.execute(_paramMap, null,  null);
	    _task = null;
	    
    }
    
    
    /**
     * 充值地址
     * */
    public static String  getPayWebViewUrl(Context context, final String publicKey, final String privateKey, final String serverId, final String openid, final String callBackInfo){
    	
    	//游戏ID
		final String _PUBKEY = publicKey;
		
		//服务器ID
		final String _SERVERID = serverId;
		
		//用户在游戏中的账号
		final String _USERID = openid;
		
		//默认金额
		final String _CASH = "100";
		
		//时间戳
		final String _TIME = String.valueOf((System.currentTimeMillis() / 1000));
		
		//设备唯一标识
		final String _UDID = Util.getOpenUDID();
		
		//渠道ID
		final String _CHANNEL = channelId;
		
		//平台ID
		final String _PLATFORM = Platform;
		
		// The token hashes time, cash, user id, server id, public key, this private key and udid
		// concatenated with no separator, in that order; the private key enters only the hash,
		// never the URL. Time is whole seconds, e.g. 12345678 ms gives 12345.
		final String _PrivateKey = privateKey;
		
		//验证码
		final String _TOKEN = MD5.md5_string(_TIME + _CASH + _USERID + _SERVERID + _PUBKEY + _PrivateKey + _UDID);
		
		//额外参数
		String _CallbackInfo = "";
		// URLEncoder.encode throws on a null string, so a null callBackInfo yields an empty e
		// parameter instead of an exception; an encoding failure takes the same path.
		try {
			_CallbackInfo = URLEncoder.encode(callBackInfo, "utf-8");
		} catch (Exception e) {
			_CallbackInfo = "";
		}
		

		// Only e is URL-encoded; every other value is appended exactly as passed in.
		String _url = "http://pay.gamehub.example/?g=" + _PUBKEY + "&s=" + _SERVERID + 
				"&u=" + _USERID + "&c=" + _CASH + "&i=" + _TIME + "&d=" + _UDID + 
				"&h=" + _CHANNEL + "&p=" + _PLATFORM + "&t=" + _TOKEN + "&e=" + _CallbackInfo;
				
		return _url;
    	
    }
    
    
    
    /**
     * 充值地址
     * */
    public static String  getPayWebViewUrl(Context context, final String publicKey, final String privateKey, final String serverId, final String openid, final String callBackInfo, final String defaultCash){
    	
    	//游戏ID
		final String _PUBKEY = publicKey;
		
		//服务器ID
		final String _SERVERID = serverId;
		
		//用户在游戏中的账号
		final String _USERID = openid;
		
		//默认金额
		String _CASH = "100";
		
		// Null, empty or 0 fall back to 100; any other value is used as given, so 30 gives c=30
		// and 30 also enters the token, while 00 is not treated as zero.
		if(defaultCash != null && !defaultCash.equals("") && !defaultCash.equals("0")){
			_CASH = defaultCash;
		}else{
			_CASH = "100";
		}
		
		//时间戳
		final String _TIME = String.valueOf((System.currentTimeMillis() / 1000));
		
		//设备唯一标识
		final String _UDID = Util.getOpenUDID();
		
		//渠道ID
		final String _CHANNEL = channelId;
		
		//平台ID
		final String _PLATFORM = Platform;
		
		// Apart from the cash choice, token, encoding and URL follow the overload above exactly.
		final String _PrivateKey = privateKey;
		
		//验证码
		final String _TOKEN = MD5.md5_string(_TIME + _CASH + _USERID + _SERVERID + _PUBKEY + _PrivateKey + _UDID);
		
		//额外参数
		String _CallbackInfo = "";
		try {
			_CallbackInfo = URLEncoder.encode(callBackInfo, "utf-8");
		} catch (Exception e) {
			_CallbackInfo = "";
		}
		

		String _url = "http://pay.gamehub.example/?g=" + _PUBKEY + "&s=" + _SERVERID + 
				"&u=" + _USERID + "&c=" + _CASH + "&i=" + _TIME + "&d=" + _UDID + 
				"&h=" + _CHANNEL + "&p=" + _PLATFORM + "&t=" + _TOKEN + "&e=" + _CallbackInfo;
				
		return _url;
    	
    }
    
    
    /**
     * 在线人数统计
     * */
    public static void doOnlinePNum(Context context, String openId, String serverId, String playerId, String playerLevel,
    		String isnew, String sessid) {
    	
    	// Reports a player session: the common signed fields plus account, server, role, level,
    	// first-login flag and session id, passed through unchanged, nulls included since HashMap
    	// accepts them.
    	String timestamp = Util.getCurTimestamp();

		Map<String, String> _paramMap = new HashMap<String, String>();
		
		_paramMap.put("appkey", appKey);
		_paramMap.put("authtype", "0");
		_paramMap.put("time", timestamp);
		_paramMap.put("token", getAuthToken(timestamp, mPrivateKey));
		_paramMap.put("platform", Platform);
		_paramMap.put("udid", Util.getOpenUDID());
		_paramMap.put("chid", channelId);
		
		_paramMap.put("uid", openId);
		_paramMap.put("psid", serverId);
		_paramMap.put("role", playerId);
		_paramMap.put("level", playerLevel);
		_paramMap.put("isfirst", isnew);
		_paramMap.put("sessid", sessid);
		
		// Fire and forget: no handler is given, so the caller learns nothing of the result.
		CommonAsyncTask _task = new CommonAsyncTask(NetConfig.GAME_ONLINE_URL);
		_task.execute(_paramMap, null, null);
		_task = null;
    }
    
    
}
