/*
 * Shows a list of CredentialHotspot entries in a RecyclerView, using one data-bound cell per
 * entry, and handles two kinds of tap on each cell. Tapping a cell's settings icon reads that
 * row's SSID and password. On API 23 and later it then opens the system hotspot settings screen;
 * on older versions it creates the hotspot through ApManager. Tapping anywhere else on the row
 * passes the view and its position to the registered OnItemClickListener. The adapter keeps the
 * caller's list by reference: addCredentialHotspot appends and announces one insertion, while
 * setCredentialHotspotList swaps the list and redraws every row.
 */
package com.solretix.idexservice.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.solretix.idexservice.R;
import com.solretix.idexservice.databinding.CredentialHotspotCellBinding;
import com.solretix.idexservice.model.CredentialHotspot;
import com.solretix.idexservice.utility.ApManager;
import com.solretix.idexservice.utility.Utils;

import java.util.List;

public class CredentialHotspotAdapter extends RecyclerView.Adapter<CredentialHotspotAdapter.ViewHolder> {

    /**
     * Names the system Settings activity that setup opens together with SETTINGS_PACKAGE; if no
     * such activity exists, startActivity throws and the user gets the manual-configuration toast
     * instead.
     */
    public static final String HOTSPOT_SETTINGS_CLASS="com.android.settings.Settings$WifiApSettingsActivity";
    public static final String SETTINGS_PACKAGE = "com.android.settings";
    private final Context mContext;
    /**
     * Held by reference, not copied, so the caller and this adapter share one list; a change made
     * elsewhere shows only after a matching notify call.
     */
    private List<CredentialHotspot> mCredentialHotspotList;
    private OnItemClickListener onItemClickListener;

    public CredentialHotspotAdapter(Context mContext, List<CredentialHotspot> mCredentialHotspotList) {
        this.mCredentialHotspotList = mCredentialHotspotList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CredentialHotspotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the item Layout
        CredentialHotspotCellBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.credential_hotspot_cell, parent, false);
        // The binding travels with the holder so bind can set the cell's variable without looking
        // views up again.
        return new ViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CredentialHotspotAdapter.ViewHolder holder, int position) {
        holder.bind(mCredentialHotspotList.get(position));
    }

    @Override
    public int getItemCount() {
        return mCredentialHotspotList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public List<CredentialHotspot> getCredentialHotspot() {
        return mCredentialHotspotList;
    }

    /**
     * The index comes from getItemCount after the add, so a list of 3 grows to 4 and row 3 is
     * announced; if add throws, the error is printed and no notification is sent.
     */
    public void addCredentialHotspot(CredentialHotspot credentialHotspot) {
        try {
            mCredentialHotspotList.add(credentialHotspot);
            notifyItemInserted(getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCredentialHotspotList(List<CredentialHotspot> credentialHotspotList) {
        this.mCredentialHotspotList = credentialHotspotList;
        // So that it notifies the change in array list.
        dataSetChanged();
    }

    private void dataSetChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            OnClickListener {
        private final CredentialHotspotCellBinding binding;

        public ViewHolder(View view, CredentialHotspotCellBinding binding) {
            super(view);
            this.binding = binding;
            this.binding.imgHotspotSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose row is being removed or rebound reports NO_POSITION, and the
                    // guard keeps that -1 from reaching get.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Reads the SSID and password from the adapter's current list at tap time
                        // rather than from the item last bound.
                        CreateNewWifiApNetwork(mCredentialHotspotList.get(position).getSsid(),mCredentialHotspotList.get(position).getPassword());
                    }
                }
            });
            view.setOnClickListener(this);
        }
        /**
         * On API 23 and later the SSID and password are not applied; the settings screen only
         * opens, and the user enters them there. Below API 23 nothing is created if the device
         * already reports the same SSID; otherwise the progress HUD stays up while
         * createNewNetwork runs, and a toast appears only when it returns true.
         */
        public void CreateNewWifiApNetwork(String ssidWifiAP, String passwordWifiAP) {
            ApManager apManager = new ApManager(mContext.getApplicationContext());
            boolean isApCreated = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN,null);
                    intent.setComponent(new ComponentName(SETTINGS_PACKAGE,HOTSPOT_SETTINGS_CLASS));
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity context;
                    // without it startActivity throws and the catch shows the toast.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getString(R.string.hotspot_config_manual), Toast.LENGTH_LONG).show();
                }
            } else {
                String currentSSID = apManager.getCurrentSsid(mContext);
                // The null check comes first, so a device that reports no current SSID goes
                // straight to creating the network.
                if (null != currentSSID && currentSSID.equals(ssidWifiAP)) {
                    Toast.makeText(mContext, "Already configured hotspot SSID", Toast.LENGTH_LONG).show();
                } else {
                    Utils.showProgressHUD(mContext);
                    isApCreated = apManager.createNewNetwork(ssidWifiAP, passwordWifiAP);
                    if (isApCreated) {
                        Toast.makeText(mContext, "Successfully configured hotspot", Toast.LENGTH_LONG).show();
                    }
                    Utils.hideProgressHud();
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (onItemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) here, and it is passed on
                    // unchanged, so the listener must check it before indexing the list.
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Setting the binding variable lets the layout's expressions fill the cell's views from
         * the item.
         */
        public void bind(CredentialHotspot credentialHotspot) {
            this.binding.setCredentialHotspot(credentialHotspot);
        }
    }
}
