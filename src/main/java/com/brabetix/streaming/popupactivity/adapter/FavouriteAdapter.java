/*
 * Shows the favourite groups as checkboxes for the symbol being viewed inside
 * PopupBuySellActivity, recording each tick in the item's enabled flag. The public items list must
 * be assigned before the adapter is used, since getItem and getCount read it directly. A click
 * checks the group's contents and size before accepting the tick, then asks the activity to
 * refresh its favourite icon; countChecked reports how many groups are ticked.
 */
package com.brabetix.streaming.popupactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.popupactivity.model.PopupActivityInfo;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.tns.R;

import java.util.List;

public final class FavouriteAdapter extends BaseAdapter
{
    Activity activity;
    private final Context context;
    private final LayoutInflater inflater;
    public List<PopupActivityInfo> items;
    UserSession userSession;

    /**
     * A symbol of currently viewing buy sell
     */
    private String favouriteName;

    public FavouriteAdapter(Activity activity, Context context, String favouriteName)
    {
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.userSession = UserSession.getInstance();
        this.favouriteName = favouriteName;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so the listener is set again on every call to capture this position's
        // info.
        if (convertView == null) convertView = this.inflater.inflate(R.layout.shortcut_fav_list_item, parent, false);

        // set the data.
        final PopupActivityInfo info = ((PopupActivityInfo) this.getItem(position));
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.fav);

        checkBox.setText(info.info.name);
        checkBox.setChecked(info.enabled);
        checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // find favourite object at selecting position
                String name = info.info.name;
                // A CheckBox has already toggled itself when onClick runs, so cb.isChecked() is
                // the new state.
                CheckBox cb = (CheckBox) view;
                String symbol = FavouriteAdapter.this.favouriteName;
                int index = position;

                // find list of symbols in this favourite
                SymbolList symbolList = FavouriteAdapter.this.userSession
                        .findFavouriteGroup(name);

                // A favourite holds at most 20 stocks
                if (symbolList.getSymbolList().contains(symbol) || symbolList.symbols.size() < 20)
                {

                    ((PopupActivityInfo) FavouriteAdapter.this.getItem(index)).enabled = cb.isChecked();

                    // update Icon change color fill to check
                    ((PopupBuySellActivity) FavouriteAdapter.this.activity).updateFavoriteIcon();
                }
                else
                {
                    // A tick is refused only when the group already holds 20 symbols and lacks
                    // this one; in that case the error is shown and the enabled flag is left
                    // unchanged.
                    AlertHelper.showErrorAlert(
                            FavouriteAdapter.this.activity,
                            "Cannot add to this favourite, because this favourite is full.",
                            null, true);
                    // Reverts the box the user just ticked so that the view matches the unchanged
                    // flag.
                    cb.setChecked(false);
                }
            }
        });
        return convertView;
    }

    @Override
    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final long getItemId(int id)
    {
        // The row id is simply its position.
        return id;
    }

    public final int countChecked()
    {
        // A null or empty items list counts as zero ticked groups.
        if (this.items == null || this.items.size() == 0) return 0;
        int count = 0;
        for (int i = 0; i < this.items.size(); ++i)
        {
            if (this.items.get(i).enabled) ++count;
        }
        return count;
    }
}
