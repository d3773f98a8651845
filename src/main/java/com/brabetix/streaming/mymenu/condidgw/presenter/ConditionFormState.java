/*
 * Holds the condition-order form as pairs of an entered value and the View it came from, so
 * ConditionValidator can check each value and return the matching view.
 */
package com.brabetix.streaming.mymenu.condidgw.presenter;

import android.util.Pair;
import android.view.View;

import com.brabetix.streaming.mymenu.condidgw.condition.Option;
import com.brabetix.streaming.mymenu.condidgw.view.ConditionView;

import java.util.ArrayList;

public final class ConditionFormState  {

	public Pair<String, View> symbolField;
	public Pair<String, View> volumeField;
	public Pair<Option, View> orderTypeField;
	public Pair<Option, View> operatorField;
	public Pair<Option, View> validTilField;
	public Pair<String, View> priceField;
	public Pair<Option, View> validTilDateField;
	public ArrayList<ConditionView.ViewPairs> triggers;
	public Pair<String, View> pinField;
	/**
	 * An assetType of 0 makes every trigger symbol required.
	 */
	public int assetType;

}
