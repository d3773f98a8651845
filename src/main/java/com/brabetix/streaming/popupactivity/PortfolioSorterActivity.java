/*
 * Lets the user choose how the portfolio list is sorted: a column, ascending or descending order,
 * and for derivative accounts whether values show as cost or settle. onCreate clones the session's
 * sort settings into sortSettings. onResume adapts the rows to the default account's market and
 * marks the current choices. Each click handler updates one check mark and one setting on the
 * clone, and saving writes the clone back to the session and closes the screen. The ApiClient
 * dispatcher is resumed while the screen is in the foreground and paused when it leaves.
 */
package com.brabetix.streaming.popupactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.listeners.AlphaTouchListener;
import com.brabetix.streaming.util.SortOrder;

/**
 * Main Activity class of PortfolioSorter
 * <br>
 * with this activity, user can choose sorting options at the Portfolio screen
 */

public class PortfolioSorterActivity extends FragmentActivity {

	/**
	 * These fields are filled by ButterKnife.bind in onCreate and are null before that. Each frame
	 * is a tappable row, and its paired image is that row's check mark.
	 */
	@BindView(R.id.port_sort_frame_side) FrameLayout portSortFrameSide;
	@BindView(R.id.port_sort_frame_cost) FrameLayout portSortFrameCost;
	@BindView(R.id.port_sort_frame_settle) FrameLayout portSortFrameSettle;
	@BindView(R.id.port_sort_frame_symbol) FrameLayout portSortFrameSymbol;
	@BindView(R.id.port_sort_frame_actual_volume) FrameLayout portSortFrameActualVolume;
	@BindView(R.id.port_sort_frame_unrealize) FrameLayout portSortFrameUnrealize;
	@BindView(R.id.port_sort_frame_side_line) View portSortFrameSideLine;
	@BindView(R.id.port_sort_frame_cost_line) View portSortFrameCostLine;
	@BindView(R.id.port_sort_frame_settle_line) View portSortFrameSettleLine;
	@BindView(R.id.port_sort_frame_asc) FrameLayout portSortFrameAsc;
	@BindView(R.id.port_sort_frame_desc) FrameLayout portSortFrameDesc;
	@BindView(R.id.port_sort_img_side) ImageView portSortImgSide;
	@BindView(R.id.port_sort_img_cost) ImageView portSortImgCost;
	@BindView(R.id.port_sort_img_settle) ImageView portSortImgSettle;
	@BindView(R.id.port_sort_img_percent_unrealize) ImageView portSortImgPercentUnrealize;
	@BindView(R.id.port_sort_img_symbol) ImageView portSortImgSymbol;
	@BindView(R.id.port_sort_img_actual_volume) ImageView portSortImgActualVolume;
	@BindView(R.id.port_sort_img_unrealize) ImageView portSortImgUnrealize;
	@BindView(R.id.port_sort_frame_percent_unrealize) FrameLayout portSortFramePercentUnrealize;
	@BindView(R.id.symbol_sel_save_button) Button saveButton;
	@BindView(R.id.port_sort_img_asc) ImageView portSortImgAsc;
	@BindView(R.id.port_sort_img_desc) ImageView portSortImgDesc;
	@BindView(R.id.txt_sort_by_default) TextView sortByDefault;
	@BindView(R.id.show_as_header) TextView showAsHeader;
	@BindView(R.id.sort_order_header) TextView sortOrderHeader;
	@BindView(R.id.sort_by_column_header) TextView sortByColumnHeader;

