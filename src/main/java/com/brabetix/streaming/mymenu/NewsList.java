/*
 * Drives a news list screen that lives inside a fragment's root view: it binds the header,
 * language panel and list, fetches articles for the selected source and language, and hands a
 * tapped article to the detail page. load() restores source and language from the session's saved
 * menu state, or picks defaults, then calls loadNewsList. The type dialog, both flag buttons and
 * pull-to-refresh each call loadNewsList again with the current selectedSource and language.
 * Network callbacks post every view change to the main looper. Choices made through the dialog or
 * flags are written back to the session by saveSelection, so the next load() starts from them.
 */
package com.brabetix.streaming.mymenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.FvNewsSource;
import com.brabetix.streaming.mymenu.adapter.NewsListAdapter;
import com.brabetix.streaming.mymenu.badge.ReadStatusMap;
import com.brabetix.streaming.mymenu.holder.NewsArticle;
import com.brabetix.streaming.session.SenseStats;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.view.listview.RefreshListView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsList {

	@BindView(R.id.mo_news_fm_title)
    TextView titleLabel;
    @BindView(R.id.mo_news_change_lang)
    Button langLabel;
    @BindView(R.id.listView)
    android.widget.ListView listView;

    @BindView(R.id.change_language_view)
    LinearLayout changeLanguageView;
    @BindView(R.id.en_flag)
    ImageView enFlag;
    @BindView(R.id.th_flag)
    ImageView thFlag;

    @BindView(R.id.mo_news_type_picker)
    ImageView typePicker;
    @BindView(R.id.mo_news_fm_type)
    TextView typeLabel;

    @BindView(R.id.news_loading)
    View loadingView;

    /**
     * Sent as the "service" form parameter on every list request.
     */
    private final String serviceId = "13";
    private ClientApi httpClient = ApiClient.instance;
    /**
     * Collects the tag of each list request sent by loadNewsList.
     */
    private Set<String> pendingRequests = new HashSet<>();
    /**
     * Created in the constructor; the response handler replaces its items and searchText.
     */
    final NewsListAdapter adapter;
    NewsFragment newsFragment;

    /**
     * Language code sent as newsLanguage, "EN" or "TH"; load() may switch it to TH.
     */
    String language = "EN";
    private List<FvNewsSource> newsSources = new ArrayList<>();
    /**
     * Stays null until load() runs, and the click and refresh handlers dereference it, so load()
     * must come first.
     */
    FvNewsSource selectedSource = null;
    private RefreshListView refreshListView;

	private View rootView;
	
	public NewsList(View rootView, NewsFragment fragment) {
		this.rootView = rootView;
		// Fills every @BindView field and wires the @OnClick methods; it must run before listView
		// is used below.
		ButterKnife.bind(this, rootView);
		
		this.newsFragment = fragment;
		adapter = new NewsListAdapter(this.rootView.getContext());
		listView.setAdapter(adapter);
		AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Marks the tapped article read, records a stat, resets the detail fragment for it
				// and switches the fragment to its detail page.
				final NewsArticle newsInfo = adapter.getItemAt(pos);
				String key = newsInfo.getUniqueKey();
				// The shared read map is built lazily, so it is created here before the first put.
				if (ReadStatusMap.statusMap == null) {
					ReadStatusMap.initStatusMap();
				}
				ReadStatusMap.statusMap.put(key, true);

				// searchText holds the news type of the last response applied to the adapter.
				final String instrument = newsInfo.getInstrumentOrSource(adapter.searchText);
				// A failure while recording the stat is logged and swallowed, so navigation still
				// goes ahead.
				try {
					SenseStats.getInstance().recordClick(instrument);
				} catch (Exception e) {
					Log.e("SenseCollectStat", e.getMessage());
				}
				NewsFragment newsFragment = NewsList.this.newsFragment;
				String source = NewsList.this.selectedSource.getType();
				// The detail fragment is kept as the tag of newsFragment.newsDetail. Its state is
				// reset before the new article loads: loader shown, PDF loader hidden, zoom off,
				// view-PDF option hidden.
				NewsDetailFragment newsDetail = (NewsDetailFragment) newsFragment.newsDetail.getTag();

				newsDetail.loadingView.setVisibility(View.VISIBLE);
				newsDetail.pdfLoadingView.setVisibility(View.GONE);
				newsDetail.wvNewsDetail.getSettings().setBuiltInZoomControls(false);
				newsDetail.wvNewsDetail.getSettings().setSupportZoom(false);
				newsDetail.newsInfo = newsInfo;
				newsDetail.viewOption.setText(R.string.view_pdf);
				newsDetail.viewOption.setVisibility(View.INVISIBLE);
				newsDetail.tvSymbol.setText(newsInfo.getInstrumentOrSource(source));

				newsDetail.lastUrl = source;
				UserSession userSession = UserSession.getInstance();
				// The article's filePath is appended straight after the market's protocol value.
				String detailUrl = "https://" + userSession.marketSelection.protocol + newsInfo.filePath;

				WebRequest newsRequest = new ApiRequest();
				newsRequest.url = detailUrl;
				newsRequest.formParams.put("newsSymbol", "_ALL");
				// The request tag is recorded in the detail's loadedUrls before sending;
				// NewsDetailCallback receives both the detail and the request.
				newsDetail.loadedUrls.add(newsRequest.tag);
				newsDetail.settings.getSession().sendAsync(newsRequest, new NewsDetailCallback(newsDetail, newsRequest));

				// The fragment gets the symbol and source type before showPage(1) switches pages.
				newsFragment.symbol = newsInfo.getInstrumentOrSource(source);
				newsFragment.source = source;
				newsFragment.showPage(1);
			}
		};

		listView.setOnItemClickListener(onClickListener);

		// The layout's listView must be a RefreshListView, otherwise this cast throws
		// ClassCastException.
		refreshListView = (RefreshListView) listView;
		refreshListView.setRefreshListener(new RefreshListView.RefreshListener() {
			@Override
			public void onRefresh(RefreshListView listView) {
				// Pull-to-refresh disables the list and reloads the current source and language;
				// the response callbacks call completeRefresh.
				listView.setEnabled(false);
				loadNewsList(NewsList.this.selectedSource.getType(), NewsList.this.language);
			}
		});
	}
	
	public final void load() {

        // Saved state restores both values; its title holds the language code, because
        // saveSelection passes language as the first constructor argument.
        NewsSourceEntry state = UserSession.getInstance().menuState;
		if (state != null) {
			selectedSource = state.source;
			langLabel.setText(language = state.title);
		} else {
			// With no saved state, TH is chosen when the session allows Thai news; otherwise EN
			// stays.
			if (UserSession.getInstance().afterLoginMessage.getFvCanShowThaiNews()) {
                language = "TH";
                
            }
        }

		changeLanguageView.setVisibility(View.GONE);
		newsSources = UserSession.getInstance().afterLoginMessage.getFvNewsSource();
		if (selectedSource == null) {
			// Falls back to the first source, so the session must supply at least one; an empty
			// list throws IndexOutOfBoundsException here.
			selectedSource = newsSources.get(0);
		}
		String newsType = selectedSource.getType();
		typeLabel.setText(selectedSource.getName());
		// The picker only appears when there is a choice, matching the size check in both click
		// handlers.
		if (newsSources.size() > 1) {
			typePicker.setVisibility(View.VISIBLE);
		} else {
			typePicker.setVisibility(View.GONE);
		}
		// If building or sending the request throws, the loader is hidden again.
		try {
			loadingView.setVisibility(View.VISIBLE);
			loadNewsList(newsType, language);
		} catch (Exception e) {
			loadingView.setVisibility(View.GONE);
			e.printStackTrace();
		}


	}
	
	/**
	 * Both the type label and the picker open the same dialog; with one source they only close the
	 * language panel.
	 */
	@OnClick(R.id.mo_news_fm_type)
	public void newsTypeLabelDidClick() {
		changeLanguageView.setVisibility(View.GONE);
		if (newsSources.size() > 1) {
			showTypeDialog();
		}
	}

	@OnClick(R.id.mo_news_type_picker)
	public void newsTypePickerDidClick() {
		changeLanguageView.setVisibility(View.GONE);
		if (newsSources.size() > 1) {
			showTypeDialog();
		}
	}

	private void showTypeDialog() {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(newsFragment.getActivity());

		// Names stay in newsSources order, so the dialog position indexes straight into the list:
		// position 1 selects the second source.
		final CharSequence[] newsNames = new CharSequence[newsSources.size()];
		int i = 0;
		for (FvNewsSource s : newsSources) {
			newsNames[i++] = s.getName();
		}
		dialogBuilder.setCancelable(true);
		dialogBuilder.setTitle("News Type");
		dialogBuilder.setItems(newsNames, new DialogInterface.OnClickListener() {			
			public void onClick(DialogInterface dialog, int pos) {
				selectedSource = newsSources.get(pos);
				String newsType = selectedSource.getType();
				typeLabel.setText(selectedSource.getName());
				langLabel.setText(language);
				loadingView.setVisibility(View.VISIBLE);
				loadNewsList(newsType, language);

				// Stores the new source with the current language in the session.
				saveSelection();
			}
		});
		Dialog dialog =  dialogBuilder.show();
		((AlertDialog) dialog).setCanceledOnTouchOutside(true);
	}

	@OnClick(R.id.mo_news_change_lang)
    public void changeLanguageButtonDidClick() {
        // Toggles the language panel open or closed.
        if (changeLanguageView.getVisibility() == View.VISIBLE) {
            changeLanguageView.setVisibility(View.GONE);
        } else {
            changeLanguageView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switches to English for the current source, reloads and saves the choice.
     */
    @OnClick(R.id.en_flag)
	public void enFlagDidClick() {
		langLabel.setText("EN");
		String newsType = selectedSource.getType();
		typeLabel.setText(selectedSource.getName());
		loadingView.setVisibility(View.VISIBLE);
		language = "EN";
		loadNewsList(newsType, language);
		changeLanguageView.setVisibility(View.GONE);

		saveSelection();
    }
    /**
     * Same as the English handler, but for Thai.
     */
    @OnClick(R.id.th_flag)
	public void thFlagDidClick() {
		langLabel.setText("TH");
		String newsType = selectedSource.getType();
		typeLabel.setText(selectedSource.getName());
		loadingView.setVisibility(View.VISIBLE);
		changeLanguageView.setVisibility(View.GONE);
		loadNewsList(newsType, "TH");
		language = "TH";

		saveSelection();
    }

    /**
     * Language goes first, and load() reads it back as state.title.
     */
    private void saveSelection() {
		UserSession.getInstance().menuState = new NewsSourceEntry(language, selectedSource);
	}
	
	/**
	 * Returns to subtab 0 of the my-menu tab.
	 */
	@OnClick(R.id.button_back)
	public void back() {
		newsFragment.activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
	}
	
	/**
	 * Fetches the list for one news type and language, then updates the adapter and header on the
	 * main thread.
	 */
	public final void loadNewsList(final String newsType, final String newsLanguage) {

		WebRequest newsRequest = new ApiRequest();
		UserSession userSession = UserSession.getInstance();
		// The host comes from marketSelection.path and the endpoint from the after-login message.
		newsRequest.url = "https://" + userSession.marketSelection.path + userSession.afterLoginMessage.getFvGetNewsURL();
		newsRequest.formParams.put("service", this.serviceId);
		newsRequest.formParams.put("newsSymbol", "_ALL");
		newsRequest.formParams.put("newsType", newsType);
		newsRequest.formParams.put("newsLanguage", newsLanguage);

		(new StringBuilder()).append("requestNewsList url[").append(newsRequest.url).append("]");
		pendingRequests.add(newsRequest.tag);
		httpClient.getSession().sendAsync(newsRequest, new Callback() {

			// OkHttp calls back off the UI thread, so hiding the loader and ending the refresh are
			// posted to the main looper.
			public void onFailure(Call call, IOException e) {
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					public void run() {
						NewsList.this.loadingView.setVisibility(View.GONE);
						refreshListView.completeRefresh();
					}
				});
			}

			public void onResponse(Call call, Response response) throws IOException {
				(new StringBuilder()).append("requestNewsList onResponse isSuccessful[").append(response.isSuccessful()).append("]");
				if (!response.isSuccessful())
					(new Handler(Looper.getMainLooper())).post(new Runnable() {

						public void run() {
							NewsList.this.loadingView.setVisibility(View.GONE);
							refreshListView.completeRefresh();
						}
					});
				// The body is read on the callback thread because reading blocks; the byte array
				// is captured by the posted Runnable.
				byte[] buffer = response.body().bytes();
				(new Handler(Looper.getMainLooper())).post(new Runnable() {

					public void run() {
						try {
							// ISO-8859-1 maps each byte to exactly one char.
							String content = new String(buffer, StandardCharsets.ISO_8859_1);
							JSONObject newsResult = new JSONObject(content);
							// A result of "T" is success; any other value takes the strMsg branch.
							if ("T".equals(newsResult.get("result"))) {
								// IQ and MC types hide the language button; other types show it
								// only when the session allows Thai news.
								if (newsType.equalsIgnoreCase("IQ") || newsType.equalsIgnoreCase("MC")) {
                                    langLabel.setVisibility(View.INVISIBLE);
                                } else {
                                    if (UserSession.getInstance().afterLoginMessage.getFvCanShowThaiNews()) {
                                        langLabel.setVisibility(View.VISIBLE);
                                    } else {
                                        langLabel.setVisibility(View.INVISIBLE);
                                    }
                                }

								JSONArray data = newsResult.getJSONArray("data");
								List<NewsArticle> newsList = new ArrayList<>();
								for (int i = 0; i < data.length(); i++) {
									// Each array element becomes one NewsArticle, kept in server
									// order.
									JSONObject newsUnit = (JSONObject) data.get(i);
									NewsArticle newsArticle = new NewsArticle(newsUnit);
									newsList.add(newsArticle);
								}

								// Replace the adapter's data only when the list has changed
								if (adapter.items != null && adapter.items.hashCode() != newsList.hashCode()) {
									try {
										adapter.items = newsList;
										// Records which type these items came from; the item click
										// handler passes it to getInstrumentOrSource.
										adapter.searchText = newsType;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Called on every success, even when the items were kept.
								adapter.notifyDataSetChanged();
							} else {
								String msg = newsResult.getString("strMsg");
								if (msg != null) {
                                    msg.length();
                                }
							}
							// Both result branches finish by hiding the loader and completing the
							// refresh, and the catch below does the same for JSON errors.
							loadingView.setVisibility(View.GONE);
							refreshListView.completeRefresh();
							return;

						} catch (Exception e) {
							loadingView.setVisibility(View.GONE);
							refreshListView.completeRefresh();
							e.printStackTrace();
							return;
						}
					}
				});
			}
		});
	}

}
