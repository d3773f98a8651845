/*
 * Feeds a ListView with string symbols, optionally grouped into header rows by first character,
 * and implements SectionIndexer so a fast-scroll index can jump to those groups. The constructor
 * and updateItems both send sectioned input through buildSections, which inserts header strings
 * tagged with headerMarker. getView and isHeader recognise headers by that marker, and
 * getPositionForSection searches the built list for the first row matching a section letter.
 */
package com.brabetix.streaming.view.indexable;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ChosungMatcher;
import com.brabetix.streaming.view.listItem.IndexableListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 *		ListView Adapter for showing the data
 */
public final class IndexableListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Letters of the scroll index, loaded from a string resource; each character becomes one
	 * section in getSections and is the match target in getPositionForSection.
	 */
	private String sectionLetters;
	
	ArrayList<String> items;
	
	/**
	 * Header rows contain this marker, and buildSections writes the same text literally, so the
	 * two must stay equal; any symbol that happens to contain it is also treated as a header.
	 */
	final String headerMarker = "thisIsheader^";
	boolean sectioned = false;
	
	@Override public final long getItemId(int position) { return position; }
	
	@Override public final Object getItem(int position) { return getItemAt(position); }
	
	public final String getItemAt(int position) { return items.get(position); }
	
	public final boolean isHeader(int position) { return getItemAt(position).contains(headerMarker); }
	
	public IndexableListAdapter(Context context, boolean isSectioned, List<String> symbols){
		sectionLetters = context.getString(R.string.indexable_listview_section);
		sectioned = isSectioned;

		if(sectioned){
			this.items = buildSections(symbols);
		}else{
			this.items = new ArrayList<String>();
			items.addAll(symbols);
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Both branches below set text, background, size and padding, because a recycled view
		// keeps whatever the previous row set.
		if(convertView==null || !(convertView instanceof IndexableListItem)){
			convertView = new IndexableListItem(parent.getContext());
		}
		
		String S = items.get(position);
		IndexableListItem v = (IndexableListItem)convertView;
		if(S.contains(headerMarker)){
			// A header such as "0-9thisIsheader^0-9" splits on "^" into "0-9thisIsheader" and
			// "0-9", so ary[1] is the label shown.
			String[] ary = S.split(Pattern.quote("^"));
			v.symboltv.setText(ary[1]);
			
			v.setBackgroundColor(v.getResources().getColor(R.color.dark_gray));
			v.symboltv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			v.symboltv.setPadding(10, 2, 10, 2);
		}else{
			v.symboltv.setText(S);
			v.setBackgroundColor(Color.TRANSPARENT);
			v.symboltv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			v.symboltv.setPadding(10, 20, 10, 20);
		}
		return convertView;
	}
	
	@Override public final Object[] getSections() {
		String[] ary = new String[sectionLetters.length()];
		for(int i=0; i<sectionLetters.length(); i++){ ary[i] = String.valueOf(sectionLetters.charAt(i)); }
		return ary;
	}

	@Override
	public final int getPositionForSection(int sectionIndex) {
		// fall back to earlier sections until one has a matching item
		for(int i=sectionIndex; i>=0; i--){
			for(int j=0; j<getCount(); j++){
				if(i == 1){
					// section 1 matches any item starting with a digit
					for(int k=0; k<=9; k++) {
						if (ChosungMatcher.matchesChosung(String.valueOf(getItemAt(j).charAt(0)), String.valueOf(k))) {
							return j;
						}
					}
				}else{
					// Item text must be non-empty and sectionIndex within sectionLetters, or
					// charAt throws.
					String s1 = String.valueOf(getItemAt(j).charAt(0)).toUpperCase();
					String s2 = String.valueOf(sectionLetters.charAt(i)).toUpperCase();

					if(ChosungMatcher.matchesChosung(s1,s2)){ return j; }
				}
			}
		}
		return 0;
	}
    
    /**
     * Always reports section 0, whatever the position.
     */
    @Override public final int getSectionForPosition(int position) { return 0; }
    
    @Override public final int getCount() { return items.size(); }
    
    public final void updateItems(ArrayList<String> items, boolean withSections){
    	this.items.clear();
    	// Grouping only happens if the adapter was built sectioned; otherwise the list is copied
    	// as is.
    	if(withSections && sectioned){
    		this.items.addAll(buildSections(items));
    	}else{
    		this.items.addAll(items);
    	}

    	this.notifyDataSetChanged();
    }
    
    /**
     * Returns a flat list of header rows, each followed by its sorted symbols. The JSONObject only
     * serves as a key-to-list map, while indexer records each new key once and is sorted
     * afterwards.
     */
    private static ArrayList<String> buildSections(List<String> symbols){
    	JSONObject root = new JSONObject();
    	ArrayList<String> indexer = new ArrayList<String>();

		for(String symbol: symbols){
    		// Every symbol must be non-empty. Case is kept, so "apple" and "Apple" fall under
    		// separate keys "a" and "A".
    		String key = String.valueOf(symbol.charAt(0));

    		//add section for [0-9] and [.]
    		if(!Pattern.matches("[a-zA-Z]+", key)){
    			// A leading "." gets key ".INDEX"; any other non-letter, such as a digit or
    			// punctuation, goes to "0-9".
    			if(key.equals(".")){
    				key = ".INDEX";
    			}else{
					key = "0-9";
				}
    		}

    		if(root.has(key)){
    			try {
					((ArrayList<String>)root.get(key)).add(symbol);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}else{
    			ArrayList<String> section = new ArrayList<String>();
    			section.add(symbol);
    			try {
    				indexer.add(key);
					root.put(key, section);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    	// Natural String order puts ".INDEX" before "0-9", then uppercase keys before lowercase
    	// ones, e.g. ".INDEX", "0-9", "B", "a".
    	Collections.sort(indexer);
    	
    	ArrayList<String> result = new ArrayList<String>();
    	try {
	        for(String key: indexer){
	        	@SuppressWarnings("unchecked")
				ArrayList<String> arySymbol = (ArrayList<String>) root.get(key);
        		// Symbols inside a section are sorted ignoring case.
        		Collections.sort(arySymbol, String.CASE_INSENSITIVE_ORDER);
	        	result.add(key+"thisIsheader^"+key);
	        	result.addAll(arySymbol);
	        }
        } catch (Exception e) {
	        // On failure the rows gathered so far are still returned.
	        e.printStackTrace();
	    }
    	
    	return result;
    }
}
