/*
 * Shows a quote popup for one symbol, with buy and sell shortcuts at the best bid and best offer
 * and a tray for adding the symbol to the user's editable favourite groups. The symbol comes from
 * the "Symbol" extra. On resume the screen subscribes as topic "popup.buysell", and each
 * CompositeMessage passed to onEventMainThread redraws the quote. Every exit sets a result whose
 * "order" extra tells the caller which action was chosen; saveAndFinish then writes the tray's
 * checkbox states back to the session's groups and sends each group through FavouriteSender.
 */
package com.brabetix.streaming.popupactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.popupactivity.adapter.FavouriteAdapter;
import com.brabetix.streaming.popupactivity.model.PopupActivityInfo;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.FavouriteSender;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.util.listeners.AlphaTouchListener;
import com.brabetix.streaming.view.DefaultFontSetter;
import com.brabetix.streaming.view.text.SmartTextView;

import java.util.ArrayList;
import java.util.List;

public class PopupBuySellActivity extends Activity implements Topic {

    /**
     * Shared API client, used both to register this Topic and to pause and resume the session.
     */
    ClientApi tracker = ApiClient.instance;

    @BindView(R.id.symbol)
    TextView txtSymbol;

    @BindView(R.id.price)
    SmartTextView txtPrice;

    @BindView(R.id.chg)
    SmartTextView txtChg;

    @BindView(R.id.bestbid)
    SmartTextView txtBestBid;

    @BindView(R.id.bestoffer)
    SmartTextView txtBestOffer;

    @BindView(R.id.fav_unfav_img)
    ImageView favUnfavImg;

    @BindView(R.id.fav_main_btn)
    LinearLayout favMainBtn;

    @BindView(R.id.popup_bs_close_btn)
    LinearLayout image;

    @BindView(R.id.fav_list_view)
    ListView listView;

    @BindView(R.id.fav_panel)
    LinearLayout favPanel;

    @BindView(R.id.best_bid_row)
    LinearLayout bestBidRow;

    @BindView(R.id.best_offer_row)
    LinearLayout bestOfferRow;

    @BindView(R.id.best_bid_buy)
    TextView toBuyBestBid;

    @BindView(R.id.best_bid_sell)
    TextView toSellBestBid;

    @BindView(R.id.best_offer_buy)
    TextView toBuyBestOffer;

    @BindView(R.id.best_offer_sell)
    TextView toSellBestOffer;

    UserSession appState;
    AfterLoginMessage loginMessage;
    private String symbol;
    private List<SymbolList> favoritedLists;
    List<SymbolList> watchLists;
    /**
     * One row per editable group, in the same order as watchLists; saveWatchLists pairs rows and
     * lists by index, so the two must stay aligned.
     */
    List<PopupActivityInfo> watchListRows;
    FavouriteAdapter favoriteAdapter;

