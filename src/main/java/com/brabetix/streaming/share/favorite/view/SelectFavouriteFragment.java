/*
 * Lets the user choose which favourite list receives a set of scanned symbols. newInstance stores
 * the symbols in the fragment arguments, and onCreateView reads them back, builds a FavoriteSaver
 * over them, shows their count and lists the favourites in a RecyclerView. A tap either saves to
 * the chosen favourite at once or, when BoundsChecks rejects the sizes, asks for confirmation
 * first. A finished save returns its intent to the calling activity as RESULT_OK and closes that
 * activity.
 */
package com.brabetix.streaming.share.favorite.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.view.RecyclerTouchListener;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.share.favorite.BoundsChecks;
import com.brabetix.streaming.share.favorite.QRBaseFragment;
import com.brabetix.streaming.share.favorite.presenter.FavoriteSaver;
import com.brabetix.streaming.share.favorite.presenter.SaveConfirmListener;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFavouriteFragment extends QRBaseFragment implements FavoriteSaver.SaverView {
    @BindView(R.id.favorite_detail_text)
    TextView detailText;
    @BindView(R.id.favorite_list)
    RecyclerView favoriteList;
    SelectFavouriteListAdapter adapter;
    /**
     * The same list instance that the saver and the adapter are built from.
     */
    List<String> symbols;
    FavoriteSaver presenter;

    public static SelectFavouriteFragment newInstance(ArrayList<String> symbols) {
        SelectFavouriteFragment fragment = new SelectFavouriteFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onCreateView reads; arguments are kept when the system
        // recreates the fragment.
        bundle.putStringArrayList("symbolList", symbols);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_favorite, container, false);
        ButterKnife.bind(this, view);

        ArrayList<String> symbolList = getArguments().getStringArrayList("symbolList");
        symbols = symbolList;

        // The saver's tracker, API factory and favourite holder are assigned as fields before the
        // saver is first used below.
        presenter = new FavoriteSaver(this, symbolList);
        presenter.tracker = SenseTracker.getInstance();
        presenter.apiClient = SenseTracker.getInstance().apiFactory;
        presenter.favouriteHolder = UserSession.getInstance();
        FavoriteSaver saver = presenter;
        // Shows the number of symbols about to be added in the header text.
        saver.presenter.showSymbolCount(saver.symbols.size());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        adapter = new SelectFavouriteListAdapter(symbols);
        favoriteList.setLayoutManager(mLayoutManager);
        favoriteList.setAdapter(adapter);
        // Taps reach this listener through RecyclerTouchListener and are resolved against the
        // adapter's favourites list by position.
        favoriteList.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(), favoriteList, new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        SelectFavouriteListAdapter listAdapter = adapter;
                        SymbolList selectedFav;
                        if (listAdapter.favourites.size() > position) {
                            selectedFav = listAdapter.favourites.get(position);
                        } else {
                            selectedFav = null;
                        }
                        FavoriteSaver saver = presenter;
                        int favoriteSize = selectedFav.getSymbolList().size();
                        int symbolCount = saver.symbols.size();
                        // ask before saving when the check on the selected favourite fails
                        if (!BoundsChecks.fitsWithin(favoriteSize, saver.maxSymbols, symbolCount)) {
                            // Saving waits for the user's Yes in the dialog; SaveConfirmListener
                            // carries the selected favourite.
                            saver.presenter.showConfirmDialog(new SaveConfirmListener(saver, selectedFav));
                            return;
                        }
                        // Saves straight away when the check passes.
                        saver.save(selectedFav, true);
                    }
                }));

        return view;
    }

    @Override
    public void onSaved(Intent intent) {
        // Hands the saver's result intent back to the caller and ends the host activity.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showSymbolCount(int count) {
        // Formats the count into the header string resource.
        detailText.setText(getString(R.string.add_symbols_to_favourite, count));
    }

    @Override
    public void showConfirmDialog(final DialogInterface.OnClickListener onClickListener) {
        // The dialog cannot be cancelled, so the user must choose Yes or No; No has no listener
        // and only closes the dialog, so nothing is saved.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_confirm_title)
                .setMessage(R.string.alert_confirm_save_symbol_to_favourite)
                .setNegativeButton(R.string.alert_no, null)
                .setPositiveButton(R.string.alert_yes, onClickListener)
                .setCancelable(false)
                .show();
    }

    @Override
    public String getTitle() {
        return "Select Favourite";
    }

    @Override
    public String getEventName() {
        return "SHARE-SELECT_FAVOURITE";
    }
}
