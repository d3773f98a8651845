/*
 * Shows the symbols passed in the fragment's arguments so the user can pick some, and hands the
 * picked ones to SelectFavouriteFragment. onCreate wires the loader's collaborators, builds the
 * adapter and restores the saved mode, selection and data. onCreateView splits the symbols into
 * those the session catalog knows and those it does not. It then either shows an empty selection
 * at once or sends an async info request, whose callback is built from the loader, its activity,
 * its view and the unknown symbols. The loader and adapter report back through LoaderView and
 * SelectionListener, which hide progress, fill the list and update the count and add button.
 */
package com.brabetix.streaming.share.favorite.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.share.favorite.QRBaseFragment;
import com.brabetix.streaming.share.favorite.adapter.SymbolSelectorAdapter;
import com.brabetix.streaming.share.favorite.selection.FavoriteSelection;
import com.brabetix.streaming.share.favorite.empty.EmptyMarker;
import com.brabetix.streaming.share.favorite.model.FavInstrumentInfoRequest;
import com.brabetix.streaming.share.favorite.model.FavoriteInstrumentInfo;
import com.brabetix.streaming.share.favorite.callback.FragmentCallback;
import com.brabetix.streaming.share.favorite.presenter.InstrumentInfoLoader;
import com.brabetix.streaming.share.favorite.presenter.InstrumentInfoCallback;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.List;

