/*
 * Turns one condition order status entry from the API gateway response into display-ready strings,
 * plus flags for the list row. The mapping constructor reads every value at once. Some values are
 * copied as they are, some are renamed, and some are formatted through Formats, such as quantity,
 * price, trailing point and date/time. Missing values become "", "-", "N/A" or stay null,
 * depending on the field. The setters and the viewExpand/viewChecked flags let callers change the
 * object after construction.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import com.brabetix.r2d2.util.Formats;
import com.brabetix.streaming.mymenu.condiseos.model.api.response.CondiSeosOrderStatusApiGw;

/**
 * Every display field is a String, already formatted, so callers show values without converting
 * them again.
 */
public class CondiSeosOrderStatus {
    private String symbol;
    private String pureSymbol;
    private String side;
    private String volume;
    private String status;
    private String statusMeaning;
    private String rejectCode;
    private String rejectMeaning;
    private String condType;
    private String triggerCond;
    private String price;
    private String triggerPx;
    private String upperPx;
    private String lowerPx;
    private String validTil;
    private String lastTrailingPoint;
    private String condOrderNo;
    private String activateOrderNo;
    private String accountNo;
    private String frontType;

    private String enterId;
    private String entryDate;
    private String entryTime;
    private String cancelDate;
    private String cancelTime;
    private String activateTime;
    private String activateDate;

    private boolean canCancel;
    private boolean viewExpand;
    private boolean viewChecked;


    /**
     * Empty object for callers that fill fields through setters. All strings stay null and the
     * view flags start false.
     */
    public CondiSeosOrderStatus() {
        viewExpand = false;
        viewChecked = false;
    }

