/*
 * Phone number change response carrying only the inherited success flag and error fields.
 */
package com.brabetix.streaming.twofa.model;

public class ChangeTelNoResponse extends BaseResponse {


}
