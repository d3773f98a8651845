/*
 * Holds one parsed after-login reply and hands it out through plain getters. Only two setters
 * exist, one for the primary host and one for the stock-screener disclaimer flag, so every other
 * value stays exactly as Gson parsed it. Getters return the stored references rather than copies.
 * A list taken from here and changed by one caller is therefore changed for every later reader of
 * the same message. Being Serializable, the whole reply can be passed around as one object, but
 * only while every nested Fv type is itself serializable.
 */
package com.brabetix.streaming.data.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The after-login reply: the broker's settings for this login (hosts and service paths, feature
 * switches, watch-list groups and notification settings). Parsed with Gson, so each field name is
 * its JSON key; a key that is missing leaves false, null or an empty list.
 */
public final class AfterLoginMessage implements Serializable {

    /**
     * Null when the reply has no error text. Nothing here ties it to isSuccess, so the caller
     * decides when to read it.
     */
    private String errorMessage;
    /**
     * The list initializers hold only when the key is absent. A key sent as JSON null makes Gson
     * store null, so any list field here can still end up null.
     */
    private List<FvActiveList> fvActiveList = new ArrayList<>();
    /**
     * Each futures-underlying list keeps plain strings in the order the reply sent them. No
     * sorting, trimming or removal of duplicates happens here.
     */
    private List<String> fvAgriculturalFuturesUnderlying = new ArrayList<>();
    private List<FvAllSymbolList> fvAllSymbolList = new ArrayList<>();
    /**
     * Hosts and URLs are kept exactly as sent. Nothing here trims them, checks them or joins them
     * with fvPrimaryHost or fvSecondaryHost.
     */
    private String fvAppHostURL;
    /**
     * Nested reply objects such as this one stay null when their key is absent, so callers check
     * before reading them. Java serialization of this reply needs each nested type to be
     * Serializable, or it fails with NotSerializableException.
     */
    private FvAttributeMap fvAttributeMap;
    /**
     * Primitive flags read false both when the key is missing and when it is sent as JSON null,
     * because Gson skips assigning null to a primitive field.
     */
    private boolean fvAutoAddNotification;
    private String fvAutoPositionDisclaimerURL;
    private FvAutoPositionSetting fvAutoPositionSetting;
    /**
     * Kept as a raw string rather than an enum, so any value the reply sends is stored as is.
     */
    private String fvAutoPositionType;
    private boolean fvCanChangePIN;
    private boolean fvCanChangePassword;
    private boolean fvCanForgotPIN;
    private boolean fvCanShowThaiNews;
    private boolean fvCanUseNotification;
    /**
     * Stored independently of the fvIsChangePINWebView switch; this class never links the two.
     */
    private String fvChangePINWebViewURL;
    private String fvChangePasswordWebViewURL;
    private String fvConditionOrderURL;
    private List<String> fvCurrencyFuturesUnderlying = new ArrayList<>();
    private String fvDataProviderBinURL;
    private String fvDataProviderJsonURL;
    private String fvDataProviderStrURL;
    private List<String> fvDeferredContractFuturesUnderlying = new ArrayList<>();
    private String fvDevicesManagementURL;
    private FvDwByUnderlyingList fvDwByUnderlyingList;
    private String fvEPaymentURL;
    private List<String> fvEnergyFuturesUnderlying = new ArrayList<>();
    private String fvForgotPINURL;
    private String fvGenerateKeyURL;
    private String fvGetAccountDetailURL;
    private String fvGetEquityAccountInfoURL;
    private String fvGetNewsURL;
    private String fvGetStaticDataURL;
    private String fvGetTokenStockScreenerURL;
    private boolean fvGoldOnly;
    private FvIOSSettings fvIOSSettings;
    private FvIndustryList fvIndustryList;
    private List<String> fvInterestRateFuturesUnderlying = new ArrayList<>();
    private boolean fvIsAcceptedStockScreenerDisclaimer;
    private boolean fvIsAcceptedStreamingDisclaimer;
    private boolean fvIsBrokerEnableNotificationAPI;
    private boolean fvIsChangePINWebView;
    private boolean fvIsChangePasswordWebView;
    private boolean fvIsEnableCondiApi;
    private boolean fvIsEnableConditionOrderNoti;
    private boolean fvIsEnableDcaApi;
    private boolean fvIsEnableDgwApi;
    private boolean fvIsEnableFisApi;
    private boolean fvIsEnableSense;
    private boolean fvIsEnableSeosApi;
    private boolean fvIsEnableTechChart;
    private boolean fvIsShowConditionOrder;
    private boolean fvIsShowConditionalOrderDGW;
    private boolean fvIsShowDCA;
    private boolean fvIsShowDevicesManagement;
    private boolean fvIsShowEPayment;
    private boolean fvIsShowMarginContractMenu;
    private boolean fvIsShowNonIntermissionMenu;
    private boolean fvIsShowOddLot;
    private boolean fvIsShowRO;
    private boolean fvIsShowStandardTechChart;
    private boolean fvIsShowStockScreener;
    private boolean fvIsShowSurveillanceMenu;
    private boolean fvIsShowTenderMenu;
    private boolean fvIsSupportSBL;
    private boolean fvIsSupportSellType;
    /**
     * A raw string; no date parsing or time-zone handling happens here.
     */
    private String fvLastLoginTime;
    private String fvLogoutURL;
    private FvMaiIndustryList fvMaiIndustryList;
    private String fvMarginContractURL;
    /**
     * Market and security-type lists keep the reply's order and contents unchanged.
     */
    private List<String> fvMarketList = new ArrayList<>();
    private List<String> fvMetalFuturesUnderlying = new ArrayList<>();
    private List<String> fvMostActivesSeriesList = new ArrayList<>();
    private List<FvNewsSource> fvNewsSource = new ArrayList<>();
    private String fvNonIntermissionURL;
    private String fvNotificationErrorMessage;
    private FvNotificationMobileSetting fvNotificationMobileSetting;
    private String fvNotificationURL;
    private String fvOddLotURL;
    private List<FvOptionsActiveList> fvOptionsActiveList = new ArrayList<>();
    private List<String> fvOptionsUnderlying = new ArrayList<>();
    private String fvOrderDataDerivativesURL;
    private String fvOrderDerivativesAjaxChangeURL;
    private String fvOrderDerivativesURL;
    private String fvOrderDetailDerivURL;
    private String fvOrderDetailEquityURL;
    private String fvOrderEquityAjaxChangeURL;
    private String fvOrderEquityURL;
    private String fvOrderPushRegisterURL;
    private boolean fvOrderPushStatusDGW;
    private boolean fvOrderPushStatusFIS;
    /**
     * The only host with a setter, so code that runs after parsing can replace it.
     */
    private String fvPrimaryHost;
    private String fvROURL;
    private String fvSBLNoPermissionMessage;
    private List<String> fvSET50FuturesUnderlying = new ArrayList<>();
    private String fvSecondaryHost;
    private List<String> fvSectorFuturesUnderlying = new ArrayList<>();
    private FvSectorList fvSectorList;
    private List<String> fvSecurityTypeList = new ArrayList<>();
    private String fvSenseActionAPIURL;
    private FvSenseAnalyticsConfig fvSenseAnalyticsConfig;
    private FvSenseConfig fvSenseConfig;
    private String fvSettingEditURL;
    private String fvSettingURL;
    private String fvStandardTechChartURL;
    private List<String> fvStockFuturesUnderlying = new ArrayList<>();
    private String fvStockScreenerHost;
    private String fvStopOrderDetailDerivativesURL;
    /**
     * Read through getFvSubBroker; false whenever the reply omits it.
     */
    private boolean fvSubBroker;
    private String fvSurveillanceURL;
    private String fvSyncTimeURL;
    private String fvSystemMarket;
    private String fvTenderURL;
    private List<FvTfexActiveList> fvTfexActiveList = new ArrayList<>();
    private String fvUserCheckURL;
    private String fvUserManualURL;
    private String fvWhiteListURL;
    /**
     * Gson matches the JSON key isSuccess exactly. A reply that spells the key differently leaves
     * this false, as if the call had failed.
     */
    private boolean isSuccess;

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to it or clearing it changes this message
     * for every other reader, and the result is null if the reply sent null for the key.
     */
    public List<FvActiveList> getFvActiveList() {
        return fvActiveList;
    }

