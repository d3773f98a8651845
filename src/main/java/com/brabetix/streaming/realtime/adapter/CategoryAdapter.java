/*
 * Shows a flat list of CategoryItem entries. Type 0 renders as a group header, and any other type
 * renders as an item with a "more" indicator that is visible only when the item has children.
 * getView always inflates a new layout that matches the position's type and fills in its name, so
 * a header layout is never reused for an item or the reverse.
 */
package com.brabetix.streaming.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.realtime.model.CategoryItem;
import com.brabetix.streaming.tns.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryAdapter extends BaseAdapter {

	private static final Logger logger = LoggerFactory.getLogger(CategoryAdapter.class);

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Kept as passed in; the adapter reads it by index and never changes it.
	 */
	private List<CategoryItem> items;

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	public CategoryAdapter(Context context, List<CategoryItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Throws for a position outside the list, as List.get does.
	 */
	public final CategoryItem getCategory(int position) {
		return this.items.get(position);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		CategoryItem category = getCategory(position);

		if (row == null) {
			if (category.type == 0) {
				row = this.inflater.inflate(
						R.layout.activity_category_list_head, parent, false);
			} else {
				row = this.inflater.inflate(
						R.layout.activity_category_list_item, parent, false);
			}
		}

		if (category.type == 0) {
			row = this.inflater.inflate(R.layout.activity_category_list_head,
					parent, false);
			TextView txtName = (TextView) row
					.findViewById(R.id.cat_ls_group_name);
			txtName.setText(category.name);

		} else {
			row = this.inflater.inflate(R.layout.activity_category_list_item,
					parent, false);
			TextView txtName = (TextView) row
					.findViewById(R.id.cat_ls_item_name);
			txtName.setText(category.name);

			// INVISIBLE keeps the indicator's space in the layout when an item has no children.
			TextView imMore = (TextView) row.findViewById(R.id.cat_ls_item_more);
			imMore.setVisibility(View.INVISIBLE);
			if (category.hasChildren)
				imMore.setVisibility(View.VISIBLE);

		}

		return row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
