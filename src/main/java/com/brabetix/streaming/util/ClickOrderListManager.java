/*
 * Keeps buffered copies of one account's open orders and paints them onto a ladder of price rows.
 * Other code writes into incomingOrder and the pending lists and sets the dirty flags.
 * applyPendingOrder and the flush methods then copy that data into currentOrder, equityOrders and
 * conditionalOrders, and applyPendingOrder also sets the price scale. renderEquityRows and
 * renderConditionalRows reset every row, match each pending order to rows by price text, highlight
 * those rows, add up volume and count, and attach a click handler to each row's count view. That
 * click calls showOrderList, which filters the flushed lists for the clicked price and side and
 * shows a ClickOrderListDialog. When the dialog is cancelled, onCancelled dismisses it and
 * notifies the DismissCallback.
 */
package com.brabetix.streaming.util;

import android.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.r2d2.message.MarketDepth;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.buysell.dialog.ClickOrderListDialog;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the dialog's cancel listener so that showOrderList can register this manager on every
 * dialog it opens and receive the cancel through onCancelled.
 */
public final class ClickOrderListManager implements ClickOrderListDialog.CancelListener {
    //-- Static
    public interface DismissCallback {
        /**
         * Called at the end of onCancelled, after any dialog found under dialogTag has been
         * dismissed.
         */
        void onCancel2();
    }
    //-- Variables
    final public MarketDepth currentOrder = new MarketDepth();
    /**
     * Staging copy of the market depth; applyPendingOrder copies its fields into currentOrder only
     * while orderDirty is true. Both render methods match symbols against this object's symbolOut,
     * while showOrderList uses currentOrder.symbolOut.
     */
    final public MarketDepth incomingOrder = new MarketDepth();
    /**
     * Flushed equity orders that showOrderList filters; flushEquityOrders refills this list from
     * pendingEquityOrders.
     */
    final public ArrayList<OrderStatusMessage> equityOrders = new ArrayList<>();
    /**
     * Working list that setEquityOrder edits and renderEquityRows draws from; new orders are
     * inserted at index 0.
     */
    final public ArrayList<OrderStatusMessage> pendingEquityOrders = new ArrayList<>();
    /**
     * Flushed conditional orders that showOrderList filters when the message type is 1 or 2.
     */
    final public ArrayList<StockInfo> conditionalOrders = new ArrayList<>();
    /**
     * Working list that setConditionalOrder edits and renderConditionalRows draws from.
     */
    final public ArrayList<StockInfo> pendingConditionalOrders = new ArrayList<>();
    final public BlinkAnimator orderCache = new BlinkAnimator();

    /**
     * Fraction digits for prices: 2 for message types 0 and 3, otherwise taken from tradeStatusOut
     * by applyPendingOrder.
     */
    public int priceScale;
    /**
     * 10 raised to priceScale, for example 100 for a scale of 2 and 1000 for a scale of 3; only
     * setPriceScale assigns it.
     */
    public double priceMultiplier;

    private final DecimalFormat twoDecimalFormat;
    private final DecimalFormat fourDecimalFormat;
    private final DecimalFormat fiveDecimalFormat;
    /**
     * Whole numbers with digit grouping; every ladder volume is written with this format, and
     * parseVolume reverses it.
     */
    public final DecimalFormat zeroDecimalFormat;
    /**
     * Only grouping is set at construction; setPriceScale later fixes its fraction digits to
     * priceScale.
     */
    final public DecimalFormat defaultFormat = new DecimalFormat();

    public boolean pendingRefresh;
    /**
     * applyPendingOrder copies incomingOrder only while this flag is true, and clears it after the
     * copy.
     */
    public boolean orderDirty;
    /**
     * True while pendingEquityOrders holds an edit that has not yet been copied into equityOrders.
     */
    public boolean equityRowsDirty;
    /**
     * True while pendingConditionalOrders holds an edit that has not yet been copied into
     * conditionalOrders.
     */
    public boolean conditionalRowsDirty;
    /**
     * False until the first setEquityOrder call, which flushes at once so equityOrders is not left
     * empty.
     */
    public boolean equityRowsInitialized;
    public boolean conditionalRowsInitialized;

    public boolean dialogShown = false;
    public boolean dialogRestored = false;

    /**
     * Fragment tag that showOrderList checks so a second list dialog is not opened, and that
     * onCancelled looks up to dismiss the dialog.
     */
    String dialogTag = "ClickOrderListDialog";
    public String accountNo;

    /**
     * Must be set through setListener before any dialog is cancelled, because onCancelled always
     * calls it.
     */
    DismissCallback listener;

    /**
     * Provides the FragmentManager used to show the dialog and to find it by tag.
     */
    private MainActivity activity;

