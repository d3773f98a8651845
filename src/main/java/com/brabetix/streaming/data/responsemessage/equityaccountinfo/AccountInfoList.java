package com.brabetix.streaming.data.responsemessage.equityaccountinfo;

/**
 * One entry of the equity account info reply's accountInfoList. The app reads no field of it;
 * the entry is kept so the reply parses whole.
 */
public class AccountInfoList {
}
