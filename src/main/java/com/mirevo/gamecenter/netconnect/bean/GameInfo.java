/*
 * Plain holder for a game's Chinese name, id and English name, each a string with a getter and
 * setter that do no checking or conversion.
 */
package com.mirevo.gamecenter.netconnect.bean;

public class GameInfo {

	private String game_name; //游戏中文名
	private String gid;         //游戏ID
	private String game_ename; //游戏英文名
	
	
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getGame_ename() {
		return game_ename;
	}
	public void setGame_ename(String game_ename) {
		this.game_ename = game_ename;
	}
	
	
	
	
}