    public List<String> getFvAgriculturalFuturesUnderlying() {
        return fvAgriculturalFuturesUnderlying;
    }

    public List<FvAllSymbolList> getFvAllSymbolList() {
        return fvAllSymbolList;
    }

    public String getFvAppHostURL() {
        return fvAppHostURL;
    }

    /**
     * May be null; the getter adds no default object.
     */
    public FvAttributeMap getFvAttributeMap() {
        return fvAttributeMap;
    }

    /**
     * Gson reads and writes fields directly, so renaming a getter never changes the JSON key, but
     * renaming the field does.
     */
    public boolean getFvAutoAddNotification() {
        return fvAutoAddNotification;
    }

    public String getFvAutoPositionDisclaimerURL() {
        return fvAutoPositionDisclaimerURL;
    }

    public FvAutoPositionSetting getFvAutoPositionSetting() {
        return fvAutoPositionSetting;
    }

    public String getFvAutoPositionType() {
        return fvAutoPositionType;
    }

    /**
     * Reported as sent; this class doesn't combine it with getFvIsChangePINWebView or the
     * change-PIN URL.
     */
    public boolean getFvCanChangePIN() {
        return fvCanChangePIN;
    }

    public boolean getFvCanChangePassword() {
        return fvCanChangePassword;
    }

