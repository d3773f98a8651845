/*
 * Shows a checkable list of instruments for choosing favorites, followed by a header and a list of
 * unauthorized symbols, all read from the public data object. Each position goes through
 * rows.find, which sizes the segments from valueAt and count, and typeOf then picks the view type
 * that decides both the holder created and how it is bound. Instrument holders fill in prices and
 * colours and tag each row with its offset into data.instruments. rowClickListener reads that tag
 * to toggle the symbol in selectedSymbols, recomputes selectionMode against a cap of 20, tells the
 * listener the new count and redraws every row.
 */
package com.brabetix.streaming.share.favorite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.share.favorite.section.SegmentLocator;
import com.brabetix.streaming.share.favorite.section.SegmentPosition;
import com.brabetix.streaming.share.favorite.selection.FavoriteSelection;
import com.brabetix.streaming.share.favorite.model.FavoriteInstrumentInfo;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Segment 0 lists the instrument rows and segment 1 the unauthorized symbols. SegmentLocator maps
 * adapter positions to a segment and offset through valueAt and count.
 */
public final class SymbolSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SegmentLocator.LengthSource {

    /**
     * Callback given the number of selected symbols after every tap that changes the selection;
     * taps that change nothing do not call it.
     */
    public interface SelectionListener {

        void onSelectionChanged(int selectSize);
    }

    private SelectionListener listener;
    /**
     * Built over this adapter in the constructor, so its segment sizes always come from valueAt
     * and count.
     */
    private SegmentLocator rows;
    /**
     * Read directly on each bind; the adapter redraws itself only after a row tap, so a caller
     * that fills or replaces these lists has to notify the adapter itself.
     */
    public FavoriteSelection data;
    /**
     * Selection is keyed by symbol string, so instrument rows sharing a symbol are shown checked
     * and toggled together.
     */
    public ArrayList<String> selectedSymbols;
    /**
     * Shared two-decimal formatter for percent change, P/E and P/BV; price and change use a
     * per-instrument formatter instead.
     */
    private DecimalFormat format;

    // 1 = more symbols may be selected, 2 = selection limit reached
    public int selectionMode;

    public SymbolSelectorAdapter(SelectionListener listener) {
        this.listener = listener;
        data = new FavoriteSelection();
        rows = new SegmentLocator(this);
        selectedSymbols = new ArrayList<>();
        format = new DecimalFormat();
        // Min and max both at 2 fix the output at two decimals, e.g. 3.1 shows as 3.10 and 5 as
        // 5.00.
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        // Starts with nothing selected, so new selections are allowed.
        selectionMode = 1;
    }

    @Override public int getItemViewType(int position) {
        // onBindViewHolder casts holders using a type recomputed from the same lookup, so both
        // must agree for a given position.
        return typeOf(rows.find(position));
    }

    // Segment 0 holds instruments (3 = index, 1 = equity, 2 = derivatives),
    // segment 1 holds unauthorized symbols (0 = header, 4 = symbol row)
    private int typeOf(SegmentPosition pos) {
        // A position the locator cannot place becomes -1, which onCreateViewHolder turns into a
        // bare EmptyViewHolder.
        if (pos == null) return -1;

        if (pos.index == 0) {
            // Segment 0 shows no header row: its header slot gets -1 and renders as an empty view.
            if (pos.offset == -1) return -1;
            FavoriteInstrumentInfo favItem = data.instruments.get(pos.offset);
            // Maps instrument type to view type: 3 stays 3, 0 becomes 1, and anything else, say 7,
            // falls to 2.
            if (favItem.getInstrumentType() == 3) {
                return 3;
            } else if (favItem.getInstrumentType() == 0) {
                return 1;
            } else {
                return 2;
            }
        } else if (pos.index == 1) {
            return pos.offset == -1 ? 0 : 4;
        } else {
            return -1;
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderHolder(from.inflate(R.layout.item_select_symbol_header, parent, false));
        } else if (viewType == 3) {
            return new SymbolIndexHolder(from.inflate(R.layout.item_select_symbol_index, parent, false));
        } else if (viewType == 1) {
            // The equity holder inherits every index and derivatives field, so this layout needs
            // all of their ids plus txt_industry_sector, or the required binding lookups fail when
            // the holder is built.
            return new SymbolEquityHolder(from.inflate(R.layout.item_select_symbol_equity, parent, false));
        } else if (viewType == 2) {
            return new SymbolDerivativesHolder(from.inflate(R.layout.item_select_symbol_deriv, parent, false));
        } else if (viewType == 4) {
            return new SymbolUnauthorizedHolder(from.inflate(R.layout.item_select_symbol_unauthorized, parent, false));
        }
        // Covers -1 and any unknown type; onBindViewHolder has no branch for these, so the view
        // stays blank.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Resolves the position again instead of reading the holder's view type.
        SegmentPosition pos = rows.find(position);
        if (pos == null) return;

        int type = typeOf(pos);

        if (type == 0) {
            HeaderHolder header = (HeaderHolder) holder;
            if (pos.index == 1) {
                header.textTitle.setText("Unauthorized Symbols");
            } else {
                header.textTitle.setText("");
            }
        } else if (type == 3) {
            SymbolIndexHolder row = (SymbolIndexHolder) holder;
            // The offset is an index into data.instruments; bind also stores it as the row tag
            // that rowClickListener reads.
            row.bind(pos.offset);
        } else if (type == 1) {
            SymbolEquityHolder row = (SymbolEquityHolder) holder;
            row.bind(pos.offset);
        } else if (type == 2) {
            SymbolDerivativesHolder row = (SymbolDerivativesHolder) holder;
            row.bind(pos.offset);
        } else if (type == 4) {
            SymbolUnauthorizedHolder row = (SymbolUnauthorizedHolder) holder;
            int index = pos.offset;
            // The offset indexes data.symbols; these rows get no click listener, so they cannot be
            // selected.
            String symbol = data.symbols.get(index);
            row.textSymbol.setText(symbol);
        }
    }

