/*
 * Drives one condition row of a conditional order form. It binds the row's views, keeps the chosen
 * trigger symbol, trigger condition and trigger price type, and turns them into a Condition
 * through buildCondition. triggerMode switches the row between symbol mode (0), which shows the
 * symbol and title, and price mode (1), which hides them. The mode decides which option lists from
 * the shared ConditionOptions instance are offered and which input type the price field takes.
 * Choices come from OptionPicker dialogs. The row reaches its owner through ConditionCallbacks and
 * through the ConditionViewHolder, whose view group and conditionViews list it edits when it is
 * deleted.
 */
package com.brabetix.streaming.mymenu.condidgw.view;

import android.text.InputType;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.condidgw.condition.ConditionOptions;
import com.brabetix.streaming.mymenu.condidgw.condition.DecimalLimitWatcher;
import com.brabetix.streaming.mymenu.condidgw.condition.NumberParser;
import com.brabetix.streaming.mymenu.condidgw.condition.Option;
import com.brabetix.streaming.mymenu.condidgw.condition.OptionPicker;
import com.brabetix.streaming.mymenu.condidgw.model.Condition;
import com.brabetix.streaming.mymenu.dca.util.NumberFormatter;
import com.brabetix.streaming.mymenu.stockscreener.utils.ViewUtils;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public class ConditionView {

    /**
     * Root view of the row; its context is used to open the option dialogs.
     */
    View itemView;
    private ConditionCallbacks listener;
    /**
     * Zero-based position of this row in holder.conditionViews and holder.groupCondition. It is
     * passed to openSymbolPicker and used by deleteCondition, so setConditionNumber must keep it
     * current after rows are removed.
     */
    private int index;
    private ConditionViewHolder holder;
    private ConditionOptions conditionCatalog;
    private OptionPicker picker;
    /**
     * Null means no buy or sell choice yet. Only setTrigger makes it non-null, and resetAll and
     * clearSelection set it back to null.
     */
    Boolean isBuy;
    /**
     * 0 in symbol mode and 1 in price mode, as set by showSymbolMode and showPriceMode.
     */
    int triggerMode;
    /**
     * The current choices. buildCondition sends their codes, and formatPrice and updatePriceInput
     * read the code of selectedPriceType.
     */
    Option selectedCondition;
    Option selectedPriceType;

    @BindView(R.id.text_title)
    public TextView textTitle;

    @BindView(R.id.img_close)
    public ImageView imageDelete;

    @BindView(R.id.group_trigger_symbol)
    public View groupTriggerSymbol;

    @BindView(R.id.text_trigger_symbol)
    public EditText textTriggerSymbol;

    @BindView(R.id.text_trigger_condition)
    public TextView textTriggerCondition;

    @BindView(R.id.text_trigger_price_type)
    public TextView textTriggerPriceType;

    @BindView(R.id.text_trigger_price)
    public EditText textTriggerPrice;


    /**
     * Order matters here. Fields must be bound and the listener stored before resetAll, because
     * resetAll reads the bound views and calls listener.getSide. showSymbolMode must run first so
     * that the refresh calls see triggerMode 0.
     */
    public ConditionView(View itemView, int count, ConditionViewHolder holder, ConditionCallbacks listener) {
        this.itemView = itemView;
        this.index = count;
        this.holder = holder;
        this.listener = listener;
        ButterKnife.bind(this, itemView);
        this.conditionCatalog = ConditionOptions.getInstance();
        this.picker = new OptionPicker();
        this.isBuy = null;

        this.textTriggerPrice.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or Back while the price field has focus closes the keyboard and consumes
                // the key event, so no other handler receives it. onKey is called for both key
                // down and key up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ConditionView.this.listener.dismissKeyboard();
                    return true;
                }
                return false;
            }
        });
        this.textTriggerPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the commas are removed before reformatting, and on focus loss the
                // text is reformatted as it stands. formatPrice strips commas in both cases and
                // returns an empty string for anything it cannot parse, so unparsable text is
                // cleared whenever focus changes.
                if (hasFocus) {
                    ConditionView.this.textTriggerPrice.setText(ConditionView.this.formatPrice(ConditionView.this.textTriggerPrice.getText().toString().trim().replaceAll(",", "")));
                    ViewUtils.placeCursorAtEnd(ConditionView.this.textTriggerPrice);
                } else {
                    ConditionView.this.listener.dismissKeyboard();
                    ConditionView.this.textTriggerPrice.setText(ConditionView.this.formatPrice(ConditionView.this.textTriggerPrice.getText().toString()));
                }
            }
        });
        textTriggerPrice.addTextChangedListener(new DecimalLimitWatcher(textTriggerPrice));
        this.showSymbolMode();
        this.resetAll();
    }

    public final void showSymbolMode() {
        this.triggerMode = 0;
        // The delete icon is hidden in both modes.
        this.imageDelete.setVisibility(View.GONE);
        this.groupTriggerSymbol.setVisibility(View.VISIBLE);
        this.textTitle.setVisibility(View.VISIBLE);
    }

    public final void showPriceMode() {
        this.triggerMode = 1;
        this.imageDelete.setVisibility(View.GONE);
        this.groupTriggerSymbol.setVisibility(View.GONE);
        this.textTitle.setVisibility(View.GONE);
    }

    /**
     * Differs from clearSelection only in that it also rewrites the title from index.
     */
    public final void resetAll() {
        this.isBuy = null;
        this.textTriggerSymbol.setText("");
        this.refreshTriggerCondition();
        this.refreshPriceType();
        this.setConditionNumber(this.index);
    }

    public final void clearSelection() {
        this.isBuy = null;
        this.textTriggerSymbol.setText("");
        this.refreshTriggerCondition();
        this.refreshPriceType();
    }

    /**
     * The title is one-based: for example, number 0 gives the title "Condition 1".
     */
    public final void setConditionNumber(int number) {
        this.index = number;
        this.textTitle.setText("Condition " + (number + 1));
    }

    /**
     * Unlike refreshTriggerCondition, this enables the condition field in either mode. The final
     * refreshPriceType call empties any price typed so far for most price types.
     */
    public final void setTrigger(boolean isBuy, String symbol) {
        this.isBuy = isBuy;
        this.textTriggerSymbol.setText(symbol);
        this.selectedCondition = this.conditionCatalog.getTriggerOption(this.triggerMode, isBuy, this.listener.getSide());
        this.textTriggerCondition.setText(this.selectedCondition.label);
        ViewUtils.setEnabledWithAlpha(this.textTriggerCondition, true);
        this.refreshPriceType();
    }

     /**
      * The condition field is enabled only in price mode. In symbol mode it stays disabled until
      * setTrigger enables it.
      */
     final void refreshTriggerCondition() {
        this.selectedCondition = this.conditionCatalog.getTriggerOption(this.triggerMode, this.isBuy, this.listener.getSide());
        this.textTriggerCondition.setText(this.selectedCondition.label);
        ViewUtils.setEnabledWithAlpha(this.textTriggerCondition, this.triggerMode == 1);
    }

     /**
      * Resets the price type to the mode's default basis from getPriceBasis, then reconfigures the
      * price field for it.
      */
     final void refreshPriceType() {
        this.selectedPriceType = this.conditionCatalog.getPriceBasis(this.triggerMode);
        this.textTriggerPriceType.setText(this.selectedPriceType.label);
        this.updatePriceInput();
    }

    private void updatePriceInput() {
        if (triggerMode == 0) {
            updatePriceInputForPrice();
        } else {
            updatePriceInputForSpread();
        }
    }

    /**
     * Each recognised code sets the field's enabled state, text and hint, and usually its input
     * type. Percentages accept a sign and plain prices do not. A code that matches none of the
     * branches leaves the field as it was.
     */
    private void updatePriceInputForPrice() {
        int priceInputTypePrice = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        int priceInputTypePercent = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;

        String selectedPrice = NumberParser.getOptionCode(this.selectedPriceType);
        if (selectedPrice == null) {
            this.textTriggerPrice.setEnabled(false);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("");
        } else if (this.selectedPriceType.code.equalsIgnoreCase("price")) {
            this.textTriggerPrice.setInputType(priceInputTypePrice);
            this.textTriggerPrice.setEnabled(true);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("Enter Price");
        } else if (this.selectedPriceType.code.equalsIgnoreCase("prior_price")) {
            // The field is disabled and filled with the text Prior, and its input type is left
            // unchanged.
            this.textTriggerPrice.setEnabled(false);
            this.textTriggerPrice.setText("Prior");
            this.textTriggerPrice.setHint("Prior");
        } else if (this.selectedPriceType.code.equalsIgnoreCase("percentage")) {
            this.textTriggerPrice.setInputType(priceInputTypePercent);
            this.textTriggerPrice.setEnabled(true);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("Enter Percentage");
        } else if (this.selectedPriceType.code.equalsIgnoreCase("prior_percentage")) {
            this.textTriggerPrice.setInputType(priceInputTypePercent);
            this.textTriggerPrice.setEnabled(true);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("Enter Prior Percentage");
        }
    }

    /**
     * In price mode percentages take decimals but no sign, and spreads take whole numbers only.
     * This matches formatPrice, which parses a spread with Long.parseLong.
     */
    private void updatePriceInputForSpread() {
        int priceInputTypePrice = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        int priceInputTypeSpread = InputType.TYPE_CLASS_NUMBER;
        String selectedPrice = NumberParser.getOptionCode(this.selectedPriceType);
        if (selectedPrice == null) {
            this.textTriggerPrice.setEnabled(false);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("");
        } else if (this.selectedPriceType.code.equalsIgnoreCase("percentage")) {
            this.textTriggerPrice.setInputType(priceInputTypePrice);
            this.textTriggerPrice.setEnabled(true);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("Enter Percentage");
        } else if (this.selectedPriceType.code.equalsIgnoreCase("spread")) {
            this.textTriggerPrice.setInputType(priceInputTypeSpread);
            this.textTriggerPrice.setEnabled(true);
            this.textTriggerPrice.setText("");
            this.textTriggerPrice.setHint("Enter Spread");
        }
    }


    @OnClick(R.id.text_trigger_symbol)
    public void changeTriggerSymbol() {
        this.listener.openSymbolPicker(this.index);
    }

    /**
     * The offered list depends on the mode. In symbol mode it depends on isBuy: true gives
     * priceTriggers and false gives indexTriggers. In price mode it depends on the side: 'B' gives
     * lowOffsetTriggers and any other side gives highOffsetTriggers. Picking an option changes
     * only the condition, not the price type or the price field.
     */
    @OnClick(R.id.text_trigger_condition)
    public void changeTriggerCondition() {
        this.listener.dismissKeyboard();
        char side = listener.getSide();
        ArrayList<Option> list;
        if (triggerMode == 0) {
            list = isBuy ? this.conditionCatalog.priceTriggers : this.conditionCatalog.indexTriggers;
        } else {
            list = side == 'B' ? this.conditionCatalog.lowOffsetTriggers : this.conditionCatalog.highOffsetTriggers;
        }

        this.picker.showOptionDialog(this.itemView.getContext(), "Select Trigger Cond.", list, new OptionPicker.OptionSelectListener() {
            @Override
            public void onOptionSelected(Option option) {
                ConditionView.this.selectedCondition = option;
                ConditionView.this.textTriggerCondition.setText(ConditionView.this.selectedCondition.label);
            }
        });
    }

    @OnClick(R.id.text_trigger_price_type)
    public void changeTriggerPriceType() {
        this.listener.dismissKeyboard();
        // Symbol mode offers priceBasis and price mode offers spreadTypes. Choosing an option
        // calls updatePriceInput, which empties the price field for most types.
        this.picker.showOptionDialog(this.itemView.getContext(), "Select Trigger Price", this.triggerMode == 0 ? this.conditionCatalog.priceBasis : this.conditionCatalog.spreadTypes, new OptionPicker.OptionSelectListener() {
            @Override
            public void onOptionSelected(Option option) {
                ConditionView.this.selectedPriceType = option;
                ConditionView.this.textTriggerPriceType.setText(ConditionView.this.selectedPriceType.label);
                ConditionView.this.updatePriceInput();
            }
        });
    }

    @OnClick(R.id.img_close)
    public void deleteCondition() {
        this.listener.dismissKeyboard();
        ConditionViewHolder holder = this.holder;
        int index = this.index;
        // At least one condition stays; the remaining ones are renumbered.
        if (holder.adapter.getCount() > 1 && index < holder.adapter.getCount()) {
            // Example: with rows 0, 1 and 2, deleting row 1 removes it from both the view group
            // and the list. The remaining rows get indexes 0 and 1 and titles "Condition 1" and
            // "Condition 2". countListener then receives the holder's mode and the adapter count.
            holder.groupCondition.removeViewAt(index);
            holder.conditionViews.remove(index);
            int number = 0;
            for (ConditionView view : holder.conditionViews) {
                view.setConditionNumber(number);
                number++;
            }
            holder.countListener.onConditionCountChanged(holder.mode, holder.adapter.getCount());
        }
    }

    /**
     * A spread is parsed as a whole number, so "12.5" fails in spread mode and becomes an empty
     * string; other types parse as a double. Any exception, including one from empty text or a
     * missing price type, also yields an empty string.
     */
    private String formatPrice(String price) {
        String trimmed = price.trim().replaceAll(",", "");
        try {
            return this.selectedPriceType.code.equalsIgnoreCase("spread") ? NumberFormatter.formatInteger(Long.parseLong(trimmed)) : NumberFormatter.formatPrice(Double.parseDouble(trimmed));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as clearSelection except that isBuy is kept.
     */
    public final void resetSymbol() {
        this.textTriggerSymbol.setText("");
        this.refreshTriggerCondition();
        this.refreshPriceType();
    }

    /**
     * The price text has its commas removed and goes through parseDoubleOrNull. The symbol is set
     * only in symbol mode; in price mode it is left unset.
     */
    public final Condition buildCondition() {
        Condition condition = new Condition();
        condition.setTriggerCond(NumberParser.getOptionCode(this.selectedCondition));
        condition.setTriggerPriceType(NumberParser.getOptionCode(this.selectedPriceType));
        condition.setTriggerPrice(NumberParser.parseDoubleOrNull(this.textTriggerPrice.getText().toString().trim().replaceAll(",", "")));
        if (this.triggerMode == 0) {
            condition.setTriggerSymbol(this.textTriggerSymbol.getText().toString().trim());
        }
        return condition;
    }


    public interface ConditionCallbacks {

        void openSymbolPicker(int index);

        void dismissKeyboard();

        /**
         * The result is compared with 'B' in changeTriggerCondition and passed to
         * getTriggerOption.
         */
        char getSide();
    }

    public static final class ViewPairs {
        public Pair<String, View> symbolPair;
        public Pair<Option, View> conditionPair;
        public Pair<Option, View> priceTypePair;
        public Pair<String, View> pricePair;
    }
}
