/*
 * Plain holder for one account's identity and session, filled by the sign-in and register tasks.
 */
package com.mirevo.gamecenter.netconnect.bean;

public class UserInfo {

	 public String uid;            //用户ID, 即 openid
	 public String username;       //用户名
	 public String password;       //密码
	 public String sessid;         //会话ID

}
