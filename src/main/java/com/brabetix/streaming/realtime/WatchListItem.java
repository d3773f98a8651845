/*
 * One row of a watch list: a FrameLayout that inflates its layout, binds its views and redraws
 * itself from a StockItem in bindQuote. bindQuote compares the current and previous quote
 * snapshots to decide which cells to fill, blank or flash. On the first load for a symbol it also
 * builds the note, ca and LTD labels and sizes the symbol text once layout has run. The ca and LTD
 * labels share one popup window, and two flags record which of them it is showing. Delete and
 * reorder taps go through a shared OperateState listener, which records the row that is in
 * delete-confirm mode.
 */
package com.brabetix.streaming.realtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.message.NamePair;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.realtime.adapter.WatchListAdapter;
import com.brabetix.streaming.realtime.model.StockItem;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.Credential;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.TextAutoSizer;

public class WatchListItem extends FrameLayout {
    /**
     * Created on the first ca or LTD tap and then reused for both, so a row holds at most one
     * popup.
     */
    private PopupWindow popupWindow = null;
    /**
     * Popup text built from the previous snapshot's price-section entries. It is reset to empty
     * when the row is bound to a different symbol.
     */
    public String caContent = null;
    private String ltdContent = null;
    /**
     * Becomes true once a bind sees a previous price section. Until then every bind rebuilds the
     * note, ca and LTD labels and re-sizes the symbol.
     */
    public boolean detailLoaded = false;
    public boolean selected = false;

    @BindView(R.id.watch_symbol_layout)
    LinearLayout symbolDataLayout;

    @BindView(R.id.watch_ca_layout)
    LinearLayout caLayout;

    @BindView(R.id.watch_stock_data)
    public LinearLayout stockDataLayout;

    @BindView(R.id.watch_edit_layout)
    public LinearLayout stockEditLayout;

    @BindView(R.id.watch_item)
    LinearLayout watchItem;

    @BindView(R.id.watch_item_delete)
    public ImageView deleteSymbol;

    @BindView(R.id.watch_item_chg_seq)
    public ImageView changeSeq;

    @BindView(R.id.watch_item_delete_confirm)
    public TextView deleteSymbolConfirm;

    @BindView(R.id.symbol)
    public TextView symbol;

    @BindView(R.id.symbol_edit)
    public TextView symbolEdit;

    @BindView(R.id.watch_ts)
    public TextView ts;

    @BindView(R.id.watch_ca)
    public TextView ca;

    @BindView(R.id.watch_ltd)
    TextView ltd;

    @BindView(R.id.price)
    public TextView px;

    @BindView(R.id.chg)
    public TextView change;

    @BindView(R.id.pChg)
    public TextView pChange;

    @BindView(R.id.close)
    public TextView close;

    @BindView(R.id.vol)
    public TextView volume;

    @BindView(R.id.bid)
    public TextView bid;

    @BindView(R.id.offer)
    public TextView offer;

    @BindView(R.id.projPrice)
    public TextView projPx;

    @BindView(R.id.tvHigh)
    public TextView tvHigh;

    @BindView(R.id.tvLow)
    public TextView tvLow;

    @BindView(R.id.tvVal)
    public TextView tvVal;

    public StockItem stockQuote;

    /**
     * Record which label the shared popup is showing, so a second tap on the same label closes it.
     */
    private boolean caPopupShown  = false;
    private boolean ltdPopupShown = false;
    public  int     position      = -1;

    /**
     * Must be set through setOnOperateItemListener before any delete flow or ItemClickListener
     * tap. Those paths dereference it without a null check; only removeItem catches the
     * NullPointerException.
     */
    public WatchListAdapter.OperateState operateListener;

