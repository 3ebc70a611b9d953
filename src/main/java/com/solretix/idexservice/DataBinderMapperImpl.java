/*
 * Maps inflated layouts to their generated binding classes for the data-binding library.
 * getDataBinder turns a layout resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal that layout's "layout/<name>_0"
 * string before the matching BindingImpl is built. getLayoutId goes the other way, from a tag
 * string to a resource id, and convertBrIdToString turns a BR id into its property name. Lookups
 * that miss give null or 0 rather than an error, while a known layout with a bad or missing tag
 * throws.
 */
package com.solretix.idexservice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solretix.idexservice.databinding.ActivityHotspotSettingBindingImpl;
import com.solretix.idexservice.databinding.ActivityHwwifiSetupBindingImpl;
import com.solretix.idexservice.databinding.ActivityIddsdfBindingImpl;
import com.solretix.idexservice.databinding.ActivityKonnectKitIdBindingImpl;
import com.solretix.idexservice.databinding.ActivityListHotspotsBindingImpl;
import com.solretix.idexservice.databinding.ActivityLoginBindingImpl;
import com.solretix.idexservice.databinding.ActivityMainBindingImpl;
import com.solretix.idexservice.databinding.ActivityServiceBindingImpl;
import com.solretix.idexservice.databinding.ActivityVersionBindingImpl;
import com.solretix.idexservice.databinding.AdminDialogBindingImpl;
import com.solretix.idexservice.databinding.CredentialHotspotCellBindingImpl;
import com.solretix.idexservice.databinding.HotspotSettingDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each of the twelve layouts appears in three places: a LAYOUT_ constant with its table entry, a
 * switch case in getDataBinder, and a tag entry in InnerLayoutIdLookup, so adding a layout means
 * touching all three.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Values must stay distinct and positive, since the switch in getDataBinder dispatches on them
     * and the > 0 test treats anything else as unknown.
     */
    private static final int LAYOUT_ACTIVITYHOTSPOTSETTING = 1;
    private static final int LAYOUT_ACTIVITYHWWIFISETUP = 0x00000002;
    private static final int LAYOUT_ACTIVITYIDDSDF = 0x00000003;
    private static final int LAYOUT_ACTIVITYKONNECTKITID = 0x00000004;
    private static final int LAYOUT_ACTIVITYLISTHOTSPOTS = 0x00000005;
    private static final int LAYOUT_ACTIVITYLOGIN = 0x00000006;
    private static final int LAYOUT_ACTIVITYMAIN = 0x00000007;
    private static final int LAYOUT_ACTIVITYSERVICE = 0x00000008;
    private static final int LAYOUT_ACTIVITYVERSION = 0x00000009;
    private static final int LAYOUT_ADMINDIALOG = 0x0000000a;
    private static final int LAYOUT_CREDENTIALHOTSPOTCELL = 0x0000000b;
    private static final int LAYOUT_HOTSPOTSETTINGDIALOG = 0x0000000c;
    /**
     * Internal ids are the LAYOUT_ constants, 1 to 12, because 0 is read as "not ours".
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

    static {
        // Keys are Android layout resource ids and values are the local constants; getDataBinder
        // reads this table with the raw resource id it receives.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hotspot_setting, LAYOUT_ACTIVITYHOTSPOTSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hwwifi_setup, LAYOUT_ACTIVITYHWWIFISETUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_iddsdf, LAYOUT_ACTIVITYIDDSDF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_konnect_kit_id, LAYOUT_ACTIVITYKONNECTKITID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_list_hotspots, LAYOUT_ACTIVITYLISTHOTSPOTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service, LAYOUT_ACTIVITYSERVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_version, LAYOUT_ACTIVITYVERSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.admin_dialog, LAYOUT_ADMINDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.credential_hotspot_cell, LAYOUT_CREDENTIALHOTSPOTCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotspot_setting_dialog, LAYOUT_HOTSPOTSETTINGDIALOG);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for an absent key, so a layout id not registered above maps
        // to 0 here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A non-positive value means the id is not one of the twelve, and control falls through to
        // the final return null.
        if (localizedLayoutId > 0) {
            // The tag is read once before the switch because every case compares it, and a missing
            // tag is a hard error rather than a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            case LAYOUT_ACTIVITYHOTSPOTSETTING: {
                // The tag must be exactly this string; equals is called on the literal, so any
                // other tag, including a non-String object, falls through to the throw.
                if ("layout/activity_hotspot_setting_0".equals(tag)) {
                    return new ActivityHotspotSettingBindingImpl(component, view);
                }
                // Reaching here means the resource id matched but the view carries a different
                // tag, so the message echoes the tag that was received.
                throw new IllegalArgumentException("The tag for activity_hotspot_setting is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYHWWIFISETUP: {
                if ("layout/activity_hwwifi_setup_0".equals(tag)) {
                    return new ActivityHwwifiSetupBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_hwwifi_setup is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYIDDSDF: {
                if ("layout/activity_iddsdf_0".equals(tag)) {
                    return new ActivityIddsdfBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_iddsdf is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYKONNECTKITID: {
                if ("layout/activity_konnect_kit_id_0".equals(tag)) {
                    return new ActivityKonnectKitIdBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_konnect_kit_id is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYLISTHOTSPOTS: {
                if ("layout/activity_list_hotspots_0".equals(tag)) {
                    return new ActivityListHotspotsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_list_hotspots is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYLOGIN: {
                if ("layout/activity_login_0".equals(tag)) {
                    return new ActivityLoginBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYMAIN: {
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYSERVICE: {
                if ("layout/activity_service_0".equals(tag)) {
                    return new ActivityServiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_service is invalid. Received: " + tag);
            }
            case LAYOUT_ACTIVITYVERSION: {
                if ("layout/activity_version_0".equals(tag)) {
                    return new ActivityVersionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_version is invalid. Received: " + tag);
            }
            case LAYOUT_ADMINDIALOG: {
                if ("layout/admin_dialog_0".equals(tag)) {
                    return new AdminDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for admin_dialog is invalid. Received: " + tag);
            }
            case LAYOUT_CREDENTIALHOTSPOTCELL: {
                if ("layout/credential_hotspot_cell_0".equals(tag)) {
                    return new CredentialHotspotCellBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for credential_hotspot_cell is invalid. Received: " + tag);
            }
            case LAYOUT_HOTSPOTSETTINGDIALOG: {
                if ("layout/hotspot_setting_dialog_0".equals(tag)) {
                    return new HotspotSettingDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for hotspot_setting_dialog is invalid. Received: " + tag);
            }
            }
        }
        // Null tells the caller this mapper does not own the layout, for example an id whose
        // lookup gave 0.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup, so views[0] below is never read out
        // of range.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; with a known id and a tagged views[0] the
            // method still returns null, so no binding is built from a view array here.
            final Object tag = views[0].getTag();
            if (tag == null) {throw new RuntimeException("view must have a tag");}
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same answer as an unknown tag, so callers cannot tell the two
        // apart.
        if (tag == null) {return 0;}
        // Example: "layout/activity_login_0" yields R.layout.activity_login, while any string
        // outside the twelve keys yields null here.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check comes before unboxing, since unboxing a null Integer would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id not put in InnerBrLookup, for example any value
        // above BR.wifisetting.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added on the next line.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A fresh instance is created on every call, and it is the only dependency this mapper
        // reports.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Keys are the BR constants; a new bindable property needs an entry both there and here.
     */
    private static class InnerBrLookup {
        /**
         * Initial capacity 4 equals the four BR ids registered in the static block below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.credentialHotspot, "credentialHotspot");
            sKeys.put(BR.user, "user");
            sKeys.put(BR.wifisetting, "wifisetting");
        }
    }

    /**
     * Maps a tag string to a layout resource id, the reverse of the tag checks in getDataBinder,
     * and is read only by getLayoutId.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

        static {
            // Each key must match, character for character, the string its layout's case in
            // getDataBinder compares against, or a tag resolved here would be rejected there.
            sKeys.put("layout/activity_hotspot_setting_0", R.layout.activity_hotspot_setting);
            sKeys.put("layout/activity_hwwifi_setup_0", R.layout.activity_hwwifi_setup);
            sKeys.put("layout/activity_iddsdf_0", R.layout.activity_iddsdf);
            sKeys.put("layout/activity_konnect_kit_id_0", R.layout.activity_konnect_kit_id);
            sKeys.put("layout/activity_list_hotspots_0", R.layout.activity_list_hotspots);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_service_0", R.layout.activity_service);
            sKeys.put("layout/activity_version_0", R.layout.activity_version);
            sKeys.put("layout/admin_dialog_0", R.layout.admin_dialog);
            sKeys.put("layout/credential_hotspot_cell_0", R.layout.credential_hotspot_cell);
            sKeys.put("layout/hotspot_setting_dialog_0", R.layout.hotspot_setting_dialog);
        }

    }
}
