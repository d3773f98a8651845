/*
 * A BaseResponse whose result, holding a session id and user ref, is read-only here.
 */
package com.brabetix.streaming.login.model;

import com.brabetix.streaming.twofa.model.BaseResponse;

public class SSOInGetSessionResponse extends BaseResponse {

  private SSOInGetSessionResult result;

  public SSOInGetSessionResult getResult() {
    return result;
  }

}
