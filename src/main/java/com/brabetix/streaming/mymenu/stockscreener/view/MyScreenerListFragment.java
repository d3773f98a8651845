/*
 * Shows the user's saved stock screeners in a three-column grid with a count out of ten, and lets
 * the user open a saved screener or start a new one from a template. Data reaches the grid only
 * through the ScreenerListener callbacks. onNegative shows the loading view. onPositive copies the
 * screener list held in the shared ScreenerState into the adapter and updates the count. The tap
 * handler reads the same ScreenerState, so a tap acts on whatever that state holds at that moment.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerDetailDataStore;
import com.brabetix.streaming.mymenu.stockscreener.adapter.MyScreenerListAdapter;
import com.brabetix.streaming.mymenu.stockscreener.helper.ScreenerNameUtil;
import com.brabetix.streaming.mymenu.stockscreener.model.MyScreener;
import com.brabetix.streaming.mymenu.stockscreener.model.StockScreenerItem;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerListener;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.mymenu.view.RecyclerTouchListener;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.ArrayList;

public class MyScreenerListFragment extends StreamingSubTabFragment implements ScreenerListener {
  @BindView(R.id.screener_loading)
  View progressView;
  @BindView(R.id.screener_recycler_view)
  RecyclerView screenerRecycler;
  @BindView(R.id.txt_screener_count)
  TextView txtScreenerCount;
  @BindView(R.id.txt_screener_unit)
  TextView txtScreenerUnit;
  @BindView(R.id.group_screener_count)
  View groupScreenerCount;
  
  /**
   * Adapter whose screeners list is replaced in onPositive; tap positions index straight into that
   * list.
   */
  MyScreenerListAdapter adapter;
  /**
   * Shared ScreenerState instance, assigned at the end of onCreateView; the tap handler reads it
   * only when a tap arrives, which is after that assignment.
   */
  ScreenerState screenerState;
  private Typeface typeface;
  
  /**
   * Used here only to post the limit-reached ErrorEvent.
   */
  final ClientApi eventBus = ApiClient.instance;
  
  @Override public final boolean isResumeAllowed() {
    return false;
  }
  
  /**
   * Sets the inherited resumed flag and calls resumeFragment at once, while isResumeAllowed
   * reports false.
   */
  @Override public final void scheduleResume() {
    resumed = true;
    resumeFragment();
  }
  
  /**
   * Builds the fragment with its tab index and a fixed sub-tab index of 1; QuickScreenerFragment
   * stores 0 under the same key.
   */
  public static MyScreenerListFragment newInstance(int tabIndex) {
    MyScreenerListFragment fragment = new MyScreenerListFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", tabIndex);
    args.putInt("subtabIndex", 1);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.screener_viewpager_item, container, false);
    ButterKnife.bind(this, view);
    // One typeface is loaded per view creation and shared by both count labels and the adapter.
    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
    txtScreenerCount.setTypeface(typeface);
    txtScreenerUnit.setTypeface(typeface);
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
    screenerRecycler.setLayoutManager(layoutManager);
    adapter = new MyScreenerListAdapter(typeface);
    screenerRecycler.setAdapter(adapter);
    screenerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), screenerRecycler, new RecyclerTouchListener.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        int viewType = adapter.getItemViewType(position);
        // 0: saved screener, 1: add-screener item
        if (viewType == 0) {
          // Opens the tapped saved screener: its id and title go into ScreenerCache as the current
          // screener, with 2 as the second argument where the quick-screener grid passes 1. The My
          // Menu tab then switches to sub-tab 19, the same target that quick screeners use.
          MyScreener data = adapter.screeners.get(position);
          MainActivity activity = (MainActivity) getActivity();
          ScreenerDetailDataStore screenDetail = new ScreenerDetailDataStore(data.getId(), 2, data.getTitle());
          ScreenerCache.getInstance().setCurrentScreener(screenDetail);
          activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(),19, false);
  
        }else if (viewType == 1) {
          // The add tile does nothing until ScreenerState holds a template list.
          final ArrayList<StockScreenerItem> stockItems = screenerState.stockItems;
          if (stockItems != null ) {
            int screenerCount = screenerState.getScreenerCount();
            int MAX_SCREENER = 10;
            // At the limit an error event carrying the formatted alert text is posted instead of
            // the dialog: with 10 saved screeners the error is posted, with 9 the template dialog
            // opens.
            if (screenerCount >= MAX_SCREENER) {
              String msg = getString(R.string.alert_max_add_screener, MAX_SCREENER);
              eventBus.getSession().post(new ErrorEvent(msg));
            }else {
              final ScreenerNameUtil screenerNameUtil = new ScreenerNameUtil();
              // Dialog labels are built in the same order as stockItems, so the chosen index which
              // maps straight back to the matching template.
              CharSequence[] stockItemList = new String[stockItems.size()];
              for (int i = 0; i < stockItems.size(); i++) {
                StockScreenerItem stockScreenerItem = stockItems.get(i);
                stockItemList[i] = stockScreenerItem.getTitle();
              }
              AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
              alertDialog.setCancelable(true);
              alertDialog.setTitle("Select Template");
              alertDialog.setItems(stockItemList, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  StockScreenerItem clickItem = stockItems.get(which);
                  // Hands the chosen template's id and title to AddScreenerFragment through its
                  // static setter before switching to sub-tab 20, so that state is set before
                  // navigation starts.
                  AddScreenerFragment.setScreenerState(1, 18, clickItem.id, 2, clickItem.title);
                  MainActivity activity = (MainActivity) getActivity();
                  activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(),20, false);
                }
              });
              alertDialog.show();
            }
          }
        }
      }
    }));
    // Shows 0/10 until onPositive supplies the real count.
    showCount(0);
    screenerState = ScreenerState.getInstance();
    return view;
  }

  /**
   * Writes the count over a fixed denominator, so a count of 3 shows as 3/10, and makes the count
   * group visible.
   */
  private void showCount(int screenerCount) {
    txtScreenerCount.setText(screenerCount + "/10");
    groupScreenerCount.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onNegative() {
    // With no activity the fragment is not attached, so its views are left untouched.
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
    screenerRecycler.setVisibility(View.VISIBLE);
  
    // When screeners is null the loading view is still hidden and the grid shown, but the adapter
    // keeps its previous list and the count label is not updated.
    if (screenerState.screeners != null) {
      // The adapter takes the shared list reference and is then told to redraw every item.
      adapter.screeners = screenerState.screeners;
      adapter.notifyDataSetChanged();
      showCount(screenerState.getScreenerCount());
    }
  }
}