public class SymbolSelectorFragment extends QRBaseFragment implements SymbolSelectorAdapter.SelectionListener,
  InstrumentInfoLoader.LoaderView {

  /**
   * Bundle key for the adapter's serialized FavoriteSelection, written in onSaveInstanceState and
   * read back in onCreate.
   */
  private final static String DATA_MODEL = "dataModel";

  public static SymbolSelectorFragment newInstance(ArrayList<String> symbols) {
    SymbolSelectorFragment fragment = new SymbolSelectorFragment();
    Bundle args = new Bundle();
    // onCreateView reads the list back under the same "DATA_SYMBOL" key.
    args.putStringArrayList("DATA_SYMBOL", symbols);
    fragment.setArguments(args);
    return fragment;
  }

  @BindView(R.id.recycler)
  RecyclerView recyclerView;
  @BindView(R.id.bt_add)
  Button buttonAdd;
  @BindView(R.id.tv_as_of)
  TextView tvAsOf;
  @BindView(R.id.tv_nums_current_select)
  TextView tvNumsSelectSymbol;

  private FragmentCallback navigator;
  private SymbolSelectorAdapter adapter;
  private InstrumentInfoLoader presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host activity must implement FragmentCallback, or this cast throws.
    navigator = (FragmentCallback) getActivity();
    presenter = new InstrumentInfoLoader(getActivity(), this);
    presenter.dialogs = ApiClient.instance;
    // favoriteApi provides the catalog lookup used to split symbols in onCreateView, and dialogs
    // provides the session that sends the request.
    presenter.favoriteApi = UserSession.getInstance().underlyingCatalog;
    presenter.favoriteService = new EmptyMarker();
    adapter = new SymbolSelectorAdapter(this);
    if (savedInstanceState != null) {
      // If the bundle has no saved mode, the adapter keeps its current selectionMode.
      adapter.selectionMode = savedInstanceState.getInt("BUNDLE_MODE_SELECT", adapter.selectionMode);
      ArrayList<String> savedSymbols = savedInstanceState.getStringArrayList("BUNDLE_SELECTED_SYMBOL");
      if (savedSymbols != null) {
        // Saved symbols are copied into the adapter's existing list rather than replacing it.
        adapter.selectedSymbols.clear();
        adapter.selectedSymbols.addAll(savedSymbols);
      }
      // Reads back whatever onSaveInstanceState stored, which becomes null when no data model was
      // saved.
      adapter.data = (FavoriteSelection) savedInstanceState.getSerializable(DATA_MODEL);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_symbol_selector, container, false);
    ButterKnife.bind(this, v);
    RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);

    // Progress stays visible until showInstruments or a failure handler hides it.
    navigator.showProgress();
    List<String> symbols = this.getArguments().getStringArrayList("DATA_SYMBOL");

    // Split symbols into known and unknown ones before requesting instrument info
    InstrumentInfoLoader loader = presenter;
    List<String> knownSymbols = new ArrayList<>();
    List<String> missingSymbols = new ArrayList<>();
    // With symbols [A, B, C] where the catalog finds A and C, knownSymbols is [A, C] and
    // missingSymbols is [B]. The lookup ignores case, but each symbol is kept with its original
    // spelling.
    for (String symbol : symbols) {
      if (loader.favoriteApi.findSymbolIgnoreCase(symbol) != null) {
        knownSymbols.add(symbol);
        continue;
      }
      missingSymbols.add(symbol);
    }
    // When no symbol is known, including an empty argument list, no request is sent: every symbol
    // goes into the selection as missing, with no instruments and the label "-".
    if (knownSymbols.size() == 0) {
      FavoriteSelection selection = new FavoriteSelection();
      selection.instruments = new ArrayList<>();
      selection.symbols = missingSymbols;
      selection.label = "-";
      loader.view.showInstruments(selection);
    } else {
      FavInstrumentInfoRequest request = new FavInstrumentInfoRequest();
      request.setSymbolList(knownSymbols);
      WebRequest webRequest = StreamingRequestFactory.favInstrumentInfoRequest(request);
      // The unknown symbols travel with the callback, so they can be handled when the response
      // arrives.
      loader.dialogs.getSession().sendAsync(webRequest,
          new InstrumentInfoCallback(loader, loader.activity, loader.view, missingSymbols));
    }

    // Sets the count label and add button from the restored selection; with 0 selected the button
    // starts disabled.
    this.onSelectionChanged(adapter.selectedSymbols.size());
    return v;
  }

  //-- Handle Request Failure
  @Override
  public final void onNetworkFailure() {
    navigator.hideProgress();
    // Error reporting goes through onInvalidFormat, which hides progress again and shows an alert
    // with this text.
    onInvalidFormat("Cannot Connect To Server");
  }

  @Override
  public final void onServerFailure() {
    navigator.hideProgress();
    onInvalidFormat("System error, Please try again");
  }

  @Override
  public final void onInvalidFormat(String description) {
    navigator.hideProgress();
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("Error");
    builder.setMessage(description);
    builder.setPositiveButton("OK", null);
    builder.show();
  }

  @Override
  public final void showInstruments(FavoriteSelection dataModel) {
    navigator.hideProgress();
    // The label fills the as-of text, which shows "-" when no symbol was known.
    this.tvAsOf.setText(dataModel.label);
    adapter.data = dataModel;
    adapter.notifyDataSetChanged();
  }

  @OnClick(R.id.bt_add)
  public void addToWatchList() {
    SymbolSelectorAdapter selectorAdapter = adapter;
    ArrayList<String> selectedSymbols = new ArrayList<>();
    // The result follows the order of the loaded instruments, and a selected symbol with no loaded
    // instrument is left out.
    for (FavoriteInstrumentInfo info : selectorAdapter.data.instruments) {
      if (selectorAdapter.selectedSymbols.contains(info.getSymbol())) {
        selectedSymbols.add(info.getSymbol());
      }
    }
    SelectFavouriteFragment selectFl = SelectFavouriteFragment.newInstance(selectedSymbols);
    navigator.showFragment(selectFl);
  }

  // region << Selection Listener - Adapter's Callback >>
  @Override
  public final void onSelectionChanged(int selectedItemsCount) {
    tvNumsSelectSymbol.setText(String.valueOf(selectedItemsCount));
    // Add is enabled only while at least one symbol is selected.
    buttonAdd.setEnabled(selectedItemsCount > 0);
  }

  // endregion

  // region << Save State >>
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    int mode = this.adapter.selectionMode;
    ArrayList<String> selectedSymbols = this.adapter.selectedSymbols;
    FavoriteSelection dataModel = this.adapter.data;
    // These keys match the ones onCreate reads, so mode, selection and data survive recreation.
    outState.putInt("BUNDLE_MODE_SELECT", mode);
    outState.putStringArrayList("BUNDLE_SELECTED_SYMBOL", selectedSymbols);
    outState.putSerializable(DATA_MODEL, dataModel);
  }

  //endregion

  @Override
  public final String getTitle() {
    return "Symbol List";
  }

  @Override
  public final String getEventName() {
    return "SHARE-GET_SYMBOL_LIST";
  }

}
