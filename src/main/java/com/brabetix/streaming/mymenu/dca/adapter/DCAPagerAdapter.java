/*
 * Supplies the three DCA pages (place order, order status, backtesting) to a pager, building each
 * fragment with a position read from the user session's customize manager. The adapter holds
 * references to the place-order and order-status fragments: instantiateItem sets them and
 * destroyItem clears them, so addSymbol works only while the place-order page exists. addSymbol
 * checks a symbol against the fragment's symbol lookup, the policy limit and the symbols already
 * in use. It then either appends the symbol and asks the presenter's view to redraw, or posts an
 * error event on the API client's session.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderPresenter;
import com.brabetix.streaming.mymenu.dca.view.DCABackTestFragment;
import com.brabetix.streaming.mymenu.dca.view.DCAOrderStatusFragment;
import com.brabetix.streaming.mymenu.dca.view.DCAPlaceOrderFragment;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbol;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbolUI;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

import java.util.ArrayList;

public final class DCAPagerAdapter extends
        ShareablePagerAdapter {

    /**
     * The array length sets getCount, and the index order must match the cases in createFragment.
     */
    private String[] pageTitles = {"Place Order", "Order Status", "Backtesting"};
    /**
     * Non-null only while page 0 is instantiated; while it is null, addSymbol does nothing.
     */
    public DCAPlaceOrderFragment placeOrderFragment;
    public DCAOrderStatusFragment orderStatusFragment;

    public DCAPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }


    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                // The place-order page takes the MyMenu position, while the other two pages take
                // the realtime position.
                return DCAPlaceOrderFragment.newInstance(UserSession.getInstance().customizeManager.getMymenuPosition());
            case 1:
                return DCAOrderStatusFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition());
            case 2:
                return DCABackTestFragment.newInstance(UserSession.getInstance().customizeManager.getRealtimePosition());
        }

        // Reached only for positions outside 0..2; getCount keeps pager positions inside that
        // range.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Both the class and the position must match, so a fragment of another type at that slot
        // is not stored.
        if (fragment instanceof DCAPlaceOrderFragment && position == 0) {
            placeOrderFragment = (DCAPlaceOrderFragment) fragment;
        } else if (fragment instanceof DCAOrderStatusFragment && position == 1) {
            orderStatusFragment = (DCAOrderStatusFragment) fragment;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the reference keeps addSymbol from reaching a fragment whose page has been
        // destroyed.
        switch (position) {
            case 0:
                placeOrderFragment = null;
                break;
            case 1:
                orderStatusFragment = null;
                break;
        }
    }

    public void addSymbol(String symbol) {
        if (placeOrderFragment != null) {
            // If the user detail or either policy list is missing, the call returns without
            // posting anything.
            if (placeOrderFragment.userDetail != null && placeOrderFragment.userDetail.getCurrentAccActivePolicies() != null && placeOrderFragment.userDetail.getOtherAccActivePolicies() != null) {
                //current and other account
                ArrayList<String> validSymbols = new ArrayList<>();
                // The combined count includes current-account policies, other-account policies and
                // already selected symbols, and duplicates are not removed. For example, 2 + 1 + 1
                // gives 4, so with a maximum of 4 the limit error is posted even for a new symbol.
                validSymbols.addAll(placeOrderFragment.userDetail.getCurrentAccActivePolicies());
                validSymbols.addAll(placeOrderFragment.userDetail.getOtherAccActivePolicies());
                for (DCAInitialDataSymbolUI dcaInitialDataSymbolUI : placeOrderFragment.selectedSymbols) {
                    validSymbols.add(dcaInitialDataSymbolUI.getSymbol());
                }
                DCAInitialDataSymbol selectedUI = placeOrderFragment.findSymbol(symbol);
                // The checks run in a fixed order: an unknown symbol first, then the limit, then a
                // duplicate in the combined list.
                if (selectedUI == null) {
                    placeOrderFragment.apiClient.getSession().post(new ErrorEvent("This symbol is not allowed to trade."));
                } else if (validSymbols.size() >= placeOrderFragment.initialData.getMaximumPolicies()) {
                    placeOrderFragment.apiClient.getSession().post(new ErrorEvent("DCA order(s) reach limit number of symbol."));
                } else if (!DCAPlaceOrderFragment.containsIgnoreCase(symbol, validSymbols)) {
                    DcaPlaceOrderPresenter presenter = placeOrderFragment.presenter;
                    ArrayList<DCAInitialDataSymbolUI> selectedSymbols = placeOrderFragment.selectedSymbols;
                    // Only five fields are copied from the looked-up symbol into the new row; any
                    // other field keeps its default.
                    DCAInitialDataSymbolUI symbolUI = new DCAInitialDataSymbolUI();
                    symbolUI.setCapitalGain1Y(selectedUI.getCapitalGain1Y());
                    symbolUI.setAvg52w(selectedUI.getAvg52w());
                    symbolUI.setSymbol(selectedUI.getSymbol());
                    symbolUI.setDividend1Y(selectedUI.getDividend1Y());
                    symbolUI.setPercentWin(selectedUI.getPercentWin());
                    selectedSymbols.add(symbolUI);
                    // The fragment's own list is changed in place, then passed to the view to
                    // redraw.
                    presenter.view.showSymbols(selectedSymbols);
                } else {
                    placeOrderFragment.apiClient.getSession().post(new ErrorEvent("The symbol has been in the list or DCA order(s)."));
                }

            }
        }

    }

}