	/**
	 * Working copy of the sort options. UserSession.sortOrder is reassigned to it only in
	 * onSaveByDoneAction, so leaving by back keeps the session pointing at its own object.
	 */
	private SortOrder sortSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_portfolio_sorter);

		// Binding must follow setContentView, since the views are looked up in the layout it
		// inflates.
		ButterKnife.bind(this);
		
		saveButton.setOnTouchListener(new AlphaTouchListener(saveButton));

		try {
			// The settings are cloned so the session's object is not edited in place. If SortOrder
			// refuses to clone, a new SortOrder is used, so the screen starts from that object's
			// defaults rather than from the saved choices.
			sortSettings  = (SortOrder) UserSession.getInstance().sortOrder.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			sortSettings = new SortOrder();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// This call is paired with the pause in onPause, so the dispatcher runs only while this
		// screen is in the foreground.
		ApiClient.instance.dispatcher.resume();

		AccountInfo accountInfo = UserSession.getInstance().getDefaultAccountKey();
		// For market D the side, cost and settle rows are shown with their marks INVISIBLE, which
		// keeps their space. For E those rows are removed with GONE. Any other market keeps the
		// visibility set in the layout.
		if ("D".equals(accountInfo.market)) {
			// for Derivative portfolio
			portSortFrameSide.setVisibility(View.VISIBLE);
			portSortImgSide.setVisibility(View.INVISIBLE);
			showAsHeader.setVisibility(View.VISIBLE);

			portSortFrameCost.setVisibility(View.VISIBLE);
			portSortImgCost.setVisibility(View.INVISIBLE);
			portSortFrameSettle.setVisibility(View.VISIBLE);
			portSortImgSettle.setVisibility(View.INVISIBLE);
			portSortFrameSideLine.setVisibility(View.VISIBLE);
			portSortFrameCostLine.setVisibility(View.VISIBLE);
			portSortFrameSettleLine.setVisibility(View.VISIBLE);

		} else if ("E".equals(accountInfo.market)) {
			// for Equity portfolio
			portSortFrameSide.setVisibility(View.GONE);
			portSortImgSide.setVisibility(View.GONE);
			showAsHeader.setVisibility(View.GONE);

			portSortFrameCost.setVisibility(View.GONE);
			portSortImgCost.setVisibility(View.GONE);
			portSortFrameSettle.setVisibility(View.GONE);
			portSortImgSettle.setVisibility(View.GONE);
			portSortFrameSideLine.setVisibility(View.GONE);
			portSortFrameCostLine.setVisibility(View.GONE);
			portSortFrameSettleLine.setVisibility(View.GONE);
		}

		// Show the last sort options
		// The option must not be null here, because a switch on a null String throws
		// NullPointerException. Values other than "asc" and "desc" show no order mark.
		String order = sortSettings.getOption("order");
		// The strings matched here must be the ones written by setSortOrderAsc and
		// setSortOrderDesc, or the saved order shows no mark.
		switch (order) {
            case "asc":
                portSortImgAsc.setVisibility(View.VISIBLE);
                break;
            case "desc":
                portSortImgDesc.setVisibility(View.VISIBLE);
                break;
        }

		String column = sortSettings.getOption("column");
		// Column names are the same strings the setSortBy handlers store. For example, a saved
		// "U.PL" makes portSortImgUnrealize visible, while an unrecognised name shows no column
		// mark.
		switch (column) {
            case "Symbol":
                portSortImgSymbol.setVisibility(View.VISIBLE);
                break;
            case "Side":
                portSortImgSide.setVisibility(View.VISIBLE);
                break;
            case "Act. Vol.":
                portSortImgActualVolume.setVisibility(View.VISIBLE);
                break;
            case "U.PL":
                portSortImgUnrealize.setVisibility(View.VISIBLE);
                break;
            case "%U.PL":
                portSortImgPercentUnrealize.setVisibility(View.VISIBLE);
                break;
        }

		// Cost or settle is marked only when the show-as header is visible, as it is after the D
		// branch. With costMode true the cost mark shows; otherwise the settle mark shows.
		if (showAsHeader.getVisibility() == View.VISIBLE) {
			if (sortSettings.costMode) {
				portSortImgCost.setVisibility(View.VISIBLE);
			} else {
				portSortImgSettle.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ApiClient.instance.dispatcher.pause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is called after super so the fade applies to the finish that super.onBackPressed
		// starts. Saving also leaves through here, so both ways out fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

    @OnClick(R.id.txt_sort_by_default)
	public final void sortByDefault() {
		// Restores SortOrder's defaults and saves at once, so choosing default also closes the
		// screen without a tap on Save.
		sortSettings.reset();
		onSaveByDoneAction();
	}

    @OnClick(R.id.port_sort_frame_asc)
	public void setSortOrderAsc() {
		// The asc and desc marks are kept exclusive, and only the clone's order option changes
		// until saving.
		portSortImgAsc.setVisibility(View.VISIBLE);
		portSortImgDesc.setVisibility(View.GONE);
		sortSettings.setOption("order", "asc");
	}

    @OnClick(R.id.port_sort_frame_desc)
	public void setSortOrderDesc() {
		portSortImgAsc.setVisibility(View.GONE);
		portSortImgDesc.setVisibility(View.VISIBLE);
		sortSettings.setOption("order", "desc");
	}

    @OnClick(R.id.port_sort_frame_symbol)
	public void setSortBySymbol() {
		// Each column handler shows its own mark and hides the other four, so exactly one column
		// stays checked, then stores the string that onResume's switch matches.
		portSortImgSymbol.setVisibility(View.VISIBLE);
		portSortImgSide.setVisibility(View.GONE);
		portSortImgActualVolume.setVisibility(View.GONE);
		portSortImgUnrealize.setVisibility(View.GONE);
		portSortImgPercentUnrealize.setVisibility(View.GONE);
		sortSettings.setOption("column", "Symbol");
	}

    @OnClick(R.id.port_sort_frame_side)
	public void setSortBySide() {
		portSortImgSymbol.setVisibility(View.GONE);
		portSortImgSide.setVisibility(View.VISIBLE);
		portSortImgActualVolume.setVisibility(View.GONE);
		portSortImgUnrealize.setVisibility(View.GONE);
		portSortImgPercentUnrealize.setVisibility(View.GONE);
		sortSettings.setOption("column", "Side");
	}

    @OnClick(R.id.port_sort_frame_actual_volume)
	public void setSortByActualVolume() {
		portSortImgSymbol.setVisibility(View.GONE);
		portSortImgSide.setVisibility(View.GONE);
		portSortImgActualVolume.setVisibility(View.VISIBLE);
		portSortImgUnrealize.setVisibility(View.GONE);
		portSortImgPercentUnrealize.setVisibility(View.GONE);
		sortSettings.setOption("column", "Act. Vol.");
	}

    @OnClick(R.id.port_sort_frame_unrealize)
	public void setSortByUnrealize() {
		portSortImgSymbol.setVisibility(View.GONE);
		portSortImgSide.setVisibility(View.GONE);
		portSortImgActualVolume.setVisibility(View.GONE);
		portSortImgUnrealize.setVisibility(View.VISIBLE);
		portSortImgPercentUnrealize.setVisibility(View.GONE);
		sortSettings.setOption("column", "U.PL"); 
	}

    @OnClick(R.id.port_sort_frame_percent_unrealize)
	public void setSortByPercentUnrealize() {
		portSortImgSymbol.setVisibility(View.GONE);
		portSortImgSide.setVisibility(View.GONE);
		portSortImgActualVolume.setVisibility(View.GONE);
		portSortImgUnrealize.setVisibility(View.GONE);
		portSortImgPercentUnrealize.setVisibility(View.VISIBLE);
		sortSettings.setOption("column", "%U.PL");
	}

    @OnClick(R.id.port_sort_frame_cost)
	public void setShowAsCost() {
		// A costMode of true selects the cost view; the cost and settle marks are kept exclusive
		// like the order marks.
		portSortImgCost.setVisibility(View.VISIBLE);
		portSortImgSettle.setVisibility(View.GONE);
		sortSettings.costMode = true;
	}

    @OnClick(R.id.port_sort_frame_settle)
	public void setShowAsSettle() {
		portSortImgCost.setVisibility(View.GONE);
		portSortImgSettle.setVisibility(View.VISIBLE);
		sortSettings.costMode = false;
	}

    @OnClick(R.id.symbol_sel_save_button)
	public void onSaveByDoneAction() {
		// Hands the clone to the session as its sort order, then closes through onBackPressed,
		// which also applies the fade.
		UserSession.getInstance().sortOrder = sortSettings;
		onBackPressed();
	}
}
