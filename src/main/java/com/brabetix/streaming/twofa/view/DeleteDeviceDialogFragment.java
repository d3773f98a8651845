/*
 * Dialog asking the user to confirm removing a registered device, showing its model, app and last
 * use time. newInstance stores the DeviceData in the arguments, and onCreateDialog inflates and
 * binds the layout, then fills the views from that data. Cancel only dismisses, while confirm
 * dismisses and then calls the listener field. That listener is not part of the arguments, so the
 * caller must set it after newInstance.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.DeviceDescription;
import com.brabetix.streaming.util.DateFormatter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class DeleteDeviceDialogFragment extends DialogFragment {
    /**
     * Set directly by the caller; if it is null, confirm only dismisses.
     */
    DeleteConfirmListener listener;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.txt_app)
    TextView textApp;
    @BindView(R.id.txt_date)
    TextView textDate;
    @BindView(R.id.txt_model)
    TextView textModel;

    public interface DeleteConfirmListener {
        void onPositiveClick();
    }

    public static DeleteDeviceDialogFragment newInstance(DeviceData data) {
        Bundle args = new Bundle();
        args.putSerializable("DEVICE_DATA", data);
        DeleteDeviceDialogFragment fragment = new DeleteDeviceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the Dialog, not a container, hosts the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_device, null);
        ButterKnife.bind(this, view);
        ContextWrapper context = ViewPumpContextWrapper.wrap(getActivity());
        // The Dialog is built on the ViewPump-wrapped activity context with the transparent style.
        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(view);
        DeviceData deviceData = (DeviceData) getArguments().getSerializable("DEVICE_DATA");
        DeviceDescription deviceDescription = deviceData.getDescription();
        // Only a device string equal to iPad, ignoring case, gets the tablet icon; anything else,
        // null included, gets the phone icon.
        if ("iPad".equalsIgnoreCase(deviceDescription.getDevice())) {
            this.imageIcon.setImageResource(R.drawable.ic_ipad);
        } else {
            this.imageIcon.setImageResource(R.drawable.ic_iphone);
        }
        String app = deviceDescription.getApp() != null ? deviceDescription.getApp() : "Unknown App";
        String model = deviceDescription.getModel() != null ? deviceDescription.getModel() : "Unknown Device";
        // A usage time of zero is shown as a dash; any other value is formatted as day, month,
        // year and then time to the second.
        String lastUseTime = deviceData.getLastUsageTime() != 0 ? DateFormatter.formatDate(deviceData.getLastUsageTime(), "dd/MM/yyyy HH:mm:ss") : "-";
        this.textModel.setText(model);
        this.textDate.setText(lastUseTime);
        this.textApp.setText(app);
        return dialog;
    }

    @OnClick({R.id.bt_cancel})
    public void clickCancel() {
        dismiss();
    }

    @OnClick({R.id.bt_confirm})
    public void clickConfirm() {
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        dismiss();
        DeleteConfirmListener deleteConfirmListener = this.listener;
        if (deleteConfirmListener != null) {
            deleteConfirmListener.onPositiveClick();
        }
    }
}