    /**
     * Builds the formats with digit groups of three, using the default locale's symbols. For
     * example, zeroDecimalFormat renders 1234567.6 as "1,234,568" where the comma is the grouping
     * separator. defaultFormat gets its fraction digits later from setPriceScale.
     */
    public ClickOrderListManager(String accountNo, MainActivity activity) {
        defaultFormat.setGroupingSize(3);
        twoDecimalFormat = new DecimalFormat();
        twoDecimalFormat.setGroupingSize(3);
        twoDecimalFormat.setMinimumFractionDigits(2);
        twoDecimalFormat.setMaximumFractionDigits(2);

        fourDecimalFormat = new DecimalFormat();
        fourDecimalFormat.setGroupingSize(3);
        fourDecimalFormat.setMinimumFractionDigits(4);
        fourDecimalFormat.setMaximumFractionDigits(4);

        fiveDecimalFormat = new DecimalFormat();
        fiveDecimalFormat.setGroupingSize(3);
        fiveDecimalFormat.setMinimumFractionDigits(5);
        fiveDecimalFormat.setMaximumFractionDigits(5);

        zeroDecimalFormat = new DecimalFormat();
        zeroDecimalFormat.setGroupingSize(3);
        zeroDecimalFormat.setMinimumFractionDigits(0);
        zeroDecimalFormat.setMaximumFractionDigits(0);
        this.accountNo = accountNo;
        this.activity = activity;
    }

    /**
     * Copies the staged depth fields from incomingOrder into currentOrder, then resets the price
     * scale. It does nothing unless orderDirty is true, so repeated calls between updates have no
     * effect. Assigning levels copies the reference, so afterwards both objects point at the same
     * levels object.
     */
    public final void applyPendingOrder() {
        if (orderDirty) {
            this.currentOrder.levels = this.incomingOrder.levels;
            this.currentOrder.symbolOut = this.incomingOrder.symbolOut;
            this.currentOrder.askFlagOut = this.incomingOrder.askFlagOut;
            this.currentOrder.bidFlagOut = this.incomingOrder.bidFlagOut;
            this.currentOrder.msgTypeOut = this.incomingOrder.msgTypeOut;
            this.currentOrder.auctionPriceOut = this.incomingOrder.auctionPriceOut;
            this.currentOrder.referencePriceOut = this.incomingOrder.referencePriceOut;
            this.currentOrder.tradeStatusOut = this.incomingOrder.tradeStatusOut;
            this.currentOrder.tradedVolumeOut = this.incomingOrder.tradedVolumeOut;
            this.currentOrder.marketStatusOut = this.incomingOrder.marketStatusOut;
            this.currentOrder.tradeStatusOut = this.incomingOrder.tradeStatusOut;
            // Cleared before the scale is applied, so each staged update is copied only once.
            orderDirty = false;

            // Message types 0 and 3 always use two decimals. Any other type takes its digit count
            // from tradeStatusOut; for example, 3 gives priceMultiplier 1000.
            if (this.currentOrder.msgTypeOut == 0
                    || this.currentOrder.msgTypeOut == 3) {
                this.priceScale = 2;
            } else {
                this.priceScale = currentOrder.tradeStatusOut;
            }

            setPriceScale(this.priceScale);
        }
    }

    /**
     * Refills equityOrders with the current contents of pendingEquityOrders only when an edit is
     * pending. The order objects are shared by both lists, not copied.
     */
    public final void flushEquityOrders() {
        if (equityRowsDirty) {
            // The list is cleared and refilled rather than replaced because the field is final, so
            // any holder of the list sees the new rows.
            equityOrders.clear();
            equityOrders.addAll(pendingEquityOrders);
            equityRowsDirty = false;
        }
    }

    /**
     * Same flush as flushEquityOrders, applied to the conditional lists.
     */
    public final void flushConditionalOrders() {
        if (conditionalRowsDirty) {
            conditionalOrders.clear();
            conditionalOrders.addAll(pendingConditionalOrders);
            conditionalRowsDirty = false;
        }
    }

    /**
     * A negative index inserts the order at the top of the pending list. Any other index replaces
     * the order at that position and must be less than the list size, or ArrayList.set throws
     * IndexOutOfBoundsException.
     */
    public final void setEquityOrder(int i, OrderStatusMessage order) {

        // Any earlier pending edit is flushed first, so after this call equityOrders lacks at most
        // this one edit.
        if (equityRowsDirty) {
            flushEquityOrders();
        }

        if (i < 0) {
            pendingEquityOrders.add(0, order);
        } else {
            pendingEquityOrders.set(i, order);
        }
        equityRowsDirty = true;

        // The first call flushes immediately so equityOrders is filled at once. Later edits wait
        // for the next flushEquityOrders call or the next setEquityOrder call.
        if (!equityRowsInitialized) {
            flushEquityOrders();
            equityRowsInitialized = true;
        }
    }

    /**
     * Uses the same buffering as setEquityOrder: a negative index inserts at the top, and the
     * first call flushes immediately.
     */
    public final void setConditionalOrder(int i, StockInfo order) {

        if (conditionalRowsDirty) {
            flushConditionalOrders();
        }

        if (i < 0) {
            pendingConditionalOrders.add(0, order);
        } else {
            pendingConditionalOrders.set(i, order);
        }
        conditionalRowsDirty = true;

        if (!conditionalRowsInitialized) {
            flushConditionalOrders();
            conditionalRowsInitialized = true;
        }
    }

