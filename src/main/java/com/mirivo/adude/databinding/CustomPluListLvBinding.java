/*
 * Wraps the custom_plu_list_lv layout, whose root is a LinearLayout, and gives typed references to
 * its fourteen named child views, so callers do not repeat findViewById calls. Both inflate
 * overloads build the view tree and hand it to bind. bind looks up each child by id and constructs
 * the object only once all of them are found. A missing child stops binding with a
 * NullPointerException that names the resource. Every field is final, so an instance never changes
 * after construction.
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

public final class CustomPluListLvBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the ed prefix, this view is bound as a TextView from R.id.ed_plu_turnover.
   */
  @NonNull
  public final TextView edPluTurnover;

  @NonNull
  public final LinearLayout llFuvas;

  @NonNull
  public final TextView tvAssociatedPlu;

  @NonNull
  public final TextView tvBehaviorSgr;

  /**
   * Looked up under R.id.tvPLU_StockGr; the field name drops the underscore.
   */
  @NonNull
  public final TextView tvPLUStockGr;

  @NonNull
  public final TextView tvPluDep;

  @NonNull
  public final TextView tvPluId;

  @NonNull
  public final TextView tvPluName;

  @NonNull
  public final TextView tvPluPrc;

  @NonNull
  public final TextView tvPluPriceType;

  @NonNull
  public final TextView tvPluSoldq;

  @NonNull
  public final TextView tvPluStockq;

  @NonNull
  public final TextView tvPluUnits;

  @NonNull
  public final TextView tvPluVatGr;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which keeps each
   * public field non-null.
   */
  private CustomPluListLvBinding(@NonNull LinearLayout rootView, @NonNull TextView edPluTurnover,
      @NonNull LinearLayout llFuvas, @NonNull TextView tvAssociatedPlu,
      @NonNull TextView tvBehaviorSgr, @NonNull TextView tvPLUStockGr, @NonNull TextView tvPluDep,
      @NonNull TextView tvPluId, @NonNull TextView tvPluName, @NonNull TextView tvPluPrc,
      @NonNull TextView tvPluPriceType, @NonNull TextView tvPluSoldq,
      @NonNull TextView tvPluStockq, @NonNull TextView tvPluUnits, @NonNull TextView tvPluVatGr) {
    this.rootView = rootView;
    this.edPluTurnover = edPluTurnover;
    this.llFuvas = llFuvas;
    this.tvAssociatedPlu = tvAssociatedPlu;
    this.tvBehaviorSgr = tvBehaviorSgr;
    this.tvPLUStockGr = tvPLUStockGr;
    this.tvPluDep = tvPluDep;
    this.tvPluId = tvPluId;
    this.tvPluName = tvPluName;
    this.tvPluPrc = tvPluPrc;
    this.tvPluPriceType = tvPluPriceType;
    this.tvPluSoldq = tvPluSoldq;
    this.tvPluStockq = tvPluStockq;
    this.tvPluUnits = tvPluUnits;
    this.tvPluVatGr = tvPluVatGr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static CustomPluListLvBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params for the root, so its XML layout
    // attributes are dropped; use the three-argument overload when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPluListLvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left false here and done by addView below, so root is the inflated layout itself rather than
    // the parent.
    View root = inflater.inflate(R.layout.custom_plu_list_lv, parent, false);
    // attachToParent true requires a non-null parent, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPluListLvBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id in `id`.
    int id;
    // Each break jumps past the return to the throw below; the views already found stay local to
    // the block and are discarded.
    missingId: {
      // Lookups run in this fixed order, so when several children are absent the error reports
      // only the first one, for example ed_plu_turnover before ll_fuvas.
      id = R.id.ed_plu_turnover;
      TextView edPluTurnover = ViewBindings.findChildViewById(rootView, id);
      if (edPluTurnover == null) {
        break missingId;
      }

      id = R.id.ll_fuvas;
      LinearLayout llFuvas = ViewBindings.findChildViewById(rootView, id);
      if (llFuvas == null) {
        break missingId;
      }

      id = R.id.tv_associated_plu;
      TextView tvAssociatedPlu = ViewBindings.findChildViewById(rootView, id);
      if (tvAssociatedPlu == null) {
        break missingId;
      }

      id = R.id.tv_behavior_sgr;
      TextView tvBehaviorSgr = ViewBindings.findChildViewById(rootView, id);
      if (tvBehaviorSgr == null) {
        break missingId;
      }

      id = R.id.tvPLU_StockGr;
      TextView tvPLUStockGr = ViewBindings.findChildViewById(rootView, id);
      if (tvPLUStockGr == null) {
        break missingId;
      }

      id = R.id.tv_plu_dep;
      TextView tvPluDep = ViewBindings.findChildViewById(rootView, id);
      if (tvPluDep == null) {
        break missingId;
      }

      id = R.id.tv_plu_id;
      TextView tvPluId = ViewBindings.findChildViewById(rootView, id);
      if (tvPluId == null) {
        break missingId;
      }

      id = R.id.tv_plu_name;
      TextView tvPluName = ViewBindings.findChildViewById(rootView, id);
      if (tvPluName == null) {
        break missingId;
      }

      id = R.id.tv_plu_prc;
      TextView tvPluPrc = ViewBindings.findChildViewById(rootView, id);
      if (tvPluPrc == null) {
        break missingId;
      }

      id = R.id.tv_plu_price_type;
      TextView tvPluPriceType = ViewBindings.findChildViewById(rootView, id);
      if (tvPluPriceType == null) {
        break missingId;
      }

      id = R.id.tv_plu_soldq;
      TextView tvPluSoldq = ViewBindings.findChildViewById(rootView, id);
      if (tvPluSoldq == null) {
        break missingId;
      }

      id = R.id.tv_plu_stockq;
      TextView tvPluStockq = ViewBindings.findChildViewById(rootView, id);
      if (tvPluStockq == null) {
        break missingId;
      }

      id = R.id.tv_plu_units;
      TextView tvPluUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvPluUnits == null) {
        break missingId;
      }

      id = R.id.tv_plu_vat_gr;
      TextView tvPluVatGr = ViewBindings.findChildViewById(rootView, id);
      if (tvPluVatGr == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException, and only after all fourteen lookups have passed.
      return new CustomPluListLvBinding((LinearLayout) rootView, edPluTurnover, llFuvas,
          tvAssociatedPlu, tvBehaviorSgr, tvPLUStockGr, tvPluDep, tvPluId, tvPluName, tvPluPrc,
          tvPluPriceType, tvPluSoldq, tvPluStockq, tvPluUnits, tvPluVatGr);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing
    // tv_plu_vat_gr gives a message ending in :id/tv_plu_vat_gr.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no throws clause, and a layout without a
    // required view fails at bind time rather than on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