    /**
     * ButterKnife.bind must run after inflate, because the bound views are looked up among the
     * inflated children.
     */
    public WatchListItem(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_watch_item, this);
        ButterKnife.bind(this);
    }

    public void setOnOperateItemListener(WatchListAdapter.OperateState listener) {
        this.operateListener = listener;
    }

    public final void bindQuote(final StockItem stockQuote) {
        this.stockQuote = stockQuote;
        SymbolCatalog symbolCatalog = UserSession.getInstance().underlyingCatalog;
        String currentSymbol = symbolEdit.getText().toString();
        // symbolEdit holds the symbol from the last bind. If it is empty or differs, the row now
        // shows another stock, so the detail state, popup and ca text are reset.
        if (currentSymbol.length() <= 0 || !currentSymbol.equals(stockQuote.symbol)) {
            this.detailLoaded = false;
            this.hidePopup();
            this.caContent = "";
        }
        QuoteViewBinder qv = stockQuote.getQuote(true);
        qv.renderName(this.symbol, true);
        this.symbolEdit.setText(qv.symbol);
        qv.renderPrice(this.px);
        qv.renderPattern(this.change, "%s");
        qv.renderPercentPattern(this.pChange, "%s");
        // close price: derived from last and change when available, else taken by market type
        if (qv.current.priceSection != null && qv.current.quoteSection != null) {
            // Example: typeCode 1050, subType 50 and priceMultiplier 100 give 10 (in priceFormat).
            // A typeCode of zero or less falls through: kinds 0 and 3 then use limit, kinds 1 and
            // 2 use maxOrders, and any other kind shows blank.
            if (QuoteViewBinder.isValidPrice(qv.current.quoteSection.typeCode) && QuoteViewBinder.isValidPrice(qv.current.quoteSection.subType)
                    && qv.current.quoteSection.typeCode > 0) {
                this.close.setText(qv.priceFormat.format((qv.current.quoteSection.typeCode - qv.current.quoteSection.subType) / qv.priceMultiplier));
            }
            else if ((qv.previous.kindCode == 0 || qv.previous.kindCode == 3)
                    && QuoteViewBinder.isValidPrice(qv.current.priceSection.limit)) {
                this.close.setText(qv.priceFormat.format(qv.current.priceSection.limit / qv.priceMultiplier));
            }
            else if ((qv.previous.kindCode == 1 || qv.previous.kindCode == 2)
                    && QuoteViewBinder.isValidPrice(qv.current.priceSection.maxOrders)) {
                this.close.setText(qv.priceFormat.format(qv.current.priceSection.maxOrders / qv.priceMultiplier));
            }
            else {
                this.close.setText("");
            }
            QuoteViewBinder.setDefaultTextColor(this.close);
        }
        else {
            this.close.setText("");
        }
        // A StreamingTextView is given the theme key itself; a plain TextView gets the colour
        // parsed from the theme's value.
        if (this.volume instanceof StreamingTextView) {
            ((StreamingTextView) this.volume).setCurrentColor(ThemeManager.ComponentColorKey.defaultText.toString());
        }
        else {
            this.volume.setTextColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ComponentColorKey.defaultText.toString())));
        }
        // For kind 3 a K suffix is appended to the volume; the number itself is not divided here.
        if (qv.previous.kindCode == 3) {
            this.volume.setText(qv.volumeFormat.format(qv.current.quoteSection.timestamp) + "K");
        }
        else {
            this.volume.setText(qv.volumeFormat.format(qv.current.quoteSection.timestamp));
        }
        // A cell is queued to blink only when its value changed since the previous snapshot;
        // flasher.start is called once at the end, after all cells are queued.
        if (qv.previous.quoteSection.timestamp != qv.current.quoteSection.timestamp) {
            qv.flasher.addBlinkView(this.volume);
        }
        qv.renderBidPrice(this.tvHigh);
        qv.renderLowPrice(this.tvLow);
        // The value cell is filled only for kinds 0 and 3; other kinds leave it blank.
        if (qv.previous.kindCode == 3 || qv.previous.kindCode == 0) {
            // Example: a total of 250,000,000 is divided by 1,000,000 and shown with an M suffix;
            // 2,500,000 is divided by 1,000 and shown with a K suffix; 999,999 is shown undivided.
            if (qv.current.quoteSection.totalVolume >= 1E08) { // >= 100M
                this.tvVal.setText(qv.quantityFormat.format(qv.current.quoteSection.totalVolume / 1000000L) + "M");
            }
            else if (qv.current.quoteSection.totalVolume >= 1E06) { // >= 1M
                this.tvVal.setText(qv.volumeFormat.format(qv.current.quoteSection.totalVolume / 1000L) + "K");
            }
            else {
                this.tvVal.setText(qv.volumeFormat.format(qv.current.quoteSection.totalVolume));
            }
            if (qv.previous.quoteSection.totalVolume != qv.current.quoteSection.totalVolume) {
                qv.flasher.addBlinkView(this.tvVal);
            }
        }
        else {
            this.tvVal.setText("");
        }
        // Kind 3 rows show no bid, offer or projected price. Other kinds render both sides and a
        // projected price, which is coloured from openPrice, or default-coloured when openPrice is
        // zero.
        if (qv.previous.kindCode != 3) {
            qv.renderQuantityWithSide(this.bid, true);
            qv.renderQuantityWithSide(this.offer, false);
            if (QuoteViewBinder.isValidPrice(qv.current.statusSection.openPrice)) {
                this.projPx.setText(qv.priceFormat.format(qv.current.statusSection.openPrice / qv.priceMultiplier));
                if (qv.current.statusSection.openPrice == 0) {
                    QuoteViewBinder.setDefaultTextColor(this.projPx);
                }
                else {
                    qv.colorizeWith(this.projPx, qv.current.statusSection.openPrice);
                }
            }
            else {
                this.projPx.setText("");
            }
            if (qv.previous.statusSection.openPrice != qv.current.statusSection.openPrice) {
                qv.flasher.addBlinkView(this.projPx);
            }
        }
        else {
            this.bid.setText("");
            this.offer.setText("");
            this.projPx.setText("");
        }

        if (!this.detailLoaded) {
            // detailLoaded becomes true only once a previous price section exists, so earlier
            // binds keep recomputing these labels.
            if (qv.previous.priceSection != null) {
                this.detailLoaded = true;
            }

            // show or hide the note
            Credential credential = symbolCatalog.getQuote(stockQuote.symbol);
            if (credential != null && credential.hasNote()) {
                // INVISIBLE keeps the label laid out but unseen until the posted runnable below
                // shows it, after the symbol is sized. GONE keeps it hidden for good.
                this.ts.setVisibility(View.INVISIBLE);
                this.ts.setText(credential.note);
            }
            else {
                this.ts.setVisibility(View.GONE);
                this.ts.setText("");
            }

            this.caContent = "";
            if (qv.previous.priceSection != null) {
                // The first entry has no leading newline, so the popup shows one "name : value"
                // line per entry; null entries leave the text empty and ca goes GONE.
                int i = 0;
                if (qv.previous.priceSection.entries != null)
                    for (NamePair ce : qv.previous.priceSection.entries) {
                        if (i == 0)
                            this.caContent = this.caContent + ce.name + " : " + ce.value;
                        else
                            this.caContent = this.caContent + "\n" + ce.name + " : " + ce.value;
                        i++;
                    }
            }
            if (this.caContent.length() > 0)
                this.ca.setVisibility(View.INVISIBLE);
            else
                this.ca.setVisibility(View.GONE);

            this.ltdContent = "";
            // LTD text exists only when the previous price section's level is 1.
            if (qv.previous.priceSection != null && qv.previous.priceSection.level == 1)
                this.ltdContent = "LTD: " + qv.previous.priceSection.brokerCode + " " + qv.previous.priceSection.userCode;
            if (this.ltdContent.length() > 0)
                this.ltd.setVisibility(View.INVISIBLE);
            else
                this.ltd.setVisibility(View.GONE);

            // The symbol is first set to the large font in a zero-width, weight-1 slot so that it
            // fills the free width before it is measured.
            this.symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimension(R.dimen.font_size_xbig));
            this.symbol.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            // size the symbol once pending layout work has run, then reveal the hidden labels
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The fitting size is measured while the symbol still has its stretched width,
                    // then the symbol switches to wrap-content at that size.
                    float size = TextAutoSizer.computeFittingSize(symbol);
                    symbol.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    if (ts.getVisibility() == View.INVISIBLE)
                        ts.setVisibility(View.VISIBLE);
                    if (ca.getVisibility() == View.INVISIBLE)
                        ca.setVisibility(View.VISIBLE);
                    if (ltd.getVisibility() == View.INVISIBLE)
                        ltd.setVisibility(View.VISIBLE);
                }
            });
        }
        qv.flasher.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the row also dismisses the shared popup, whichever label it was showing.
        if (visibility == GONE || visibility == INVISIBLE)
            hidePopup();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both flags are cleared and the window dismissed before detaching, so the popup does not
        // stay on screen after its row is gone.
        this.hideLtdPopup();
        this.hidePopup();
        super.onDetachedFromWindow();
    }

    /**
     * Dismisses the shared window whatever it shows, but clears only the ca flag.
     */
    public final void hidePopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.caPopupShown = false;
    }

    /**
     * Dismisses the shared window but clears only the LTD flag.
     */
    private void hideLtdPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.ltdPopupShown = false;
    }

    @OnClick(R.id.watch_ca)
    protected void clickCA() {
        // A second tap on ca closes the popup. Otherwise any LTD popup is dismissed first so the
        // shared window can be refilled with ca text.
        if (this.caPopupShown) {
            this.hidePopup();
            return;
        }
        this.hideLtdPopup();

        if (this.popupWindow == null) {
            Context context = this.ca.getContext();
            @SuppressLint("InflateParams") View popupView = inflate(context, R.layout.rt_watch_item_popup, null);
            this.popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
            this.popupWindow.setClippingEnabled(false);
        }

        if (this.popupWindow != null) {
            TextView symbol = this.popupWindow.getContentView().findViewById(R.id.symbol_popup);
            symbol.setText(caContent);
            // The x offset by the label width and the y offset by minus its height place the popup
            // to the right of the label, level with its top, instead of below it.
            this.popupWindow.showAsDropDown(this.ca, ca.getWidth(), -ca.getHeight());
        }
        this.caPopupShown = true;
    }

    @OnClick(R.id.watch_ltd)
    protected void clickLTD() {
        // Mirrors clickCA with the LTD text and flag; a ca popup is dismissed first.
        if (this.ltdPopupShown) {
            this.hideLtdPopup();
            return;
        }
        this.hidePopup();

        if (this.popupWindow == null) {
            Context context = this.ltd.getContext();
            @SuppressLint("InflateParams") View popupView = inflate(context, R.layout.rt_watch_item_popup, null);
            this.popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
            this.popupWindow.setClippingEnabled(false);
        }

        if (this.popupWindow != null) {
            TextView symbol = this.popupWindow.getContentView().findViewById(R.id.symbol_popup);
            symbol.setText(ltdContent);
            this.popupWindow.showAsDropDown(this.ltd, ltd.getWidth(), -ltd.getHeight());
        }
        this.ltdPopupShown = true;
    }

    /**
     * The row leaves the adapter only when the slide-out ends, so the animation plays before the
     * list re-lays out. A NullPointerException from a missing listener, adapter or fragment is
     * logged instead of thrown.
     */
    public final void removeItem(final int position) {
        Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
        slideOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    operateListener.adapter.remove(position);
                    operateListener.adapter.notifyDataSetChanged();
                    operateListener.adapter.fragment.updateAddButton();
                }
                catch (NullPointerException e) {
                    Log.e("RemoveItem", "onAnimationEnd: removeItemError => " + e.getMessage());
                }
            }
        });
        startAnimation(slideOut);
    }

    /**
     * Leaves confirm mode: the delete and reorder icons come back, the confirm text hides and the
     * stock's confirmingDelete flag is cleared. stockQuote must already be bound.
     */
    public final void resetDeleteState() {
        this.deleteSymbol.setVisibility(View.VISIBLE);
        this.changeSeq.setVisibility(View.VISIBLE);
        this.deleteSymbolConfirm.setVisibility(View.GONE);
        this.stockQuote.confirmingDelete = false;
    }

    /**
     * One listener serves four views of a row; onClick branches on the shared editing flag and on
     * which view was tapped.
     */
    public final class ItemClickListener implements OnClickListener {
        WatchListItem owner;

        ImageView deleteIcon;
        ImageView changeIcon;
        TextView  editButton;
        TextView  symbolText;

        int index;

        public ItemClickListener(WatchListItem owner, ImageView deleteIcon, ImageView changeIcon, TextView editButton,
                                 TextView symbolText, int index) {
            this.owner = owner;
            this.deleteIcon = deleteIcon;
            this.changeIcon = changeIcon;
            this.editButton = editButton;
            this.symbolText = symbolText;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // While another row is in confirm mode, any tap here only cancels it. If the recorded
            // row now shows a different stock from the recorded one, only that stock's flag is
            // cleared; otherwise the recorded row is reset.
            if (operateListener.editing && !operateListener.item.stockQuote.symbol.equals(stockQuote.symbol)) {
                if (!operateListener.item.stockQuote.symbol.equals(operateListener.stock.symbol)) {
                    operateListener.stock.confirmingDelete = false;
                    operateListener.reset();
                }
                else {
                    operateListener.item.resetDeleteState();
                    operateListener.reset();
                }
            }
            else if (operateListener.editing) {
                if (v == editButton) {
                    removeItem(this.index);
                    operateListener.reset();
                }
                else if (v == deleteIcon) {
                    resetDeleteState();
                    operateListener.reset();
                }
                else if (v == symbolText) {
                    resetDeleteState();
                    operateListener.reset();
                }
                else if (v == changeIcon) {
                    resetDeleteState();
                    operateListener.reset();
                }
            }
            else {
                if (v == editButton) {
                    removeItem(this.index);
                    operateListener.reset();
                }
                else if (v == deleteIcon) {
                    deleteSymbol.setVisibility(View.GONE);
                    changeSeq.setVisibility(View.GONE);
                    deleteSymbolConfirm.setVisibility(View.VISIBLE);

                    stockQuote.confirmingDelete = true;
                    operateListener.editing = true;
                    operateListener.item = owner;
                    operateListener.stock = owner.stockQuote;
                    operateListener.adapter.notifyDataSetChanged();
                    WatchListAdapter.getFragment(operateListener.adapter).setDragEnabled(false);
                }
                else if (v == symbolText) {
                    resetDeleteState();
                    String selectedSymbol = ((TextView) v).getText().toString();
                    WatchFragment fragment = WatchListAdapter.getFragment(operateListener.adapter);
                    Intent intent = new Intent(fragment.getActivity(), SymbolSelectorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    fragment.replacingSymbol = true;
                    fragment.replacedSymbol = selectedSymbol;
                    intent.putExtra("IS_SET_CURRENT", false);
                    fragment.getActivity().startActivity(intent);
                }
            }
        }
    }
}