    public boolean getFvCanForgotPIN() {
        return fvCanForgotPIN;
    }

    public boolean getFvCanShowThaiNews() {
        return fvCanShowThaiNews;
    }

    public boolean getFvCanUseNotification() {
        return fvCanUseNotification;
    }

    public String getFvChangePINWebViewURL() {
        return fvChangePINWebViewURL;
    }

    public String getFvChangePasswordWebViewURL() {
        return fvChangePasswordWebViewURL;
    }

    public String getFvConditionOrderURL() {
        return fvConditionOrderURL;
    }

    public List<String> getFvCurrencyFuturesUnderlying() {
        return fvCurrencyFuturesUnderlying;
    }

    /**
     * The three data-provider URLs are kept in separate fields, and nothing here chooses between
     * them.
     */
    public String getFvDataProviderBinURL() {
        return fvDataProviderBinURL;
    }

    public String getFvDataProviderJsonURL() {
        return fvDataProviderJsonURL;
    }

    public String getFvDataProviderStrURL() {
        return fvDataProviderStrURL;
    }

    public List<String> getFvDeferredContractFuturesUnderlying() {
        return fvDeferredContractFuturesUnderlying;
    }

    public String getFvDevicesManagementURL() {
        return fvDevicesManagementURL;
    }

    /**
     * Null when the key is absent, like every nested object here.
     */
    public FvDwByUnderlyingList getFvDwByUnderlyingList() {
        return fvDwByUnderlyingList;
    }

    public String getFvEPaymentURL() {
        return fvEPaymentURL;
    }

    public List<String> getFvEnergyFuturesUnderlying() {
        return fvEnergyFuturesUnderlying;
    }

    public String getFvForgotPINURL() {
        return fvForgotPINURL;
    }

    public String getFvGenerateKeyURL() {
        return fvGenerateKeyURL;
    }

    public String getFvGetAccountDetailURL() {
        return fvGetAccountDetailURL;
    }

    public String getFvGetEquityAccountInfoURL() {
        return fvGetEquityAccountInfoURL;
    }

    public String getFvGetNewsURL() {
        return fvGetNewsURL;
    }

    public String getFvGetStaticDataURL() {
        return fvGetStaticDataURL;
    }

    public String getFvGetTokenStockScreenerURL() {
        return fvGetTokenStockScreenerURL;
    }

    public boolean getFvGoldOnly() {
        return fvGoldOnly;
    }

    public FvIOSSettings getFvIOSSettings() {
        return fvIOSSettings;
    }

    public FvIndustryList getFvIndustryList() {
        return fvIndustryList;
    }

    public List<String> getFvInterestRateFuturesUnderlying() {
        return fvInterestRateFuturesUnderlying;
    }

    public boolean getFvIsAcceptedStockScreenerDisclaimer() {
        return fvIsAcceptedStockScreenerDisclaimer;
    }

    public boolean getFvIsAcceptedStreamingDisclaimer() {
        return fvIsAcceptedStreamingDisclaimer;
    }

    public boolean getFvIsBrokerEnableNotificationAPI() {
        return fvIsBrokerEnableNotificationAPI;
    }

    public boolean getFvIsChangePINWebView() {
        return fvIsChangePINWebView;
    }

