/*
 * Serializable index of the session's quotes, group names and SymbolInfo entries, with lists that
 * keep insertion order and maps used for lookup and de-duplication. Each add method ignores a key
 * it has seen before, and adds new names to allSymbols and a case-insensitive lookup.
 * rebuildFilters sorts SymbolInfo entries into ten buckets by matching their group against the
 * filter lists. It then fills a 17-slot array from layoutKeys or the buckets, and recomputes
 * baseSymbols and derivedSymbols. The package-private filter lists and layoutKeys must be filled
 * before rebuildFilters for buckets and slots to hold anything.
 */
package com.brabetix.streaming.session;

import com.brabetix.streaming.account.Credential;
import com.brabetix.streaming.account.SymbolInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SymbolCatalog implements Serializable {
	/**
	 * Quote codes that are not also group names; recomputed only by rebuildFilters.
	 */
	public List<String> baseSymbols = new ArrayList<String>();
	/**
	 * Symbols of every SymbolInfo entry, flagged first; recomputed only by rebuildFilters.
	 */
	List<String> derivedSymbols = new ArrayList<String>();
	/**
	 * Names added by any add method, in insertion order; each map de-duplicates only its own kind,
	 * so one string added as both a quote and a group name appears twice.
	 */
	public List<String> allSymbols = new ArrayList<String>();
	/**
	 * Upper-cased name to stored name; when two names differ only in case, the later one wins.
	 */
	private HashMap<String, String> upperToSymbol = new HashMap<String, String>();

	public List<Credential> quotes = new ArrayList<Credential>();
	private HashMap<String, Credential> quoteByKey = new HashMap<String, Credential>();

	public List<String> groupOne = new ArrayList<String>();
	/**
	 * The key set is the de-duplication test for addGroupOne; each new key starts with an empty
	 * list.
	 */
	private HashMap<String, List<Credential>> groupOneMembers = new HashMap<String, List<Credential>>();

	public List<String> groupTwo = new ArrayList<String>();
	private HashMap<String, List<Credential>> groupTwoMembers = new HashMap<String, List<Credential>>();

	public List<String> groupThree = new ArrayList<String>();
	private HashMap<String, List<Credential>> groupThreeMembers = new HashMap<String, List<Credential>>();

	public List<String> groupFour = new ArrayList<String>();
	private HashMap<String, List<Credential>> groupFourMembers = new HashMap<String, List<Credential>>();

	public List<SymbolInfo> unflaggedSymbols = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> flaggedSymbols = new ArrayList<SymbolInfo>();
	/**
	 * symbolByKey de-duplicates by symbol; the two ByGroup maps list entries per group, split by
	 * the flagged bit.
	 */
	private HashMap<String, SymbolInfo> symbolByKey = new HashMap<String, SymbolInfo>();
	private HashMap<String, List<SymbolInfo>> flaggedByGroup = new HashMap<String, List<SymbolInfo>>();
	private HashMap<String, List<SymbolInfo>> unflaggedByGroup = new HashMap<String, List<SymbolInfo>>();

	/**
	 * Each filter list holds group names; classifySymbol puts a flagged entry into a bucket when
	 * its group is in the matching filter.
	 */
	List<String> filterOne = new ArrayList<String>();
	List<String> filterTwo = new ArrayList<String>();
	List<String> filterThree = new ArrayList<String>();
	List<String> filterFour = new ArrayList<String>();
	List<String> filterFive = new ArrayList<String>();
	List<String> filterSix = new ArrayList<String>();
	List<String> filterSeven = new ArrayList<String>();
	List<String> filterEight = new ArrayList<String>();
	List<String> filterNine = new ArrayList<String>();
	public List<String> filterTen = new ArrayList<String>();

	public List<SymbolInfo> bucketOne = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketTwo = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketThree = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketFour = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketFive = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketSix = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketSeven = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketEight = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketNine = new ArrayList<SymbolInfo>();
	public List<SymbolInfo> bucketTen = new ArrayList<SymbolInfo>();

	/**
	 * Rebuilt with 17 entries on each rebuildFilters call; slots that are not assigned stay blank
	 * placeholders.
	 */
	public SymbolInfo[] filterSlots;
	/**
	 * Read by position: a non-empty entry picks a symbol for a fixed slot instead of the bucket's
	 * next entry.
	 */
	List<String> layoutKeys;

	protected SymbolCatalog() {
		//Hidden constructor
	}

	/**
	 * The first Credential with a given code wins; later ones with the same code are ignored
	 * entirely.
	 */
	public final void addQuote(final Credential item) {
		if (!this.quoteByKey.containsKey(item.code)) {
			this.quoteByKey.put(item.code, item);
			this.quotes.add(item);
			this.allSymbols.add(item.code);
			this.upperToSymbol.put(item.code.toUpperCase(), item.code);
		}
	}

	/**
	 * Same de-duplication and registration as addQuote, for a plain group name; the three methods
	 * below do the same for the other groups.
	 */
	public final void addGroupOne(final String item) {
		if (!this.groupOneMembers.containsKey(item)) {
			this.groupOneMembers.put(item, new ArrayList<Credential>());
			this.groupOne.add(item);
			this.allSymbols.add(item);
			this.upperToSymbol.put(item.toUpperCase(), item);
		}
	}

	public final void addGroupTwo(final String item) {
		if (!this.groupTwoMembers.containsKey(item)) {
			this.groupTwoMembers.put(item, new ArrayList<Credential>());
			this.groupTwo.add(item);
			this.allSymbols.add(item);
			this.upperToSymbol.put(item.toUpperCase(), item);
		}
	}

	public final void addGroupThree(final String item) {
		if (!this.groupThreeMembers.containsKey(item)) {
			this.groupThreeMembers.put(item, new ArrayList<Credential>());
			this.groupThree.add(item);
			this.allSymbols.add(item);
			this.upperToSymbol.put(item.toUpperCase(), item);
		}
	}

	public final void addGroupFour(final String item) {
		if (!this.groupFourMembers.containsKey(item)) {
			this.groupFourMembers.put(item, new ArrayList<Credential>());
			this.groupFour.add(item);
			this.allSymbols.add(item);
			this.upperToSymbol.put(item.toUpperCase(), item);
		}
	}

	public final Credential getQuote(final String item) {
		return this.quoteByKey.get(item);
	}

	/**
	 * An entry is indexed once by symbol, then goes to the flagged or the unflagged side along
	 * with its per-group list.
	 */
	public final void addSymbol(final SymbolInfo item) {
		if (!this.symbolByKey.containsKey(item.symbol)) {
			this.symbolByKey.put(item.symbol, item);

			if (item.flagged) {
				this.flaggedSymbols.add(item);
				this.allSymbols.add(item.symbol);
				this.upperToSymbol.put(item.symbol.toUpperCase(), item.symbol);
				// For example, two flagged entries in group G give flaggedByGroup G mapped to
				// both, in insertion order.
				List<SymbolInfo> groupItems = this.flaggedByGroup.get(item.group);
				if (groupItems != null) {
					groupItems.add(item);
				} else {
					groupItems = new ArrayList<SymbolInfo>();
					groupItems.add(item);
					this.flaggedByGroup.put(item.group, groupItems);
				}
				} else {
				this.unflaggedSymbols.add(item);
				this.allSymbols.add(item.symbol);
				this.upperToSymbol.put(item.symbol.toUpperCase(), item.symbol);
				List<SymbolInfo> groupItems = this.unflaggedByGroup.get(item.group);
				if (groupItems != null) {
					groupItems.add(item);
				} else {
					groupItems = new ArrayList<SymbolInfo>();
					groupItems.add(item);
					this.unflaggedByGroup.put(item.group, groupItems);
				}
			}
		}
	}

	public final SymbolInfo getSymbol(final String item) {
		return this.symbolByKey.get(item);
	}

	/**
	 * Empties every list and map except filterSlots and layoutKeys, which keep their values until
	 * the next rebuildFilters.
	 */
	public final void clear() {
		this.baseSymbols.clear();
		this.derivedSymbols.clear();
		this.allSymbols.clear();
		this.upperToSymbol.clear();

		this.quotes.clear();
		this.quoteByKey.clear();

		this.groupOne.clear();
		this.groupOneMembers.clear();

		this.groupTwo.clear();
		this.groupTwoMembers.clear();

		this.groupThree.clear();
		this.groupThreeMembers.clear();

		this.groupFour.clear();
		this.groupFourMembers.clear();

		this.unflaggedSymbols.clear();
		this.flaggedSymbols.clear();
		this.symbolByKey.clear();
		this.flaggedByGroup.clear();
		this.unflaggedByGroup.clear();

		this.filterOne.clear();
		this.filterTwo.clear();
		this.filterThree.clear();
		this.filterFour.clear();
		this.filterFive.clear();
		this.filterSix.clear();
		this.filterSeven.clear();
		this.filterEight.clear();
		this.filterNine.clear();
		this.filterTen.clear();

		this.bucketOne.clear();
		this.bucketTwo.clear();
		this.bucketThree.clear();
		this.bucketFour.clear();
		this.bucketFive.clear();
		this.bucketSix.clear();
		this.bucketSeven.clear();
		this.bucketEight.clear();
		this.bucketNine.clear();
		this.bucketTen.clear();
	}

	/**
	 * Matches through the upper-case map, so "abc" and "ABC" both return the stored spelling; null
	 * input returns null.
	 */
	public final String findSymbolIgnoreCase(final String item) {
		if (item == null)
			return null;
		return this.upperToSymbol.get(item.toUpperCase());
	}

	/**
	 * A flagged entry can land in several buckets, one per filter that lists its group; an
	 * unflagged entry only goes to bucketEight. The contains checks keep each bucket free of
	 * repeats.
	 */
	private void classifySymbol(SymbolInfo item) {
		if (item.flagged) {
			if (this.filterOne != null && this.filterOne.contains(item.group)) {
				if (!this.bucketOne.contains(item)) this.bucketOne.add(item);
			}
			if (this.filterTwo != null && this.filterTwo.contains(item.group)) {
				if (!this.bucketTwo.contains(item)) this.bucketTwo.add(item);
			}
			if (this.filterThree != null && this.filterThree.contains(item.group)) {
				if (!this.bucketThree.contains(item)) this.bucketThree.add(item);
			}
			if (this.filterFour != null && this.filterFour.contains(item.group)) {
				if (!this.bucketFour.contains(item)) this.bucketFour.add(item);
			}
			if (this.filterFive != null && this.filterFive.contains(item.group)) {
				if (!this.bucketFive.contains(item)) this.bucketFive.add(item);
			}
			if (this.filterSix != null && this.filterSix.contains(item.group)) {
				if (!this.bucketSix.contains(item)) this.bucketSix.add(item);
			}
			if (this.filterSeven != null && this.filterSeven.contains(item.group)) {
				if (!this.bucketSeven.contains(item)) this.bucketSeven.add(item);
			}
			if (this.bucketNine != null && this.filterNine.contains(item.group)) {
				if (!this.bucketNine.contains(item)) this.bucketNine.add(item);
			}
			if (this.bucketTen != null && this.filterTen.contains(item.group)) {
				if (!this.bucketTen.contains(item)) this.bucketTen.add(item);
			}
		} else {
			if (!this.bucketEight.contains(item)) this.bucketEight.add(item);
		}
	}

	/**
	 * Linear scan over quotes by code; item must not be null.
	 */
	public final boolean containsQuote(String item) {
		boolean result = false;
		for (int a = 0; a < this.quotes.size(); a++) {
			if (item.equals(this.quotes.get(a).code)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Checks flagged entries first, then unflagged ones, by symbol; item must not be null.
	 */
	public final boolean containsSymbol(String item) {
		for (int a = 0; a < this.flaggedSymbols.size(); a++) {
			if (item.equals(this.flaggedSymbols.get(a).symbol)) {
				return true;
			}
		}
		for (int a = 0; a < this.unflaggedSymbols.size(); a++) {
			if (item.equals(this.unflaggedSymbols.get(a).symbol)) {
				return true;
			}
		}
		return false;
	}

	public final void rebuildFilters() {
		// Buckets are emptied and refilled, flagged entries first, so bucket order follows
		// insertion order within each side.
		this.bucketOne.clear();
		this.bucketTwo.clear();
		this.bucketThree.clear();
		this.bucketFour.clear();
		this.bucketFive.clear();
		this.bucketSix.clear();
		this.bucketSeven.clear();
		this.bucketEight.clear();
		this.bucketNine.clear();
		this.bucketTen.clear();
		for (SymbolInfo item : this.flaggedSymbols) {
			this.classifySymbol(item);
		}
		for (SymbolInfo item : this.unflaggedSymbols) {
			this.classifySymbol(item);
		}

		
		//dummy symbol slot //BLANK ITEM
		this.filterSlots = new SymbolInfo[17];
		// Each slot starts as a new blank SymbolInfo; slot 16 is never assigned below, and slots
		// 13 to 15 keep the blank unless their guarded blocks run.
		for (int a =0 ; a < this.filterSlots.length ; a++){
			this.filterSlots[a] = new SymbolInfo("","",true);
		}
		
			// a configured layout key wins; otherwise the slot takes the next symbol from its bucket
			if(this.layoutKeys!=null && this.layoutKeys.size()>0){
		// Each slot uses its layout key when that key is non-empty or the bucket is empty;
		// otherwise it takes from the bucket. Indices up to 15 are read without a size check, so a
		// non-empty layoutKeys needs at least 16 entries. An empty bucket leads to a getSymbol
		// lookup of the key, which may return null.
		if( (this.layoutKeys.get(0)!=null && this.layoutKeys.get(0).length()!=0) || this.bucketOne.size()<=0){
			this.filterSlots[0] = this.getSymbol(this.layoutKeys.get(0));
		} else{
			this.filterSlots[0] = this.bucketOne.get(0);
		}
		if( (this.layoutKeys.get(13)!=null && this.layoutKeys.get(13).length()!=0) || this.bucketTwo.size()<=0){
			this.filterSlots[1] = this.getSymbol(this.layoutKeys.get(13));
		} else{
			this.filterSlots[1] = this.bucketTwo.get(0);
		}
		if( (this.layoutKeys.get(3)!=null && this.layoutKeys.get(3).length()!=0) || this.bucketThree.size()<=0){
			this.filterSlots[2] = this.getSymbol(this.layoutKeys.get(3));
		} else {
			this.filterSlots[2] = this.bucketThree.get(0);
		}
		// Second slot for bucketThree: it skips an entry equal to the first slot. For example,
		// with bucketThree [P, Q, R], an empty key 4 and slot 2 holding Q from key 3, Q equals
		// slot 2, so slot 3 takes R; with slot 2 holding P it takes Q.
		if(( this.layoutKeys.get(4)!=null && this.layoutKeys.get(4).length()!=0) || this.bucketThree.size()<=1){
			this.filterSlots[3] = this.getSymbol(this.layoutKeys.get(4));
		} else if(this.bucketThree.get(1).equals(this.filterSlots[2]) && this.bucketThree.size()>2){
			this.filterSlots[3] = this.bucketThree.get(2);
		} else{
			this.filterSlots[3] = this.bucketThree.get(1);
		}
		if((this.layoutKeys.get(8)!=null && this.layoutKeys.get(8).length()!=0) || this.bucketFour.size()<=0){
			this.filterSlots[4] = this.getSymbol(this.layoutKeys.get(8));
		} else{
			this.filterSlots[4] = this.bucketFour.get(0);
		}
		// Same pairing rule for bucketFour, slots 4 and 5.
		if((this.layoutKeys.get(9)!=null && this.layoutKeys.get(9).length()!=0) || this.bucketFour.size()<=1){
			this.filterSlots[5] = this.getSymbol(this.layoutKeys.get(9));
		} else if(this.bucketFour.get(1).equals(this.filterSlots[4]) && this.bucketFour.size()>2){
			this.filterSlots[5] = this.bucketFour.get(2);
		} else{
			this.filterSlots[5] = this.bucketFour.get(1);
		}
		if((this.layoutKeys.get(10)!=null && this.layoutKeys.get(10).length()!=0) || this.bucketFive.size()<=0){
			this.filterSlots[6] = this.getSymbol(this.layoutKeys.get(10));
		} else{
			this.filterSlots[6] = this.bucketFive.get(0);
		}
		// Same pairing rule for bucketFive, slots 6 and 7.
		if((this.layoutKeys.get(11)!=null && this.layoutKeys.get(11).length()!=0) || this.bucketFive.size()<=1){
			this.filterSlots[7] = this.getSymbol(this.layoutKeys.get(11));
		} else if(this.bucketFive.get(1).equals(this.filterSlots[6]) && this.bucketFive.size()>2){
			this.filterSlots[7] = this.bucketFive.get(2);
		} else {
			this.filterSlots[7] = this.bucketFive.get(1);
		}
		if((this.layoutKeys.get(6)!=null && this.layoutKeys.get(6).length()!=0) || this.bucketSix.size()<=0){
			this.filterSlots[8] = this.getSymbol(this.layoutKeys.get(6));
		} else{
			this.filterSlots[8] = this.bucketSix.get(0);
		}
		// Same pairing rule for bucketSix, slots 8 and 9.
		if((this.layoutKeys.get(7)!=null && this.layoutKeys.get(7).length()!=0) || this.bucketSix.size()<=1){
			this.filterSlots[9] = this.getSymbol(this.layoutKeys.get(7));
		} else if(this.bucketSix.get(1).equals(this.filterSlots[8]) && this.bucketSix.size()>2){
			this.filterSlots[9] = this.bucketSix.get(2);
		} else{
			this.filterSlots[9] = this.bucketSix.get(1);
		}
		if((this.layoutKeys.get(2)!=null && this.layoutKeys.get(2).length()!=0) || this.bucketSeven.size()<=0){
			this.filterSlots[10] = this.getSymbol(this.layoutKeys.get(2));
		} else{
			this.filterSlots[10] = this.bucketSeven.get(0);
		}
		// Same pairing rule for bucketSeven, slots 10 and 11.
		if((this.layoutKeys.get(15)!=null && this.layoutKeys.get(15).length()!=0) || this.bucketSeven.size()<=1){
			this.filterSlots[11] = this.getSymbol(this.layoutKeys.get(15));
		} else if(this.bucketSeven.get(1).equals(this.filterSlots[10]) && this.bucketSeven.size()>2){
			this.filterSlots[11] = this.bucketSeven.get(2);
		} else{
			this.filterSlots[11] = this.bucketSeven.get(1);
		}
		// Slots 13 and 14 are filled only when bucketNine is non-empty and layoutKeys has more
		// than 17 entries.
		if((this.bucketNine.size() > 0) && (this.layoutKeys.size()>17)){
			if((this.layoutKeys.get(16)!=null && this.layoutKeys.get(16).length()!=0) || this.bucketNine.size()<=0){
				this.filterSlots[13] = this.getSymbol(this.layoutKeys.get(16));
			} else{
				this.filterSlots[13] = this.bucketNine.get(0);
			}
			if((this.layoutKeys.get(17)!=null && this.layoutKeys.get(17).length()!=0) || this.bucketNine.size()<=1){
				this.filterSlots[14] = this.getSymbol(this.layoutKeys.get(17));
			} else if(this.bucketNine.get(1).equals(this.filterSlots[13]) && this.bucketNine.size()>2){
				this.filterSlots[14] = this.bucketNine.get(2);
			} else{
				this.filterSlots[14] = this.bucketNine.get(1);
			}
		}
		// Slot 15 needs a non-empty bucketTen and more than 18 layout keys, and has no paired
		// second slot.
		if((this.bucketTen.size() > 0) && (this.layoutKeys.size()>18)){
			if((this.layoutKeys.get(18)!=null && this.layoutKeys.get(18).length()!=0) || this.bucketTen.size()<=0){
				this.filterSlots[15] = this.getSymbol(this.layoutKeys.get(18));
			} else{
				this.filterSlots[15] = this.bucketTen.get(0);
			}
		}
		// Slot 12 draws from bucketEight, which holds only unflagged entries.
		if((this.layoutKeys.get(5)!=null && this.layoutKeys.get(5).length()!=0) || this.bucketEight.size()<=0){
			this.filterSlots[12] = this.getSymbol(this.layoutKeys.get(5));
		} else{
			this.filterSlots[12] = this.bucketEight.get(0);
		}

			}

		// These two lists are recomputed even when layoutKeys is null or empty.
		this.baseSymbols.clear();
		this.derivedSymbols.clear();

		for (int a = 0; a < this.quotes.size(); a++) {
			this.baseSymbols.add(this.quotes.get(a).code);
		}

		// For example, quotes [A, B, C] with B among the groupTwo names leaves baseSymbols [A, C].
		this.baseSymbols.removeAll(this.groupOne);
		this.baseSymbols.removeAll(this.groupTwo);
		this.baseSymbols.removeAll(this.groupFour);
		this.baseSymbols.removeAll(this.groupThree);

		// Flagged symbols come first, then unflagged ones, which is the order RecentSymbols
		// filters against.
		for (int a = 0; a < this.flaggedSymbols.size(); a++) {
			this.derivedSymbols.add(this.flaggedSymbols.get(a).symbol);
		}
		for (int a = 0; a < this.unflaggedSymbols.size(); a++) {
			this.derivedSymbols.add(this.unflaggedSymbols.get(a).symbol);
		}
	}
}
