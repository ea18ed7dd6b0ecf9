/*
 * Wraps the device_status_fragment layout, a LinearLayout root containing a ListView,
 * lvDeviceStatus, and a TextView, tvDepSales. inflate creates the tree and bind resolves both
 * children by id. bind returns a binding whose fields are final, or throws a NullPointerException
 * for the first missing child.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class DeviceStatusFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.lv_device_status; nothing here sets an adapter, so callers must do that after
   * binding.
   */
  @NonNull
  public final ListView lvDeviceStatus;

  @NonNull
  public final TextView tvDepSales;

  private DeviceStatusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvDeviceStatus, @NonNull TextView tvDepSales) {
    this.rootView = rootView;
    this.lvDeviceStatus = lvDeviceStatus;
    this.tvDepSales = tvDepSales;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root gets proper layout params, while the tree stays
    // unattached until the check below.
    View root = inflater.inflate(R.layout.device_status_fragment, parent, false);
    // A true flag with a null parent throws on parent.addView, so a parent is needed whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceStatusFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id in `id`.
    int id;
    missingId: {
      // The ListView is checked before the TextView, so if both are absent only lv_device_status
      // appears in the error.
      id = R.id.lv_device_status;
      ListView lvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (lvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvDepSales;
      TextView tvDepSales = ViewBindings.findChildViewById(rootView, id);
      if (tvDepSales == null) {
        break missingId;
      }

      return new DeviceStatusFragmentBinding((LinearLayout) rootView, lvDeviceStatus, tvDepSales);
    }
    // Resolves the id to a name such as one ending in :id/tvDepSales for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