    /**
     * Keeps the latest snapshot in current and renders it into the views; its flasher is started
     * after each update.
     */
    QuoteViewBinder quoteFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_buy_sell);
        getApplicationContext();
        DefaultFontSetter.applyDefaultFont("SANS");

        appState = UserSession.getInstance();
        loginMessage = appState.afterLoginMessage;


        // The "Symbol" extra is required; without it, the symbol.contains call below throws
        // NullPointerException.
        symbol = getIntent().getExtras().getString("Symbol");
        RecentSymbols.getInstance().setLastSymbol(symbol, false);
        ButterKnife.bind(this);
        this.txtSymbol.setText(symbol);
        this.quoteFormatter = new QuoteViewBinder(this.symbol);

        // Any symbol that contains a dot hides the best bid and best offer rows, and their buy and
        // sell buttons with them.
        if (symbol.contains(".")) {
            bestBidRow.setVisibility(View.GONE);
            bestOfferRow.setVisibility(View.GONE);
        }

        // The value defaults to 1, so only an explicit 0 hides the quote button; INVISIBLE keeps
        // its space in the layout.
        int fromPage = getIntent().getExtras().getInt("fromPage", 1);
        LinearLayout toQuoteBtn = (LinearLayout) findViewById(R.id.to_quote_btn);
        if (fromPage == 0) {
            toQuoteBtn.setVisibility(View.INVISIBLE);
        } else {

            toQuoteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Order 2 marks the quote button; the caller receives it with RESULT_OK and
                    // the symbol.
                    intent.putExtra("order", 2);
                    intent.putExtra("Symbol", symbol);
                    setResult(Activity.RESULT_OK, intent);
                    saveAndFinish();
                }
            });
        }

        // Must be assigned before findFavouritedSymbolList runs, because that method iterates
        // watchLists.
        watchLists = appState.editableFavouriteGroups;
        favoritedLists = findFavouritedSymbolList(symbol);
        favoriteAdapter = new FavouriteAdapter(this, getApplicationContext(),symbol);
        watchListRows = new ArrayList<PopupActivityInfo>();

        // For example, groups A, B and C with the symbol only in B produce the rows (A,false),
        // (B,true) and (C,false).
        for (int i = 0; i < watchLists.size(); i++) {
            if (favoritedLists.contains(watchLists.get(i))) {
                watchListRows.add(new PopupActivityInfo(watchLists.get(i), true));
            } else {
                watchListRows.add(new PopupActivityInfo(watchLists.get(i), false));
            }
        }

        // The adapter's items are this same list object, and saveWatchLists reads them back after
        // the user toggles checkboxes.
        favoriteAdapter.items = watchListRows;

        listView.setAdapter(favoriteAdapter);
        listView.setItemsCanFocus(false);

        image.setOnTouchListener(new AlphaTouchListener(image));


        updateFavoriteIcon();

    }

    /**
     * Returns every group whose symbol list contains the exact symbol; the list is empty if there
     * is no match or appState is null.
     */
    private List<SymbolList> findFavouritedSymbolList(String symbol) {

        List<SymbolList> result = new ArrayList<SymbolList>();
        if (appState != null) {
            for (int i = 0; i < this.watchLists.size(); i++) {
                SymbolList symbolList = this.watchLists.get(i);
                if (symbolList.getSymbolList().contains(symbol)) {
                    result.add(symbolList);
                }
            }
        }
        return result;
    }

    @OnClick(R.id.fav_main_btn)
    public void openCloseFavTray() {
        if (favPanel.getVisibility() == View.VISIBLE) {
            favPanel.setVisibility(View.GONE);
        } else {
            favPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closing gives RESULT_CANCELED with order -1, and the favourite changes are still saved.
     */
    @OnClick(R.id.popup_bs_close_btn)
    public void closeShortcut() {
        Intent intent = new Intent();
        intent.putExtra("order", -1);
        setResult(RESULT_CANCELED, intent);
        saveAndFinish();
    }

    /**
     * Buy uses order 0 and sell uses order 1; the price is whatever text the best bid or best
     * offer view shows at that moment.
     */
    @OnClick(R.id.best_bid_buy)
    public void toBuyBestBid() {
        Intent intent = new Intent();
        intent.putExtra("order", 0);
        intent.putExtra("Symbol", symbol);
        intent.putExtra("price", getBestBidPrice() + "");
        setResult(Activity.RESULT_OK, intent);
        saveAndFinish();
    }

    @OnClick(R.id.best_bid_sell)
    public void toSellBestBid() {
        Intent intent = new Intent();
        intent.putExtra("order", 1);
        intent.putExtra("Symbol", symbol);
        intent.putExtra("price", getBestBidPrice() + "");
        setResult(Activity.RESULT_OK, intent);
        saveAndFinish();
    }

    @OnClick(R.id.best_offer_buy)
    public void toBuyBestOffer() {
        Intent intent = new Intent();
        intent.putExtra("order", 0);
        intent.putExtra("Symbol", symbol);
        intent.putExtra("price", getBestOfferPrice() + "");
        setResult(Activity.RESULT_OK, intent);
        saveAndFinish();
    }

    @OnClick(R.id.best_offer_sell)
    public void toSellBestOffer() {
        Intent intent = new Intent();
        intent.putExtra("order", 1);
        intent.putExtra("Symbol", symbol);
        intent.putExtra("price", getBestOfferPrice() + "");
        setResult(Activity.RESULT_OK, intent);
        saveAndFinish();
    }

    private String getBestBidPrice() {
        return this.txtBestBid.getText().toString();
    }

    private String getBestOfferPrice() {
        return this.txtBestOffer.getText().toString();
    }

    /**
     * Saving runs before finish, so every exit that calls this commits the favourite changes;
     * callers must set the result first.
     */
    public final void saveAndFinish() {
        saveWatchLists();
        finish();
    }

    /**
     * Uses the filled icon when at least one row is checked and the outline icon otherwise.
     */
    public final void updateFavoriteIcon() {
        if (favoriteAdapter != null && favoriteAdapter.countChecked() > 0) {
            favUnfavImg.setImageDrawable(getResources().getDrawable(R.drawable.popup_bs_fav));
        } else {
            favUnfavImg.setImageDrawable(getResources().getDrawable(R.drawable.popup_btn_unfav));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.popup_buy_sell, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each snapshot rebinds the formatter and redraws the name, the price, the change in the
     * "change (percent)" pattern, and the two best quantities.
     */
    public void onEventMainThread(CompositeMessage realRequestCode) {
        if (realRequestCode != null) {
            quoteFormatter.bindSnapshot(realRequestCode);

            quoteFormatter.renderName(this.txtSymbol, true);
            quoteFormatter.renderPrice(this.txtPrice);
            quoteFormatter.renderPatternWithPercent(this.txtChg, "%s (%s)");

            // Only a leading dot blanks the best texts, while onCreate hides the rows for a dot
            // anywhere; for example, "AB.C" still renders its quantities into the hidden rows.
            if (symbol.charAt(0) != '.') {
                quoteFormatter.renderQuantity(this.txtBestBid, true);
                quoteFormatter.renderQuantity(this.txtBestOffer, false);
            } else {
                this.txtBestBid.setText("");
                this.txtBestOffer.setText("");
            }

            // Kind code 1 or 2 relabels all four buttons with the buysell_deriv long and short
            // strings; nothing sets the labels back, so they stay changed for the rest of the
            // activity's life.
            boolean isDerivative = (quoteFormatter.current.kindCode == 1 || quoteFormatter.current.kindCode == 2);
            if (isDerivative) {
                toBuyBestBid.setText(getString(R.string.buysell_deriv_long));
                toBuyBestOffer.setText(getString(R.string.buysell_deriv_long));
                toSellBestBid.setText(getString(R.string.buysell_deriv_short));
                toSellBestOffer.setText(getString(R.string.buysell_deriv_short));
            }

            quoteFormatter.flasher.start();
        }
    }

    /**
     * Each row's checkbox is compared with membership in the session group of the same name. An
     * unchecked row whose group holds the symbol removes it, and a checked row whose group lacks
     * it adds it; any other row is left unchanged. Every group is sent through FavouriteSender
     * whether or not it changed.
     */
    private void saveWatchLists() {
        this.watchListRows = this.favoriteAdapter.items;
        for (int index = 0; index < watchListRows.size(); index++) {
            PopupActivityInfo popupInfo = watchListRows.get(index);

            if (appState.findFavouriteGroup(popupInfo.info.name).containsSymbol(symbol) && !popupInfo.enabled) {
                watchLists.get(index).getSymbolList().remove(symbol);
            } else if (popupInfo.enabled && !appState.findFavouriteGroup(popupInfo.info.name).containsSymbol(symbol)) {
                // A watch list holds at most 20 symbols
                if( watchLists.get(index).getSymbolList().size() < 20 ){
                    // The size check comes before the add, so a group with 19 entries accepts the
                    // symbol as its 20th, while a group with 20 entries skips the add without any
                    // notice.
                    watchLists.get(index).addSymbol(symbol);
                }

            }

            new StringBuilder("List Name: ").append(watchLists.get(index).name);
            new StringBuilder("List Symbol: ").append(watchLists.get(index).getSymbolList());
            new FavouriteSender().sendFavourite(popupInfo.info.name,
                    watchLists.get(index).getSymbolList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.tracker.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing before the topic request means the first snapshot already finds this
        // listener; the symbol is uppercased for the request.
        this.tracker.subscribe(this);

        ServiceRequest2 request2 = ServiceRequest2.create(new String[]{symbol.toUpperCase()});
        this.tracker.getSession().subscribeTopic("popup.buysell", request2);
        this.tracker.getSession().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes and pauses the session whenever the screen is hidden; onResume redoes both.
        this.tracker.unsubscribe(this);
        this.tracker.getSession().pause();
    }

    @Override
    public final String getName() {
        // The topic name, matching the one subscribed in onResume.
        return "popup.buysell";
    }
}
