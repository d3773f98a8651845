/*
 * Shows the success screen after a PC login, reusing the 2FA result layout with a fixed title and
 * icon. Continue asks the hosting TwoFaLoginPcNavigator to go back. As a TwoFaLoginPcBaseFragment
 * it also builds a LoginVerifier in onCreate, and it turns back navigation off for this screen.
 */
package com.brabetix.streaming.twofa.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;

public class TwoFaResultLoginPcFragment extends TwoFaLoginPcBaseFragment {

    public static TwoFaResultLoginPcFragment newInstance() {
        // The arguments bundle stays empty, because this screen has a single fixed appearance and
        // no view type.
        Bundle bundle = new Bundle();
        TwoFaResultLoginPcFragment fragment = new TwoFaResultLoginPcFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TwoFaLoginPcNavigator listener;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.image_icon)
    ImageView imageIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement TwoFaLoginPcNavigator, or this cast throws
        // ClassCastException.
        listener = (TwoFaLoginPcNavigator) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twofa_result, container, false);
        ButterKnife.bind(this, view);
        txtTitle.setText(R.string.twofa_login_pc_success);
        imageIcon.setImageResource(R.drawable.ic_twofa_success);
        return view;
    }

    @OnClick(R.id.bt_continue)
    public void clickContinue() {
        listener.onBack();
    }

    /**
     * Overrides the base default of true, and final stops subclasses from turning back navigation
     * on again.
     */
    @Override
    public final boolean allowsBackNavigation() {
        return false;
    }
}
