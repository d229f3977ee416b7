/*
 * Serializable holder for a session's user id, account type, token and enabled flag; autoLogin is
 * not set by the constructor and starts false.
 */
package com.iflytek.uvoice.user;

import java.io.Serializable;

public class SessionInfo implements Serializable{
	public int userId;//用户ID
	public int type;//账号类型
	public String token;
	public boolean enabled;
	public boolean autoLogin;
	public SessionInfo(int userId,int type,String token,boolean enabled){
		this.userId = userId;
		this.type = type;
		this.token = token;
		this.enabled = enabled;
	}
}
