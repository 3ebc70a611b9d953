/*
 * Shows each DeviceModel in a list as a row from item_dialog_list_layout, with its model and
 * serial placed in two TextViews.
 */
package com.solretix.idexservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solretix.idexservice.R;
import com.solretix.idexservice.model.DeviceModel;

import java.util.List;

public class DeviceListAdapter extends ArrayAdapter<DeviceModel> {
    private final List<DeviceModel> deviceList;
    private final Context context;
    /**
     * The resource id goes only to ArrayAdapter; getView always uses its own row layout, so that
     * id has no effect on the rows drawn.
     */
    public DeviceListAdapter(Context context, int resource, List<DeviceModel> deviceList) {
        super(context, resource, deviceList);

        this.deviceList = deviceList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused; each scroll step costs one inflation.
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_dialog_list_layout, parent, false);
        TextView tv_model = view.findViewById(R.id.tv_model);
        TextView tv_serial = view.findViewById(R.id.tv_serial);
        // Reads from the same list object passed to super, so position indexes agree with
        // ArrayAdapter's count.
        DeviceModel model = deviceList.get(position);
        tv_model.setText(model.getModel());
        tv_serial.setText(model.getSerial());
        return view;
    }
}
