/*
 * Shows a full-screen landscape chart for one symbol, switching between a live intraday line and
 * volume chart and a historical price and volume chart cut to one of four ranges. Text typed or
 * picked in the autocomplete symbol field goes to selectSymbol, which calls loadSymbol. loadSymbol
 * checks the symbol against the catalog, rebuilds the quote binder and the requests, and
 * subscribes them on the stream session under the "chart.landscape_chart" topic. Stream messages
 * arrive through the onEventMainThread overloads, which ignore data for other symbols and redraw
 * graphs and labels. The period field (0 intraday, 1 to 4 historical) drives the buttons, the
 * history filtering and which labels are shown, and is copied into the session's fetchCount, which
 * onCreate reads back. onResume registers with the stream client and reloads the symbol; onPause
 * unregisters.
 */
package com.brabetix.streaming.popupactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.PriceLevelEntry;
import com.brabetix.r2d2.message.PriceLevelMessage;
import com.brabetix.r2d2.request.ServiceRequest18;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.ServiceRequest32;
import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.customize.TemplateCustomActivity;
import com.brabetix.streaming.customize.data.CustomizeData;
import com.brabetix.streaming.event.BooleanEvent;
import com.brabetix.streaming.event.HeartbeatEvent;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.popupactivity.buffer.PopupActivityBuffer;
import com.brabetix.streaming.service.background.SyncSymbolService;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.util.listeners.OrientationListener;
import com.brabetix.streaming.view.DefaultFontSetter;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.graph.DynamicVolumeChart;
import com.brabetix.streaming.view.graph.HistoricalAreaGraph;
import com.brabetix.streaming.view.graph.HistoricalVolumeGraph;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RealtimeBigChartActivity extends Activity
		implements Topic, Observer, SenseEvent {
	@BindView(R.id.labelVolume) AutofitTextView volLabel;
	@BindView(R.id.labelValue) AutofitTextView valLabel;
	@BindView(R.id.txtLast) SmartTextView labelLast;
	@BindView(R.id.txtChg) SmartTextView labelChg;
	@BindView(R.id.txtVol) SmartTextView labelVol;
	@BindView(R.id.txtVal) SmartTextView labelVal;
	@BindView(R.id.txtHigh) SmartTextView labelHigh;
	@BindView(R.id.txtLow) SmartTextView labelLow;
	@BindView(R.id.txtSymbol) AutoCompleteTextView labelSymbol;
	/**
	 * Fallback shown again when loadSymbol rejects an entry; selectSymbol refreshes it from the
	 * current binder's symbol before each attempt.
	 */
	String lastValidSymbol = "";
	/**
	 * Read from the symbol field when Enter is pressed, and reapplied after a rejected symbol so
	 * the field's colour is restored.
	 */
	int defaultTextColor = Color.WHITE;
	@BindView(R.id.vol_graph_view) DynamicVolumeChart volGraph;
	@BindView(R.id.hist_vol_graph_view) HistoricalVolumeGraph histVolGraph;
	@BindView(R.id.graph_view) DynamicLineChart areaGraph;
	@BindView(R.id.hist_graph_view) HistoricalAreaGraph histAreaGraph;
	@BindView(R.id.button_panel) LinearLayout buttonPanel;
	@BindView(R.id.hist_1m_button) Button hist1MBtn;
	@BindView(R.id.hist_3m_button) Button hist3MBtn;
	@BindView(R.id.hist_6m_button) Button hist6MBtn;
	@BindView(R.id.hist_1y_button) Button hist1YBtn;
	@BindView(R.id.intraday_button) Button intradayBtn;
	@BindView(R.id.open_tech_chart_button) Button openTechChartBtn;
	@BindView(R.id.info_txt) TextView infoTxt;
	@BindView(butterknife.R.id.info) ImageView infoBtn;
	@BindView(R.id.close_btn) ImageView closeBtn;
	@BindView(R.id.logo) ImageView logo;
	@BindView(R.id.intraday_chart) RelativeLayout intradayChart;
	@BindView(R.id.historical_chart) LinearLayout historicalChart;
	@BindView(R.id.viewSwitcher) ViewSwitcher viewSwitcher;
	ClientApi streamManager = ApiClient.instance;
	UserSession userSession;
	SymbolCatalog symbolCatalog;
	/**
	 * Last history message for the current symbol, kept so showHistorical can refilter it for
	 * another range without a new request; clearChartData sets it to null.
	 */
	private PriceLevelMessage chartData;
	/**
	 * Case-insensitively sorted copy of the catalog symbols; it backs the dropdown adapter and is
	 * the membership check in loadSymbol and the Enter handler.
	 */
	private ArrayList<String> symbolList = new ArrayList<>();
	QuoteViewBinder quoteHelper;
	private String symbol;
	/**
	 * Period whose button is currently highlighted; setPeriod un-highlights this one before
	 * highlighting the new one. It starts at 1 in onCreate.
	 */
	private int chartPeriod;
	/**
	 * Which switcher child is assumed visible, 0 intraday and 1 historical; showIntraday and
	 * showHistorical flip the switcher only when this differs, so the flag and the switcher must
	 * stay in step.
	 */
	private int viewState = 0;
	/**
	 * Selected range: 0 intraday, 1 to 4 for the four historical buttons in order; filterByPeriod
	 * and the label choice in onEventMainThread(CompositeMessage) both read it.
	 */
	private int period = 0;
	/**
	 * Both requests are rebuilt for each accepted symbol in loadSymbol and reused when the view is
	 * switched.
	 */
	ServiceRequest18 historyRequest;
	ServiceRequest32 intradayRequest;
	private OrientationListener orientationListener;
	/**
	 * Totals over the filtered history, built by buildChartSummary; null when no matching history
	 * is held, and passed as-is to the historical label rendering.
	 */
	private PopupActivityBuffer chartSummary;
	/**
	 * Start indices from computePeriodStarts; null means not yet computed, and loadSymbol resets
	 * it for each new symbol.
	 */
	private ArrayList<Integer> periodStartIndices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Closes at once unless the session logged in automatically; returning here skips binding
		// views and listeners for an activity that is finishing.
		if (!UserSession.getInstance().autoLogin) {
			finish();
			return;
		}

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_big_chart);
		// Fills every @BindView field, so it must run after setContentView and before any view
		// below is touched.
		ButterKnife.bind(this);
		// Uses the customised theme logo when one is loaded, otherwise the bundled launcher icon.
		if(CustomizeData.getInstance() != null && CustomizeData.getInstance().themeLogo != null)
		{
			this.logo.setImageBitmap(CustomizeData.getInstance().themeLogo);
		}
		else
		{
			this.logo.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_default));
		}
		getApplicationContext();
		DefaultFontSetter.applyDefaultFont("SANS");
		// The intent's symbol is only written into the field here; this.symbol stays null until
		// selectSymbol runs in onResume.
		String symbolName = getIntent().getStringExtra("symbol");
		// this.symbol is still null at this point; loadSymbol replaces the binder once a symbol is
		// accepted.
		this.quoteHelper = new QuoteViewBinder(this.symbol);
		this.chartPeriod = 1;
		this.userSession = UserSession.getInstance();
		this.symbolCatalog = this.userSession.underlyingCatalog;
		// The list is empty on a new instance, so the catalog symbols are copied in exactly once.
		if(this.symbolList.size() == 0){
			this.symbolList.addAll(this.symbolCatalog.allSymbols);
		}
		// When system auto-rotate is on (a missing setting counts as on) and the device turns to
		// portrait, that orientation is requested; onConfigurationChanged finishes the activity
		// when it sees portrait.
		orientationListener = new OrientationListener(this) {
			@Override public void onOrientationModeChanged(OrientationMode mode) {
				boolean autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
				if (autoRotate && OrientationMode.PORTRAIT == mode) setRequestedOrientation(mode.value);
			}
		};
		this.labelSymbol.setText(symbolName);
		final UserSession session = UserSession.getInstance();
		// Intraday button: sets period 0, switches the view and subscribes, highlights the button,
		// stores the choice in the session, drops held history and redraws the live quote labels.
		this.intradayBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RealtimeBigChartActivity.this.period = 0;
				RealtimeBigChartActivity.this.showIntraday();
				RealtimeBigChartActivity.this.setPeriod(RealtimeBigChartActivity.this.period);
				session.fetchCount = RealtimeBigChartActivity.this.period;
				RealtimeBigChartActivity.this.clearChartData();
				RealtimeBigChartActivity.this.updateQuoteLabels();
			}
		});
		// Each historical button sets its own period (1 to 4 in button order), then switches to
		// the historical view, which refilters the held history, and stores the choice in the
		// session.
		this.hist1MBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RealtimeBigChartActivity.this.period = 1;
				RealtimeBigChartActivity.this.showHistorical();
				RealtimeBigChartActivity.this.setPeriod(RealtimeBigChartActivity.this.period);
				session.fetchCount = RealtimeBigChartActivity.this.period;
			}
		});
		this.hist3MBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RealtimeBigChartActivity.this.period = 2;
				RealtimeBigChartActivity.this.showHistorical();
				RealtimeBigChartActivity.this.setPeriod(RealtimeBigChartActivity.this.period);
				session.fetchCount = RealtimeBigChartActivity.this.period;
			}
		});
		this.hist6MBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RealtimeBigChartActivity.this.period = 3;
				RealtimeBigChartActivity.this.showHistorical();
				RealtimeBigChartActivity.this.setPeriod(RealtimeBigChartActivity.this.period);
				session.fetchCount = RealtimeBigChartActivity.this.period;
			}
		});
		this.hist1YBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RealtimeBigChartActivity.this.period = 4;
				RealtimeBigChartActivity.this.showHistorical();
				RealtimeBigChartActivity.this.setPeriod(RealtimeBigChartActivity.this.period);
				session.fetchCount = RealtimeBigChartActivity.this.period;
			}
		});
		// Opens the technical chart page in TemplateCustomActivity, passing a MyMenuViewValue
		// built from the login message's URL as the "webviewData" extra.
		this.openTechChartBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				String linkURL = UserSession.getInstance().afterLoginMessage.getFvStandardTechChartURL();
				MyMenuViewValue viewValue = new MyMenuViewValue("Technical Chart", 5, R.drawable.ic_mymenu_std_tech_chart, linkURL);
				viewValue.orderMode = "TECHNICAL_CHART";
				viewValue.rowIndex = 6;
				Intent intent = new Intent(RealtimeBigChartActivity.this, TemplateCustomActivity.class);
				intent.putExtra("webviewData", viewValue);
				intent.setFlags(557842432);
				RealtimeBigChartActivity.this.startActivity(intent);
			}
		});
		// Toggles the last-update text between visible and invisible.
		this.infoBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if(RealtimeBigChartActivity.this.infoTxt.getVisibility() == View.INVISIBLE) RealtimeBigChartActivity.this.infoTxt.setVisibility(View.VISIBLE);
				else RealtimeBigChartActivity.this.infoTxt.setVisibility(View.INVISIBLE);
			}
		});
		// The assignment inside the argument stores the session's saved range in period before
		// setPeriod highlights its button.
		this.setPeriod(this.period = UserSession.getInstance().fetchCount);
		Collections.sort(this.symbolList, String.CASE_INSENSITIVE_ORDER);
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, this.symbolList);
		this.labelSymbol.setAdapter(adapter);
		// Suggestions appear from the first typed character.
		this.labelSymbol.setThreshold(1);
		// On Enter, if the upper-cased text is not a known symbol but the dropdown has
		// suggestions, the first suggestion replaces it; e.g. typed "ab" with "AB" unknown and
		// "ABC" listed first gives "ABC". Any other key refreshes and shows the dropdown and
		// returns false so the field still receives the key.
		this.labelSymbol.setOnKeyListener(new OnKeyListener() {
			@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String symbolTrim = RealtimeBigChartActivity.this.labelSymbol.getText().toString().trim();
					String upperCase = symbolTrim.toUpperCase();
					if(!RealtimeBigChartActivity.this.symbolList.contains(upperCase) && RealtimeBigChartActivity.this.labelSymbol.getAdapter().getCount() > 0) {
						RealtimeBigChartActivity.this.hideKeyboard(RealtimeBigChartActivity.this.labelSymbol);
						String symbolName = (String)RealtimeBigChartActivity.this.labelSymbol.getAdapter().getItem(0);
						RealtimeBigChartActivity.this.labelSymbol.setText(symbolName);
					}
					RealtimeBigChartActivity.this.labelSymbol.setText(RealtimeBigChartActivity.this.labelSymbol.getText().toString().toUpperCase());
					RealtimeBigChartActivity.this.defaultTextColor = RealtimeBigChartActivity.this.labelSymbol.getTextColors().getDefaultColor();
					RealtimeBigChartActivity.this.selectSymbol(RealtimeBigChartActivity.this.labelSymbol, true);
					return true;
				} else {
					adapter.notifyDataSetChanged();
					RealtimeBigChartActivity.this.labelSymbol.showDropDown();
					return false;
				}
			}
		});
		// Gaining focus sets the theme's default text colour; losing it closes the dropdown and
		// the keyboard.
		this.labelSymbol.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					ThemeManager.getInstance();
					RealtimeBigChartActivity.this.labelSymbol.setTextColor(ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.defaultText));
				} else {
					RealtimeBigChartActivity.this.labelSymbol.dismissDropDown();
					RealtimeBigChartActivity.this.hideKeyboard(RealtimeBigChartActivity.this.labelSymbol);
				}
			}
		});
		// The field already holds the picked suggestion here, so selectSymbol reads it from the
		// field.
		this.labelSymbol.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RealtimeBigChartActivity.this.selectSymbol(RealtimeBigChartActivity.this.labelSymbol, true);
			}
		});
		this.areaGraph.invalidate();
		this.volGraph.invalidate();
		// Range buttons are shown only for symbols isIntradaySupported accepts.
		if(isIntradaySupported(symbolName)) this.enableChartButtons();
		else this.disableChartButtons();
		this.openTechChartBtn.setVisibility(UserSession.getInstance().afterLoginMessage.getFvIsEnableTechChart().booleanValue() ? View.VISIBLE : View.GONE);
		this.closeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Posts BooleanEvent(true) on the stream session before closing; the back key
				// finishes without posting it.
				RealtimeBigChartActivity.this.streamManager.getSession().post(new BooleanEvent(true));
				RealtimeBigChartActivity.this.finish();
			}
		});
	}

	/**
	 * ".FSTHL" is always rejected; when the session's systemMarket is 'D', only ".SET50" or a
	 * symbol found in the underlying catalog passes; otherwise every symbol passes. Both literals
	 * are compared ignoring case.
	 */
	private static boolean isIntradaySupported(String symbolName) {
		boolean isDerivativesMarket = UserSession.getInstance().systemMarket == 'D';
		if(".FSTHL".equalsIgnoreCase(symbolName)) return false;
		else if(isDerivativesMarket) return ".SET50".equalsIgnoreCase(symbolName) || UserSession.getInstance().underlyingCatalog.getSymbol(symbolName) != null;
		else return true;
	}

	/**
	 * Same steps as the range buttons minus clearing data: sets period, switches the view,
	 * highlights the button and stores the choice in fetchCount.
	 */
	private void selectPeriod(int periodCode) {
		if(periodCode == 0) {
			this.period = 0;
			this.showIntraday();
			this.setPeriod(periodCode);
			this.userSession.fetchCount = periodCode;
		} else {
			this.period = periodCode;
			this.showHistorical();
			this.setPeriod(periodCode);
			this.userSession.fetchCount = periodCode;
		}
	}

	/**
	 * Records the current binder's symbol as the fallback, ignores blank text, and reloads only
	 * when the text differs from this.symbol, so repeated calls with the same text only close the
	 * dropdown and drop focus. An unsupported symbol first forces the intraday range. Exceptions
	 * are swallowed. triggeredBySelect becomes loadSymbol's saveState.
	 */
	public void selectSymbol(AutoCompleteTextView tv, boolean triggeredBySelect) {
		try {
			this.hideKeyboard(tv);
			if(this.quoteHelper != null && this.quoteHelper.symbol != null) this.lastValidSymbol = this.quoteHelper.symbol;
			String symbol = tv.getText().toString().trim();
			if(symbol.length() <= 0) return;
			this.labelSymbol.dismissDropDown();
			if(!symbol.equals(this.symbol)) {
				if(!isIntradaySupported(symbol)) this.selectPeriod(0);
				this.symbol = symbol;
				this.loadSymbol(symbol, triggeredBySelect);
			}
			this.labelSymbol.clearFocus();
		} catch(Exception e) { }
	}

	/**
	 * Rejects the text when the catalog has no case-insensitive match or the match is not in
	 * symbolList, restoring the fallback only if a binder symbol exists, then alerts. Otherwise it
	 * switches to the catalog spelling, records it as recent, rebuilds binder and requests, clears
	 * held history and subscribes the ticker plus the request for the current range.
	 */
	private void loadSymbol(String symbol, boolean saveState) {
		try {
			String symbolName = this.symbolCatalog.findSymbolIgnoreCase(symbol);
			if (symbolName == null || !this.symbolList.contains(symbolName)) {
				if (this.quoteHelper != null && this.quoteHelper.symbol != null) {
					this.symbol = this.lastValidSymbol;
					this.labelSymbol.setText(this.lastValidSymbol);
					this.labelSymbol.setTextColor(this.defaultTextColor);
				}
				this.showAlert("Error!", "Symbol not found.");
				return;
			}
			symbol = this.resolveSymbol(symbolName, symbol);
			this.symbol = symbol;
			RecentSymbols.getInstance().setLastSymbol(symbol, saveState);
			this.quoteHelper = new QuoteViewBinder(symbol);
			ServiceRequest2 tickerRequest = ServiceRequest2.create(new String[]{symbol});
			this.intradayRequest = ServiceRequest32.create(new int[]{3}, new String[]{symbol.toUpperCase()}, new String[]{""});
			this.historyRequest = ServiceRequest18.create(new String[]{symbol.toUpperCase()});
			// Null forces computePeriodStarts to run again on the new symbol's history.
			this.periodStartIndices = null;
			this.clearChartData();
			// Every request goes under the same topic name that getName returns.
			this.streamManager.getSession().subscribeTopic("chart.landscape_chart", tickerRequest);
			if (this.period == 0) this.streamManager.getSession().subscribeTopic("chart.landscape_chart", this.intradayRequest);
			else this.streamManager.getSession().subscribeTopic("chart.landscape_chart", this.historyRequest);
			this.labelSymbol.dismissDropDown();
		} catch(Exception e) { }
	}

	/**
	 * Returns the catalog spelling and rewrites the field when it differs from the input; e.g.
	 * input "abc" with catalog name "ABC" shows and returns "ABC".
	 */
	private String resolveSymbol(String symbolName, String inputSymbol) {
		String symbol = inputSymbol;
		if(!symbolName.equals(inputSymbol)) {
			symbol = symbolName;
			this.labelSymbol.setText(symbolName);
		}
		return symbol;
	}

	/**
	 * Only changes button backgrounds and chartPeriod; a value outside 0 to 4 highlights no button
	 * but is still stored.
	 */
	public void setPeriod(int period) {
		if(this.chartPeriod == 0) this.intradayBtn.setBackgroundResource(R.drawable.button_empty);
		else if(this.chartPeriod == 1) this.hist1MBtn.setBackgroundResource(R.drawable.button_empty);
		else if(this.chartPeriod == 2) this.hist3MBtn.setBackgroundResource(R.drawable.button_empty);
		else if(this.chartPeriod == 3) this.hist6MBtn.setBackgroundResource(R.drawable.button_empty);
		else if(this.chartPeriod == 4) this.hist1YBtn.setBackgroundResource(R.drawable.button_empty);
		if(period == 0) this.intradayBtn.setBackgroundResource(R.drawable.button_empty_active);
		else if(period == 1) this.hist1MBtn.setBackgroundResource(R.drawable.button_empty_active);
		else if(period == 2) this.hist3MBtn.setBackgroundResource(R.drawable.button_empty_active);
		else if(period == 3) this.hist6MBtn.setBackgroundResource(R.drawable.button_empty_active);
		else if(period == 4) this.hist1YBtn.setBackgroundResource(R.drawable.button_empty_active);
		this.chartPeriod = period;
	}

	/**
	 * Hides and disables all five range buttons together.
	 */
	private void disableChartButtons() {
		this.intradayBtn.setVisibility(View.INVISIBLE);
		this.hist1MBtn.setVisibility(View.INVISIBLE);
		this.hist3MBtn.setVisibility(View.INVISIBLE);
		this.hist6MBtn.setVisibility(View.INVISIBLE);
		this.hist1YBtn.setVisibility(View.INVISIBLE);
		this.intradayBtn.setEnabled(false);
		this.hist1MBtn.setEnabled(false);
		this.hist3MBtn.setEnabled(false);
		this.hist6MBtn.setEnabled(false);
		this.hist1YBtn.setEnabled(false);
	}

	/**
	 * Shows and enables all five range buttons together.
	 */
	private void enableChartButtons() {
		this.intradayBtn.setVisibility(View.VISIBLE);
		this.hist1MBtn.setVisibility(View.VISIBLE);
		this.hist3MBtn.setVisibility(View.VISIBLE);
		this.hist6MBtn.setVisibility(View.VISIBLE);
		this.hist1YBtn.setVisibility(View.VISIBLE);
		this.intradayBtn.setEnabled(true);
		this.hist1MBtn.setEnabled(true);
		this.hist3MBtn.setEnabled(true);
		this.hist6MBtn.setEnabled(true);
		this.hist1YBtn.setEnabled(true);
	}

	/**
	 * Flips the switcher only when leaving the historical view, but subscribes the intraday
	 * request and level 18 on every call.
	 */
	public void showIntraday() {
		if(this.viewState != 0) {
			this.viewSwitcher.showNext();
			this.viewState = 0;
		}
		try {
			this.streamManager.getSession().subscribeTopic("chart.landscape_chart", this.intradayRequest);
			this.streamManager.getSession().subscribeTopicWithLevel("chart.landscape_chart", (byte)18);
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Flips the switcher and subscribes the history request and level 32 only on entering the
	 * historical view; each call then refilters the held history. The title check here is
	 * case-sensitive, unlike the one in onEventMainThread(PriceLevelMessage).
	 */
	public void showHistorical() {
		if(this.viewState != 1) {
			this.viewSwitcher.showPrevious();
			this.viewState = 1;
			try {
				// Builds the history request on demand when no symbol has been loaded yet; this
				// needs this.symbol to be set.
				if(this.historyRequest == null) this.historyRequest = ServiceRequest18.create(new String[]{this.symbol.toUpperCase()});
				this.streamManager.getSession().subscribeTopic("chart.landscape_chart", this.historyRequest);
				this.streamManager.getSession().subscribeTopicWithLevel("chart.landscape_chart", (byte)32);
			} catch(Exception e) { e.printStackTrace(); }
		}
		this.chartSummary = null;
		if(this.chartData != null && this.chartData.title.equals(this.symbol)) {
			List<PriceLevelEntry> filtered = this.filterByPeriod(this.chartData.items);
			this.histAreaGraph.setDataPrice(filtered);
			this.histVolGraph.setData(filtered);
			this.chartSummary = buildChartSummary(filtered, this.chartData.kind, this.chartData.level);
		}
		this.updateHistoricalLabels();
		this.histVolGraph.invalidate();
		this.histAreaGraph.invalidate();
	}

	/**
	 * Only data whose instrumentId equals the current symbol is drawn on both live graphs. The
	 * update time is shown as hh:mm:ss, each part below 10 prefixed with R.string.default_zero;
	 * e.g. hour 9 becomes default_zero followed by "9".
	 */
	public void onEventMainThread(IntradayChart chart) {
		if(chart != null && this.symbol.equals(chart.instrumentId)) {
			this.areaGraph.setSingleSymbolChartData(chart);
			this.volGraph.setData(chart);
			String info = this.getResources().getString(R.string.last_update) + " ";
			byte hh = chart.timeHour;
			byte mm = chart.timeMin;
			byte ss = chart.timeSec;
			this.infoTxt.setText(info + ("" + (hh < 10? this.getString(R.string.default_zero) + hh : String.valueOf(hh))) + ":" + (mm < 10? this.getString(R.string.default_zero) + mm : String.valueOf(mm)) + ":" + (ss < 10? this.getString(R.string.default_zero) + ss : String.valueOf(ss)));
			this.infoBtn.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if(RealtimeBigChartActivity.this.infoTxt.getVisibility() == View.INVISIBLE) RealtimeBigChartActivity.this.infoTxt.setVisibility(View.VISIBLE);
					else RealtimeBigChartActivity.this.infoTxt.setVisibility(View.INVISIBLE);
				}
			});
			this.areaGraph.invalidate();
			this.volGraph.invalidate();
		}
	}

	/**
	 * A snapshot for the current symbol (case ignored) is bound, the name redrawn unless the user
	 * is typing, then historical or live labels are chosen by period and the range buttons
	 * re-evaluated; a snapshot for any other symbol blanks all six labels.
	 */
	public void onEventMainThread(CompositeMessage snapshot) {
		if(snapshot != null && this.symbol.toUpperCase().equals(snapshot.name.toUpperCase())) {
			this.quoteHelper.bindSnapshot(snapshot);
			if(!this.labelSymbol.hasFocus()) this.quoteHelper.renderName(this.labelSymbol, false);
			if(this.period != 0) this.updateHistoricalLabels();
			else this.updateQuoteLabels();
			this.quoteHelper.commitPending();
			if(isIntradaySupported(this.symbol)) this.enableChartButtons();
			else this.disableChartButtons();
		} else {
			this.labelLast.setText("");
			this.labelChg.setText("");
			this.labelVol.setText("");
			this.labelVal.setText("");
			this.labelHigh.setText("");
			this.labelLow.setText("");
		}
	}

	/**
	 * Replaces the held history and redraws both historical graphs and the summary, each from
	 * filterByPeriod. That filter reuses periodStartIndices computed from the first history
	 * received after loadSymbol.
	 */
	public void onEventMainThread(PriceLevelMessage message) {
		if(message != null && this.symbol.equalsIgnoreCase(message.title)) {
			this.clearChartData();
			this.chartData = message;
			this.histAreaGraph.decimals = message.level;
			this.histAreaGraph.setDataPrice(this.filterByPeriod(message.items));
			this.histAreaGraph.invalidate();
			this.histVolGraph.setData(this.filterByPeriod(message.items));
			this.histVolGraph.invalidate();
			this.chartSummary = buildChartSummary(this.filterByPeriod(message.items), message.kind, message.level);
			this.updateHistoricalLabels();
		}
	}

	/**
	 * Every heartbeat starts a symbol sync through SyncSymbolService.
	 */
	public void onEventMainThread(HeartbeatEvent event) {
		SyncSymbolService.startSymbolSync(this);
	}

	/**
	 * Drops the held history and summary and refreshes the two historical graphs; the live graphs
	 * are left as they are.
	 */
	private void clearChartData() {
		this.chartData = null;
		this.histAreaGraph.refresh();
		this.histVolGraph.refresh();
		this.chartSummary = null;
	}

	/**
	 * Fills the six labels from the live snapshot when its quote section exists, else blanks them.
	 * kindCode 3 picks the chart_volume_k caption; kindCode 1 or 2 shows the remark as a last
	 * trading date instead of turnover. The high slot shows the bid price. The flasher starts in
	 * both cases.
	 */
	private void updateQuoteLabels() {
		if(this.quoteHelper.current.quoteSection != null && this.quoteHelper.current.quoteSection != null) {
			this.quoteHelper.renderPrice(this.labelLast);
			this.quoteHelper.renderPatternWithPercent(this.labelChg, "%s (%s)");
			this.quoteHelper.renderVolume(this.labelVol);
			if(this.isVolumeInThousands()) this.volLabel.setText(R.string.chart_volume_k);
			else this.volLabel.setText(R.string.chart_volume);
			if(this.isTradingDateValue()) {
				this.valLabel.setText(this.getString(R.string.chart_last_trading_date));
				this.quoteHelper.renderRemark(this.labelVal);
			} else {
				this.valLabel.setText(this.getString(R.string.chart_value_k));
				this.quoteHelper.renderTurnover(this.labelVal);
			}
			this.quoteHelper.renderBidPrice(this.labelHigh);
			this.quoteHelper.renderLowPrice(this.labelLow);
		} else {
			this.labelLast.setText("");
			this.labelChg.setText("");
			this.labelVol.setText("");
			this.labelVal.setText("");
			this.labelHigh.setText("");
			this.labelLow.setText("");
		}
		this.quoteHelper.flasher.start();
	}

	/**
	 * Fills the same six labels from chartSummary, which may be null: change in the last slot,
	 * difference in the change slot, high and open prices in the high and low slots.
	 */
	private void updateHistoricalLabels() {
		this.quoteHelper.renderChange(this.labelLast, this.chartSummary);
		this.quoteHelper.renderDifference(this.labelChg, this.chartSummary);
		this.quoteHelper.renderVolumeLabel(this, this.volLabel, this.labelVol, this.chartSummary);
		if(this.isTradingDateValue()) {
			this.valLabel.setText(this.getString(R.string.chart_last_trading_date));
			this.quoteHelper.renderRemark(this.labelVal);
		} else {
			this.quoteHelper.renderValueLabel(this, this.valLabel, this.labelVal, this.chartSummary);
		}
		this.quoteHelper.renderHighPrice(this.labelHigh, this.chartSummary);
		this.quoteHelper.renderOpenPrice(this.labelLow, this.chartSummary);
		this.quoteHelper.flasher.start();
	}

	private boolean isVolumeInThousands() {
		return this.quoteHelper.current.kindCode == 3;
	}

	private boolean isTradingDateValue() {
		return this.quoteHelper.current.kindCode == 1 || this.quoteHelper.current.kindCode == 2;
	}

	// Cuts the history to the last 1, 3 or 6 months; the 1 year view keeps the whole list.
	private List<PriceLevelEntry> filterByPeriod(List<PriceLevelEntry> source) {
		// Starts are cached as [6-month, 3-month, 1-month]; period 1 takes index 2, period 2 index
		// 1, period 3 index 0, and period 4 or 0 gets the whole list. A start of 0 also returns
		// the whole list.
		if(this.periodStartIndices == null) this.computePeriodStarts(source);
		if(this.periodStartIndices.size() > 0) {
			if(this.period == 1) {
				int startIdx = this.periodStartIndices.get(2);
				return startIdx > 0 ? source.subList(startIdx, source.size()) : source;
			} else if(this.period == 2) {
				int startIdx = this.periodStartIndices.get(1);
				return startIdx > 0 ? source.subList(startIdx, source.size()) : source;
			} else if(this.period != 3) return source;
			int startIdx = this.periodStartIndices.get(0);
			return startIdx > 0 ? source.subList(startIdx, source.size()) : source;
		} else return source;
	}

	// Collects the first indices dated after 6, 3 and 1 month(s) before the last entry.
	private void computePeriodStarts(List<PriceLevelEntry> source) {
		// An empty history leaves an empty list, so filterByPeriod returns the source unchanged.
		this.periodStartIndices = new ArrayList<>();
		int entryCount = source.size();
		if(entryCount <= 0) return;
		// Each entry packs its date into kind (day), side (month, 1-based) and id (year); month is
		// reduced by one because Calendar months start at 0.
		byte refDay = source.get(entryCount - 1).kind;
		byte refMonth = source.get(entryCount - 1).side;
		short refYear = source.get(entryCount - 1).id;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, (int)refYear);
		cal.set(Calendar.MONTH, refMonth - 1);
		cal.set(Calendar.DAY_OF_MONTH, refDay);
		// Subtractions add up: 1 month, then 2 more (3), then 3 more (6), all counted back from
		// the last entry's date.
		cal.add(Calendar.MONTH, -1);
		Date oneMonthAgo = cal.getTime();
		cal.add(Calendar.MONTH, -2);
		final Date threeMonthsAgo = cal.getTime();
		cal.add(Calendar.MONTH, -3);
		Date sixMonthsAgo = cal.getTime();
		// Cutoffs are tested from the oldest to the newest.
		Date cutoff = sixMonthsAgo;
		for(int i = 0; i < source.size(); i++) {
			short entryYear = source.get(i).id;
			byte entryMonth = source.get(i).side;
			byte entryDay = source.get(i).kind;
			// Reusing cal is harmless because each getTime above returned its own Date.
			cal.set(Calendar.YEAR, (int)entryYear);
			cal.set(Calendar.MONTH, entryMonth - 1);
			cal.set(Calendar.DAY_OF_MONTH, entryDay);
			Date entryDate = cal.getTime();
			// i-- retests the same entry against the next, later cutoff, so one entry can start
			// several ranges. The last entry is after every cutoff, so a non-empty list always
			// yields three indices.
			if(entryDate.compareTo(cutoff) > 0) {
				this.periodStartIndices.add(Integer.valueOf(i));
				if(this.periodStartIndices.size() == 1) {
					cutoff = threeMonthsAgo;
					i--;
				} else if(this.periodStartIndices.size() == 2) {
					cutoff = oneMonthAgo;
					i--;
				} else if(this.periodStartIndices.size() == 3) break;
			}
		}
	}

	/**
	 * Registers with the stream client and resumes its session, then loads the field's symbol (the
	 * intent's on first run), applies the stored range, which needs the requests built by that
	 * load, and loads the field's symbol once more, subscribing again on every resume.
	 */
	@Override public void onResume() {
		super.onResume();
		SenseTracker.getInstance().trackEvent(this, true);
		this.streamManager.subscribe(this);
		this.streamManager.addObserver(this);
		this.streamManager.getSession().resume();
		this.selectSymbol(this.labelSymbol, false);
		this.selectPeriod(this.period);
		if(this.labelSymbol.length() > 0) this.loadSymbol(this.symbol, false);
		if(this.orientationListener != null) this.orientationListener.enable();
	}

	/**
	 * Undoes onResume's registration so no stream data reaches a paused activity.
	 */
	@Override public void onPause() {
		super.onPause();
		if(this.orientationListener != null) this.orientationListener.disable();
		this.streamManager.getSession().pause();
		this.streamManager.unsubscribe(this);
		this.streamManager.removeObserver(this);
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		// Portrait closes the chart before the superclass handles the change.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) this.finish();
		super.onConfigurationChanged(newConfig);
	}

	@Override public void onBackPressed() { this.finish(); }
	/**
	 * Event name used by SenseTracker in onResume.
	 */
	@Override public String getEventName() { return "HISTORICAL_CHART"; }
	@Override public List<String> getTags() { return null; }
	@Override public Map<String, String> getProperties() { return null; }
	/**
	 * Topic name, the same string every subscribeTopic call uses.
	 */
	@Override public String getName() { return "chart.landscape_chart"; }

	/**
	 * "input_method" is the service key for InputMethodManager.
	 */
	public void hideKeyboard(View view) {
		((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The Ok button only closes the dialog.
	 */
	private void showAlert(String caption, String text) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(caption);
		alertBuilder.setMessage(text);
		alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) { }
		});
		alertBuilder.show();
	}

	/**
	 * Returns null for an empty list. Otherwise flags takes the instrumentId argument, size the
	 * first entry's price, capacity the largest volume, index the smallest positive quantity
	 * (MAX_VALUE if none), expiry the sum of value and timestamp the sum of amount; e.g. volumes
	 * 5, 9, 7 give 9 and quantities 0, 4, 3 give 3.
	 */
	private static PopupActivityBuffer buildChartSummary(List<PriceLevelEntry> items, byte instrumentId, int decimals) {
		if (items.size() <= 0) {
			return null;
		} else {
			PopupActivityBuffer summary = new PopupActivityBuffer();
			summary.flags = (byte)instrumentId;
			summary.size = items.get(0).price;
			summary.capacity = Integer.MIN_VALUE;
			summary.index = Integer.MAX_VALUE;
			summary.expiry = 0L;
			summary.timestamp = 0L;
			summary.priority = decimals;

			for (PriceLevelEntry e : items) {
				summary.capacity = Math.max(summary.capacity, e.volume);
				if (e.quantity > 0) {
					summary.index = Math.min(summary.index, e.quantity);
				}

				summary.expiry += e.value;
				summary.timestamp += e.amount;
			}
			return summary;
		}
	}
}
