/*
 * Screen in the two-factor flow that decides whether this device can be registered and routes the
 * user on to OTP registration. onCreate reads the TwoFaData argument and derives deviceState once.
 * onCreateView uses that state to toggle the limit texts and the confirm button, and hands it to
 * AddDeviceAdapter with the device list. Confirming, or picking a listed device and accepting the
 * delete dialog, opens VerifyOtpRegisterFragment through the TwoFaNavigator host with the device
 * id to act on, and skipping reports success to the host. onCreate must run before onCreateView,
 * because the view reads deviceState and twoFaData.
 */
package com.brabetix.streaming.twofa.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.adapter.AddDeviceAdapter;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.data.VerifyOtpRegisterData;
import com.brabetix.streaming.twofa.util.TwoFaUtils;

import java.util.List;

public class AddDeviceFragment extends TwoFaBaseFragment implements AddDeviceAdapter.DeviceSelectListener {
    @BindView(R.id.bt_confirm)
    View btConfirm;
    @BindView(R.id.bt_skip)
    Button btSkip;
    private int deviceState;
    private TwoFaNavigator host;
    @BindView(R.id.group_skip)
    View groupSkip;
    @BindView(R.id.recycler_device)
    RecyclerView recyclerDevice;
    @BindView(R.id.text_description)
    TextView textDescription;
    @BindView(R.id.text_max_description)
    TextView textMaxDescription;
    private TwoFaData twoFaData;

    /**
     * TwoFaData travels in the argument Bundle under TWO_FA_DATA, so it must be Serializable;
     * onCreate reads it back with the same key.
     */
    public static AddDeviceFragment newInstance(TwoFaData twoFaData) {
        Bundle args = new Bundle();
        args.putSerializable("TWO_FA_DATA", twoFaData);
        AddDeviceFragment fragment = new AddDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int state;
        // The cast means the hosting activity must implement TwoFaNavigator, or this throws
        // ClassCastException.
        this.host = (TwoFaNavigator) getActivity();
        this.twoFaData = (TwoFaData) getArguments().getSerializable("TWO_FA_DATA");
        AddDeviceData addDeviceData = this.twoFaData.getAddDeviceData();
        // 1 = can add, 2 = this device is already registered, 3 = device limit reached
        if (addDeviceData == null) {
            state = 1;
        } else {
            List<DeviceData> devices = addDeviceData.getDeviceData();
            String currentDevice = addDeviceData.getDeviceId();
            int maxDevice = addDeviceData.getMaxDevices();
            // devices is dereferenced here, so a non-null AddDeviceData must also supply a
            // non-null list.
            int size = devices.size();
            if (size == 0) {
                state = 1;
            } else if (TwoFaUtils.containsDevice(devices, currentDevice)) {
                state = 2;
            } else {
                // Example: maxDevice 3 with 3 other devices gives 3 >= 3, so state 3; with 2
                // devices it gives state 1. A maxDevice of 0 with any device listed also gives
                // state 3.
                state = size >= maxDevice ? 3 : 1;
            }
        }
        this.deviceState = state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device, container, false);
        ButterKnife.bind(this, view);
        // Hiding the group and disabling the button both follow isCanSkip, so the skip action is
        // only available when skipping is allowed.
        this.groupSkip.setVisibility(this.twoFaData.isCanSkip() ? View.VISIBLE : View.GONE);
        this.btSkip.setEnabled(this.twoFaData.isCanSkip());
        // At the device limit the confirm button is removed and both description texts are shown;
        // states 1 and 2 do the reverse.
        if (this.deviceState == 3) {
            this.textMaxDescription.setVisibility(View.VISIBLE);
            this.textDescription.setVisibility(View.VISIBLE);
            this.btConfirm.setVisibility(View.GONE);
        } else {
            this.textMaxDescription.setVisibility(View.GONE);
            this.textDescription.setVisibility(View.GONE);
            this.btConfirm.setVisibility(View.VISIBLE);
        }
        // The adapter receives the state, the app name and the raw AddDeviceData, which is null
        // when state 1 came from a missing payload. This fragment is passed as its
        // DeviceSelectListener.
        AddDeviceAdapter adapter = new AddDeviceAdapter(this.deviceState, getString(R.string.app_name), this.twoFaData.getAddDeviceData(), this);
        this.recyclerDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerDevice.setAdapter(adapter);
        return view;
    }

    @OnClick({R.id.bt_skip})
    public void clickSkip() {
        // Skipping is reported to the host as onSuccess, not as a back or cancel.
        this.host.onSuccess();
    }

    @OnClick({R.id.bt_confirm})
    public void clickContinue() {
        AddDeviceData addDeviceData = this.twoFaData.getAddDeviceData();
        // A missing AddDeviceData makes the tap a no-op.
        if (addDeviceData == null) {
            return;
        }
        String targetDeviceId = null;
        // Only an already registered device (state 2) passes its own id. In state 1 the id stays
        // null, giving VerifyOtpRegisterData(null).
        if (this.deviceState == 2) {
            targetDeviceId = addDeviceData.getDeviceId();
        }
        VerifyOtpRegisterData verifyData = new VerifyOtpRegisterData(targetDeviceId);
        this.host.showFragment(VerifyOtpRegisterFragment.newInstance(this.twoFaData, verifyData));
    }

    @Override
    public final void onDeviceSelected(DeviceData data) {
        DeleteDeviceDialogFragment deleteDeviceDialogFragment = DeleteDeviceDialogFragment.newInstance(data);
        // The dialog calls this listener only on confirm; cancel dismisses without reaching
        // openVerifyRegister.
        deleteDeviceDialogFragment.listener = () -> openVerifyRegister(data);
        deleteDeviceDialogFragment.show(getFragmentManager(), "DeleteDeviceDialogFragment");
    }

    private void openVerifyRegister(DeviceData data) {
        // The id of the device picked in the list, not the current device's id, goes into the
        // registration data.
        String tmpDeviceId = data.getDeviceId();
        VerifyOtpRegisterData verifyData = new VerifyOtpRegisterData(tmpDeviceId);
        this.host.showFragment(VerifyOtpRegisterFragment.newInstance(this.twoFaData, verifyData));
    }
}
