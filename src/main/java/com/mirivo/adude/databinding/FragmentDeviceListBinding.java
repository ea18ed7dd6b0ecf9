/*
 * Binds the views of the fragment_device_list layout, whose root is a ConstraintLayout, to typed
 * fields. Control runs from either inflate overload into bind, which resolves six required
 * children and two optional LinearLayouts before the private constructor runs. A missing required
 * view aborts binding with a NullPointerException that names its ID. A missing optional one just
 * leaves its field null.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddNetwork;

  @NonNull
  public final TextInputEditText edFilter;

  @NonNull
  public final TextInputEditText edHost;

  @NonNull
  public final TextInputEditText edPort;

  /**
   * Nullable because bind stores whatever the lookup returns, so code using linearLayout4 or
   * linearLayout7 has to check for null first.
   */
  @Nullable
  public final LinearLayout linearLayout4;

  @Nullable
  public final LinearLayout linearLayout7;

  @NonNull
  public final RecyclerView listDevices;

  @NonNull
  public final ToggleButton scan;

  private FragmentDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddNetwork, @NonNull TextInputEditText edFilter,
      @NonNull TextInputEditText edHost, @NonNull TextInputEditText edPort,
      @Nullable LinearLayout linearLayout4, @Nullable LinearLayout linearLayout7,
      @NonNull RecyclerView listDevices, @NonNull ToggleButton scan) {
    this.rootView = rootView;
    this.btnAddNetwork = btnAddNetwork;
    this.edFilter = edFilter;
    this.edHost = edHost;
    this.edPort = edPort;
    this.linearLayout4 = linearLayout4;
    this.linearLayout7 = linearLayout7;
    this.listDevices = listDevices;
    this.scan = scan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false here, and attaching happens only through the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The id variable is updated before each required lookup, so when a break leaves this block it
    // still holds the ID that failed.
    missingId: {
      id = R.id.btn_add_network;
      Button btnAddNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNetwork == null) {
        break missingId;
      }

      id = R.id.ed_filter;
      TextInputEditText edFilter = ViewBindings.findChildViewById(rootView, id);
      if (edFilter == null) {
        break missingId;
      }

      id = R.id.ed_host;
      TextInputEditText edHost = ViewBindings.findChildViewById(rootView, id);
      if (edHost == null) {
        break missingId;
      }

      id = R.id.ed_port;
      TextInputEditText edPort = ViewBindings.findChildViewById(rootView, id);
      if (edPort == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, R.id.linearLayout4);

      // Neither optional lookup assigns id or breaks, so neither can ever be the ID reported in
      // the exception below.
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, R.id.linearLayout7);

      // Lookup order decides which ID is reported: if both list_devices and scan are missing, only
      // list_devices is named.
      id = R.id.list_devices;
      RecyclerView listDevices = ViewBindings.findChildViewById(rootView, id);
      if (listDevices == null) {
        break missingId;
      }

      id = R.id.scan;
      ToggleButton scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the given root is a different
      // view type.
      return new FragmentDeviceListBinding((ConstraintLayout) rootView, btnAddNetwork, edFilter,
          edHost, edPort, linearLayout4, linearLayout7, listDevices, scan);
    }
    // Reached only via a break; turns the numeric ID into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