    /**
     * The response must be non-null, because its getters are called without a check.
     */
    public CondiSeosOrderStatus(CondiSeosOrderStatusApiGw responseBody) {

        canCancel = responseBody.isCanCancel();
        // An NVDR entry gets a "-R" suffix, so "ABC" becomes "ABC-R". pureSymbol keeps the bare
        // "ABC" for lookups that need the plain symbol.
        symbol = responseBody.getSymbol() + (responseBody.isNvdr() ? "-R" : "");
        pureSymbol = responseBody.getSymbol();
        side = responseBody.getSide();
        // set condition order type
        String conditionOrderType = responseBody.getConditionOrderType();
        // A null or unrecognised condition type leaves "", so the display shows blank rather than
        // a raw code.
        String condType = "";
        if (conditionOrderType != null) {
            switch (conditionOrderType) {
                case "STOP":
                    condType = "Stop";
                    break;
                case "BRACKET":
                    condType = "Bracket";
                    break;
                case "TRAILING_STOP":
                    condType = "Trailing";
                    break;
                default:
                    condType = "";
            }
        }
        this.condType = condType;
        // Trigger condition, prices and valid-to date are kept as the response gives them, with no
        // formatting.
        triggerCond = responseBody.getTriggerCond();
        triggerPx = responseBody.getTriggerPx();
        upperPx = responseBody.getUpperPx();
        lowerPx = responseBody.getLowerPx();
        validTil = responseBody.getValidToDate();
        volume = Formats.formatLong(responseBody.getQty());
        // set status
        status = responseBody.getShowStatus();
        // set status meaning
        statusMeaning = responseBody.getShowStatusMeaning();
        //Set  Reject Code
        rejectCode = responseBody.getRejectCode();
        //Set  Reject Meaning
        rejectMeaning = responseBody.getRejectMeaning();
        // enter id
        enterId = responseBody.getEntryId() != null ? responseBody.getEntryId() : "";
        // These three may be null if the response omits them. Unlike enterId and activateOrderNo,
        // they get no "" fallback.
        condOrderNo = responseBody.getOrderNo();
        accountNo = responseBody.getAccountNo();
        frontType = responseBody.getFrontType();
        // A missing activated order number becomes "", so the display shows blank text instead of
        // null.
        activateOrderNo = responseBody.getSttOrderNo() != null ? responseBody.getSttOrderNo() : "";
        // set last trailing point
        if (responseBody.getLastTrailingPoint() != null) {
            // Set only when a trailing point exists, so the field stays null for orders without
            // one.
            lastTrailingPoint = Formats.formatDouble(responseBody.getLastTrailingPoint());
        }
        // set price value
        String price;
        // A LIMIT order shows its formatted numeric price. Every other order type shows a label
        // instead of px.
        if ("LIMIT".equals(responseBody.getOrderType())) {
            price = Formats.formatDouble(responseBody.getPx());
        } else {
            String priceType = responseBody.getOrderType();
            if (priceType != null) {
                // Codes are turned into labels, for example "MP_MKT" to "MP-MKT". An unknown code
                // gives "N/A".
                switch (priceType) {
                    case "MP":
                        price = "MP";
                        break;
                    case "MP_MKT":
                        price = "MP-MKT";
                        break;
                    case "MP_MTL":
                        price = "MP-MTL";
                        break;
                    case "ATO":
                        price = "ATO";
                        break;
                    case "ATC":
                        price = "ATC";
                        break;
                    case "LIMIT":
                        price = "Limit";
                        break;
                    default:
                        price = "N/A";
                        break;
                }
            } else {
                // A missing order type also gives "N/A".
                price = "N/A";
            }
        }
        this.price = price;

        // The same millisecond timestamp is formatted twice, once as a dd/MM/yyyy date and once as
        // an HH:mm:ss time. Without an entry time both fields stay null rather than "-".
        if (responseBody.getEntryTime() != null) {
            entryDate = Formats.formatDateMillis(responseBody.getEntryTime(), "dd/MM/yyyy");
            entryTime = Formats.formatDateMillis(responseBody.getEntryTime(), "HH:mm:ss");
        }

        if (responseBody.getActivateTime() != null) {
            activateDate = Formats.formatDateMillis(responseBody.getActivateTime(), "dd/MM/yyyy");
            activateTime = Formats.formatDateMillis(responseBody.getActivateTime(), "HH:mm:ss");
        } else {
            // No activation time shows "-" for both date and time.
            activateDate = "-";
            activateTime = "-";
        }

        if (responseBody.getCancelTime() != null) {
            cancelDate = Formats.formatDateMillis(responseBody.getCancelTime(), "dd/MM/yyyy");
            cancelTime = Formats.formatDateMillis(responseBody.getCancelTime(), "HH:mm:ss");
        } else {
            // No cancel time shows "-" for both parts, the same as activation.
            cancelDate = "-";
            cancelTime = "-";
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getActivateDate() {
        return activateDate;
    }

    public void setActivateDate(String activateDate) {
        this.activateDate = activateDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getCondOrderNo() {
        return condOrderNo;
    }

    public void setCondOrderNo(String condOrderNo) {
        this.condOrderNo = condOrderNo;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getStatusMeaning() {
        return statusMeaning;
    }

    public void setStatusMeaning(String statusMeaning) {
        this.statusMeaning = statusMeaning;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getValidTil() {
        return validTil;
    }

    public void setValidTil(String validTil) {
        this.validTil = validTil;
    }

    public String getTriggerPx() {
        return triggerPx;
    }

    public void setTriggerPx(String triggerPx) {
        this.triggerPx = triggerPx;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public String getTriggerCond() {
        return triggerCond;
    }

    public void setTriggerCond(String triggerCond) {
        this.triggerCond = triggerCond;
    }

    public String getActivateOrderNo() {
        return activateOrderNo;
    }

    public void setActivateOrderNo(String activateOrderNo) {
        this.activateOrderNo = activateOrderNo;
    }

    public String getFrontType() {
        return frontType;
    }

    public void setFrontType(String frontType) {
        this.frontType = frontType;
    }

    /**
     * Comes straight from the response's isCanCancel. The constructor does not derive it from
     * status.
     */
    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejectCode() {
        return rejectCode;
    }

    public void setRejectCode(String rejectCode) {
        this.rejectCode = rejectCode;
    }

    public String getRejectMeaning() {
        return rejectMeaning;
    }

    public void setRejectMeaning(String rejectMeaning) {
        this.rejectMeaning = rejectMeaning;
    }

    public String getUpperPx() {
        return upperPx;
    }

    public void setUpperPx(String upperPx) {
        this.upperPx = upperPx;
    }

    public String getLowerPx() {
        return lowerPx;
    }

    public void setLowerPx(String lowerPx) {
        this.lowerPx = lowerPx;
    }

    /**
     * Holds the formatted trailing point, or null when the response had none.
     */
    public String getLastTrailingPoint() {
        return lastTrailingPoint;
    }

    public void setLastTrailingPoint(String lastTrailingPoint) {
        this.lastTrailingPoint = lastTrailingPoint;
    }

    /**
     * Row expansion state kept only in this object and never read from the response. It starts
     * false in both constructors.
     */
    public boolean isViewExpand() {
        return viewExpand;
    }

    public void setViewExpand(boolean viewExpand) {
        this.viewExpand = viewExpand;
    }

    /**
     * Row selection state, also kept only locally. It starts false in both constructors.
     */
    public boolean isViewChecked() {
        return viewChecked;
    }

    public void setViewChecked(boolean viewChecked) {
        this.viewChecked = viewChecked;
    }

    /**
     * The symbol without the "-R" suffix, as returned by the gateway.
     */
    public String getPureSymbol() {
        return pureSymbol;
    }

    public void setPureSymbol(String pureSymbol) {
        this.pureSymbol = pureSymbol;
    }
}
