/*
 * Jackson-mapped set of mobile notification switches plus three lists: price/volume conditions,
 * news and stock summary alerts. Unlike the other classes here it carries no @JsonProperty,
 * @JsonPropertyOrder, any-getter or any-setter annotations. JSON key names therefore come from
 * Jackson's bean naming of the public getters and setters, and nothing in the class directs
 * Jackson to fill or emit the side map. Nulls are omitted on output, which makes fields that start
 * null behave differently in the JSON from fields that start false.
 */
package com.brabetix.streaming.data.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FvNotificationMobileSetting implements Serializable {


	/**
	 * Boxed and with no initial value, so this flag, like the other uninitialised ones, is left
	 * out of output until a setter runs; a new instance writes none of them.
	 */
	private Boolean isOrderAlertPopup;
	/**
	 * Empty by default, so it is written as [] rather than omitted; setting null through the
	 * setter drops the key.
	 */
	private List<PriceVolConditionList> priceVolConditionList = new ArrayList<PriceVolConditionList>();
	private Boolean isSoundAlert;
	private List<NewsList> newsList = new ArrayList<NewsList>();
	private Boolean isBrokerAnnouncement;
	private Boolean isMostActiveValueAlert;
	private Boolean isNotification;
	private Boolean isMarketSummaryAlert;
	private Boolean isPriceVolumeAlertPopup;
	private Boolean isPriceVolumeShowInNotification;
	private Boolean isOrderShowInNotification;
	private Boolean isMostActiveVolumeAlert;
	private Boolean isInvestorTypeAlert;
	private Boolean isConditionOrderShowInNotification;
	private Boolean isConditionOrderAlertPopup;
	private Boolean isSense;
	/**
	 * These flags start as false, so a fresh instance still writes them, e.g.
	 * "isDCAOrderAlertPopup":false, while isOrderAlertPopup is absent.
	 */
	private Boolean isDCAOrderAlertPopup = false;
	private Boolean isDCAOrderShowInNotification = false;
	private Boolean isBrokerAPINotification = false;

 	/**
 	 * No accessor uses this field's name: the getter and setter are named getStockSummaryAlert and
 	 * setStockSummaryAlert, so Jackson binds the JSON key stockSummaryAlert.
 	 */
 	private Boolean isStockSummaryAlert = false ;

 	private List<StockSummaryAlert> stockSummaryAlertList = new ArrayList<>() ;
	/**
	 * Ignored as a property and, with no any-getter declared, its entries are not added to the
	 * output.
	 */
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * Bean naming maps getIsOrderAlertPopup to the key isOrderAlertPopup; each getIs… accessor
	 * likewise yields an is-prefixed key.
	 */
	public Boolean getIsOrderAlertPopup() {
		return isOrderAlertPopup;
	}

	public void setIsOrderAlertPopup(Boolean isOrderAlertPopup) {
		this.isOrderAlertPopup = isOrderAlertPopup;
	}

	public List<PriceVolConditionList> getPriceVolConditionList() {
		return priceVolConditionList;
	}

	public void setPriceVolConditionList(List<PriceVolConditionList> priceVolConditionList) {
		this.priceVolConditionList = priceVolConditionList;
	}

	public Boolean getIsSoundAlert() {
		return isSoundAlert;
	}

	public void setIsSoundAlert(Boolean isSoundAlert) {
		this.isSoundAlert = isSoundAlert;
	}

	public List<NewsList> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<NewsList> newsList) {
		this.newsList = newsList;
	}

	public Boolean getIsBrokerAnnouncement() {
		return isBrokerAnnouncement;
	}

	public void setIsBrokerAnnouncement(Boolean isBrokerAnnouncement) {
		this.isBrokerAnnouncement = isBrokerAnnouncement;
	}

	public Boolean getIsMostActiveValueAlert() {
		return isMostActiveValueAlert;
	}

	public void setIsMostActiveValueAlert(Boolean isMostActiveValueAlert) {
		this.isMostActiveValueAlert = isMostActiveValueAlert;
	}

	public Boolean getIsNotification() {
		return isNotification;
	}

	public void setIsNotification(Boolean isNotification) {
		this.isNotification = isNotification;
	}

	public Boolean getIsMarketSummaryAlert() {
		return isMarketSummaryAlert;
	}

	public void setIsMarketSummaryAlert(Boolean isMarketSummaryAlert) {
		this.isMarketSummaryAlert = isMarketSummaryAlert;
	}

	public Boolean getIsPriceVolumeAlertPopup() {
		return isPriceVolumeAlertPopup;
	}

	public void setIsPriceVolumeAlertPopup(Boolean isPriceVolumeAlertPopup) {
		this.isPriceVolumeAlertPopup = isPriceVolumeAlertPopup;
	}

	public Boolean getIsPriceVolumeShowInNotification() {
		return isPriceVolumeShowInNotification;
	}

	public void setIsPriceVolumeShowInNotification(Boolean isPriceVolumeShowInNotification) {
		this.isPriceVolumeShowInNotification = isPriceVolumeShowInNotification;
	}

	public Boolean getIsOrderShowInNotification() {
		return isOrderShowInNotification;
	}

	public void setIsOrderShowInNotification(Boolean isOrderShowInNotification) {
		this.isOrderShowInNotification = isOrderShowInNotification;
	}

	public Boolean getIsMostActiveVolumeAlert() {
		return isMostActiveVolumeAlert;
	}

	public void setIsMostActiveVolumeAlert(Boolean isMostActiveVolumeAlert) {
		this.isMostActiveVolumeAlert = isMostActiveVolumeAlert;
	}

	public Boolean getIsInvestorTypeAlert() {
		return isInvestorTypeAlert;
	}

	public void setIsInvestorTypeAlert(Boolean isInvestorTypeAlert) {
		this.isInvestorTypeAlert = isInvestorTypeAlert;
	}

	public Boolean getIsConditionOrderShowInNotification() {
		return isConditionOrderShowInNotification;
	}

	public void setIsConditionOrderShowInNotification(Boolean isConditionOrderShowInNotification) {
		this.isConditionOrderShowInNotification = isConditionOrderShowInNotification;
	}

	public Boolean getIsConditionOrderAlertPopup() {
		return isConditionOrderAlertPopup;
	}

	public void setIsConditionOrderAlertPopup(Boolean isConditionOrderAlertPopup) {
		this.isConditionOrderAlertPopup = isConditionOrderAlertPopup;
	}

	public Boolean getIsSense() {
		return isSense;
	}

	public void setIsSense(Boolean isSense) {
		this.isSense = isSense;
	}

	public Boolean getIsDCAOrderAlertPopup() {
		return isDCAOrderAlertPopup;
	}

	public void setIsDCAOrderAlertPopup(Boolean isDCAOrderAlertPopup) {
		this.isDCAOrderAlertPopup = isDCAOrderAlertPopup;
	}

	public Boolean getIsDCAOrderShowInNotification() {
		return isDCAOrderShowInNotification;
	}

	public void setIsDCAOrderShowInNotification(Boolean isDCAOrderShowInNotification) {
		this.isDCAOrderShowInNotification = isDCAOrderShowInNotification;
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * Takes two arguments and has no any-setter annotation, so Jackson does not treat it as a
	 * property setter; entries come from direct calls.
	 */
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public Boolean getIsBrokerAPINotification() {
		return isBrokerAPINotification;
	}

	public void setBrokerAPINotification(Boolean brokerAPINotification) {
		isBrokerAPINotification = brokerAPINotification;
	}

	public void setStockSummaryAlert(Boolean stockSummaryAlert) {
		this.isStockSummaryAlert = stockSummaryAlert;
	}

	public Boolean getStockSummaryAlert() {
		return isStockSummaryAlert;
	}

	/**
	 * Stores the given list as is. Passing null removes stockSummaryAlertList from output, while
	 * the default empty list is written as [].
	 */
	public void setStockSummaryAlertList(List<StockSummaryAlert> stockSummary) {
		this.stockSummaryAlertList = stockSummary;

	}

	public List<StockSummaryAlert> getStockSummaryAlertList() {
		return stockSummaryAlertList;
	}
}
