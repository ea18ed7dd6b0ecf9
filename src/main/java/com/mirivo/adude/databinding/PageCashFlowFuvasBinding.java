/*
 * Gives typed access to the nine views of page_cash_flow_fuvas, whose root must be a ScrollView.
 * Both inflate methods inflate the layout unattached, optionally add it to a parent, and hand the
 * root to bind. bind looks up each id in turn and either builds the binding with all nine
 * references or throws a NullPointerException naming the first id it could not find.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PageCashFlowFuvasBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCashIn;

  @NonNull
  public final Button btnCashOut;

  @NonNull
  public final RadioButton btnForeing;

  @NonNull
  public final RadioButton btnLoacl;

  @NonNull
  public final TextInputEditText edCashSum;

  @NonNull
  public final RadioGroup radCurrency;

  @NonNull
  public final TextView tvCashIn;

  @NonNull
  public final TextView tvCashOut;

  @NonNull
  public final TextView tvCashSafe;

  /**
   * Only bind calls this, so every view it stores has already been found.
   */
  private PageCashFlowFuvasBinding(@NonNull ScrollView rootView, @NonNull Button btnCashIn,
      @NonNull Button btnCashOut, @NonNull RadioButton btnForeing, @NonNull RadioButton btnLoacl,
      @NonNull TextInputEditText edCashSum, @NonNull RadioGroup radCurrency,
      @NonNull TextView tvCashIn, @NonNull TextView tvCashOut, @NonNull TextView tvCashSafe) {
    this.rootView = rootView;
    this.btnCashIn = btnCashIn;
    this.btnCashOut = btnCashOut;
    this.btnForeing = btnForeing;
    this.btnLoacl = btnLoacl;
    this.edCashSum = edCashSum;
    this.radCurrency = radCurrency;
    this.tvCashIn = tvCashIn;
    this.tvCashOut = tvCashOut;
    this.tvCashSafe = tvCashSafe;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageCashFlowFuvasBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageCashFlowFuvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the new view rather than the parent. Adding
    // it by hand afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.page_cash_flow_fuvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageCashFlowFuvasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because the checks run in this order, a layout missing both btn_cash_in and tv_cash_safe
    // reports only btn_cash_in.
    missingId: {
      id = R.id.btn_cash_in;
      Button btnCashIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCashIn == null) {
        break missingId;
      }

      id = R.id.btn_cash_out;
      Button btnCashOut = ViewBindings.findChildViewById(rootView, id);
      if (btnCashOut == null) {
        break missingId;
      }

      id = R.id.btn_foreing;
      // btnForeing and btnLoacl are typed RadioButton and radCurrency is typed RadioGroup, so the
      // layout must use those classes or the assignment throws ClassCastException.
      RadioButton btnForeing = ViewBindings.findChildViewById(rootView, id);
      if (btnForeing == null) {
        break missingId;
      }

      id = R.id.btn_loacl;
      RadioButton btnLoacl = ViewBindings.findChildViewById(rootView, id);
      if (btnLoacl == null) {
        break missingId;
      }

      id = R.id.ed_cash_sum;
      TextInputEditText edCashSum = ViewBindings.findChildViewById(rootView, id);
      if (edCashSum == null) {
        break missingId;
      }

      id = R.id.rad_currency;
      RadioGroup radCurrency = ViewBindings.findChildViewById(rootView, id);
      if (radCurrency == null) {
        break missingId;
      }

      id = R.id.tv_cash_in;
      TextView tvCashIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCashIn == null) {
        break missingId;
      }

      id = R.id.tv_cash_out;
      TextView tvCashOut = ViewBindings.findChildViewById(rootView, id);
      if (tvCashOut == null) {
        break missingId;
      }

      id = R.id.tv_cash_safe;
      TextView tvCashSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvCashSafe == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all nine views are found, so a root of another
      // class fails here with ClassCastException.
      return new PageCashFlowFuvasBinding((ScrollView) rootView, btnCashIn, btnCashOut, btnForeing,
          btnLoacl, edCashSum, radCurrency, tvCashIn, tvCashOut, tvCashSafe);
    }
    // id holds the constant of the failed lookup. If only ed_cash_sum is absent, the message from
    // getResourceName ends with id/ed_cash_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
