/*
 * Shows the quick screener templates in a three-column grid and opens a tapped one in the screener
 * detail sub-tab. Like the saved-screener grid, it is fed only through the ScreenerListener
 * callbacks. onNegative shows the loading view. onPositive hides it and copies the template list
 * and follow status from the shared ScreenerState into the adapter. Taps rely on the activity
 * reference stored at the end of onCreateView.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.adapter.StockScreenerListAdapter;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerDetailDataStore;
import com.brabetix.streaming.mymenu.stockscreener.model.StockScreenerItem;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerListener;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.mymenu.view.RecyclerTouchListener;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

public class QuickScreenerFragment extends StreamingSubTabFragment implements ScreenerListener {
  
  @BindView(R.id.screener_loading)
  View progressView;
  @BindView(R.id.screener_recycler_view)
  RecyclerView screenderRecycler;
  /**
   * Captured in onCreateView after the touch listener is attached; the listener reads it only when
   * a tap occurs.
   */
  MainActivity activity;
  private ScreenerState model;
  
  StockScreenerListAdapter adapter;
  
  @Override public final boolean isResumeAllowed() {
    return false;
  }
  
  @Override public final void scheduleResume() {
    resumed = true;
    resumeFragment();
  }
  
  /**
   * Stores the tab index and a fixed sub-tab index of 0.
   */
  public static QuickScreenerFragment newInstance(int tabIndex) {
    QuickScreenerFragment fragment = new QuickScreenerFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", tabIndex);
    args.putInt("subtabIndex", 0);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.screener_viewpager_item, container, false);
    ButterKnife.bind(this, view);
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
    screenderRecycler.setLayoutManager(layoutManager);
    adapter = new StockScreenerListAdapter(getContext());
    screenderRecycler.setAdapter(adapter);
    screenderRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), screenderRecycler, new RecyclerTouchListener.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The position indexes the adapter's items, which onPositive replaces from ScreenerState.
        StockScreenerItem data = adapter.getItem(position);
        //Go to Screener detail
        ScreenerDetailDataStore screenDetail = new ScreenerDetailDataStore(data.id, 1, data.title);
        ScreenerCache.getInstance().setCurrentScreener(screenDetail);
        activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 19, false);
      }
    }));
  
    model = ScreenerState.getInstance();
    activity = (MainActivity) getActivity();
    return view;
  }

  @Override
  public final void onNegative() {
    // Skips view changes once the fragment has no activity.
    if (getActivity() == null) {
      return;
    }
    progressView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onPositive() {
    if (getActivity() == null) {
      return;
    }
  
    progressView.setVisibility(View.GONE);
    screenderRecycler.setVisibility(View.VISIBLE);
  
    // Both adapter fields are replaced together, and only when the template list exists;
    // followedStatus is copied even if it is null. A null template list leaves the previous items
    // in place, but the grid still becomes visible.
    if (model.stockItems != null) {
      adapter.items = model.stockItems;
      adapter.followState = model.followedStatus;
      adapter.notifyDataSetChanged();
    }
  
  }

}
