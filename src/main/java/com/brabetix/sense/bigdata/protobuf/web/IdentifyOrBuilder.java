package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read side shared by Identify and its Builder. String getters decode UTF-8, and Bytes getters
 * return the raw encoding of the same value.
 */
public interface IdentifyOrBuilder extends MessageOrBuilder {

  /** <code>string system = 1;</code> */
  String getSystem();
  /** <code>string system = 1;</code> */
  ByteString getSystemBytes();

  /** <code>string role = 2;</code> */
  String getRole();
  /** <code>string role = 2;</code> */
  ByteString getRoleBytes();

  /** <code>repeated string accounts = 3;</code> */
  List<String> getAccountsList();
  /** <code>repeated string accounts = 3;</code> */
  int getAccountsCount();
  /** <code>repeated string accounts = 3;</code> */
  String getAccounts(int index);
  /** <code>repeated string accounts = 3;</code> */
  ByteString getAccountsBytes(int index);
}
