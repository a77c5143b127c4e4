/*
 * Callback contract for account flows: one method per login or register outcome, a generic
 * failure, and a boolean hook given the Activity when the login page closes.
 */
package com.mirevo.gamecenter.netconnect.listener;

import android.app.Activity;

import com.mirevo.gamecenter.netconnect.bean.UserInfo;

public interface AccountStatusListener {
  void onLoginSuccess(UserInfo userInfo);
  void onLoginPwdError();
  
  void onRegisterSuccess(UserInfo userInfo);
  void onRegisterAccountExists();
  
  void onFailed();
  
  /**
   * 如果应用没有位于Activity的堆栈顶部，而是常驻后台，这个时候需要清除整个堆栈，再启动一个新的Acitivity
   * */
  boolean onLoginPageClose(Activity activity);
  
}
