/*
 * Builds the flat CategoryItem lists for the favourite, market, futures and account catalogs from
 * the session's after-login message and account entries. In each list a header item (type 0, empty
 * key) comes before the type 1 items of its group, so a view can show the list as one sequence.
 * The builders are static and keep no state, and each call returns a new list. getInstance creates
 * the single instance on first use.
 */
package com.brabetix.streaming.realtime.model;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FavouriteList;
import com.brabetix.streaming.data.message.FavouriteList2015;
import com.brabetix.streaming.data.message.FvActiveList;
import com.brabetix.streaming.data.message.FvAllSymbolList;
import com.brabetix.streaming.data.message.FvDwByUnderlyingList;
import com.brabetix.streaming.data.message.FvIndustryList;
import com.brabetix.streaming.data.message.FvMaiIndustryList;
import com.brabetix.streaming.data.message.FvOptionsActiveList;
import com.brabetix.streaming.data.message.FvSectorList;
import com.brabetix.streaming.data.message.FvTfexActiveList;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;

import java.util.ArrayList;
import java.util.List;

public final class WatchListCatalog {
	private static WatchListCatalog instance;

	public static WatchListCatalog getInstance() {
		// Created lazily on the first call; the static builders below never use the instance.
		if (instance == null) {
			instance = new WatchListCatalog();
		}
		return instance;
	}

	private WatchListCatalog() {
	}

	/*
	 * Flat list: a header item for each favourite section, followed by the lists of that section.
	 */
	public static ArrayList<CategoryItem> buildFavouriteLists() {
		AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
		ArrayList<CategoryItem> favouriteLists = new ArrayList<CategoryItem>();
		// Without an after-login message or its attribute map there are no favourites yet, and an
		// empty list is returned rather than null.
		if (afterLogin == null) {
			return favouriteLists;
		} else if (afterLogin.getFvAttributeMap() == null) {
			return favouriteLists;
		}
		List<FavouriteList2015> favouriteGroups = afterLogin.getFvAttributeMap().getFavouriteList2015();
		for (FavouriteList2015 favouriteList : favouriteGroups) {
			CategoryItem sectionTitleItem = new CategoryItem(favouriteList.getSectionName(), new ListKey());
			favouriteLists.add(sectionTitleItem);
			for (FavouriteList item : favouriteList.getDetail()) {
				// Entries are type 1 with key (section, list name, ""). They are checkable, which
				// offers Edit, only when their section is editable. keyMatched is true, so replies
				// can fill their sub data.
				CategoryItem groupItem = new CategoryItem((byte) 1, item.getListName(), new ListKey(
						favouriteList.getSectionName(), item.getListName(), ""), false, null,
						favouriteList.getIsEditable(), false, true);
				favouriteLists.add(groupItem);
			}
		}
		return favouriteLists;
	}

	/*
	 * Flat list: header items with the lists below them, then the expanded
	 * sector, industry, mai industry and DW by underlying groups.
	 */
	public static ArrayList<CategoryItem> buildMarketLists() {
		AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
		ArrayList<CategoryItem> marketLists = new ArrayList<CategoryItem>();
		// Before login data arrives, the market catalog is empty.
		if (afterLogin == null) {
			return marketLists;
		}

		/**  Active **/
		CategoryItem instrument = new CategoryItem("Active List");
		marketLists.add(instrument);
		// Equity Active Item
		List<FvActiveList> fvActiveList = afterLogin.getFvActiveList();
		for (FvActiveList fvActive : fvActiveList) {
			// Active items are editable, so buildRequest asks for the session's commodity types.
			// They are not key-matched, so updateSubData ignores replies for them. Their key is
			// section main list name plus board type.
			CategoryItem activeItem = new CategoryItem((byte) 1, fvActive.getMainListName(), new ListKey(
					fvActive.getMainListName(), "", fvActive.getBoardType()), false, null, false, true, false);
			marketLists.add(activeItem);
		}
		// All Symbol Item
		List<FvAllSymbolList> list = afterLogin.getFvAllSymbolList();
		for (FvAllSymbolList allSymbol : list) {
			// All-symbol items keep the common stock request and are key-matched, so replies
			// matching their main list name and board type fill their sub data.
			CategoryItem activeItem = new CategoryItem((byte) 1, allSymbol.getMainListName(),
					new ListKey(allSymbol.getMainListName(), "", allSymbol.getBoardType()), false, null, false, false,
					true);
			marketLists.add(activeItem);
		}

		/** Stock Type **/
		// _______ (Top-Level) HEADER [Stock Type]
		instrument = new CategoryItem("Stock Type");
		marketLists.add(instrument);
		List<String> stockTypeList = afterLogin.getFvSecurityTypeList();
		for (String stockType : stockTypeList) {
			// Stock type entries, like the market entries below, use their own name as the key
			// section and are key-matched.
			CategoryItem item = new CategoryItem((byte) 1, stockType, new ListKey(stockType, "", ""),
					false, null, false, false, true);
			marketLists.add(item);
		}

		/** SET & mai **/
		// _______ (Top-Level) HEADER [SET & mai]
		instrument = new CategoryItem("SET & mai");
		marketLists.add(instrument);
		List<String> marketList = afterLogin.getFvMarketList();
		for (String market : marketList) {
			CategoryItem item = new CategoryItem((byte) 1, market, new ListKey(market, "", ""), false,
					null, false, false, true);
			marketLists.add(item);
		}

		/** Sector and Industry */
		FvSectorList group = afterLogin.getFvSectorList();
		// The sector, industry, mai industry and DW groups carry their getData names as subData,
		// are marked as having children and start expanded. Because they are editable, their
		// requests use the commodity types.
		CategoryItem item = new CategoryItem((byte) 1, group.getName(), new ListKey(group.getName(), "",
				""), true, group.getData(), false, true, true);
		item.expanded = true;
		marketLists.add(item);

		FvIndustryList listIndustry = afterLogin.getFvIndustryList();
		item = new CategoryItem((byte) 1, listIndustry.getName(),
				new ListKey(listIndustry.getName(), "", ""), true, listIndustry.getData(), false, true, true);
		item.expanded = true;
		marketLists.add(item);

		// mai Industry
		FvMaiIndustryList maiIndustryList = afterLogin.getFvMaiIndustryList();
		item = new CategoryItem((byte) 1, maiIndustryList.getName(),
				new ListKey(maiIndustryList.getName(), "", ""), true, maiIndustryList.getData(), false, true, true);
		item.expanded = true;
		marketLists.add(item);

		// DW by Underlying
		FvDwByUnderlyingList dwByUnderlyingList = afterLogin.getFvDwByUnderlyingList();
		item = new CategoryItem((byte) 1, dwByUnderlyingList.getName(), new ListKey(dwByUnderlyingList.getName(), "", ""), true, dwByUnderlyingList.getData(), false, true, true);
		item.expanded = true;
		marketLists.add(item);

		return marketLists;
	}

