/*
 * Shows the migration intro screen; its single continue action picks the next screen from the
 * migration data. A MIGRATION action leads to telephone-number confirmation with the same data,
 * and ADD_TEL_NO leads to number editing with fresh edit data. For any other case the button does
 * nothing. The navigator and data are set in onCreate and used later by the click handler.
 */
package com.brabetix.streaming.twofa.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.data.EditTelNoData;
import com.brabetix.streaming.twofa.data.MigrationData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.enums.MigrationAction;

public class MigrationIntroFragment extends TwoFaBaseFragment {

    private TwoFaNavigator navigator;
    private TwoFaData data;

    public static MigrationIntroFragment newInstance(TwoFaData data) {

        Bundle args = new Bundle();
        args.putSerializable("TWO_FA_DATA", data);

        MigrationIntroFragment fragment = new MigrationIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement TwoFaNavigator, or this cast throws.
        navigator = (TwoFaNavigator) getActivity();
        data = (TwoFaData) getArguments().getSerializable("TWO_FA_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_migration_intro, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.bt_continue)
    public void clickContinue() {
        // When there is no migration data, or the action matches neither branch, tapping continue
        // leaves the screen unchanged.
        MigrationData migrationData = data.getMigrationData();

        if (migrationData != null && MigrationAction.MIGRATION == migrationData.getAction()) {
            navigator.showFragment(ConfirmTelNoFragment.newInstance(data));
        } else if (migrationData != null && MigrationAction.ADD_TEL_NO == migrationData.getAction()) {
            // A new, empty EditTelNoData starts the edit flow with nothing pre-filled.
            EditTelNoData editTelNoData = new EditTelNoData();
            navigator.showFragment(EditTelNoFragment.newInstance(data, editTelNoData));
        }
    }
}
