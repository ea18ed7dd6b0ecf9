/*
 * Binds the sale-list page layout to typed references using the same inflate, bind and constructor
 * chain. inflate builds page_sale_list. bind then requires eleven children, found by id in a fixed
 * order, beneath a LinearLayout root. The result exposes the list view, the payment spinner, the
 * entry field, the total label and the action buttons as final fields, so callers read them
 * without any casts or lookups of their own.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PageSaleListBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, matching the cast done in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddPLU;

  @NonNull
  public final Button btnSale;

  @NonNull
  public final Button btnSaleCancel;

  @NonNull
  public final ImageButton btnSaleMenu;

  @NonNull
  public final Button btnSaleSTL;

  @NonNull
  public final Button btnSaleTotal;

  @NonNull
  public final TextInputEditText edAddSale;

  @NonNull
  public final ListView lvSaleList;

  @NonNull
  public final Spinner spPaymentType;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvSalesTotal;

  /**
   * Reachable only from bind, and only once all eleven lookups have returned non-null views; it
   * copies the references and does nothing else.
   */
  private PageSaleListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAddPLU,
      @NonNull Button btnSale, @NonNull Button btnSaleCancel, @NonNull ImageButton btnSaleMenu,
      @NonNull Button btnSaleSTL, @NonNull Button btnSaleTotal, @NonNull TextInputEditText edAddSale,
      @NonNull ListView lvSaleList, @NonNull Spinner spPaymentType,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvSalesTotal) {
    this.rootView = rootView;
    this.btnAddPLU = btnAddPLU;
    this.btnSale = btnSale;
    this.btnSaleCancel = btnSaleCancel;
    this.btnSaleMenu = btnSaleMenu;
    this.btnSaleSTL = btnSaleSTL;
    this.btnSaleTotal = btnSaleTotal;
    this.edAddSale = edAddSale;
    this.lvSaleList = lvSaleList;
    this.spPaymentType = spPaymentType;
    this.textInputLayout = textInputLayout;
    this.tvSalesTotal = tvSalesTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSaleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached and no container-based layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never passed to the inflater. The parent only shapes the root's layout
    // params, and the view is added manually below when requested. Asking to attach with a null
    // parent therefore has no container to add to.
    View root = inflater.inflate(R.layout.page_sale_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSaleListBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the failure path can name it once the labelled block
    // is left.
    int id;
    // The lookups run top to bottom and the first null breaks out, skipping the rest. For example,
    // if both sp_payment_type and tvSalesTotal were absent, only sp_payment_type would be
    // reported, because it is checked first.
    missingId: {
      id = R.id.btn_add_PLU;
      ImageButton btnAddPLU = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPLU == null) {
        break missingId;
      }

      id = R.id.btn_Sale;
      Button btnSale = ViewBindings.findChildViewById(rootView, id);
      if (btnSale == null) {
        break missingId;
      }

      id = R.id.btn_SaleCancel;
      Button btnSaleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleCancel == null) {
        break missingId;
      }

      id = R.id.btn_SaleMenu;
      ImageButton btnSaleMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleMenu == null) {
        break missingId;
      }

      id = R.id.btn_SaleSTL;
      Button btnSaleSTL = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleSTL == null) {
        break missingId;
      }

      id = R.id.btn_SaleTotal;
      Button btnSaleTotal = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleTotal == null) {
        break missingId;
      }

      id = R.id.ed_AddSale;
      TextInputEditText edAddSale = ViewBindings.findChildViewById(rootView, id);
      if (edAddSale == null) {
        break missingId;
      }

      id = R.id.lv_sale_list;
      ListView lvSaleList = ViewBindings.findChildViewById(rootView, id);
      if (lvSaleList == null) {
        break missingId;
      }

      id = R.id.sp_payment_type;
      Spinner spPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentType == null) {
        break missingId;
      }

      // Looked up separately from edAddSale.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tvSalesTotal;
      TextView tvSalesTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesTotal == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // LinearLayout, and any other root type throws ClassCastException here.
      return new PageSaleListBinding((LinearLayout) rootView, btnAddPLU, btnSale, btnSaleCancel,
          btnSaleMenu, btnSaleSTL, btnSaleTotal, edAddSale, lvSaleList, spPaymentType,
          textInputLayout, tvSalesTotal);
    }
    // Resolves the failing id to its resource name for the message; it is reached only through a
    // break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