    /**
     * Fixes defaultFormat at exactly priceScale fraction digits and derives priceMultiplier from
     * it. For example, with scale 2, 12.5 formats as "12.50" and the multiplier is 100.
     */
    private void setPriceScale(int priceScale) {
        this.priceScale = priceScale;
        defaultFormat.setMinimumFractionDigits(priceScale);
        defaultFormat.setMaximumFractionDigits(this.priceScale);

        priceMultiplier = Math.pow(10, this.priceScale);
    }

    /**
     * Blanks each row map in place. An existing price key becomes an empty string, and existing
     * buy and sell keys become new empty lists. Keys that are absent are not added.
     */
    public static void clearOrderPrices(ArrayList<HashMap> rowOrders) {
        for (int i = 0; i < rowOrders.size(); i++) {
            HashMap aPriceOrders = rowOrders.get(i);
            if (aPriceOrders.containsKey("price")) {
                aPriceOrders.remove("price");
                aPriceOrders.put("price", "");
            }
            if (aPriceOrders.containsKey("buy")) {
                aPriceOrders.remove("buy");
                aPriceOrders.put("buy", new ArrayList<Object>());
            }
            if (aPriceOrders.containsKey("sell")) {
                aPriceOrders.remove("sell");
                aPriceOrders.put("sell", new ArrayList<Object>());
            }
            // Removing the map at i and adding the same map back at i keeps the list's size and
            // order unchanged.
            rowOrders.remove(i);
            rowOrders.add(i, aPriceOrders);
        }
    }

