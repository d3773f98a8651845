package com.brabetix.streaming.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * PortfolioViewService creates the remote view for displaying the sub portfolio list
 */
public class PortfolioViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new PortfolioRemoteViewsFactory(this);
    }

    /**
     * Supplies the rows of the selected sub portfolio to the widget list.
     * The sub portfolio type is either "E"quity or "D"erivatives.
     */
    public final class PortfolioRemoteViewsFactory implements RemoteViewsFactory {
        private String type;
        private final DecimalFormat priceFormat = new DecimalFormat("#,##0.00");
        private final DecimalFormat volumeFormat = new DecimalFormat("#,##0");
        private final List<PortfolioMessage> equityRows = new ArrayList<>();
        private final List<SecurityQuote> derivativeRows = new ArrayList<>();
        private ThemeManager colorPalette = ThemeManager.getInstance();
        private Context context;

        /**
         * Constructs a new {@link PortfolioRemoteViewsFactory}.
         *
         * @param context The context used to build the remote views.
         */
        private PortfolioRemoteViewsFactory(Context context) {
            this.context = context;
        }

        /**
         * Determines the number of list items in this data set.
         *
         * @return The number of items in this DataSet
         */
        @Override
        public final int getCount() {
            // The row lists are refilled from WidgetData on every count. getViewAt then reads this
            // copy, so its rows match the count just reported.
            equityRows.clear();
            derivativeRows.clear();

            WidgetData data = WidgetData.getInstance();

            // A null selection becomes "", which matches neither "E" nor "D", so the count is 0.
            type = data.selectedSymbol == null ? "" : data.selectedSymbol;

            if ("E".equals(type) && data.portfolioItems != null) {
                equityRows.addAll(data.portfolioItems);
            } else if ("D".equals(type) && data.portInfoItems != null) {
                derivativeRows.addAll(data.portInfoItems);
            }

            if ("D".equals(type)) {
                return derivativeRows.size();
            } else if ("E".equals(type)) {
                return equityRows.size();
            }
            return 0;
        }

        /**
         * Text longer than limitCharacter drops from 16sp to 14sp. For example, "1,234,567" has 9
         * characters, so with a limit of 7 it is drawn at 14sp.
         */
        private static void setShrinkableText(RemoteViews views, int id, String text, int limitCharacter) {
            views.setTextViewText(id, text);
            if (text.length() > limitCharacter) {
                views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }

        /**
         * This allows for the use of a custom loading view which appears between the time that {@link #getViewAt(int)} is called and returns.
         *
         * @return The RemoteViews representing the desired loading view.
         */
        @Override
        public final RemoteViews getLoadingView() {
            // The loading placeholder uses the row layout with no text set.
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_porteq_row);
            return updateViews;
        }

        /**
         * @return The number of types of Views that will be returned by this factory
         */
        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        /**
         * @param position The position of the item within the data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public final long getItemId(int position) {
            // Ids are positions, so hasStableIds returns false.
            return position;
        }

        /**
         * @return True if the same id always refers to the same object.
         */
        @Override
        public final boolean hasStableIds() {
            return false;
        }

        @Override
        public final void onCreate() { }

        @Override
        public final void onDataSetChanged() { }

        @Override
        public final void onDestroy() { }

        /**
         * Similar to getView of Adapter where instead of Views, we return RemoteViews
         *
         * @param position The position of the item within the dataset which we want a view.
         * @return A {@link RemoteViews} object corresponding to the data at the specified position.
         */
        @Override
        public final RemoteViews getViewAt(int position) {
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_porteq_row);

            // The bounds checks let a position past the current copy render as a blank row instead
            // of throwing.
            if ("D".equals(type) && position < derivativeRows.size()) {
                // derivatives mode
                SecurityQuote sp = derivativeRows.get(position);

                setShrinkableText(updateViews, R.id.symbol, sp.symbol, 10);
                setShrinkableText(updateViews, R.id.available_vol, volumeFormat.format(sp.tradedValue), 7);
                // priceFormat already puts "-" on negatives, so only positive values get "+". Zero
                // gets no sign, so 1.5 shows "+1.50" and 0 shows "0.00".
                setShrinkableText(updateViews, R.id.percent_unrealized, ((sp.lastVolume > 0) ? "+" : "") + (priceFormat.format(sp.lastVolume)), 7);
                // The color uses the same sign test as the text: loser below zero, gainer above,
                // unchange at exactly zero.
                ThemeManager.ComponentColorKey colorKey = ThemeManager.ComponentColorKey.unchange;
                if (sp.lastVolume < 0) {
                    colorKey = ThemeManager.ComponentColorKey.loser;
                } else if (sp.lastVolume > 0) {
                    colorKey = ThemeManager.ComponentColorKey.gainer;
                }
                updateViews.setTextColor(R.id.percent_unrealized, ThemeManager.getComponentColor(colorKey));
            } else if ("E".equals(type) && position < equityRows.size()) {
                // equity mode
                PortfolioMessage sp = equityRows.get(position);

                // A blank or whitespace-only nvdrFlag adds nothing. Otherwise its trimmed value
                // sits between the symbol and flag.
                setShrinkableText(updateViews, R.id.symbol, sp.symbol + ((sp.nvdrFlag != null && sp.nvdrFlag.trim().length() > 0) ? sp.nvdrFlag.trim() : "") + sp.flag, 10);
                setShrinkableText(updateViews, R.id.available_vol, volumeFormat.format(sp.currentVolume), 7);

                // A market price within 1e-05 of zero is treated as missing, and so is showNA, so
                // "N/A" is shown instead of a percentage.
                if (!sp.showNA && Math.abs(sp.marketPrice) > 1e-05) {
                    setShrinkableText(updateViews, R.id.percent_unrealized, ((sp.percentProfit > 0) ? "+" : "") + priceFormat.format(sp.percentProfit), 7);
                } else {
                    setShrinkableText(updateViews, R.id.percent_unrealized, "N/A", 7);
                }

                // The color follows percentProfit even when "N/A" is shown above.
                ThemeManager.ComponentColorKey colorKey = ThemeManager.ComponentColorKey.unchange;
                if (sp.percentProfit < 0) {
                    colorKey = ThemeManager.ComponentColorKey.loser;
                } else if (sp.percentProfit > 0) {
                    colorKey = ThemeManager.ComponentColorKey.gainer;
                }
                updateViews.setTextColor(R.id.percent_unrealized, ThemeManager.getComponentColor(colorKey));
            } else {
                // blank space
                setShrinkableText(updateViews, R.id.symbol, "", 10);
                setShrinkableText(updateViews, R.id.available_vol, "", 7);
                setShrinkableText(updateViews, R.id.percent_unrealized, "", 7);
            }

            // The extras are empty. Clicking a row sends the same fill-in for every position.
            Bundle extras = new Bundle();
            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            // NEW_TASK is needed for an activity started from outside an activity context, such as
            // a widget.
            fillInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateViews.setOnClickFillInIntent(R.id.list_row, fillInIntent);

            return updateViews;
        }
    }
}
