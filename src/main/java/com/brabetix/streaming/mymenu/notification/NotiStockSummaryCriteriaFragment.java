/*
 * Lets the user edit stock-summary alert criteria, shown as rows of a RecyclerView through
 * NotiStockSummaryCriteriaAdapter, with each row's symbol chosen in SymbolSelectorActivity. On
 * first resume the adapter is filled from the alert list stored in UserSession, and a sorted
 * symbol list is built from the underlying catalog for the picker. Edits stay in the adapter until
 * the save button or the tab-change prompt calls postSettings. That method sends the adapter's
 * alerts asynchronously, and handleSuccess is the only place that writes them back into the
 * session before returning to the menu through OrientationStack. Leaving with unsaved edits offers
 * to save, to discard them by reloading the session list, or to stay.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.StockSummaryAlert;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.exception.WrappedStreamingException;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.adapter.NotiStockSummaryCriteriaAdapter;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.TextUtil;
import com.brabetix.streaming.util.orientation.OrientationStack;
import com.brabetix.streaming.util.orientation.TabTarget;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NotiStockSummaryCriteriaFragment extends StreamingSubTabFragment implements NotiStockSummaryCriteriaAdapter.Listener {

    /**
     * Filled once, guarded by initialized, and passed to the symbol picker in onEdit; entries from
     * the three catalog lists are appended as they come and then sorted together.
     */
    private final ArrayList<String> symbolList = new ArrayList<>();
    @BindView(R.id.txt_stock_summary_criteria_title) TextView txtStockSummaryCriteriaTitle;
    @BindView(R.id.recycler_stock_summary_criteria)
    RecyclerView recyclerStockSummaryCriteria;

    /**
     * Taken from the ApiClient.instance singleton at construction; postSettings sends its request
     * through this client's session.
     */
    private ClientApi apiClient;
    private NotiStockSummaryCriteriaAdapter adapter;
    /**
     * Set after the first setup in resumeFragment, so later resumes skip the setup and only
     * refresh the rows.
     */
    private boolean initialized;
    /**
     * Row whose symbol the picker result replaces; onEdit sets it and onActivityResult reads it.
     */
    private int selectedIndex;

    public NotiStockSummaryCriteriaFragment() {
        apiClient = ApiClient.instance;
    }

    /**
     * The tab and sub-tab indexes are stored under the keys "tabIndex" and "subtabIndex" in the
     * fragment arguments.
     */
    public static NotiStockSummaryCriteriaFragment newInstance(int tabIndex, int subTabIndex) {
        NotiStockSummaryCriteriaFragment fragment = new NotiStockSummaryCriteriaFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created in onCreate, before any view exists, so resumeFragment and the
        // button handlers always find it.
        adapter = new NotiStockSummaryCriteriaAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_noti_stock_summary_criteria, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        if (!initialized) {
            // The layout manager needs the activity as its context, so the adapter is attached to
            // the recycler only while the fragment has an activity.
            if (getActivity() != null) {
                adapter.setAlerts(loadStockSummaryAlerts());
                adapter.listener = this;
                recyclerStockSummaryCriteria.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerStockSummaryCriteria.setAdapter(adapter);
            }
            SymbolCatalog catalog = UserSession.getInstance().underlyingCatalog;
            for (int i = 0; i < catalog.quotes.size(); i++) {
                symbolList.add(catalog.quotes.get(i).code);
            }
            for (int i = 0; i < catalog.flaggedSymbols.size(); i++) {
                symbolList.add(catalog.flaggedSymbols.get(i).symbol);
            }
            for (int i = 0; i < catalog.unflaggedSymbols.size(); i++) {
                symbolList.add(catalog.unflaggedSymbols.get(i).symbol);
            }
            // Natural String order is case-sensitive, so upper-case codes sort before lower-case
            // ones.
            Collections.sort(symbolList);
            initialized = true;
        }
        // Rows are refreshed on every resume, not only on the first one.
        adapter.notifyDataSetChanged();
        adapter.notifyChanged();
    }

    /**
     * Returns the session's stored list, or a new empty list when it is null, so the adapter is
     * never handed null.
     */
    private static List<StockSummaryAlert> loadStockSummaryAlerts() {
        List<StockSummaryAlert> alerts = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting()
                .getStockSummaryAlertList();
        if (alerts != null) {
            return alerts;
        } else return new ArrayList<>();
    }

    @Override
    public final boolean isAutoRefreshEnabled() {
        // True exactly while the adapter holds edits that have not been saved.
        return adapter.hasChanges();
    }

    @Override
    public final void onIndexChanged(final int tabIndex, final int subTabIndex) {

        // Yes saves and then navigates, No drops the edits and navigates, and the neutral Cancel
        // button only closes the prompt so the user stays here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.alert_confirm_title));
        builder.setMessage(getResources().getString(R.string.noti_alert_save_change));
        builder.setPositiveButton(getResources().getString(R.string.alert_yes), (dialog, which) -> {
            onSaveConfirmed(tabIndex, subTabIndex, dialog, which);
        });
        builder.setNegativeButton(getResources().getString(R.string.alert_no), (dialog, which) -> {
            onDiscardConfirmed(tabIndex, subTabIndex, dialog, which);
        });
        builder.setNeutralButton(getResources().getString(R.string.alert_cancel), (dialog, which) -> {
            onCancelConfirmed(dialog, which);
        });
        builder.create().show();
    }

    private void onSaveConfirmed(int tabIndex, int subTabIndex, DialogInterface dialog, int which) {
        // The prompt is closed before the request starts; postSettings then shows its own progress
        // dialog.
        dialog.cancel();
        this.postSettings(tabIndex, subTabIndex);
    }

    private void onDiscardConfirmed(int tabIndex, int subTabIndex, DialogInterface dialog, int which) {
        dialog.cancel();
        // Discarding reloads the saved list into the adapter, so the next visit starts from the
        // last saved criteria.
        this.adapter.setAlerts(loadStockSummaryAlerts());
        this.returnToMenu(tabIndex, subTabIndex);
    }

    private static void onCancelConfirmed(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void postSettings(final int tabIndex, final int subTabIndex) {
        UserSession userSession = UserSession.getInstance();
        // Without a market selection no request is sent, no dialog is shown and no navigation
        // happens.
        if (userSession.marketSelection == null) {
            return;
        }
        // The same list is sent to the server and, after a success, stored in the session, so the
        // session matches what the server accepted.
        final List<StockSummaryAlert> alerts = adapter.buildAlerts();
        WebRequest request = StreamingRequestFactory.stockSummaryAlertRequest(alerts);
        String host = userSession.marketSelection.resolveHost();
        request.url = "https://" + host + userSession.afterLoginMessage.getFvSettingEditURL();
        // showProgress can return null, and both handlers call dismiss inside a catch-all, so a
        // null dialog does not stop the rest of the handler.
        final Dialog dialog = showProgress();
        // OkHttp runs these callbacks on a background thread, so every view or dialog change is
        // posted to the UI thread; if the fragment has no activity by then, the result is dropped.
        apiClient.getSession().sendAsync(request, new Callback() {
            @Override
            public final void onFailure(final Call call, final IOException e) {
                if (getActivity() == null) {
                    return;
                }
                // this::handleFailure points at the callback's own private method, not at the
                // fragment.
                getActivity().runOnUiThread(this::handleFailure);
            }

            @Override
            public final void onResponse(final Call call, final Response response) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is read here and passed on to the
                        // check.
                        String content = response.body().string();
                        if (isSuccessResponse(content)) {
                            getActivity().runOnUiThread(this::handleSuccess);
                        } else {
                            getActivity().runOnUiThread(this::handleFailure);
                        }
                    } else {
                        getActivity().runOnUiThread(this::handleFailure);
                    }
                } catch (WrappedStreamingException | IOException e) {
                    getActivity().runOnUiThread(this::handleFailure);
                }
            }

            private void handleFailure() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failure leaves the adapter's edits in place and the user on this screen; only
                // an ErrorEvent is posted through the session.
                apiClient.getSession().post(new ErrorEvent("Update Notification Setting fail."));
            }

            private void handleSuccess() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter and the session get the same list, so hasChanges should report no
                // edits once the user is back.
                adapter.setAlerts(alerts);
                UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting()
                        .setStockSummaryAlertList(alerts);
                returnToMenu(tabIndex, subTabIndex);
            }

            // Success when the fourth '|' field starts with "T" before its first '^'
            private boolean isSuccessResponse(String result) throws WrappedStreamingException {
                // Both separators are wrapped in Pattern.quote because '|' and '^' are regex
                // metacharacters. For example, "a|b|c|T^x" gives "T^x" as the fourth field and "T"
                // before its '^', which is success, while "a|b|c|F" is failure. String.split drops
                // trailing empty fields, so "a|b|c|" yields only three fields and throws.
                if (TextUtil.isBlank(result)) {
                    return false;
                }
                try {
                    String[] segments = result.split(Pattern.quote("|"));
                    if ("T".equals(segments[3].split(Pattern.quote("^"))[0])) {
                        return true;
                    }
                    return false;
                } catch (IndexOutOfBoundsException e) {
                    throw new WrappedStreamingException("Invalid response : "+result, e);
                }
            }
        });
    }

    public final void returnToMenu(int tabIndex, int subTabIndex) {
        if ((getActivity() == null)) {
            return;
        }
        // The destination's entry is removed from the orientation stack before MainActivity
        // navigates to that page.
        OrientationStack.getInstance().remove(new TabTarget(tabIndex, subTabIndex));
        MainActivity activity = (MainActivity) getActivity();
        activity.navigateToPage(tabIndex, subTabIndex, false, true, true);
    }

    @OnClick(R.id.button_back)
    public void back() {
        if ((getActivity() == null)) {
            return;
        }
        // Back peeks at the top of the orientation stack without removing it, and does not prompt
        // about unsaved edits.
        TabTarget tabTarget = OrientationStack.getInstance().peek();
        MainActivity activity = (MainActivity) getActivity();
        activity.navigateToSubTab(tabTarget.tab, tabTarget.subTab, true);
    }

    @OnClick(R.id.noti_setting_save)
    public void save() {
        // Save targets the tab at the top of the orientation stack; without edits it navigates
        // there at once, with no request sent.
        TabTarget target = OrientationStack.getInstance().peek();
        if (adapter.hasChanges()) {
            postSettings(target.tab, target.subTab);
        } else {
            returnToMenu(target.tab, target.subTab);
        }
    }

    @Override
    public final String getEventName() {
        return "NOTI_SETTING-STOCK_SUMMARY_NOTI_CRITERIA";
    }

    @Override
    public final void onChanged(boolean changed) {
        // Appends "*" to the title while there are unsaved edits, so the title reads "Criteria*"
        // if the string resource is "Criteria".
        txtStockSummaryCriteriaTitle.setText(getString(R.string.noti_alert_criteria)+(changed ? "*" : ""));
    }

    @Override
    public final void onEdit(int i) {
        if (getActivity() == null) {
            return;
        }
        selectedIndex = i;

        // The blacklist holds every symbol already used in the adapter's alerts, the edited row's
        // own symbol included, and is passed to the picker with the symbol list.
        List<StockSummaryAlert> alerts = adapter.buildAlerts();

        ArrayList<String> blackList = new ArrayList<>();
        for (StockSummaryAlert alert : alerts) {
            blackList.add(alert.getSymbol());
        }

        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent.setFlags(557842432);
        intent.putExtra("SYMBOL_LIST_KEY", symbolList);
        intent.putExtra("BLACKLIST_KEY", blackList);
        intent.putExtra("IS_SET_CURRENT", false);
        intent.putExtra("IS_REQUEST_RESULT", true);
        // Request code 15 must match the check in onActivityResult, which applies the result to
        // the row saved in selectedIndex.
        startActivityForResult(intent, 15);
    }

    /**
     * Despite its name, this asks whether to delete row i; only Yes removes it, and the dialog
     * cannot be dismissed any other way.
     */
    @Override
    public final void onSave(int i, String symbol) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage(String.format("Do you want to delete %s ?", symbol))
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> onDeleteConfirmed(i, dialog, which))
                .setNegativeButton("No", (dialog, which) -> onDeleteCancelled(dialog, which));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void onDeleteConfirmed(int i, DialogInterface dialog, int which) {
        // The adapter drops the row; nothing is sent until the user saves.
        adapter.removeItem(i);
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 15 with RESULT_OK and non-null data are applied.
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null)
                    return;
                final String symbol = data.getStringExtra("symbol");
                // A null or blank symbol becomes "", and any other symbol is trimmed.
                String value = TextUtil.isBlank(symbol) ? "" : symbol.trim();
                NotiStockSummaryCriteriaAdapter alertAdapter = adapter;
                int i = selectedIndex;
                // The bounds check stops an index that no longer fits the item list from throwing;
                // the result is then ignored.
                if (i >= 0 && i < alertAdapter.items.size()) {
                    alertAdapter.items.get(i).symbol = value;
                    alertAdapter.notifyDataSetChanged();
                    alertAdapter.notifyChanged();
                }
            }
        }
    }

    /**
     * Returns null when the progress dialog cannot be shown, which the dismiss calls in
     * postSettings allow for.
     */
    private Dialog showProgress() {
        Dialog progress = null;
        try {
            progress = ProgressDialog.show(getActivity(), "", "Please wait...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }
}