	/*
	 * Flat list: the "Futures" header with the selectable TFEX groups,
	 * then the "Options" header with the options lists.
	 */
	public static ArrayList<CategoryItem> buildFuturesLists() {
		AfterLoginMessage afterLogin = UserSession.getInstance().afterLoginMessage;
		ArrayList<CategoryItem> futuresLists = new ArrayList<CategoryItem>();
		if (afterLogin == null) {
			return futuresLists;
		}

		/** Futures **/
		CategoryItem futures = new CategoryItem("Futures");
		futuresLists.add(futures);
		// Futures Item
		List<FvTfexActiveList> tfexActiveList = afterLogin.getFvTfexActiveList();
		for (FvTfexActiveList active : tfexActiveList) {
			// TFEX groups are the only selectable items and all share an empty key, so their name
			// and getData list are what tell them apart.
			CategoryItem instrument = new CategoryItem((byte) 1, active.getName(), new ListKey(), true,
					active.getData(), false, false, true);
			instrument.selectable = true;
			futuresLists.add(instrument);
		}

		/** Options **/
		CategoryItem options = new CategoryItem("Options");
		futuresLists.add(options);
		List<FvOptionsActiveList> optionsList = afterLogin.getFvOptionsActiveList();
		for (FvOptionsActiveList option : optionsList) {
			// Options keys pass a null name, which ListKey stores as an empty string. These items
			// are neither editable nor key-matched.
			CategoryItem optionItem = new CategoryItem((byte) 1, option.getMainListName(), new ListKey(
					option.getMainListName(), null, option.getBoardType()), false, null, false, false, false);
			futuresLists.add(optionItem);
		}

		return futuresLists;
	}

	public static ArrayList<CategoryItem> buildAccountLists() {
		ArrayList<CategoryItem> accountLists = new ArrayList<CategoryItem>();
		CategoryItem instrument = new CategoryItem("Account List");
		accountLists.add(instrument);

		// Account lists need no after-login message. Equity accounts come first, then derivatives.
		// For account 123 the equity item is named "123 (Equity)" with key section "AccountEquity"
		// and name "123".
		List<AccountEquityInfo> accountEquityInfoList = UserSession.getInstance().marketEntries;
		for (int i = 0; i < accountEquityInfoList.size(); i++) {
			AccountEquityInfo accountInfo = accountEquityInfoList.get(i);
			CategoryItem activeItem = new CategoryItem((byte) 1, accountInfo.accountNo + " (Equity)",
					new ListKey("AccountEquity", accountInfo.accountNo, ""), false, null, false, false, false);
			accountLists.add(activeItem);
		}

		List<AccountDerivativesInfo> accountDerivativesInfoList = UserSession.getInstance().accountEntries;
		for (int i = 0; i < accountDerivativesInfoList.size(); i++) {
			AccountDerivativesInfo accountInfo = accountDerivativesInfoList.get(i);
			CategoryItem activeItem = new CategoryItem((byte) 1, accountInfo.accountNo + " (Derivatives)",
					new ListKey("AccountDeriv", accountInfo.accountNo, ""), false, null, false, false, false);
			accountLists.add(activeItem);
		}

		return accountLists;
	}
}