    public boolean getFvIsChangePasswordWebView() {
        return fvIsChangePasswordWebView;
    }

    public boolean getFvIsEnableCondiApi() {
        return fvIsEnableCondiApi;
    }

    public boolean getFvIsEnableConditionOrderNoti() {
        return fvIsEnableConditionOrderNoti;
    }

    public boolean getFvIsEnableDcaApi() {
        return fvIsEnableDcaApi;
    }

    public boolean getFvIsEnableDgwApi() {
        return fvIsEnableDgwApi;
    }

    public boolean getFvIsEnableFisApi() {
        return fvIsEnableFisApi;
    }

    public boolean getFvIsEnableSense() {
        return fvIsEnableSense;
    }

    public boolean getFvIsEnableSeosApi() {
        return fvIsEnableSeosApi;
    }

    /**
     * Boxes the primitive field, so the result is never null and is always Boolean.TRUE or
     * Boolean.FALSE.
     */
    public Boolean getFvIsEnableTechChart() {
        return fvIsEnableTechChart;
    }

    public boolean getFvIsShowConditionOrder() {
        return fvIsShowConditionOrder;
    }

    public boolean getFvIsShowConditionalOrderDGW() {
        return fvIsShowConditionalOrderDGW;
    }

    public boolean getFvIsShowDCA() {
        return fvIsShowDCA;
    }

    public boolean getFvIsShowDevicesManagement() {
        return fvIsShowDevicesManagement;
    }

    public boolean getFvIsShowEPayment() {
        return fvIsShowEPayment;
    }

    public boolean getFvIsShowMarginContractMenu() {
        return fvIsShowMarginContractMenu;
    }

    public boolean getFvIsShowNonIntermissionMenu() {
        return fvIsShowNonIntermissionMenu;
    }

    public boolean getFvIsShowOddLot() {
        return fvIsShowOddLot;
    }

    public boolean getFvIsShowRO() {
        return fvIsShowRO;
    }

    public boolean getFvIsShowStandardTechChart() {
        return fvIsShowStandardTechChart;
    }

    public boolean getFvIsShowStockScreener() {
        return fvIsShowStockScreener;
    }

    public boolean getFvIsShowSurveillanceMenu() {
        return fvIsShowSurveillanceMenu;
    }

    public boolean getFvIsShowTenderMenu() {
        return fvIsShowTenderMenu;
    }

    public boolean getFvIsSupportSBL() {
        return fvIsSupportSBL;
    }

    public boolean getFvIsSupportSellType() {
        return fvIsSupportSellType;
    }

    public String getFvLastLoginTime() {
        return fvLastLoginTime;
    }

    public String getFvLogoutURL() {
        return fvLogoutURL;
    }

    public FvMaiIndustryList getFvMaiIndustryList() {
        return fvMaiIndustryList;
    }

    public String getFvMarginContractURL() {
        return fvMarginContractURL;
    }

    /**
     * Hands out the live list, or null, exactly as Gson left it.
     */
    public List<String> getFvMarketList() {
        return fvMarketList;
    }

    public List<String> getFvMetalFuturesUnderlying() {
        return fvMetalFuturesUnderlying;
    }

    public List<String> getFvMostActivesSeriesList() {
        return fvMostActivesSeriesList;
    }

    public List<FvNewsSource> getFvNewsSource() {
        return fvNewsSource;
    }

    public String getFvNonIntermissionURL() {
        return fvNonIntermissionURL;
    }

    public String getFvNotificationErrorMessage() {
        return fvNotificationErrorMessage;
    }

    /**
     * Null when absent; callers must check before reading its settings.
     */
    public FvNotificationMobileSetting getFvNotificationMobileSetting() {
        return fvNotificationMobileSetting;
    }

    public String getFvNotificationURL() {
        return fvNotificationURL;
    }

    public String getFvOddLotURL() {
        return fvOddLotURL;
    }

    public List<FvOptionsActiveList> getFvOptionsActiveList() {
        return fvOptionsActiveList;
    }

    public List<String> getFvOptionsUnderlying() {
        return fvOptionsUnderlying;
    }

    public String getFvOrderDataDerivativesURL() {
        return fvOrderDataDerivativesURL;
    }

    public String getFvOrderDerivativesAjaxChangeURL() {
        return fvOrderDerivativesAjaxChangeURL;
    }

