/*
 * A plain reply holder whose public fields match the JSON keys. The boolean permissions stay at
 * Java's default false unless the reply sets them.
 */
package com.brabetix.streaming.data.responsemessage.equityaccountinfo;

/**
 * One equity account of the equity account info reply's accountInfoList (JSON keys = field
 * names). MainActivity.handleEquityAccountResponse turns each into the session's AccountEquityInfo.
 */
public class AccountInfoList {
    public String accountNo;
    /** SEOS, DGW or FIS. */
    public String frontType;
    public String accountType;
    public boolean canTrade;
    public boolean canUseBasket;
    public String sblFlag;
    public String clientType;
    public String brokerCode;
    public boolean canWithdraw;
    public boolean canTransfer;
    public boolean canOrder;
}
