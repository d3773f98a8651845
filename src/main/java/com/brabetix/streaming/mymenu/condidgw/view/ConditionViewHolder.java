/*
 * Keeps a vertical group of up to three condition rows in step with a list of ConditionView
 * objects, so list index i is the group's i-th child. Rows are inflated through a ConditionAdapter
 * built over that list, and the first row is added on construction. Mode 0 (symbol) and mode 1
 * (price) reconfigure the first row and drop the others. Each add and each mode change reports the
 * mode and the adapter's count to the ConditionCountListener. Callers read the rows back either as
 * view pairs or as Condition objects.
 */
package com.brabetix.streaming.mymenu.condidgw.view;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.condidgw.adapter.ConditionAdapter;
import com.brabetix.streaming.mymenu.condidgw.condition.NumberParser;
import com.brabetix.streaming.mymenu.condidgw.model.Condition;
import com.brabetix.streaming.mymenu.stockscreener.utils.ViewUtils;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public class ConditionViewHolder {

    @BindView(R.id.group_condition)
    LinearLayout groupCondition;
    ConditionAdapter adapter;
    ArrayList<ConditionView> conditionViews;
    int mode;
    ConditionCountListener countListener;
    private ConditionView.ConditionCallbacks callbacks;

    public ConditionViewHolder(View itemView, ConditionCountListener countListener, ConditionView.ConditionCallbacks callbacks) {
        this.countListener = countListener;
        this.callbacks = callbacks;
        mode = 0;
        // Binding comes before addCondition, which adds to groupCondition. The list must exist
        // before the adapter receives it.
        ButterKnife.bind(this, itemView);
        conditionViews = new ArrayList<>();
        adapter = new ConditionAdapter(LayoutInflater.from(itemView.getContext()), conditionViews);
        addCondition();
    }

    final void removeConditionViews() {
        // Walks down from the last row so that a removal never shifts an index still to be
        // visited. Index 0 is always kept.
        for (int i = adapter.getCount() - 1; i > 0; i--) {
            groupCondition.removeViewAt(i);
            conditionViews.remove(i);
        }
    }

    public final void addCondition() {
        int count = adapter.getCount();
        // The current count becomes the new row's number, so counts 0, 1 and 2 give rows 0, 1 and
        // 2. At three rows nothing is added, but the listener is still notified.
        if (count < 3) {
            ConditionView conditionViewHolder = new ConditionView(adapter.getView(-1, null, null), count, this, callbacks);
            groupCondition.addView(conditionViewHolder.itemView);
            conditionViews.add(conditionViewHolder);
            // Set after addView, since the cast in setTopMargin relies on the row carrying its
            // LinearLayout parent's layout params.
            setTopMargin(conditionViewHolder.itemView, ((int) ViewUtils.getSixteenDpInPx(groupCondition.getContext())));
        }
        countListener.onConditionCountChanged(mode, adapter.getCount());
    }

    private static void setTopMargin(View view, int topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    public final ConditionView getConditionView(int index) {
        return conditionViews.get(index);
    }

    public final ArrayList<ConditionView.ViewPairs> getTriggerPairs() {
        ArrayList<ConditionView.ViewPairs> result = new ArrayList<>();

        for (ConditionView conditionView : conditionViews) {
            ConditionView.ViewPairs pairs = new ConditionView.ViewPairs();
            pairs.conditionPair = new Pair<>(conditionView.selectedCondition, conditionView.textTriggerCondition);
            pairs.priceTypePair = new Pair<>(conditionView.selectedPriceType, conditionView.textTriggerPriceType);
            String nTriggerPrice = conditionView.textTriggerPrice.getText().toString().trim();
            // Separators are dropped, so "1,250.50" becomes "1250.50".
            nTriggerPrice = nTriggerPrice.replaceAll(",", "");
            pairs.pricePair = new Pair<>(nTriggerPrice, conditionView.textTriggerPrice);
            // For the prior_price type, the typed text is replaced by the label Prior Price.
            if ("prior_price".equalsIgnoreCase(NumberParser.getOptionCode(conditionView.selectedPriceType))) {
                pairs.pricePair = new Pair<>("Prior Price", conditionView.textTriggerPrice);
            }
            // Only rows in trigger mode 0 get a symbol pair.
            if (conditionView.triggerMode == 0) {
                String symbol = conditionView.textTriggerSymbol.getText().toString().trim();
                pairs.symbolPair = new Pair<>(symbol, conditionView.textTriggerSymbol);
            }
            result.add(pairs);
        }
        return result;
    }

    public final ArrayList<Condition> getConditions() {
        ArrayList<Condition> result = new ArrayList<>();

        for (ConditionView conditionView : conditionViews) {
            result.add(conditionView.buildCondition());
        }
        return result;
    }

    public final void setMode(int mode) {
        // Re-selecting the current mode returns early, which keeps the rows the user added.
        if (mode == this.mode) {
            return;
        }
        this.mode = mode;

        removeConditionViews();

        ConditionView view = getConditionView(0);
        // Mode 0 resets the remaining row and numbers it 0, and mode 1 only clears its selections.
        // Any other value just drops the extra rows.
        if (this.mode == 0) {
            view.showSymbolMode();
            view.resetAll();
            view.setConditionNumber(0);
        } else if (this.mode == 1) {
            view.showPriceMode();
            view.clearSelection();
        }
        countListener.onConditionCountChanged(mode, adapter.getCount());
    }

    public final void setSymbol(String symbol) {
        // Ignored in price mode or when there are no rows; only the first row takes the symbol.
        if (mode == 1) {
            return;
        }
        if (conditionViews.size() <= 0) {
            return;
        }
        ConditionView conditionView = conditionViews.get(0);
        // A null or empty symbol resets the row. Otherwise the row gets the symbol and whether the
        // underlying catalog has a quote for it.
        if (symbol == null || "".equalsIgnoreCase(symbol)) {
            conditionView.resetAll();
        } else {
            final SymbolCatalog catalog = UserSession.getInstance().underlyingCatalog;
            final boolean containsSymbol = catalog.containsQuote(symbol);
            conditionView.setTrigger(containsSymbol, symbol);
        }
    }

    public final void clearSelection() {
        for (ConditionView conditionView : conditionViews) {
        }
    }

    public final void refreshViews() {
        for (ConditionView conditionView : conditionViews) {
            conditionView.resetSymbol();
        }
    }

    public interface ConditionCountListener {
        void onConditionCountChanged(int mode, int count);
    }
}