    public String getFvOrderDerivativesURL() {
        return fvOrderDerivativesURL;
    }

    public String getFvOrderDetailDerivURL() {
        return fvOrderDetailDerivURL;
    }

    public String getFvOrderDetailEquityURL() {
        return fvOrderDetailEquityURL;
    }

    public String getFvOrderEquityAjaxChangeURL() {
        return fvOrderEquityAjaxChangeURL;
    }

    public String getFvOrderEquityURL() {
        return fvOrderEquityURL;
    }

    public String getFvOrderPushRegisterURL() {
        return fvOrderPushRegisterURL;
    }

    public boolean getFvOrderPushStatusDGW() {
        return fvOrderPushStatusDGW;
    }

    public boolean getFvOrderPushStatusFIS() {
        return fvOrderPushStatusFIS;
    }

    /**
     * Returns whatever setFvPrimaryHost last stored, otherwise the parsed value.
     */
    public String getFvPrimaryHost() {
        return fvPrimaryHost;
    }

    public String getFvROURL() {
        return fvROURL;
    }

    /**
     * Null when absent; this class supplies no fallback text.
     */
    public String getFvSBLNoPermissionMessage() {
        return fvSBLNoPermissionMessage;
    }

    public List<String> getFvSET50FuturesUnderlying() {
        return fvSET50FuturesUnderlying;
    }

    /**
     * Always the parsed value, since this class has no setter for it.
     */
    public String getFvSecondaryHost() {
        return fvSecondaryHost;
    }

    public List<String> getFvSectorFuturesUnderlying() {
        return fvSectorFuturesUnderlying;
    }

    public FvSectorList getFvSectorList() {
        return fvSectorList;
    }

    public List<String> getFvSecurityTypeList() {
        return fvSecurityTypeList;
    }

    public String getFvSenseActionAPIURL() {
        return fvSenseActionAPIURL;
    }

    public FvSenseAnalyticsConfig getFvSenseAnalyticsConfig() {
        return fvSenseAnalyticsConfig;
    }

    public FvSenseConfig getFvSenseConfig() {
        return fvSenseConfig;
    }

    public String getFvSettingEditURL() {
        return fvSettingEditURL;
    }

    public String getFvSettingURL() {
        return fvSettingURL;
    }

    public String getFvStandardTechChartURL() {
        return fvStandardTechChartURL;
    }

    public List<String> getFvStockFuturesUnderlying() {
        return fvStockFuturesUnderlying;
    }

    public String getFvStockScreenerHost() {
        return fvStockScreenerHost;
    }

    public String getFvStopOrderDetailDerivativesURL() {
        return fvStopOrderDetailDerivativesURL;
    }

    /**
     * False when the key is missing or sent as null.
     */
    public boolean getFvSubBroker() {
        return fvSubBroker;
    }

    public String getFvSurveillanceURL() {
        return fvSurveillanceURL;
    }

    public String getFvSyncTimeURL() {
        return fvSyncTimeURL;
    }

    public String getFvSystemMarket() {
        return fvSystemMarket;
    }

    public String getFvTenderURL() {
        return fvTenderURL;
    }

    /**
     * Like the other list getters, this hands out the stored reference.
     */
    public List<FvTfexActiveList> getFvTfexActiveList() {
        return fvTfexActiveList;
    }

    public String getFvUserCheckURL() {
        return fvUserCheckURL;
    }

    public String getFvUserManualURL() {
        return fvUserManualURL;
    }

    public String getFvWhiteListURL() {
        return fvWhiteListURL;
    }

    /**
     * The field name, not this getter's name, decides the JSON key.
     */
    public boolean getIsSuccess() {
        return isSuccess;
    }

    /**
     * Changes only this instance; a copy made earlier through serialization keeps the old host.
     * Passing null makes getFvPrimaryHost return null.
     */
    public void setFvPrimaryHost(String fvPrimaryHost) {
        this.fvPrimaryHost = fvPrimaryHost;
    }

    public void setFvIsAcceptedStockScreenerDisclaimer(Boolean accepted) {
        // Null counts as not accepted: null gives false and Boolean.TRUE gives true. Checking for
        // null before unboxing avoids a NullPointerException.
        this.fvIsAcceptedStockScreenerDisclaimer = accepted != null && accepted;
    }
}
