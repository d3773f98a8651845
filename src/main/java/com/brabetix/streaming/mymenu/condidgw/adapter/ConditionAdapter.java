/*
 * Supplies list rows for a list of ConditionView entries: the row count follows the list's size,
 * and each row is a newly inflated item_condi layout with no per-item data bound to it.
 */
package com.brabetix.streaming.mymenu.condidgw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.mymenu.condidgw.view.ConditionView;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public final class ConditionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ConditionView> conditions;

	public ConditionAdapter(LayoutInflater inflater, ArrayList<ConditionView> conditions) {
		this.inflater = inflater;
		this.conditions = conditions;
	}

	@Override
	public int getCount() {
		return conditions.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Each call inflates item_condi again without a parent, and the incoming view argument is
		// replaced by the new row.
		view = inflater.inflate(R.layout.item_condi, null, false);
		return view;
	}

}
