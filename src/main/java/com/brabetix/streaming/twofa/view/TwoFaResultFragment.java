/*
 * Shows the final 2FA result screen. The view type stored in the arguments picks the title and
 * icon, and the continue button asks the hosting TwoFaNavigator to go back. newInstance stores the
 * type under VIEW_TYPE, and onCreateView reads it after ButterKnife has bound the views.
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
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;

public class TwoFaResultFragment extends TwoFaBaseFragment {

    /**
     * Type 1 is the success screen and type 2 the waiting-for-approval screen;
     * VerifyOtpMigrationFragment opens type 1.
     */
    public static TwoFaResultFragment newInstance(int viewType) {
        Bundle bundle = new Bundle();
        bundle.putInt("VIEW_TYPE", viewType);
        TwoFaResultFragment fragment = new TwoFaResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TwoFaNavigator listener;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.image_icon)
    ImageView imageIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement TwoFaNavigator, or this cast throws
        // ClassCastException.
        listener = (TwoFaNavigator) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twofa_result, container, false);
        ButterKnife.bind(this, view);
        // A missing or unknown type falls to default, which shares case 1, so 0 or 7 shows the
        // success screen.
        switch (getArguments().getInt("VIEW_TYPE", 0)) {
            default:
            case 1:
                txtTitle.setText(R.string.twofa_success);
                imageIcon.setImageResource(R.drawable.ic_twofa_success);
                break;
            case 2:
                txtTitle.setText(R.string.twofa_wait_apprive);
                imageIcon.setImageResource(R.drawable.ic_twofa_operation_success);
                break;
        }
        return view;
    }

    @OnClick(R.id.bt_continue)
    public void clickContinue() {
        listener.onBack();
    }
}