    /**
     * Repaints the ladder from pendingEquityOrders, drawing only orders whose symbol equals
     * incomingOrder.symbolOut and that are cancellable or changed. All row arrays are indexed by
     * the same row number and must be at least as long as priceLevels. rowOrders must hold one map
     * per row.
     */
    public final void renderEquityRows(final TextView[] buyVolumes, LinearLayout[] buyRows, TextView[] buyCount, LinearLayout[] buyCountLayouts, TextView[] priceLevels, TextView[] sellVolumes, LinearLayout[] sellRows, TextView[] sellCount, LinearLayout[] sellCountLayouts, TextView[] buyTotalVolumes, LinearLayout[] buyVolumeExtras, TextView[] sellTotalVolumes, LinearLayout[] sellVolumeExtras, boolean[] colorBuys, boolean[] colorSells, ArrayList<HashMap> rowOrders, final EditText numRowPin) {

        // Starts from a blank ladder, so totals and counts are rebuilt rather than added to a
        // previous render.
        resetRows(buyVolumes, buyRows, buyCount, buyCountLayouts, priceLevels, sellVolumes, sellRows, sellCount, sellCountLayouts, buyTotalVolumes, buyVolumeExtras, sellTotalVolumes, sellVolumeExtras, colorBuys, colorSells);

        // Drops earlier buy and sell lists, so each row lists only the orders matched in this
        // pass.
        clearOrderSides(rowOrders);

        for (int i = 0; i < this.pendingEquityOrders.size(); i++) {

            if (this.pendingEquityOrders.get(i).symbol.equalsIgnoreCase(this.incomingOrder.symbolOut) && (this.pendingEquityOrders.get(i).cancellable || this.pendingEquityOrders.get(i).changed)) {

                final StringBuilder builder = new StringBuilder();
                builder.append("Index: ").append(i);
                builder.append(", OrderEquityNormal: ").append(this.pendingEquityOrders.get(i));
                builder.append( " , isConditionalOrderDGW:").append(this.pendingEquityOrders.get(i).isSpecialOrder());
                builder.append( ", isActivatedConditionalDGWOrder:").append(this.pendingEquityOrders.get(i).isDisplayable());

                // Each qualifying order is tested against every non-blank row price.
                for (int z = 0; z < priceLevels.length; z++) {
                    boolean shouldPrint = false;
                    // Grouping commas are removed so that row text such as "1,234.50" can be
                    // compared or parsed as 1234.50.
                    final String tmpStringPrice = priceLevels[z].getText().toString().replace(",", "");
                    if (!tmpStringPrice.equals("")) {
                        final StringBuilder builder1 = new StringBuilder();
                        builder1.append(tmpStringPrice).append(" - VS - ").append(pendingEquityOrders.get(i).price);
                        // A row whose text equals the order's priceType matches outright. An ATO
                        // or ATC row matches no other order. Any other row is parsed as a number
                        // and matches when it is within 0.00001 of the order price.
                        if (tmpStringPrice.equals(pendingEquityOrders.get(i).priceType)) {
                            shouldPrint = true;
                        } else if ((tmpStringPrice.equalsIgnoreCase("ATO") || tmpStringPrice.equalsIgnoreCase("ATC")) && !tmpStringPrice.equals(pendingEquityOrders.get(i).priceType)) {
                            shouldPrint = false;
                        } else if (Math.abs(Double.parseDouble(tmpStringPrice) - pendingEquityOrders.get(i).price) < 0.00001) {
                            // When isSpecialOrder is true, a price match counts only if
                            // isDisplayable is also true.
                            if (pendingEquityOrders.get(i).isSpecialOrder()) {
                                if (pendingEquityOrders.get(i).isDisplayable()) {
                                    shouldPrint = true;
                                } else {
                                    shouldPrint = false;
                                }
                            } else {
                                shouldPrint = true;
                            }
                        } else {
                            shouldPrint = false;
                        }
                    }

                    if (shouldPrint) {
                        // A side of "B" or "Buy" in any letter case goes on the buy half, and "S"
                        // or "Sell" goes on the sell half. An order with any other side is matched
                        // but not drawn.
                        if (this.pendingEquityOrders.get(i).side.equalsIgnoreCase("B") || this.pendingEquityOrders.get(i).side.equalsIgnoreCase("Buy")) {
                            colorBuys[z] = true;
                            // Appends the order to the row's buy list, or starts a new list. The
                            // map is the same object throughout, so removing and re-adding it at z
                            // keeps its place in the list.
                            if (rowOrders.get(z).containsKey("buy")) {
                                ArrayList<Object> tmpList = (ArrayList<Object>) rowOrders.get(z).get("buy");
                                tmpList.add(this.pendingEquityOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("buy", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            } else {
                                ArrayList<Object> tmpList = new ArrayList<>();
                                tmpList.add(this.pendingEquityOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("buy", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            }
                            buyRows[z].setBackgroundColor(buyRows[z].getResources().getColor(R.color.bs_click_buy_bg_highlight));

                            // Volumes accumulate as text: the current value without its grouping separators,
                            // plus this order's balance, reformatted with grouping. For example,
                            // "1,500" plus 200 shows "1,700". The total view follows the same
                            // rule.
                            if (buyVolumes[z].getText().toString().equals("")) {
                                buyVolumes[z].setText(zeroDecimalFormat.format(this.pendingEquityOrders.get(i).balance));
                                buyTotalVolumes[z].setText(zeroDecimalFormat.format(this.pendingEquityOrders.get(i).balance));
                            } else {
                                buyVolumes[z].setText(zeroDecimalFormat.format(parseVolume(buyVolumes[z]) + this.pendingEquityOrders.get(i).balance));
                                buyTotalVolumes[z].setText(zeroDecimalFormat.format(parseVolume(buyTotalVolumes[z]) + this.pendingEquityOrders.get(i).balance));
                            }

                            buyCountLayouts[z].setVisibility(View.VISIBLE);

                            // The first order on a row sets the count to 1 and attaches the click
                            // handler; later orders only raise the count, for example from "2" to
                            // "3". Each row therefore gets one listener.
                            if (buyCount[z].getText().toString().equals("")) {
                                buyCount[z].setText("1");

                                // Captures the price text as it is displayed, grouping included,
                                // so the click uses the price shown at render time.
                                final String anotherTmpstrPrice = priceLevels[z].getText().toString();
                                buyCountLayouts[z].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showOrderList(anotherTmpstrPrice, "buy", numRowPin);
                                    }
                                });
                            } else {
                                buyCount[z].setText(Integer.parseInt(buyCount[z].getText().toString()) + 1 + "");
                            }
                        } else if (this.pendingEquityOrders.get(i).side.equalsIgnoreCase("S") || this.pendingEquityOrders.get(i).side.equalsIgnoreCase("Sell")) {
                            // Mirrors the buy branch on the sell half and passes the type "sell"
                            // to showOrderList.
                            colorSells[z] = true;
                            if (rowOrders.get(z).containsKey("sell")) {
                                ArrayList<Object> tmpList = (ArrayList<Object>) rowOrders.get(z).get("sell");
                                tmpList.add(this.pendingEquityOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("sell", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            } else {
                                ArrayList<Object> tmpList = new ArrayList<>();
                                tmpList.add(this.pendingEquityOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("sell", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            }
                            sellRows[z].setBackgroundColor(sellRows[z].getResources().getColor(R.color.bs_click_sell_bg_highlight));

                            if (sellVolumes[z].getText().toString().equals("")) {
                                sellVolumes[z].setText(zeroDecimalFormat.format(this.pendingEquityOrders.get(i).balance));
                                sellTotalVolumes[z].setText(zeroDecimalFormat.format(this.pendingEquityOrders.get(i).balance));
                            } else {
                                sellVolumes[z].setText(zeroDecimalFormat.format(parseVolume(sellVolumes[z]) + this.pendingEquityOrders.get(i).balance));
                                sellTotalVolumes[z].setText(zeroDecimalFormat.format(parseVolume(sellTotalVolumes[z]) + this.pendingEquityOrders.get(i).balance));
                            }

                            sellCountLayouts[z].setVisibility(View.VISIBLE);

                            if (sellCount[z].getText().toString().equals("")) {
                                sellCount[z].setText("1");

                                final String anotherTmpstrPrice = priceLevels[z].getText().toString();
                                sellCountLayouts[z].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showOrderList(anotherTmpstrPrice, "sell", numRowPin);
                                    }
                                });
                            } else {
                                sellCount[z].setText(Integer.parseInt(sellCount[z].getText().toString()) + 1 + "");
                            }
                        }
                    }
                }
            }
        }

        //hidden blank row
        if (this.currentOrder != null && this.currentOrder.levels != null) {
            // Extra volume views are hidden from index levels.size() up to 11; resetRows had made
            // them visible. For example, 5 levels hide indices 5 to 11. The extra arrays need 12
            // entries, and a depth of 12 or more levels hides nothing.
            for (int k = this.currentOrder.levels.size(); k < 12; k++) {
                buyVolumeExtras[k].setVisibility(View.GONE);
                sellVolumeExtras[k].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the buy and sell entries from every row map but keeps price and any other keys.
     */
    private static void clearOrderSides(ArrayList<HashMap> rowOrders) {
        for (int i = 0; i < rowOrders.size(); i++) {
            rowOrders.get(i).remove("buy");
            rowOrders.get(i).remove("sell");
        }
    }

    /**
     * Returns each row to its unhighlighted state: empty text, base background colors, no click
     * listeners, hidden count views, visible extra views and both color flags false. It walks
     * priceLevels.length rows. INVISIBLE, unlike GONE, keeps the count views' space in the layout.
     */
    private static void resetRows(TextView[] buyVolumes, LinearLayout[] buyRows, TextView[] buyCount, LinearLayout[] buyCountLayouts, TextView[] priceLevels, TextView[] sellVolumes, LinearLayout[] sellRows, TextView[] sellCount, LinearLayout[] sellCountLayouts, TextView[] buyTotalVolumes, LinearLayout[] buyVolumeExtras, TextView[] sellTotalVolumes, LinearLayout[] sellVolumeExtras, boolean[] colorBuys, boolean[] colorSells) {
        for (int z = 0; z < priceLevels.length; z++) {

            buyVolumes[z].setText("");
            sellVolumes[z].setText("");

            buyRows[z].setBackgroundColor(buyRows[z].getResources().getColor(R.color.bs_click_buy_bg));
            buyRows[z].setOnClickListener(null);

            sellRows[z].setBackgroundColor(sellRows[z].getResources().getColor(R.color.bs_click_sell_bg));
            sellRows[z].setOnClickListener(null);

            buyCount[z].setText("");
            buyCountLayouts[z].setVisibility(View.INVISIBLE);
            buyCountLayouts[z].setOnClickListener(null);

            sellCount[z].setText("");
            sellCountLayouts[z].setVisibility(View.INVISIBLE);
            sellCountLayouts[z].setOnClickListener(null);

            buyTotalVolumes[z].setText("");
            sellTotalVolumes[z].setText("");
            colorBuys[z] = false;
            colorSells[z] = false;
            buyVolumeExtras[z].setVisibility(View.VISIBLE);
            sellVolumeExtras[z].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same repaint as renderEquityRows, driven by pendingConditionalOrders. An order is
     * drawn when its market equals incomingOrder.symbolOut and shortable or halted is true. Its
     * priceLabel must also match the row, and its industry must name a long or short side.
     * Quantities come from listedShares.
     */
    public final void renderConditionalRows(final TextView[] buyVolumes, LinearLayout[] buyRows, TextView[] buyCount, LinearLayout[] buyCountLayouts, TextView[] priceLevels, TextView[] sellVolumes, LinearLayout[] sellRows, TextView[] sellCount, LinearLayout[] sellCountLayouts, TextView[] buyTotalVolumes, LinearLayout[] buyVolumeExtras, TextView[] sellTotalVolumes, LinearLayout[] sellVolumeExtras, boolean[] colorBuys, boolean[] colorSells, ArrayList<HashMap> rowOrders, final EditText numRowPin) {
        // Declared outside both loops, but reset to false for every row before the row is tested.
        boolean shouldPrint = false;

        resetRows(buyVolumes, buyRows, buyCount, buyCountLayouts, priceLevels, sellVolumes, sellRows, sellCount, sellCountLayouts, buyTotalVolumes, buyVolumeExtras, sellTotalVolumes, sellVolumeExtras, colorBuys, colorSells);

        clearOrderSides(rowOrders);

        for (int i = 0; i < pendingConditionalOrders.size(); i++) {
            if (pendingConditionalOrders.get(i).market.equalsIgnoreCase(incomingOrder.symbolOut) && (pendingConditionalOrders.get(i).shortable || pendingConditionalOrders.get(i).halted)) {
                for (int z = 0; z < priceLevels.length; z++) {
                    shouldPrint = false;
                    if (!priceLevels[z].getText().toString().equals("")) {
                        // The row text without commas is compared with priceLabel first, so a
                        // label row matches orders that carry the same label.
                        if (priceLevels[z].getText().toString().replace(",", "").equals(pendingConditionalOrders.get(i).priceLabel)) {
                            shouldPrint = true;
                        } else if (pendingConditionalOrders.get(i).priceLabel.equalsIgnoreCase("Limit") && !priceLevels[z].getText().toString().equalsIgnoreCase("ATO") && !priceLevels[z].getText().toString().equalsIgnoreCase("ATC") && Math.abs(Double.parseDouble(priceLevels[z].getText().toString().replace(",", "")) - pendingConditionalOrders.get(i).priceValue) < 0.00001) {
                            // Numeric matching applies only to "Limit" orders, within 0.00001. ATO
                            // and ATC rows are skipped; other row text must be numeric whenever it
                            // is compared with a Limit order.
                            shouldPrint = true;
                        } else {
                            shouldPrint = false;
                        }
                    }

                    if (shouldPrint) {

                        // "Long" or "L" goes on the buy half and "Short" or "S" goes on the sell
                        // half. The click type is "long" or "short", which selects the conditional
                        // branch in showOrderList.
                        if (pendingConditionalOrders.get(i).industry.equalsIgnoreCase("Long") || pendingConditionalOrders.get(i).industry.equalsIgnoreCase("L")) {
                            colorBuys[z] = true;
                            if (rowOrders.get(z).containsKey("buy")) {
                                ArrayList<Object> tmpList = (ArrayList<Object>) rowOrders.get(z).get("buy");
                                tmpList.add(this.pendingConditionalOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("buy", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            } else {
                                ArrayList<Object> tmpList = new ArrayList<>();
                                tmpList.add(this.pendingConditionalOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("buy", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            }

                            buyRows[z].setBackgroundColor(buyRows[z].getResources().getColor(R.color.bs_click_buy_bg_highlight));

                            // Accumulates listedShares in the same way the equity render
                            // accumulates balance; for example, "3,000" plus 500 shows "3,500".
                            if (buyVolumes[z].getText().toString().equals("")) {
                                buyVolumes[z].setText(zeroDecimalFormat.format(this.pendingConditionalOrders.get(i).listedShares));
                                buyTotalVolumes[z].setText(zeroDecimalFormat.format(this.pendingConditionalOrders.get(i).listedShares));
                            } else {
                                buyVolumes[z].setText(zeroDecimalFormat.format(parseVolume(buyVolumes[z]) + this.pendingConditionalOrders.get(i).listedShares));
                                buyTotalVolumes[z].setText(zeroDecimalFormat.format(parseVolume(buyTotalVolumes[z]) + this.pendingConditionalOrders.get(i).listedShares));
                            }

                            buyCountLayouts[z].setVisibility(View.VISIBLE);

                            if (buyCount[z].getText().toString().equals("")) {
                                buyCount[z].setText("1");

                                final String anotherTmpstrPrice = priceLevels[z].getText().toString();
                                buyCountLayouts[z].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showOrderList(anotherTmpstrPrice, "long", numRowPin);
                                    }
                                });
                            } else {
                                buyCount[z].setText(Integer.parseInt(buyCount[z].getText().toString()) + 1 + "");
                            }
                        } else if (pendingConditionalOrders.get(i).industry.equalsIgnoreCase("Short") || pendingConditionalOrders.get(i).industry.equalsIgnoreCase("S")) {
                            // Mirrors the long branch on the sell half and passes the type "short"
                            // to showOrderList.
                            colorSells[z] = true;
                            if (rowOrders.get(z).containsKey("sell")) {
                                ArrayList<Object> tmpList = (ArrayList<Object>) rowOrders.get(z).get("sell");
                                tmpList.add(this.pendingConditionalOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("sell", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            } else {
                                ArrayList<Object> tmpList = new ArrayList<>();
                                tmpList.add(this.pendingConditionalOrders.get(i));
                                HashMap<String, ArrayList<Object>> tmpPriceOrders = rowOrders.get(z);
                                tmpPriceOrders.put("sell", tmpList);
                                rowOrders.remove(z);
                                rowOrders.add(z, tmpPriceOrders);
                            }

                            sellRows[z].setBackgroundColor(sellRows[z].getResources().getColor(R.color.bs_click_sell_bg_highlight));

                            if (sellVolumes[z].getText().toString().equals("")) {
                                sellVolumes[z].setText(zeroDecimalFormat.format(this.pendingConditionalOrders.get(i).listedShares));
                                sellTotalVolumes[z].setText(zeroDecimalFormat.format(this.pendingConditionalOrders.get(i).listedShares));
                            } else {
                                sellVolumes[z].setText(zeroDecimalFormat.format(parseVolume(sellVolumes[z]) + this.pendingConditionalOrders.get(i).listedShares));
                                sellTotalVolumes[z].setText(zeroDecimalFormat.format(parseVolume(sellTotalVolumes[z]) + this.pendingConditionalOrders.get(i).listedShares));
                            }

                            sellCountLayouts[z].setVisibility(View.VISIBLE);

                            if (sellCount[z].getText().toString().equals("")) {
                                sellCount[z].setText("1");

                                final String anotherTmpstrPrice = priceLevels[z].getText().toString();
                                sellCountLayouts[z].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showOrderList(anotherTmpstrPrice, "short", numRowPin);
                                    }
                                });
                            } else {
                                sellCount[z].setText(Integer.parseInt(sellCount[z].getText().toString()) + 1 + "");
                            }
                        }
                    }
                }
            }
        }

        //hidden blank row
        if (currentOrder != null && currentOrder.levels != null) {
            // Hides the extra views past the last depth level in the same way renderEquityRows
            // does.
            for (int k = currentOrder.levels.size(); k < 12; k++) {
                buyVolumeExtras[k].setVisibility(View.GONE);
                sellVolumeExtras[k].setVisibility(View.GONE);
            }
        }
    }

    /** A ladder volume shown in zeroDecimalFormat, read back without its grouping separators. */
    private long parseVolume(TextView volume) {
        // The separator comes from zeroDecimalFormat's own symbols, so it matches the locale the
        // volume was formatted with. For example, "12,345" becomes 12345. Text that is not a whole
        // number throws NumberFormatException.
        return Long.parseLong(volume.getText().toString().replace(String.valueOf(zeroDecimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), ""));
    }

    /**
     * Sets the view's text color to the theme's default text color, taken from the ThemeManager
     * instance.
     */
    public static void applyDefaultTextColor(TextView textView) {
        ThemeManager theMgr = ThemeManager.getInstance();
        int defaultTextColor = theMgr.getComponentColor(ThemeManager.ComponentColorKey.defaultText);
        textView.setTextColor(defaultTextColor);
    }

    /**
     * Builds the order list for one clicked row. Message type 0 with a non-empty symbol filters
     * equityOrders, and types 1 and 2 filter conditionalOrders. Both are matched to
     * currentOrder.symbolOut and the clicked side and price. Any other message type shows nothing.
     */
    public final void showOrderList(String strPrice, String type, final EditText numRowPin) {
        ClickOrderListDialog dialog = new ClickOrderListDialog();

        dialog.orderSetting = this.currentOrder;
        // The PIN text is read at click time, not when the listener was attached.
        dialog.pin = numRowPin.getText().toString();

        if (this.currentOrder.msgTypeOut == 0) {
            if (this.currentOrder.symbolOut != null && !this.currentOrder.symbolOut.equals("")) {
                ArrayList<OrderStatusMessage> reallyTempEquityOrders = new ArrayList<>();

                for (int i = 0; i < this.equityOrders.size(); i++) {

                    boolean shouldPrint = false;
                    // Only orders on the current symbol that are cancellable or changed are
                    // considered.
                    if ((this.equityOrders.get(i).symbol.equalsIgnoreCase(this.currentOrder.symbolOut)) && (this.equityOrders.get(i).cancellable || this.equityOrders.get(i).changed)) {
                        // The "buy" or "sell" type from renderEquityRows is compared
                        // case-insensitively; an order on the other side leaves shouldPrint false.
                        if (type.equalsIgnoreCase("Buy") || type.equalsIgnoreCase("B")) {
                            if (this.equityOrders.get(i).side.equalsIgnoreCase("Buy") || this.equityOrders.get(i).side.equalsIgnoreCase("B")) {
                                if (!strPrice.equals("")) {
                                    String checkedStrPrice = "";
                                    try {
                                        // The row text still has grouping, so it is parsed with US
                                        // number rules; for example, "1,234.5" becomes the string
                                        // "1234.5". A label such as ATO fails to parse and leaves
                                        // checkedStrPrice empty.
                                        checkedStrPrice += NumberFormat.getNumberInstance(java.util.Locale.US).parse(strPrice);
                                    } catch (ParseException e) {
                                    }

                                    // A price equal to priceType matches; ATO or ATC matches
                                    // nothing else; any other price is compared numerically with
                                    // the order price within 0.00001.
                                    if (strPrice.equalsIgnoreCase(this.equityOrders.get(i).priceType)) {
                                        shouldPrint = true;
                                    } else if ((strPrice.equalsIgnoreCase("ATO") || strPrice.equalsIgnoreCase("ATC")) && !strPrice.equals(this.equityOrders.get(i).priceType)) {
                                        shouldPrint = false;
                                    } else if (Math.abs(Double.parseDouble(checkedStrPrice) - this.equityOrders.get(i).price) < 0.00001) {
                                        shouldPrint = true;
                                    } else {
                                        shouldPrint = false;
                                    }
                                } else {
                                    shouldPrint = false;
                                }
                            }
                        } else if (type.equalsIgnoreCase("Sell") || type.equalsIgnoreCase("S")) {
                            // Same price matching as the buy branch, for sell orders.
                            if (this.equityOrders.get(i).side.equalsIgnoreCase("Sell") || this.equityOrders.get(i).side.equalsIgnoreCase("S")) {
                                if (!strPrice.equals("")) {
                                    String checkedStrPrice = "";
                                    try {
                                        checkedStrPrice += NumberFormat.getNumberInstance(java.util.Locale.US).parse(strPrice);
                                    } catch (ParseException e) {
                                    }

                                    if (strPrice.equalsIgnoreCase(this.equityOrders.get(i).priceType)) {
                                        shouldPrint = true;
                                    } else if ((strPrice.equalsIgnoreCase("ATO") || strPrice.equalsIgnoreCase("ATC")) && !strPrice.equals(this.equityOrders.get(i).priceType)) {
                                        shouldPrint = false;
                                    } else if (Math.abs(Double.parseDouble(checkedStrPrice) - this.equityOrders.get(i).price) < 0.00001) {
                                        shouldPrint = true;
                                    } else {
                                        shouldPrint = false;
                                    }
                                } else {
                                    shouldPrint = false;
                                }
                            }
                        }
                    }

                    if (shouldPrint) {
                        reallyTempEquityOrders.add(this.equityOrders.get(i));
                    }
                }
                // A dialog opens only when the list is non-empty and no fragment is registered
                // under dialogTag, so repeated taps do not stack dialogs.
                if (reallyTempEquityOrders.size() > 0) {
                    FragmentManager fm = this.activity.getFragmentManager();
                    if (fm.findFragmentByTag(dialogTag) == null) {
                        dialog.equityOrders = reallyTempEquityOrders;
                        // Registers this manager so that a cancel in the dialog reaches
                        // onCancelled.
                        dialog.setCancelListener(this);
                        dialog.show(activity.getFragmentManager(), dialogTag);
                    }
                }
            }
        } else if (this.currentOrder.msgTypeOut == 1 || this.currentOrder.msgTypeOut == 2) {

            ArrayList<StockInfo> reallyConditionalOrders = new ArrayList<>();
            for (int i = 0; i < this.conditionalOrders.size(); i++) {

                boolean shouldPrint = false;

                if (this.conditionalOrders.get(i).market.equalsIgnoreCase(this.currentOrder.symbolOut) && (this.conditionalOrders.get(i).shortable || this.conditionalOrders.get(i).halted)) {
                    // The "long" or "short" type from renderConditionalRows selects orders by
                    // their industry value.
                    if (type.equalsIgnoreCase("Long") || type.equalsIgnoreCase("L")) {
                        if (this.conditionalOrders.get(i).industry.equalsIgnoreCase("Long") || this.conditionalOrders.get(i).industry.equalsIgnoreCase("L")) {

                            if (!strPrice.equals("")) {
                                String checkedStrPrice = "";
                                try {
                                    checkedStrPrice += NumberFormat.getNumberInstance(java.util.Locale.US).parse(strPrice);
                                } catch (ParseException e) {
                                }

                                if (strPrice.equalsIgnoreCase(this.conditionalOrders.get(i).priceLabel)) {
                                    shouldPrint = true;
                                } else if ((strPrice.equalsIgnoreCase("ATO") || strPrice.equalsIgnoreCase("ATC")) && !strPrice.equals(this.conditionalOrders.get(i).priceLabel)) {
                                    shouldPrint = false;
                                } else if (!checkedStrPrice.equals("") && Math.abs(Double.parseDouble(checkedStrPrice) - this.conditionalOrders.get(i).priceValue) < 0.00001) {
                                    shouldPrint = true;
                                } else {
                                    shouldPrint = false;
                                }
                            } else {
                                shouldPrint = false;
                            }
                        }
                    } else if (type.equalsIgnoreCase("Short") || type.equalsIgnoreCase("S")) {
                        if (this.conditionalOrders.get(i).industry.equalsIgnoreCase("Short") || this.conditionalOrders.get(i).industry.equalsIgnoreCase("S")) {

                            if (!strPrice.equals("")) {
                                String checkedStrPrice = "";
                                try {
                                    checkedStrPrice += NumberFormat.getNumberInstance(java.util.Locale.US).parse(strPrice);
                                } catch (ParseException e) {
                                }

                                if (strPrice.equalsIgnoreCase(this.conditionalOrders.get(i).priceLabel)) {
                                    shouldPrint = true;
                                } else if ((strPrice.equalsIgnoreCase("ATO") || strPrice.equalsIgnoreCase("ATC")) && !strPrice.equals(this.conditionalOrders.get(i).priceLabel)) {
                                    shouldPrint = false;
                                } else if (!checkedStrPrice.equals("") && Math.abs(Double.parseDouble(checkedStrPrice) - this.conditionalOrders.get(i).priceValue) < 0.00001) {
                                    shouldPrint = true;
                                } else {
                                    shouldPrint = false;
                                }
                            } else {
                                shouldPrint = false;
                            }
                        }
                    }
                }

                if (shouldPrint) {
                    reallyConditionalOrders.add(this.conditionalOrders.get(i));
                }
            }

            if (reallyConditionalOrders.size() > 0) {
                FragmentManager fm = this.activity.getFragmentManager();
                if (fm.findFragmentByTag(dialogTag) == null) {
                    // Conditional results are passed through derivativeOrders rather than
                    // equityOrders.
                    dialog.derivativeOrders = reallyConditionalOrders;
                    dialog.setCancelListener(this);
                    dialog.show(activity.getFragmentManager(), dialogTag);
                }
            }
        }
    }

    @Override
    public final void onCancelled() {
        FragmentManager fm = this.activity.getFragmentManager();
        if (fm.findFragmentByTag(dialogTag) != null) {
            ((ClickOrderListDialog) this.activity.getFragmentManager().findFragmentByTag(dialogTag)).dismiss();
        }
        listener.onCancel2();
    }

    /**
     * Accepts any object but casts it to DismissCallback, so an object of another type throws
     * ClassCastException here rather than when a dialog is cancelled.
     */
    public final void setListener(Object obj) {
        listener = (DismissCallback) obj;
    }

}
