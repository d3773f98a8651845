/*
 * Adapts an array of PickerItem objects for a spinner-style picker. Both the closed view and each
 * drop-down row show the item's label, and each inflates its own layout when no recycled view is
 * given. An enabled flag, set through refreshView, dims the closed view's text and button to a
 * third of full opacity, while drop-down rows ignore it. In the drop-down, the final entry is
 * centred and every other entry is left-aligned.
 */
package com.brabetix.streaming.buysell.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brabetix.streaming.buysell.model.PickerItem;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.AutofitTextView;

public final class PickerAdapter extends ArrayAdapter {
    /**
     * Used only to get the layout inflater when a view has to be created.
     */
    Context context;
    /**
     * Starts true; getView reads it to choose between full and 0.33 alpha.
     */
    boolean enabled;

    public PickerAdapter(Context context, PickerItem[] objects) {
        super(context, R.layout.bs_spinner_item, objects);
        this.context = context;
        enabled = true;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    private PickerItem itemAt(int position) {
        return (PickerItem) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public int getPosition(Object item) {
        // The cast means only PickerItem arguments are accepted; any other object throws
        // ClassCastException.
        return super.getPosition((PickerItem) item);
    }

    @Override
    public View getView(int position, View convertView1, ViewGroup parent) {
        if (convertView1 == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView1 = inflater.inflate(R.layout.bs_spinner_show, parent, false);
        }
        View convertView = convertView1;
        PickerItem item = itemAt(position);
        AutofitTextView text = convertView.findViewById(R.id.picker_show_val);
        text.setText(item.label);
        // Alpha is set in both branches because a recycled view may still carry the other state's
        // alpha.
        if (enabled) {
            convertView.findViewById(R.id.picker_show_val).setAlpha(1.0F);
            convertView.findViewById(R.id.btn_picker).setAlpha(1.0F);
        } else {
            convertView.findViewById(R.id.picker_show_val).setAlpha(0.33F);
            convertView.findViewById(R.id.btn_picker).setAlpha(0.33F);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

    	if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bs_spinner_item, parent, false);
        }
        PickerItem item = itemAt(position);
        AutofitTextView text = convertView.findViewById(R.id.textView);
        text.setText(item.label);
        // With four items, position 3 is centred and positions 0 to 2 are left-aligned.
        if (position == getCount() - 1) {
            ((AutofitTextView)convertView.findViewById(R.id.textView)).setGravity(Gravity.CENTER);
        } else {
            ((AutofitTextView)convertView.findViewById(R.id.textView)).setGravity(Gravity.LEFT);
        }
        return convertView;
    }


    /**
     * Stores the flag and reapplies alpha to the passed view in place; the view getView returns is
     * discarded, so the change only shows on the convertView handed in.
     */
    public void refreshView(boolean enabled, int position, View convertView, ViewGroup parent) {
        this.enabled = enabled;
        getView(position, convertView, parent);
    }
}
