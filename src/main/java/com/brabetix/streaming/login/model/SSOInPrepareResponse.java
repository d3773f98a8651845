/*
 * A BaseResponse carrying a read-only SSOInPrepareResult with user name, broker id and
 * authorization URL.
 */
package com.brabetix.streaming.login.model;

import com.brabetix.streaming.twofa.model.BaseResponse;

public class SSOInPrepareResponse extends BaseResponse {

  private SSOInPrepareResult result;

  public SSOInPrepareResult getResult() {
    return result;
  }

}
