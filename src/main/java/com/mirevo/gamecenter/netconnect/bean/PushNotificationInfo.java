/*
 * Public-field record for one push message: id, title, intro text, action type and message body,
 * with no behavior of its own.
 */
package com.mirevo.gamecenter.netconnect.bean;

public class PushNotificationInfo {

	 /**
	  title:新年八折优惠
	  intro:第一段：折扣信息 第二段：应用分享
	  actiontype:0
	  pushmsg:新年到，八折送，快来买！ 
	  */
	 
	 public int id;
	 public String title;            //标题
	 public String intro;            //介绍信息
	 public int actiontype;        //消息类型
	 public String pushmsg;        //内容

}
