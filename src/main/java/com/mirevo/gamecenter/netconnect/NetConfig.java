/*
 * Holds the shared constants of the network layer: connection and read timeouts in milliseconds,
 * the integer tags that results are reported with, and the endpoint URLs that NetConnectService
 * hands to its tasks.
 */
package com.mirevo.gamecenter.netconnect;

public class NetConfig {

	
	public static final int CONNECT_TIMEOUT = 15000;  //15秒
	public static final int READ_TIMEOUT = 25000;   //25秒
	
	
	/**
	 * 消息包常量
	 * */
	public static final int TAG_CALLBACK_SUCCESS      = 15;   //正常
	public static final int TAG_CALLBACK_FAILED       = 16;   //错误
	public static final int TAG_CALLBACK_FAILED_PWD   = 17;   //密码错误
	public static final int TAG_CALLBACK_SUCCESS_REG  = 18;   //注册成功
	public static final int TAG_CALLBACK_FAILED_REGEXIST  = 19;   //用户已存在
	
	
	/**
	 * 系统提供的相关地址
	 * */
	private static final String HTTPS_ROOT = System.getProperty("netconnect.api", "https://api.gamehub.example");
	/**
	 * Both roots read the same system property netconnect.api, so setting it replaces both the
	 * https and the http default with one value, and every endpoint path below is appended to that
	 * value.
	 */
	private static final String HTTP_ROOT = System.getProperty("netconnect.api", "http://api.gamehub.example");
	protected static final String GAME_CENTER_USER_LOGIN_URL = HTTPS_ROOT + "/2/user/login"; //登录
	protected static final String GAME_CENTER_USER_REGISTER_URL = HTTPS_ROOT + "/2/user/reg";//注册
	protected static final String GAME_CENTER_CHANGE_PWD_URL = HTTPS_ROOT + "/2/user/editpasswd";//密码修改
	protected static final String GAME_CENTER_GAME_INFO_URL =  HTTP_ROOT + "/2/game/info";//获取推送消息
	protected static final String GAME_ANALYTICS_URL = HTTP_ROOT + "/2/stat/active";//统计活跃用户
	protected static final String GAME_ONLINE_URL = HTTP_ROOT + "/2/stat/online";//游戏在线人数信息收集
	
	 
}
