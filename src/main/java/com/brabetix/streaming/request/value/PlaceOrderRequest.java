/*
 * Wraps the values of one order so they can be serialized to JSON or passed to
 * PlaceOrderRequestApiGw. A caller builds Data from sixteen positional values and attaches it with
 * setData. The caller then either calls toJSON, which writes this wrapper through its public
 * getters so the output holds the service name and the nested Data, or passes the Data to the
 * gateway converter, which parses quantity, price and publish volume from their text.
 */
package com.brabetix.streaming.request.value;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brabetix.streaming.enumerator.ExtendedPriceType;
import com.brabetix.streaming.enumerator.ValidityType;

import java.io.IOException;

public class PlaceOrderRequest {

    /**
     * A constant shared by all instances and returned by getService, so toJSON also writes it as
     * the service key.
     */
    private static final String service = "PlaceOrder";
    /**
     * Null until setData is called; toJSON then writes data as null rather than failing.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * convert this object to Json format
     */
    public String toJSON() throws IOException {
        // Jackson picks up getData and getService, so the JSON has exactly two top-level keys,
        // data and service, and Data's getters supply the nested fields.
        ObjectMapper objectMapper = new ObjectMapper();
        java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
        objectMapper.writeValue(byteArrayOutputStream, this);
        // Jackson writes UTF-8 bytes, which are decoded here with the platform default charset.
        return byteArrayOutputStream.toString();
    }

    public String getService() {
        return service;
    }

    /**
     * Keeps quantity, price and publish volume as text. PlaceOrderRequestApiGw parses them with
     * Long.parseLong and Double.parseDouble, so they must hold plain numbers without commas, for
     * example "1000" rather than "1,000".
     */
    public static class Data {
        private String apiService;
        private String terminalType;
        private String txtAccountNo;
        private String txtBorS;
        private String txtSymbol;
        private String txtQty;
        private String txtPrice;
        private String txtPIN_new;
        private String txtOrderNo;
        private ExtendedPriceType txtPriceType;
        /**
         * Boolean flag that PlaceOrderRequestApiGw maps to a trustee id type.
         */
        private boolean txtNdvr;
        private ValidityType txtCondition;
        private String txtPublishVol;
        /**
         * Text flag; PlaceOrderRequestApiGw treats only exactly "Y" as a confirmed warning, and
         * anything else, including "y" or null, as not confirmed.
         */
        private String confirmedWarn;
        private String txtClientType;
        /**
         * Free text; the gateway converter upper-cases it when it is not blank, so "long" and
         * "LONG" end up the same.
         */
        private String positionType;

        /**
         * Sixteen positional arguments, most of them String, so a swapped pair compiles unnoticed;
         * match this order at every call site.
         */
        public Data(String apiService, String terminalType, String txtAccountNo, String txtBorS, String txtSymbol, String txtQty,
                    String txtPrice, String txtPIN_new, String txtOrderNo, ExtendedPriceType txtPriceType, boolean txtNdvr, ValidityType txtCondition,
                    String txtPublishVol, String confirmedWarn, String txtClientType, String positionType) {
            this.apiService = apiService;
            this.terminalType = terminalType;
            this.txtAccountNo = txtAccountNo;
            this.txtBorS = txtBorS;
            this.txtSymbol = txtSymbol;
            this.txtQty = txtQty;
            this.txtPrice = txtPrice;
            this.txtPIN_new = txtPIN_new;
            this.txtOrderNo = txtOrderNo;
            this.txtPriceType = txtPriceType;
            this.txtNdvr = txtNdvr;
            this.txtCondition = txtCondition;
            this.txtPublishVol = txtPublishVol;
            this.confirmedWarn = confirmedWarn;
            this.txtClientType = txtClientType;
            this.positionType = positionType;
        }


        public String getPositionType() {
            return positionType;
        }

        public void setPositionType(String positionType) {
            this.positionType = positionType;
        }


        public String getApiService() {
            return apiService;
        }

        public void setApiService(String pApiService) {
            this.apiService = pApiService;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public String getTxtAccountNo() {
            return txtAccountNo;
        }

        public void setTxtAccountNo(String txtAccountNo) {
            this.txtAccountNo = txtAccountNo;
        }

        public String getTxtBorS() {
            return txtBorS;
        }

        public void setTxtBorS(String txtBorS) {
            this.txtBorS = txtBorS;
        }

        public String getTxtSymbol() {
            return txtSymbol;
        }

        public void setTxtSymbol(String txtSymbol) {
            this.txtSymbol = txtSymbol;
        }

        public String getTxtQty() {
            return txtQty;
        }

        public void setTxtQty(String pTxtQty) {
            this.txtQty = pTxtQty;
        }

        public String getTxtPrice() {
            return txtPrice;
        }

        public void setTxtPrice(String pTxtPrice) {
            this.txtPrice = pTxtPrice;
        }

        public String getTxtPIN_new() {
            return txtPIN_new;
        }

        public void setTxtPIN_new(String pTxtPIN_new) {
            this.txtPIN_new = pTxtPIN_new;
        }

        public String getTxtOrderNo() {
            return txtOrderNo;
        }

        public void setTxtOrderNo(String pTxtOrderNo) {
            this.txtOrderNo = pTxtOrderNo;
        }

        public ExtendedPriceType getTxtPriceType() {
            return txtPriceType;
        }

        public void setTxtPriceType(ExtendedPriceType pTxtPriceType) {
            this.txtPriceType = pTxtPriceType;
        }

        /**
         * Uses the get prefix for a boolean. Jackson accepts this, so the JSON property is still
         * txtNdvr.
         */
        public boolean getTxtNdvr() {
            return txtNdvr;
        }

        public void setTxtNdvr(boolean txtNdvr) {
            this.txtNdvr = txtNdvr;
        }

        public ValidityType getTxtCondition() {
            return txtCondition;
        }

        public void setTxtCondition(ValidityType pTxtCondition) {
            this.txtCondition = pTxtCondition;
        }

        public String getTxtPublishVol() {
            return txtPublishVol;
        }

        public void setTxtPublishVol(String txtPublishVol) {
            this.txtPublishVol = txtPublishVol;
        }

        public String getConfirmedWarn() {
            return confirmedWarn;
        }

        public void setConfirmedWarn(String confirmedWarn) {
            this.confirmedWarn = confirmedWarn;
        }

        public String getTxtClientType() {
            return txtClientType;
        }

        public void setTxtClientType(String txtClientType) {
            this.txtClientType = txtClientType;
        }
    }
}
