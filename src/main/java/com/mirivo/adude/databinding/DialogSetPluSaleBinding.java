/*
 * Binds the views of the dialog_set_plu_sale layout to typed fields. Either inflate method builds
 * the view tree and passes it to bind. Bind looks up every child by ID and only then calls the
 * private constructor, so an instance exists only when all ten child views were found. The root is
 * held privately and returned by getRoot as a LinearLayout. Callers that already have an inflated
 * view can call bind directly.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetPluSaleBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSetQTYCancel;

  @NonNull
  public final ImageButton btnSetQTYOK;

  @NonNull
  public final TextInputEditText edAddToSaleDiscSur;

  @NonNull
  public final TextInputEditText edSetNewQTY;

  @NonNull
  public final Switch swPLUAbsPerc;

  @NonNull
  public final Switch swPLUDiscSur;

  @NonNull
  public final TextView tvAdjPLUMUnit;

  @NonNull
  public final TextView tvAdjPLUPrice;

  @NonNull
  public final TextView tvAdjPLUPriceType;

  @NonNull
  public final TextView tvAdjPLUStockQTY;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private DialogSetPluSaleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSetQTYCancel, @NonNull ImageButton btnSetQTYOK,
      @NonNull TextInputEditText edAddToSaleDiscSur, @NonNull TextInputEditText edSetNewQTY,
      @NonNull Switch swPLUAbsPerc, @NonNull Switch swPLUDiscSur, @NonNull TextView tvAdjPLUMUnit,
      @NonNull TextView tvAdjPLUPrice, @NonNull TextView tvAdjPLUPriceType,
      @NonNull TextView tvAdjPLUStockQTY) {
    this.rootView = rootView;
    this.btnSetQTYCancel = btnSetQTYCancel;
    this.btnSetQTYOK = btnSetQTYOK;
    this.edAddToSaleDiscSur = edAddToSaleDiscSur;
    this.edSetNewQTY = edSetNewQTY;
    this.swPLUAbsPerc = swPLUAbsPerc;
    this.swPLUDiscSur = swPLUDiscSur;
    this.tvAdjPLUMUnit = tvAdjPLUMUnit;
    this.tvAdjPLUPrice = tvAdjPLUPrice;
    this.tvAdjPLUPriceType = tvAdjPLUPriceType;
    this.tvAdjPLUStockQTY = tvAdjPLUStockQTY;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPluSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPluSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // it, while attaching is left to the check below. If attachToParent is true, parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_set_plu_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPluSaleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this block with id still set to that view's ID, so the
    // code after the block can name it. A full set of views returns from inside the block.
    missingId: {
      id = R.id.btn_setQTYCancel;
      ImageButton btnSetQTYCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSetQTYCancel == null) {
        break missingId;
      }

      id = R.id.btn_setQTYOK;
      ImageButton btnSetQTYOK = ViewBindings.findChildViewById(rootView, id);
      if (btnSetQTYOK == null) {
        break missingId;
      }

      id = R.id.ed_AddToSaleDiscSur;
      TextInputEditText edAddToSaleDiscSur = ViewBindings.findChildViewById(rootView, id);
      if (edAddToSaleDiscSur == null) {
        break missingId;
      }

      id = R.id.ed_setNewQTY;
      TextInputEditText edSetNewQTY = ViewBindings.findChildViewById(rootView, id);
      if (edSetNewQTY == null) {
        break missingId;
      }

      id = R.id.sw_PLUAbsPerc;
      Switch swPLUAbsPerc = ViewBindings.findChildViewById(rootView, id);
      if (swPLUAbsPerc == null) {
        break missingId;
      }

      id = R.id.sw_PLUDiscSur;
      Switch swPLUDiscSur = ViewBindings.findChildViewById(rootView, id);
      if (swPLUDiscSur == null) {
        break missingId;
      }

      id = R.id.tvAdjPLU_MUnit;
      TextView tvAdjPLUMUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjPLUMUnit == null) {
        break missingId;
      }

      id = R.id.tvAdjPLU_Price;
      TextView tvAdjPLUPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjPLUPrice == null) {
        break missingId;
      }

      id = R.id.tvAdjPLU_PriceType;
      TextView tvAdjPLUPriceType = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjPLUPriceType == null) {
        break missingId;
      }

      id = R.id.tvAdjPLU_StockQTY;
      TextView tvAdjPLUStockQTY = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjPLUStockQTY == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type ends in a
      // ClassCastException even when all children were found.
      return new DialogSetPluSaleBinding((LinearLayout) rootView, btnSetQTYCancel, btnSetQTYOK,
          edAddToSaleDiscSur, edSetNewQTY, swPLUAbsPerc, swPLUDiscSur, tvAdjPLUMUnit, tvAdjPLUPrice,
          tvAdjPLUPriceType, tvAdjPLUStockQTY);
    }
    // getResourceName gives the full package:type/entry form. For example, if btn_setQTYOK is
    // missing after btn_setQTYCancel was found, id still holds R.id.btn_setQTYOK and the message
    // ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
