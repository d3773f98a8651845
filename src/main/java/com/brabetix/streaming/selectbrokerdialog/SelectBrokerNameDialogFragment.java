/*
 * Dialog that lets the user pick a remembered account or a broker. The caller creates it with
 * newInstance, which stores the broker list in the arguments. Before showing it, the caller sets
 * listener and, optionally, rememberAccount, username and brokerId, because onCreateDialog reads
 * them when it builds the list. A tap on a row is forwarded to listener and then closes the
 * dialog; onResume caps the window size when the content is taller than the limit.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBrokerNameDialogFragment extends DialogFragment
        implements SelectBrokerNameAdapter.BrokerSelectionListener {

    private ArrayList<LoginBroker> brokers;
    private SelectBrokerNameAdapter adapter;

    @BindView(R.id.recyclerview) RecyclerView recyclerview;
    public SelectBrokerNameAdapter.BrokerSelectionListener listener;
    /**
     * When false, saved logins are not loaded and no remembered section appears.
     */
    public boolean rememberAccount = true;
    /**
     * brokerId and username identify the last selection; BrokerListBuilder uses them to choose
     * which row is checked.
     */
    public String brokerId;
    public String username;

    public static SelectBrokerNameDialogFragment newInstance(ArrayList<LoginBroker> brokers) {
        Bundle args = new Bundle();
        // Stored in the arguments bundle, so the list is kept when the fragment is recreated; the
        // public fields set directly go back to their defaults.
        args.putParcelableArrayList("brokerList", brokers);
        SelectBrokerNameDialogFragment fragment = new SelectBrokerNameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The limits are the screen size divided by 1.1 and 1.3; for example, a 1080x1920 screen
        // gives 981 by 1476 pixels.
        int width = (int)(getActivity().getResources().getDisplayMetrics().widthPixels / (1.1));
        int height = (int)(getActivity().getResources().getDisplayMetrics().heightPixels / (1.3));
        int h = getDialog().getWindow().getDecorView().getHeight();

        // Resizes only when the window is already taller than the height limit, so short lists
        // keep their wrapped size; the width limit is applied only in that case.
        if (h > height) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_remember_account_and_broker, null);
        // Binding must happen before recyclerview is used below.
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // newInstance must have been used, since buildItems iterates brokers and needs it
            // non-null.
            brokers = getArguments().getParcelableArrayList("brokerList");
        }

        List<SubscriptionKey> keys = rememberAccount ? AppStorage.getAllSavedLogins(getActivity()) : null;

        ArrayList<BrokerListItem> items = new BrokerListBuilder(keys, getActivity())
                .buildItems(brokers, username, brokerId);
        adapter = new SelectBrokerNameAdapter(this, getActivity());
        // Items are assigned before setAdapter so the first layout pass sees the full list.
        adapter.items = items;
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL,
                false));
        recyclerview.setAdapter(adapter);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onRememberedAccountSelected(BrokerListItem broker) {
        // Forwards first, then dismisses; listener must be non-null by the time a row is tapped.
        listener.onRememberedAccountSelected(broker);
        SelectBrokerNameDialogFragment.this.dismiss();
    }

    @Override
    public void onBrokerSelected(BrokerListItem broker) {
        listener.onBrokerSelected(broker);
        SelectBrokerNameDialogFragment.this.dismiss();
    }

    @Override
    public void onListChanged() {
        adapter.notifyDataSetChanged();
    }
}
