/*
 * Builds a fixed list of rows for a two-factor device screen from one AddDeviceData and shows it
 * in a RecyclerView. The constructor flattens the data into DeviceItemViewModel entries once.
 * getItemViewType reports each entry's row type, onCreateViewHolder inflates a header or device
 * layout for that type, and onBindViewHolder fills the row. Only rows marked deletable respond to
 * taps, and a tap passes that row's DeviceData to the DeviceSelectListener. This class does not
 * change the list after construction.
 */
package com.brabetix.streaming.twofa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.DeviceDescription;
import com.brabetix.streaming.twofa.model.DeviceItemViewModel;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public final class AddDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; each RecyclerView position indexes straight into this list.
     */
    final List<DeviceItemViewModel> items;
    final DeviceSelectListener listener;
    final String deviceModel;
    /**
     * A screen mode chosen by the caller, not a row type; only the value 3 changes which rows are
     * built.
     */
    final int viewType;

    public AddDeviceAdapter(int viewType, String deviceModel, AddDeviceData addDeviceData, DeviceSelectListener listener) {
        this.viewType = viewType;
        this.deviceModel = deviceModel;
        final List<DeviceItemViewModel> items = new ArrayList<>();
        // A null addDeviceData leaves the list empty, so getItemCount returns 0 and nothing is
        // shown.
        if (addDeviceData != null) {
            // Item types: 1 = section header, 2 = device row.
            items.add(new DeviceItemViewModel(1, "New Device"));

            // Map new device.
            final DeviceDescription description = TwoFaUtils.createDeviceDescription(deviceModel);
            // The description's device field takes the device id, which onBindViewHolder later
            // compares with "iPad" to pick the icon.
            description.setDevice(addDeviceData.getDeviceId());

            final DeviceData newDevice = new DeviceData();
            newDevice.setDeviceId(addDeviceData.getDeviceId());
            // A last usage time of 0 makes onBindViewHolder show "-" instead of a date, and
            // canDelete false below keeps this row from being tapped.
            newDevice.setLastUsageTime(0L);
            newDevice.setDescription(description);
            items.add(new DeviceItemViewModel(2, newDevice, false));

            final List<DeviceData> deviceDataList = addDeviceData.getDeviceData();
            // Registered devices are listed only for view type 3.
            if (viewType == 3 && deviceDataList != null) {
                // Add device list.
                items.add(new DeviceItemViewModel(1, "Current Registered Devices"));
                for (DeviceData deviceData : deviceDataList) {
                    // Registered rows are deletable, which shows the delete icon and attaches the
                    // click listener. For view type 3 with two registered devices the list holds
                    // five rows: header, new device, header, then the two devices.
                    items.add(new DeviceItemViewModel(2, deviceData, true));
                }
            }
        }
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        final DeviceItemViewModel item = items.get(position);
        return item.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            final View view = inflater.inflate(R.layout.item_add_device_header, parent, false);
            return new HeaderHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.item_add_device, parent, false);
            return new DeviceHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceItemViewModel item = items.get(position);
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            // The header layout's root view must be a TextView, or this cast throws.
            final TextView textView = (TextView) headerHolder.itemView;
            textView.setText(item.getHeader());
            holder.itemView.setOnClickListener(null);
        } else if (holder instanceof DeviceHolder) {
            final DeviceHolder deviceHolder = (DeviceHolder) holder;
            final DeviceData deviceData = item.getDevice();
            final DeviceDescription description = deviceData.getDescription();
            // The comparison ignores case, so "IPAD" also gets the iPad icon; every other value,
            // including the new device's id, gets the phone icon.
            if ("iPad".equalsIgnoreCase(description.getDevice())) {
                deviceHolder.imageIcon.setImageResource(R.drawable.ic_ipad);
            } else {
                deviceHolder.imageIcon.setImageResource(R.drawable.ic_iphone);
            }
            final String app = description.getApp() != null ? description.getApp() : "Unknown App";
            final String model = description.getModel() != null ? description.getModel() : "Unknown Device";
            // A non-zero time is shown as day/month/year with seconds, for example "05/03/2024
            // 14:07:09".
            final String lastDate = deviceData.getLastUsageTime() != 0 ? DateFormatter.formatDate(deviceData.getLastUsageTime(), "dd/MM/yyyy HH:mm:ss") : "-";
            deviceHolder.textModel.setText(model);
            deviceHolder.textDate.setText(lastDate);
            deviceHolder.textApp.setText(app);
            // INVISIBLE rather than GONE keeps the icon's space, so deletable and non-deletable
            // rows stay aligned.
            deviceHolder.imageDelete.setVisibility(item.isCanDelete() ? View.VISIBLE : View.INVISIBLE);
            deviceHolder.viewContainer.setEnabled(item.isCanDelete());

            // Deletable and non-deletable rows share this holder type, so the listener is set or
            // cleared on every bind; a reused holder would otherwise keep a listener from an
            // earlier row.
            if (!item.isCanDelete()) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setOnClickListener((view) -> onItemClicked(item, view));
            }
        }
    }

    private void onItemClicked(DeviceItemViewModel deviceItemViewModel, View view) {
        listener.onDeviceSelected(deviceItemViewModel.getDevice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        View viewContainer;
        @BindView(R.id.image_icon)
        ImageView imageIcon;
        @BindView(R.id.txt_model)
        TextView textModel;
        @BindView(R.id.txt_date)
        TextView textDate;
        @BindView(R.id.txt_app)
        TextView textApp;
        @BindView(R.id.image_delete)
        ImageView imageDelete;

        public DeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface DeviceSelectListener {

        void onDeviceSelected(DeviceData deviceData);
    }
}
