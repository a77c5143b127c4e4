/*
 * Callback contract for payment results: failure with a description, success, or cancellation.
 */
package com.mirevo.gamecenter.netconnect.listener;

public interface PayStatusListener {
  void onPayFailed(String desc);
  void onPaySuccess();
  void onPayCancel();
}
