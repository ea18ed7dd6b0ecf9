/*
 * Binds the custom_sale_item_lv layout, a LinearLayout root holding ten TextViews, to one object
 * with a final, typed field per view. The inflate overloads build the tree and pass it to bind.
 * bind casts the root, looks up each child by id in a fixed order, and either returns the binding
 * or throws a NullPointerException naming the first missing id. The root is exposed twice, through
 * getRoot and through laySaleItem.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class CustomSaleItemLvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, not a nested layout, because bind takes it from the
   * cast root.
   */
  @NonNull
  public final LinearLayout laySaleItem;

  @NonNull
  public final TextView tvSaleItemDept;

  @NonNull
  public final TextView tvSaleItemDiscount;

  @NonNull
  public final TextView tvSaleItemName;

  @NonNull
  public final TextView tvSaleItemPLU;

  @NonNull
  public final TextView tvSaleItemPrice;

  @NonNull
  public final TextView tvSaleItemQTY;

  @NonNull
  public final TextView tvSaleItemTotal;

  @NonNull
  public final TextView tvSaleItemUnit;

  @NonNull
  public final TextView tvSaleItemVAT;

  @NonNull
  public final TextView tvSaleNum;

  /**
   * Called only from bind once all ten lookups have succeeded, so no field is left null.
   */
  private CustomSaleItemLvBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout laySaleItem, @NonNull TextView tvSaleItemDept,
      @NonNull TextView tvSaleItemDiscount, @NonNull TextView tvSaleItemName,
      @NonNull TextView tvSaleItemPLU, @NonNull TextView tvSaleItemPrice,
      @NonNull TextView tvSaleItemQTY, @NonNull TextView tvSaleItemTotal,
      @NonNull TextView tvSaleItemUnit, @NonNull TextView tvSaleItemVAT,
      @NonNull TextView tvSaleNum) {
    this.rootView = rootView;
    this.laySaleItem = laySaleItem;
    this.tvSaleItemDept = tvSaleItemDept;
    this.tvSaleItemDiscount = tvSaleItemDiscount;
    this.tvSaleItemName = tvSaleItemName;
    this.tvSaleItemPLU = tvSaleItemPLU;
    this.tvSaleItemPrice = tvSaleItemPrice;
    this.tvSaleItemQTY = tvSaleItemQTY;
    this.tvSaleItemTotal = tvSaleItemTotal;
    this.tvSaleItemUnit = tvSaleItemUnit;
    this.tvSaleItemVAT = tvSaleItemVAT;
    this.tvSaleNum = tvSaleNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same LinearLayout instance that laySaleItem holds.
    return rootView;
  }

  @NonNull
  public static CustomSaleItemLvBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated for the root, so its XML layout
    // attributes are ignored until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSaleItemLvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens below so that the returned
    // view is always the item root.
    View root = inflater.inflate(R.layout.custom_sale_item_lv, parent, false);
    // Passing true with a null parent fails on parent.addView, so a parent is required whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast happens before any lookup, so a root that is not a LinearLayout fails with
   * ClassCastException before a missing child can be reported.
   */
  @NonNull
  public static CustomSaleItemLvBinding bind(@NonNull View rootView) {
    // The root view itself is the laySaleItem layout.
    LinearLayout laySaleItem = (LinearLayout) rootView;

    // On the first missing child view, leave the block with its id in `id`.
    int id;
    // A break skips the return and falls through to the exception, carrying the id of the first
    // view that was not found.
    missingId: {
      // The order here decides which id is reported: with both Dept and VAT missing, the message
      // names tvSaleItemDept.
      id = R.id.tvSaleItemDept;
      TextView tvSaleItemDept = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemDept == null) {
        break missingId;
      }

      id = R.id.tvSaleItemDiscount;
      TextView tvSaleItemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemDiscount == null) {
        break missingId;
      }

      id = R.id.tvSaleItemName;
      TextView tvSaleItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemName == null) {
        break missingId;
      }

      id = R.id.tvSaleItemPLU;
      TextView tvSaleItemPLU = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemPLU == null) {
        break missingId;
      }

      id = R.id.tvSaleItemPrice;
      TextView tvSaleItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemPrice == null) {
        break missingId;
      }

      id = R.id.tvSaleItemQTY;
      TextView tvSaleItemQTY = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemQTY == null) {
        break missingId;
      }

      id = R.id.tvSaleItemTotal;
      TextView tvSaleItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemTotal == null) {
        break missingId;
      }

      id = R.id.tvSaleItemUnit;
      TextView tvSaleItemUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemUnit == null) {
        break missingId;
      }

      id = R.id.tvSaleItemVAT;
      TextView tvSaleItemVAT = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemVAT == null) {
        break missingId;
      }

      id = R.id.tvSaleNum;
      TextView tvSaleNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleNum == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object, so rootView and laySaleItem end up
      // holding one reference.
      return new CustomSaleItemLvBinding((LinearLayout) rootView, laySaleItem, tvSaleItemDept,
          tvSaleItemDiscount, tvSaleItemName, tvSaleItemPLU, tvSaleItemPrice, tvSaleItemQTY,
          tvSaleItemTotal, tvSaleItemUnit, tvSaleItemVAT, tvSaleNum);
    }
    // Converts the numeric id to its package:id/entry name, for example a name ending in
    // :id/tvSaleNum.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a broken layout surfaces as a crash at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
