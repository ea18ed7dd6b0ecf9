/*
 * Gives typed access to the four required child views of dialog_set_client_cif and to its
 * LinearLayout root. Both inflate overloads end in bind, so every instance comes from a root in
 * which all four ids were found. The fields are final and stay fixed for the instance's lifetime.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetClientCifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClientCancel;

  @NonNull
  public final ImageButton btnClientOK;

  @NonNull
  public final CheckBox chkClientPrintInvoice;

  @NonNull
  public final TextInputEditText edClientTaxNumber;

  /**
   * Only reachable from bind, after each reference has been checked against null.
   */
  private DialogSetClientCifBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClientCancel, @NonNull ImageButton btnClientOK,
      @NonNull CheckBox chkClientPrintInvoice, @NonNull TextInputEditText edClientTaxNumber) {
    this.rootView = rootView;
    this.btnClientCancel = btnClientCancel;
    this.btnClientOK = btnClientOK;
    this.chkClientPrintInvoice = chkClientPrintInvoice;
    this.edClientTaxNumber = edClientTaxNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetClientCifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetClientCifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout's root as the returned view, while a
    // non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_set_client_cif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetClientCifBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. If btn_clientCancel and btn_clientOK
    // are present but chk_clientPrintInvoice is absent, id ends as R.id.chk_clientPrintInvoice and
    // ed_clientTaxNumber is never searched.
    missingId: {
      id = R.id.btn_clientCancel;
      ImageButton btnClientCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnClientCancel == null) {
        break missingId;
      }

      id = R.id.btn_clientOK;
      ImageButton btnClientOK = ViewBindings.findChildViewById(rootView, id);
      if (btnClientOK == null) {
        break missingId;
      }

      id = R.id.chk_clientPrintInvoice;
      CheckBox chkClientPrintInvoice = ViewBindings.findChildViewById(rootView, id);
      if (chkClientPrintInvoice == null) {
        break missingId;
      }

      id = R.id.ed_clientTaxNumber;
      // findChildViewById's result is cast to the declared type, so an id that matches a view of
      // another class fails with ClassCastException rather than taking this null path.
      TextInputEditText edClientTaxNumber = ViewBindings.findChildViewById(rootView, id);
      if (edClientTaxNumber == null) {
        break missingId;
      }

      return new DialogSetClientCifBinding((LinearLayout) rootView, btnClientCancel, btnClientOK,
          chkClientPrintInvoice, edClientTaxNumber);
    }
    // The failure is reported as a NullPointerException carrying the full resource name, not the
    // bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