    @Override public int getItemCount() {
        // The total comes from the locator, which is fed by valueAt and count below.
        return rows.computeTotalLength();
    }

    /**
     * Every index other than 0 reads data.symbols. This lines up with count returning 2.
     */
    @Override public int valueAt(int index) {
        if (index == 0) {
            return data.instruments.size();
        } else {
            return data.symbols.size();
        }
    }

    @Override public int count() {
        // Two segments; adding one needs matching cases in valueAt, typeOf and onBindViewHolder.
        return 2;
    }

    /**
     * Placeholder for view type -1; it is never bound.
     */
    final class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title) TextView textTitle;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Base row holder; the index and equity holders extend it and reuse its views, but each
     * overrides bind without calling this one, so a change to shared row rendering must be made in
     * all three.
     */
    class SymbolDerivativesHolder extends RecyclerView.ViewHolder {

        @BindView(androidx.appcompat.R.id.checkbox) ImageView checkbox;
        @BindView(R.id.txt_symbol) TextView textSymbol;
        @BindView(R.id.txt_name) TextView textName;
        @BindView(R.id.txt_price) TextView textPrice;
        @BindView(R.id.txt_pchange) TextView textPercentChange;
        @BindView(R.id.txt_change) TextView textChange;

        public SymbolDerivativesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Taps go to rowClickListener, which relies on the tag set in bind.
            view.setOnClickListener(rowClickListener);
        }

        void bind(int index) {
            FavoriteInstrumentInfo instrument = data.instruments.get(index);
            boolean selected = selectedSymbols.contains(instrument.getSymbol());
            if (selectionMode == 1) {
                // Unselected rows show ic_uncheck while more may be added and ic_dimuncheck once
                // the limit is reached; selected rows show ic_check in both modes.
                checkbox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_uncheck);
            } else {
                checkbox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_dimuncheck);
            }
            textSymbol.setText(instrument.getSymbol());
            textName.setText(instrument.getCompanyName());

            // Price and change use the instrument's own digit count, e.g. priceDigit 3 shows 12.5
            // as 12.500, while percent change uses the shared two-decimal format.
            DecimalFormat formatterLocal = new DecimalFormat();
            formatterLocal.setMinimumFractionDigits(instrument.getPriceDigit());
            formatterLocal.setMaximumFractionDigits(instrument.getPriceDigit());
            double price = instrument.getLast();
            double change = instrument.getChg();
            double pchange = instrument.getPercentChg();
            String sign = "";
            // Only a last strictly above prevClose gets '+'; on a drop the formatter prints the
            // minus itself, and an unchanged price gets no sign. With last 10.5, prevClose 10, chg
            // 0.5, percent 5 and priceDigit 2 this gives '+0.50' and ' (+5.00%)'.
            if (instrument.getLast() > instrument.getPrevClose()) {
                sign = "+";
            }

            textPrice.setText(formatterLocal.format(price));
            // All three fields are coloured by comparing last with prevClose, not by the sign of
            // chg; a zero on either side gives the default colour.
            applyChangeColorSafe(textPrice, instrument.getLast(), instrument.getPrevClose());
            textChange.setText(sign + formatterLocal.format(change));
            applyChangeColorSafe(textChange, instrument.getLast(), instrument.getPrevClose());
            textPercentChange.setText(" (" + sign + format.format(pchange) + "%)");
            applyChangeColorSafe(textPercentChange, instrument.getLast(), instrument.getPrevClose());
            // Stores the instruments offset for rowClickListener to read back.
            itemView.setTag(index);
        }
    }

    /**
     * Index row: the derivatives fields plus P/E, P/BV and IAA consensus.
     */
    class SymbolIndexHolder extends SymbolDerivativesHolder {
        @BindView(R.id.txt_pe) TextView textPE;
        @BindView(R.id.txt_pbv) TextView textPBV;
        @BindView(R.id.txt_iaa) TextView textIAA;

        public SymbolIndexHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(rowClickListener);
        }

        @Override void bind(int index) {
            FavoriteInstrumentInfo instrument = data.instruments.get(index);
            boolean selected = selectedSymbols.contains(instrument.getSymbol());
            if (selectionMode == 1) {
                checkbox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_uncheck);
            } else {
                checkbox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_dimuncheck);
            }

            textSymbol.setText(instrument.getSymbol());
            textName.setText(instrument.getCompanyName());

            DecimalFormat formatterLocal = new DecimalFormat();
            formatterLocal.setMinimumFractionDigits(instrument.getPriceDigit());
            formatterLocal.setMaximumFractionDigits(instrument.getPriceDigit());
            double price = instrument.getLast();
            double change = instrument.getChg();
            double pchange = instrument.getPercentChg();
            String sign = "";
            if (instrument.getLast() > instrument.getPrevClose()) {
                sign = "+";
            }

            textPrice.setText(formatterLocal.format(price));
            applyChangeColorSafe(textPrice, instrument.getLast(), instrument.getPrevClose());
            textChange.setText(sign + formatterLocal.format(change));
            applyChangeColorSafe(textChange, instrument.getLast(), instrument.getPrevClose());
            textPercentChange.setText(" (" + sign + format.format(pchange) + "%)");
            applyChangeColorSafe(textPercentChange, instrument.getLast(), instrument.getPrevClose());

            // Zero or negative ratios show N/A; 15.2 shows as 'P/E: 15.20' through the two-decimal
            // format.
            if (instrument.getPe() <= 0) {
                textPE.setText("P/E: N/A");
            } else {
                textPE.setText("P/E: " + format.format(instrument.getPe()));
            }

            if (instrument.getPbv() <= 0) {
                textPBV.setText("P/BV: N/A");
            } else {
                textPBV.setText("P/BV: " + format.format(instrument.getPbv()));
            }

            // Consensus is formatted with the instrument's price digits, the same way as the
            // price.
            DecimalFormat formatterConsensus = new DecimalFormat();
            formatterConsensus.setMinimumFractionDigits(instrument.getPriceDigit());
            formatterConsensus.setMaximumFractionDigits(instrument.getPriceDigit());
            double iaaConsensus = instrument.getIaaConsensus();
            if (instrument.getIaaConsensus() <= 0) {
                textIAA.setText("N/A");
                // Two zeros make applyChangeColorSafe pick the default colour, replacing any
                // colour left on a recycled row.
                applyChangeColorSafe(textIAA, 0, 0);
            } else {
                textIAA.setText(formatterConsensus.format(iaaConsensus));
                // Uses the unguarded compare against prevClose: a consensus of 12 against 10
                // colours as a gainer and 8 as a loser, and any positive consensus against a
                // prevClose of 0 is a gainer.
                applyChangeColor(textIAA, instrument.getIaaConsensus(), instrument.getPrevClose());
            }

            itemView.setTag(index);
        }
    }

    /**
     * Row for an unauthorized symbol: text only, with no checkbox and no click listener.
     */
    class SymbolUnauthorizedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_symbol) TextView textSymbol;

        SymbolUnauthorizedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Equity row: the index row plus an industry/sector line.
     */
    class SymbolEquityHolder extends SymbolIndexHolder {
        @BindView(R.id.txt_industry_sector) TextView textIndustrySector;

        SymbolEquityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(rowClickListener);
        }

        @Override final void bind(int index) {
            FavoriteInstrumentInfo instrument = data.instruments.get(index);
            boolean selected = selectedSymbols.contains(instrument.getSymbol());
            if (selectionMode == 1) {
                checkbox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_uncheck);
            } else {
                checkbox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_dimuncheck);
            }

            textSymbol.setText(instrument.getSymbol());
            textName.setText(instrument.getCompanyName());

            DecimalFormat formatterLocal = new DecimalFormat();
            formatterLocal.setMinimumFractionDigits(instrument.getPriceDigit());
            formatterLocal.setMaximumFractionDigits(instrument.getPriceDigit());
            double price = instrument.getLast();
            double change = instrument.getChg();
            double pchange = instrument.getPercentChg();
            String sign = "";
            if (instrument.getLast() > instrument.getPrevClose()) {
                sign = "+";
            }

            textPrice.setText(formatterLocal.format(price));
            applyChangeColorSafe(textPrice, instrument.getLast(), instrument.getPrevClose());
            textChange.setText(sign + formatterLocal.format(change));
            applyChangeColorSafe(textChange, instrument.getLast(), instrument.getPrevClose());
            textPercentChange.setText(" (" + sign + format.format(pchange) + "%)");
            applyChangeColorSafe(textPercentChange, instrument.getLast(), instrument.getPrevClose());

            if (instrument.getPe() <= 0) {
                textPE.setText("P/E: N/A");
            } else {
                textPE.setText("P/E: " + format.format(instrument.getPe()));
            }

            if (instrument.getPbv() <= 0) {
                textPBV.setText("P/BV: N/A");
            } else {
                textPBV.setText("P/BV: " + format.format(instrument.getPbv()));
            }

            DecimalFormat formatterConsensus = new DecimalFormat();
            formatterConsensus.setMinimumFractionDigits(instrument.getPriceDigit());
            formatterConsensus.setMaximumFractionDigits(instrument.getPriceDigit());
            double iaaConsensus = instrument.getIaaConsensus();
            if (instrument.getIaaConsensus() <= 0) {
                textIAA.setText("N/A");
                applyChangeColorSafe(textIAA, 0, 0);
            } else {
                textIAA.setText(formatterConsensus.format(iaaConsensus));
                applyChangeColor(textIAA, instrument.getIaaConsensus(), instrument.getPrevClose());
            }

            // Both blank hides the line, one blank shows the other alone, and both present shows
            // 'industry/sector'. Visibility is set in every branch because a recycled holder may
            // have been hidden earlier.
            if (isBlank(instrument.getIndustryName()) && isBlank(instrument.getSectorName())) {
                textIndustrySector.setVisibility(View.GONE);
            } else if (isBlank(instrument.getIndustryName())) {
                textIndustrySector.setVisibility(View.VISIBLE);
                textIndustrySector.setText(instrument.getSectorName());
            } else if (isBlank(instrument.getSectorName())) {
                textIndustrySector.setVisibility(View.VISIBLE);
                textIndustrySector.setText(instrument.getIndustryName());
            } else {
                textIndustrySector.setVisibility(View.VISIBLE);
                textIndustrySector.setText(instrument.getIndustryName() + '/' + instrument.getSectorName());
            }

            itemView.setTag(index);
        }
    }

    private static boolean isBlank(String sector) {
        // Only null or empty counts as blank; a string of spaces is still displayed.
        return sector == null || sector.isEmpty();
    }

    /**
     * Picks gainer when first exceeds second, loser when it is lower and unchange when equal, e.g.
     * 10.5 against 10 is a gainer; any exception during the colour lookup falls back to
     * defaultText.
     */
    private static void applyChangeColor(TextView changeField, float first, float second) {
        try {
            String key = (first > second) ? ThemeManager.ComponentColorKey.gainer.toString() :
                    (first < second) ? ThemeManager.ComponentColorKey.loser.toString() : ThemeManager.ComponentColorKey.unchange.toString();
            ColorUtil.setTextColor(changeField, key);
        } catch (Exception e) {
            ColorUtil.setTextColor(changeField, ThemeManager.ComponentColorKey.defaultText.toString());
        }
    }

    // Values of zero mean no data, so they get the default colour
    private static void applyChangeColorSafe(TextView changeField, float first, float second) {
        try {
            // Exact float compare: a last of 0 gives the default colour even when prevClose is 10.
            if (first == 0 || second == 0) {
                ColorUtil.setTextColor(changeField, ThemeManager.ComponentColorKey.defaultText.toString());
            } else {
                applyChangeColor(changeField, first, second);
            }
        } catch (Exception e) {
            ColorUtil.setTextColor(changeField, ThemeManager.ComponentColorKey.defaultText.toString());
        }
    }

    // Toggles the tapped symbol; new symbols are only added until 20 are selected
    View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Requires the Integer tag set by bind, which is the row's offset into
            // data.instruments.
            int position = (Integer) v.getTag();
            FavoriteInstrumentInfo instrument = data.instruments.get(position);
            boolean updated = false;
            // Removal is allowed in either mode, which is how the user gets back below the limit.
            if (selectedSymbols.contains(instrument.getSymbol())) {
                selectedSymbols.remove(instrument.getSymbol());
                updated = true;
            } else if (selectionMode == 1) {
                selectedSymbols.add(instrument.getSymbol());
                updated = true;
            }
            if (updated) {
                int selectedSize = selectedSymbols.size();
                // With 19 selected, adding one gives 20 and mode 2; removing one then gives 19 and
                // mode 1 again.
                boolean isHitLimit = (selectedSize >= 20);
                selectionMode = (isHitLimit ? 2 : 1);
                listener.onSelectionChanged(selectedSize);
                // A full redraw is needed because every unselected checkbox switches between
                // ic_uncheck and ic_dimuncheck when the mode changes.
                notifyDataSetChanged();
            }
        }
    };
}
