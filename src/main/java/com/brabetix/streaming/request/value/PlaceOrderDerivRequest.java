/*
 * Wraps the values a user enters for a derivatives order and turns them into either JSON or a
 * form-encoded web request. Callers build a Data from twenty positional values, attach it with
 * setData, and then call getPlaceOrderRequest. That method reads the logged-in UserSession for the
 * URL parts and the default account, and copies Data's values into named form parameters. toJSON
 * instead serializes this wrapper through its public getters, so its output holds the service name
 * and the nested Data.
 */
package com.brabetix.streaming.request.value;

import android.content.Context;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.enumerator.PriceType;
import com.brabetix.streaming.enumerator.ValidityType;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;

import java.io.IOException;

/**
 * Holds no session state of its own; session values are looked up only when getPlaceOrderRequest
 * runs.
 */
public class PlaceOrderDerivRequest {

    /**
     * Fixed service name exposed through getService. The form below sends the same text as a
     * literal "Service" value instead of reading this constant.
     */
    private static final String service = "PlaceOrder";
    /**
     * Stays null until setData is called; toJSON then writes a null data entry instead of failing.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data pPlaceOrderData) {
        this.data = pPlaceOrderData;
    }

    /**
     * convert this object to Json format
     */
    public String toJSON() throws IOException {
        // A new ObjectMapper is created on each call. Jackson finds properties through the public
        // getters, so getService and getData become the JSON keys service and data.
        com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();
        java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
        objectMapper.writeValue(byteArrayOutputStream, this);
        // Decodes the UTF-8 bytes Jackson wrote using the platform default charset, which is UTF-8
        // on Android.
        return byteArrayOutputStream.toString();
    }

    /**
     * Needs a logged-in session: afterLoginMessage, marketSelection and the default account must be
     * set, or this throws NullPointerException. Data must also be set before calling.
     */
    public WebRequest getPlaceOrderRequest(Context context){
            // The session is read fresh on each call rather than stored, so two calls can give
            // different URLs or accounts if the session changed between them.
            UserSession userSession = UserSession.getInstance();
            AfterLoginMessage afterLoginMessage = userSession.afterLoginMessage;

            WebRequest webRequest = new ApiRequest();
            // Concatenates the url_https string resource, the market selection's userId and the
            // derivatives order path from the login message, with no separators added, so any
            // slashes must already be present in those parts.
            webRequest.url = context.getResources().getString(R.string.url_https) +  UserSession.getInstance().marketSelection.userId+ afterLoginMessage.getFvOrderDerivativesURL();
            // apiService, mode, Service, type and txtTerminalType are fixed literals; Data's own
            // apiService and terminalType values are not used for the form.
            webRequest.formParams.put("apiService", "Android");
            webRequest.formParams.put("mode", "placePro");
            // The account comes from the session's default account, not from Data.txtAccountNo, so
            // setting that field does not change where the order is placed.
            webRequest.formParams.put("accountNo", userSession.getDefaultAccountKey().accountNo);
            webRequest.formParams.put("Service", "PlaceOrder");
            webRequest.formParams.put("type", "place");
            // From here on, each value is taken from Data and handed to formParams unchanged, with
            // no trimming, parsing or validation.
            webRequest.formParams.put("side", getData().getTxtSide());

            // Position, series id, volume, price and PIN are copied straight from Data. Price type
            // and validity type are sent through their enums' code fields, so if either is null, a
            // NullPointerException is thrown before the request is returned.
            webRequest.formParams.put("position", getData().getPosition());

            // seriesId
            webRequest.formParams.put("seriesId", getData().getSeriesId());
            // volume
            webRequest.formParams.put("volume", getData().getTxtQty());
            // price
            webRequest.formParams.put("price", getData().getTxtPrice());
            // PIN
            webRequest.formParams.put("pin", getData().getTxtPIN_new());
            //PriceType
            webRequest.formParams.put("priceType", getData().getTxtPriceType().code);
            //ValidityType
            webRequest.formParams.put("validityType", getData().getTxtCondition().code);

            // All three valid-till values are always sent, each taken directly from Data, whatever
            // validity type was chosen.
            webRequest.formParams.put("validTillDate", getData().getValidTilDate());

            webRequest.formParams.put("validTillTime", getData().getValidTilTime());

            webRequest.formParams.put("validTillSession", getData().getValidTilSession());

            //publishVolume
            webRequest.formParams.put("publishVolume", getData().getTxtPublishVol());

            // Sent as the raw string, unlike PlaceOrderRequestApiGw, which turns it into a boolean
            // that is true only for "Y".
            webRequest.formParams.put("confirmedWarn", getData().getConfirmedWarn());

            // The three stop-order values are always sent, so an order without a stop condition
            // still carries whatever Data holds for them.
            webRequest.formParams.put("stopSeriesId", getData().getStopOrderInstrument());

            webRequest.formParams.put("stopPrice", getData().getStopOrderPrice());

            webRequest.formParams.put("stopCondition", getData().getStopOrderCondition());

            webRequest.formParams.put("txtTerminalType", "android");

            return webRequest;

    }

