/*
 * Presents a searchable, letter-indexed list of symbols and reports the one the user picks.
 * onCreate builds the list from the intent's SYMBOL_LIST_KEY extra or, when that is absent, from
 * the session catalog, drops any BLACKLIST_KEY entries, and hands a copy to an
 * IndexableListAdapter. A text watcher then narrows the adapter to prefix matches from the static
 * symbols list and restores the full list when the box is emptied. Tapping a row or pressing Enter
 * routes the choice through selectSymbol, which either returns it as an activity result or stores
 * it in session state before closing. onResume and onPause resume and pause the API client's
 * dispatcher in step with the screen.
 */
package com.brabetix.streaming.popupactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.listeners.AlphaTouchListener;
import com.brabetix.streaming.view.indexable.IndexableListAdapter;
import com.brabetix.streaming.view.listview.IndexableListView;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SymbolSelectorActivity extends FragmentActivity
{
    private static final Logger log = LoggerFactory.getLogger(SymbolSelectorActivity.class);
    /**
     * Read from intent extras in onCreate: isRequestResult (default false) makes selectSymbol
     * return the pick as a result, and isSetCurrent (default true) decides where a non-result pick
     * is stored.
     */
    boolean isRequestResult, isSetCurrent;
    /**
     * From IS_SHOW_BAR (default true); it sets the adapter mode, the sticky header's visibility
     * and the always-shown index bar, and decides whether the scroll listener is installed.
     */
    boolean showBar;
    @BindView(R.id.all_symbol_listview)
    IndexableListView symbolListView;

    @BindView(R.id.symbol_sel_close_button)
    Button closeButton;

    @BindView(R.id.sticky_header)
    TextView stickyHeader;

    @BindView(R.id.symbol_search)
    ClearableAutoCompleteTextView autoCompleteTextView;

    /**
     * Raw Comparator, so both arguments are cast to String and compared upper-cased, and a
     * non-String element would throw ClassCastException.
     */
    public static Comparator<String> upperCaseComparator = new Comparator()
    {
        @Override
        public int compare(Object d1, Object d2)
        {
            return ((String) d1).toUpperCase().compareTo(((String) d2).toUpperCase());
        }
    };

    /**
     * ArrayList of symbols used for current adapter. Modify this to modify the list displayed to user.
     */
    public static ArrayList<String> symbols;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_symbol_selector);
        ButterKnife.bind(this);

        autoCompleteTextView.selectorMode = true;

        // The static list outlives any one activity instance, so it is created once and cleared on
        // every onCreate; otherwise each opening would append to the previous contents.
        if (SymbolSelectorActivity.symbols == null)
        {
            SymbolSelectorActivity.symbols = new ArrayList<>();
        }
        SymbolSelectorActivity.symbols.clear();


        ArrayList<String> symbolList = null;
        try
        {
            // getExtras() returns null when the intent carries no extras, and the empty catch then
            // leaves symbolList null, which selects the catalog branch below.
            symbolList = this.getIntent().getExtras().getStringArrayList("SYMBOL_LIST_KEY");
        }
        catch (Exception e)
        {
        }

        ArrayList<String> blacklist = null;
        try
        {
            blacklist = this.getIntent().getExtras().getStringArrayList("BLACKLIST_KEY");
        }
        catch (Exception e)
        {
        }

        // Each default is assigned before its try block, so any exception inside keeps the
        // default.
        this.isSetCurrent = true;
        try
        {
            this.isSetCurrent = this.getIntent().getBooleanExtra("IS_SET_CURRENT", true);
        }
        catch (Exception e)
        {
        }

        this.isRequestResult = false;
        try
        {
            this.isRequestResult = this.getIntent().getBooleanExtra("IS_REQUEST_RESULT", false);
        }
        catch (Exception e)
        {
        }

        // allSymbols is the adapter's own copy, while the static symbols list stays the source
        // that the search filter scans and restores from.
        ArrayList<String> allSymbols = new ArrayList<>();

        if (symbolList != null)
        {
            if (blacklist != null)
            {
                // removeAll drops every occurrence of each blacklisted entry before copying, so
                // blacklisted symbols are also absent from later search results.
                symbolList.removeAll(blacklist);
            }
            SymbolSelectorActivity.symbols.addAll(symbolList);
            allSymbols.addAll(symbolList);
        }
        else
        {
            // Only this catalog branch sorts, case-insensitively, so ["msft", "AAPL", "Ibm"] is
            // shown as ["AAPL", "Ibm", "msft"], whereas an intent-supplied list keeps its given
            // order.
            SymbolSelectorActivity.loadAllSymbols(SymbolSelectorActivity.symbols);

            if (blacklist != null)
            {
                SymbolSelectorActivity.symbols.removeAll(blacklist);
            }

            allSymbols.addAll(SymbolSelectorActivity.symbols);
            Collections.sort(allSymbols, String.CASE_INSENSITIVE_ORDER);
        }

        this.closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SymbolSelectorActivity.this.onBackPressed();
            }
        });

        this.closeButton.setOnTouchListener(new AlphaTouchListener(this.closeButton));

        this.showBar = true;

        try
        {
            this.showBar = this.getIntent().getBooleanExtra("IS_SHOW_BAR", true);
            this.getIntent().getBooleanExtra("IS_SHOW_NORMAL_LISTVIEW", false);
        }
        catch (Exception e)
        {
        }

        // The adapter may hold header rows, which is why the click, scroll and Enter handlers all
        // consult adapter.isHeader before treating a row as a symbol.
        final IndexableListAdapter adapter = new IndexableListAdapter(this, showBar, allSymbols);
        adapter.notifyDataSetChanged();

        this.stickyHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        this.stickyHeader.setPadding(10, 2, 10, 2);
        if (showBar)
            this.stickyHeader.setVisibility(View.VISIBLE);
        else
            this.stickyHeader.setVisibility(View.GONE);

        this.symbolListView.setAlwaysShowBar(showBar);

        this.symbolListView.setAdapter(adapter);
        this.symbolListView.setFastScrollEnabled(true);
        this.symbolListView.setIndexAlphabetShow(true);

        this.symbolListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @SuppressWarnings("rawtypes")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                    // the selected symbol from listview
                   if (!adapter.isHeader(position))
                    {
                        // Header rows are ignored; only a data row's string is passed to
                        // selectSymbol.
                        SymbolSelectorActivity.this.selectSymbol(adapter.getItemAt(position));
                    }
            }
        });

        if (showBar)
        {
            // Keeps the sticky header's letter in step with the topmost visible group and slides
            // it up as the next group header arrives.
            this.symbolListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i)
                {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount)
                {
                    // Shifted by one so that it names the row just below the top row, which is the
                    // one tested for being a group header.
                    firstVisibleItem++;

                    // Adapter position of the top row, with the list's own header views
                    // subtracted.
                    final int currentFirstVisibleItem = SymbolSelectorActivity.this.symbolListView
                            .getFirstVisiblePosition()
                            - SymbolSelectorActivity.this.symbolListView.getHeaderViewsCount();

                    // Turns that adapter position into a child index: with no list headers, a
                    // reported first item of 10 becomes 11, getFirstVisiblePosition is 10, and the
                    // result is 1, the second child on screen.
                    final int computedFirstVisibleItem = firstVisibleItem - currentFirstVisibleItem;

                    // The bounds check keeps getChildAt within the currently laid-out children, so
                    // firstChild is never read outside that range.
                    if (computedFirstVisibleItem >= 0
                            && computedFirstVisibleItem < SymbolSelectorActivity.this.symbolListView.getChildCount())
                    {
                        final View firstChild = SymbolSelectorActivity.this.symbolListView
                                .getChildAt(computedFirstVisibleItem);

                        final int height = firstChild.getHeight();

                        // split takes a regex, and "^" alone is an anchor, so Pattern.quote is
                        // needed to split on the literal character.
                        String ch = adapter.getItemAt(currentFirstVisibleItem);
                        // header rows carry their letter after the "^" separator
                        if (ch.contains("thisIsheader^")) ch = ch.split(Pattern.quote("^"))[1];
                        ch = String.valueOf(ch.charAt(0));

                        // A non-letter first character is grouped: "." becomes ".INDEX" and
                        // anything else, such as the "1" of "1ABC", becomes "0-9".
                        final boolean samle = ch.matches("[a-zA-Z]+");
                        if (!samle)
                        {
                            if (ch.equals(".")) ch = ".INDEX";
                            else ch = "0-9";
                        }
                        SymbolSelectorActivity.this.stickyHeader.setText(ch);

                        final int groupHeaderHeight = SymbolSelectorActivity.this.stickyHeader.getHeight();

                        // push the sticky header up while the next group header scrolls under it
                        if (adapter.isHeader(firstVisibleItem) && !(firstChild.getTop() >= groupHeaderHeight))
                        {
                            // Since bottom minus height is the row's top, newY equals top minus
                            // header height: a top of 20 with a 40-pixel header gives -20, pushing
                            // the header up 20 pixels.
                            final float newY = firstChild.getBottom() - height - groupHeaderHeight;
                            SymbolSelectorActivity.this.stickyHeader.setTranslationY(newY);
                        }
                        else
                        {
                            // Once the next header is clear of the sticky header, or the next row
                            // is not a header, the sticky header returns to its resting place.
                            SymbolSelectorActivity.this.stickyHeader.setTranslationY(0);
                        }
                    }
                }
            });
        }
        else
        {
            // Without the index bar, the list falls back to the standard vertical scrollbar.
            this.symbolListView.setVerticalScrollBarEnabled(true);
            this.symbolListView.setSmoothScrollbarEnabled(true);
        }

        final TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                SymbolSelectorActivity.this.autoCompleteTextView.setEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                new StringBuilder("text CharSequence: ").append(text.toString()).append(", allSymbol=")
                        .append(adapter.getCount());

                // An empty query restores the full static list with the alphabet index and the
                // showBar-dependent header, and returns before any filtering.
                if (text.toString().equals(""))
                {
                    SymbolSelectorActivity.this.symbolListView.setIndexAlphabetShow(true);

                    adapter.updateItems(SymbolSelectorActivity.symbols, true);

                    if (showBar)
                        SymbolSelectorActivity.this.stickyHeader.setVisibility(View.VISIBLE);
                    else
                        SymbolSelectorActivity.this.stickyHeader.setVisibility(View.GONE);

                    return; // no filter stirng
                }
                SymbolSelectorActivity.this.symbolListView.setIndexAlphabetShow(false);

                final ArrayList<String> temp = new ArrayList<>();
                for (final String symbol : SymbolSelectorActivity.symbols)
                {
                    // Case-insensitive prefix match: "ib" keeps "IBM" and "Ibx" but not "NIB".
                    if (symbol.toUpperCase().startsWith(text.toString().toUpperCase()))
                    {
                        temp.add(symbol);
                    }
                }

                // Matches are sorted even when the source list kept intent order, and are passed
                // with false, whereas the full-list restore above passes true.
                Collections.sort(temp, String.CASE_INSENSITIVE_ORDER);

                adapter.updateItems(temp, false);

                // While filtering, the sticky header is hidden and the list jumps back to its
                // first row.
                SymbolSelectorActivity.this.stickyHeader.setVisibility(View.GONE);
                SymbolSelectorActivity.this.symbolListView.setSelectionAfterHeaderView();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                SymbolSelectorActivity.this.autoCompleteTextView.setEnabled(true);
            }
        };

        // set the search textview on texchange listener
        this.autoCompleteTextView.addTextChangedListener(textWatcher);

        this.autoCompleteTextView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                // Only the ACTION_DOWN of Enter is handled, so one key press does not select twice
                // on its ACTION_UP.
                if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) return false;
                // When enter key is pressed, choose the first symbol in list.
                if (adapter.getCount() == 0) return false;
                String selectedSymbol = null;
                // Enter picks the first real symbol, skipping position 0 when it is a header row.
                if (adapter.isHeader(0)) selectedSymbol = adapter.getItemAt(1);
                else selectedSymbol = adapter.getItemAt(0);
                SymbolSelectorActivity.this.selectSymbol(selectedSymbol);
                // Returning false leaves the key event to the view's default handling as well.
                return false;
            }
        });
    }

    /**
     * Replaces the list's contents with the session catalog's allSymbols.
     */
    private static void loadAllSymbols(ArrayList<String> list)
    {
        list.clear();
        list.addAll(UserSession.getInstance().underlyingCatalog.allSymbols);
    }

    /**
     * Every pick, whether from a row tap or from Enter, ends here and closes the screen.
     */
    public final void selectSymbol(String symbol)
    {
        if (this.isRequestResult)
        {
            // The pick travels back to the caller in the "symbol" extra with RESULT_OK.
            Intent result = new Intent();
            result.putExtra("symbol", symbol);
            this.setResult(RESULT_OK, result);
            this.finish();
        }
        else
        {
            // Without a requested result, the pick is written to shared state instead: the
            // recent-symbols store when isSetCurrent, otherwise the session's
            // lastSelectedFavoriteName; onBackPressed then closes with a fade.
            if (this.isSetCurrent)
            {
                RecentSymbols.getInstance().setLastSymbol(symbol, false);
            }
            else
            {
                UserSession.getInstance().lastSelectedFavoriteName = symbol;
            }
            this.onBackPressed();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with the pause in onPause, so the dispatcher runs only while this screen is in
        // the foreground.
        ApiClient.instance.dispatcher.resume();
        this.autoCompleteTextView.requestFocus();

        // After focus is requested, the keyboard is asked for 200 ms later on the main thread
        // rather than immediately.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                SymbolSelectorActivity.this.showKeyboard(SymbolSelectorActivity.this.autoCompleteTextView);
            }
        }, 200);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ApiClient.instance.dispatcher.pause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed so that the closing transition uses fade animations.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shows the soft keyboard, if available
     *
     * @param view
     *            : The view for which the keyboard is required
     */
    public void showKeyboard(View view)
    {
        final InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }
}
