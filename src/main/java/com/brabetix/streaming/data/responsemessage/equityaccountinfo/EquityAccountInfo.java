/*
 * Holds one equity account-info response: a list of account entries, a list of turnover entries,
 * three status strings (result, error message, trade number) and a map of extra named values. Both
 * lists start empty rather than null. The getters return the stored list itself, so adding to a
 * returned list changes this object. A setter swaps in whatever list it is given, including null.
 */
package com.brabetix.streaming.data.responsemessage.equityaccountinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquityAccountInfo {

    private List<AccountInfoList> accountInfoList = new ArrayList<AccountInfoList>();
    private String result;
    private String errorMSG;
    private String tradeNo;
    private List<com.brabetix.streaming.data.responsemessage.equityaccountinfo.TurnoverList> turnoverList = new ArrayList<TurnoverList>();
    /**
     * Catch-all for named values that have no field of their own here; it starts empty.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The accountInfoList
     */
    public List<AccountInfoList> getAccountInfoList() {
        return accountInfoList;
    }

    /**
     * 
     * @param accountInfoList
     *     The accountInfoList
     */
    public void setAccountInfoList(List<AccountInfoList> accountInfoList) {
        this.accountInfoList = accountInfoList;
    }

    /**
     * 
     * @return
     *     The result
     */
    public String getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 
     * @return
     *     The errorMSG
     */
    public String getErrorMSG() {
        return errorMSG;
    }

    /**
     * 
     * @param errorMSG
     *     The errorMSG
     */
    public void setErrorMSG(String errorMSG) {
        this.errorMSG = errorMSG;
    }

    /**
     * 
     * @return
     *     The tradeNo
     */
    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * 
     * @param tradeNo
     *     The tradeNo
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * 
     * @return
     *     The turnoverList
     */
    public List<TurnoverList> getTurnoverList() {
        return turnoverList;
    }

    /**
     * 
     * @param turnoverList
     *     The turnoverList
     */
    public void setTurnoverList(List<TurnoverList> turnoverList) {
        this.turnoverList = turnoverList;
    }

    /**
     * Returns the live map rather than a copy, so callers can add or remove entries directly.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Stores through HashMap.put, so a repeated name replaces the earlier value, and a null name
     * or value is accepted.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
