/*
 * Lists the user's conditional orders loaded by CondiSeosOrderController and lets the user select
 * cancellable ones and submit their cancellation. The controller calls back through the view
 * interface (showOrders, showMessage, showProgress and the failure callbacks), and the adapter
 * reports checkbox changes through onSelectionChanged. The flag adapter.selectMode switches the
 * screen between browsing, where text_refresh reloads the list, and selecting, where it submits a
 * cancellation with a saved or newly entered PIN. adapter.selectedPosition is reused to hold the
 * number of cancellable orders, and that number drives the select-all checkbox.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.condiseos.adapter.CondiSeosOrderStatusAdapter;
import com.brabetix.streaming.mymenu.condiseos.controller.CondiSeosOrderController;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosOrderStatus;
import com.brabetix.streaming.mymenu.stockscreener.utils.DialogUtils;
import com.brabetix.streaming.portfolio.value.CheckPINDialogFragment;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CondiSeosOrderStatusFragment extends StreamingSubTabFragment implements Topic, Observer, CondiSeosOrderController.CondiSeosOrderView, CondiSeosOrderStatusAdapter.SelectionListener {

    /**
     * Created in onCreate, before any view exists, so it is ready when resumeFragment calls
     * loadOrderStatus.
     */
    CondiSeosOrderController presenter;
    CondiSeosOrderStatusAdapter adapter;
    @BindView(R.id.group_checkbox_all)
    View groupCheckAll;
    @BindView(R.id.recycler_order)
    RecyclerView recyclerOrder;
    @BindView(R.id.text_cancel_order)
    TextView textCancelOrder;
    @BindView(R.id.text_refresh)
    TextView textRefresh;
    @BindView(R.id.checkbox_all)
    CheckBox checkboxAll;
    private ClientApi eventBus = ApiClient.instance;
    private AlertDialog progressDialog;
    private MainActivity mainActivity;

    public static CondiSeosOrderStatusFragment newInstance(int pos) {
        CondiSeosOrderStatusFragment f = new CondiSeosOrderStatusFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", pos);
        args.putInt("subtabIndex", 1);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CondiSeosOrderController(getActivity(), this, eventBus);
        adapter = new CondiSeosOrderStatusAdapter();
        // Checkbox changes in rows come back to onSelectionChanged, which updates the submit text.
        adapter.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.condi_seos_order_status, container, false);
        mainActivity = (MainActivity) getActivity();

        ButterKnife.bind(this, view);
        recyclerOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerOrder.setAdapter(adapter);
        // The adapter outlives the view, so a recreated view takes its label from the current
        // mode.
        textCancelOrder.setText(adapter.selectMode ? R.string.back : R.string.cancel_cond_order);
        return view;
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        // Clearing first keeps repeated resumes from double-registering.
        unregisterListeners();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        try {
            eventBus.subscribe(this);
            eventBus.addObserver(this);
        } catch (EventBusException e) {
        }
        // Orders reload on every resume.
        presenter.loadOrderStatus();
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        unregisterListeners();
    }

    private void unregisterListeners() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        try {
            eventBus.unsubscribe(this);
            eventBus.removeObserver(this);
        } catch (EventBusException e) {
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        // Authorization changes on logout, so the list is reloaded and a tracking event is sent.
        presenter.loadOrderStatus();
        SenseTracker.getInstance().trackEvent(this, true);
    }

    @Override
    public final String getName() {
        return CondiSeosOrderStatusFragment.class.getSimpleName();
    }

    @Override
    public final void showOrders(List<CondiSeosOrderStatus> orders) {
        // Fresh data always returns the screen to browse mode.
        adapter.selectMode = false;
        adapter.items = orders;
        // Counts orders that can be cancelled; for example, 5 orders with 3 cancellable give
        // selectedPosition 3.
        int count = 0;
        for (CondiSeosOrderStatus condiSeosOrderStatus : adapter.items) {
            if (condiSeosOrderStatus.isCanCancel()) {
                count++;
            }
        }
        adapter.selectedPosition = count;
        refreshCancelControls();
        onSelectionChanged();
    }

    @Override
    public final void showMessage(String msg) {
        // Skips the dialog when the fragment is no longer attached.
        if (getActivity() == null) {
            return;
        }
        DialogUtils.showOK(getActivity(), getString(R.string.alert), msg, null);
    }

    @Override
    public final void onNetworkFailure() {
        // Network and server failures show the same message through onInvalidFormat.
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onServerFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    @Override
    public final void onInvalidFormat(String errorMsg) {
        if (getActivity() == null) {
            return;
        }
        hideProgress();
        // The error goes out on the session bus instead of as a local dialog.
        eventBus.getSession().post(new ErrorEvent(errorMsg));
    }

    @OnClick(R.id.text_cancel_order)
    public void clickCancelOrder() {
        // Collapses rows and clears all checks before the mode flips, so entering or leaving
        // select mode starts with nothing selected.
        for (CondiSeosOrderStatus status : adapter.items) {
            status.setViewExpand(false);
        }
        adapter.selectAll(false);
        checkboxAll.setChecked(false);
        // The checkbox itself takes no taps; select-all goes through groupCheckAll and
        // checkChangeAll.
        checkboxAll.setEnabled(false);
        checkboxAll.setClickable(false);

        adapter.selectMode = !adapter.selectMode;
        refreshCancelControls();
        onSelectionChanged();
    }

    private void refreshCancelControls() {
        textCancelOrder.setText(adapter.selectMode ? R.string.back : R.string.cancel_cond_order);
        // Select-all is hidden when no order is cancellable, even in select mode.
        checkboxAll.setVisibility(adapter.selectMode && adapter.selectedPosition > 0 ? View.VISIBLE : View.GONE);
        // The select-all row responds only in select mode.
        groupCheckAll.setClickable(adapter.selectMode);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.group_checkbox_all)
    public void checkChangeAll() {
        // The state is flipped by hand because the checkbox is not clickable.
        boolean status = !checkboxAll.isChecked();
        checkboxAll.setChecked(status);
        adapter.selectAll(status);
        adapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    @OnClick(R.id.text_refresh)
    public void clickRefresh() {
        // Outside select mode the control only reloads the list.
        if (!adapter.selectMode) {
            presenter.loadOrderStatus();
            return;
        }

        SettingManager manager = UserSession.getInstance().settingManager;
        // A saved PIN comes from savePinOption.name when savePin is set; otherwise the user is
        // asked for one.
        String pin = manager.savePin ? manager.savePinOption.name : null;
        if (pin != null) {
            // The whole item list goes to the controller, not only the checked rows.
            presenter.cancelOrders(pin, adapter.items);
        } else {
            final CheckPINDialogFragment dialogFragment = new CheckPINDialogFragment();
            dialogFragment.setListener(new CheckPINDialogFragment.PinListener() {
                @Override
                public void onPinEntered(DialogFragment dialog, String enteredPin) {
                    presenter.cancelOrders(enteredPin, adapter.items);
                }

                // Dismissing the PIN dialog leaves select mode and the checks unchanged.
                @Override
                public void onCancel3() {
                    // do nothing
                }
            });
            dialogFragment.show(mainActivity.getFragmentManager(), "CheckPINDialogFragment");
        }
    }

    @Override
    public final void onSelectionChanged() {
        if (adapter.selectMode) {
            int count = adapter.getCheckedCancellableCount();
            if (count > 0) {
                // For count 1 this gives "Submit to cancel 1 order", and for 3 it gives "Submit to
                // cancel 3 orders". Locale.US fixes the digit format.
                String text = String.format(Locale.US, "Submit to cancel %d order%s", count, count > 1 ? "s" : "");
                textRefresh.setText(text);
            } else {
                textRefresh.setText("");
            }
            // Checked only when every cancellable order is checked; with 2 of 3 checked it stays
            // unchecked.
            checkboxAll.setChecked(count == adapter.selectedPosition);
        } else {
            textRefresh.setText(R.string.ui_refresh);
        }
    }

    @Override
    public final void showProgress() {
        // Closes any earlier dialog first, so progressDialog always refers to the one showing.
        hideProgress();

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.refresh_order);
            builder.setMessage(R.string.processing);

            progressDialog = builder.create();
            progressDialog.show();

            ((TextView) progressDialog.findViewById(android.R.id.message))
                    .setGravity(Gravity.CENTER);
            // The message view exists only after show(), so centring it must follow show. Any
            // exception in this block is swallowed and the screen continues without a dialog.
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by the user, so only hideProgress closes it.
            progressDialog.setCancelable(false);
        } catch (Exception e) {

        }
    }

    @Override
    public final void hideProgress() {
        try {
            // The isShowing check keeps repeated calls from dismissing an already closed dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final Map<String, String> getProperties() {
        // Tracking properties depend on whether the default account is authorized.
        return TrackingAccountParams.authorizedAccountParams(UserSession.getInstance().getDefaultAccountKey().isAuthorized());
    }

    @Override
    public final String getEventName() {
        return "COND_ORDER_STD-ORDER_STATUS";
    }
}
