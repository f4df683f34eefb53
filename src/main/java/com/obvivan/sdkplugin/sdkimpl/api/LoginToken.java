/*
 * Holds a login access token with its type and expiry time, all set once through the constructor.
 */
package com.obvivan.sdkplugin.sdkimpl.api;

public class LoginToken {
  public String accessToken;
  public String tokenType;
  public long expiredAt;

  public LoginToken(String accessToken, String tokenType, long expiredAt) {
    this.accessToken = accessToken;
    this.tokenType = tokenType;
    this.expiredAt = expiredAt;
  }
}