    /**
     * Returns the static constant, so every instance reports the same service name; toJSON also
     * writes it as the service key.
     */
    public String getService() {
        return service;
    }

    /**
     * Holds the values for one derivatives order, filled through the constructor or the setters.
     * Eighteen of the twenty fields are kept as text exactly as entered; only price type and
     * validity type are enums, whose code fields feed the form.
     */
    public static class Data {

        private String apiService;
        private String terminalType;
        private String txtAccountNo;
        private String txtSide;
        private String position;
        private String seriesId;
        private String txtQty;
        private String txtPrice;
        private String txtPIN_new;
        /**
         * Stored and included by toJSON, but getPlaceOrderRequest does not put it into the form.
         */
        private String txtOrderNo;
        private PriceType txtPriceType;
        private ValidityType txtCondition;
        private String validTilDate;
        private String validTilTime;
        private String validTilSession;
        private String txtPublishVol;
        private String stopOrderPrice;
        private String stopOrderInstrument;
        private String stopOrderCondition;
        private String confirmedWarn;



        /**
         * Takes twenty arguments by position, eighteen of them String, so swapped arguments still
         * compile; keep every call site in exactly this order.
         */
        public Data(String apiService, String terminalType, String txtAccountNo, String txtSide, String position, String seriesId, String txtQty,
                   String txtPrice, String txtPIN_new, String txtOrderNo, PriceType txtPriceType, ValidityType txtCondition,
                   String validTilDate, String validTilTime, String validTilSession,
                   String txtPublishVol, String stopOrderPrice, String stopOrderInstrument, String stopOrderCondition, String confirmedWarn) {
            this.apiService = apiService;
            this.terminalType = terminalType;
            this.txtAccountNo = txtAccountNo;
            this.txtSide = txtSide;
            this.position = position;
            this.seriesId = seriesId;
            this.txtQty = txtQty;
            this.txtPrice = txtPrice;
            this.txtPIN_new = txtPIN_new;
            this.txtOrderNo = txtOrderNo;
            this.txtPriceType = txtPriceType;
            this.txtCondition = txtCondition;
            this.validTilDate = validTilDate;
            this.validTilTime = validTilTime;
            this.validTilSession = validTilSession;
            this.txtPublishVol = txtPublishVol;
            this.stopOrderPrice = stopOrderPrice;
            this.stopOrderInstrument = stopOrderInstrument;
            this.stopOrderCondition = stopOrderCondition;
            this.confirmedWarn = confirmedWarn;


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

        public String getTxtSide() {
            return txtSide;
        }

        public void setTxtSide(String txtSide) {
            this.txtSide = txtSide;
        }


        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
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

        public PriceType getTxtPriceType() {
            return txtPriceType;
        }

        public void setTxtPriceType(PriceType pTxtPriceType) {
            this.txtPriceType = pTxtPriceType;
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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getValidTilDate() {
            return validTilDate;
        }

        public void setValidTilDate(String validTilDate) {
            this.validTilDate = validTilDate;
        }

        public String getValidTilTime() {
            return validTilTime;
        }

        public void setValidTilTime(String validTilTime) {
            this.validTilTime = validTilTime;
        }

        public String getValidTilSession() {
            return validTilSession;
        }

        public void setValidTilSession(String validTilSession) {
            this.validTilSession = validTilSession;
        }

        public String getStopOrderPrice() {
            return stopOrderPrice;
        }

        public void setStopOrderPrice(String stopOrderPrice) {
            this.stopOrderPrice = stopOrderPrice;
        }

        public String getStopOrderInstrument() {
            return stopOrderInstrument;
        }

        public void setStopOrderInstrument(String stopOrderInstrument) {
            this.stopOrderInstrument = stopOrderInstrument;
        }

        public String getStopOrderCondition() {
            return stopOrderCondition;
        }

        public void setStopOrderCondition(String stopOrderCondition) {
            this.stopOrderCondition = stopOrderCondition;
        }
    }
}
