/*
 * Place-order request that extends PlaceOrderCountRequest with a list of PlaceOrderSymbol, a PIN,
 * an account number, a full account type and an NVDR flag.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.ArrayList;

public class DcaPlaceOrderRequest extends PlaceOrderCountRequest {

    /**
     * An ArrayList, which is also a List, so it can be passed straight to
     * DcaPlaceOrderRequestApiGw.setSymbolList.
     */
    private ArrayList<PlaceOrderSymbol> symbolList;

    private String pin;

    private String accountNumber;

    private String fullAccountType;

    /**
     * The field is named isNVDR but its accessors are isNVDR and setNVDR, so bean tools expose it
     * as the property NVDR.
     */
    private boolean isNVDR;

    public boolean isNVDR() {
        return isNVDR;
    }

    public void setNVDR(boolean NVDR) {
        isNVDR = NVDR;
    }

    public ArrayList<PlaceOrderSymbol> getSymbolList() {
        return symbolList;
    }

    public void setSymbolList(ArrayList<PlaceOrderSymbol> symbolList) {
        this.symbolList = symbolList;
    }
    public String getFullAccountType() {
        return fullAccountType;
    }

    public void setFullAccountType(String fullAccountType) {
        this.fullAccountType = fullAccountType;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

}
