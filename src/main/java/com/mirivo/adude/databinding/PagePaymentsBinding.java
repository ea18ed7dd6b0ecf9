/*
 * Turns an inflated page_payments tree into an object with fifteen typed, final view fields.
 * Callers go through inflate, which inflates the layout and hands its root to bind, or call bind
 * on a root they already have. bind checks the IDs one after another in declaration order and, on
 * the first missing view, throws with that view's resource name instead of returning a partly
 * filled binding. The root view must be a ScrollView, and getRoot gives that instance back.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds one reference per required view, fixed when bind builds the instance and never reassigned.
 */
public final class PagePaymentsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnPaymentsSave;

  /**
   * chbPay1 to chbPay8 are eight separate fields, each bound to its own ID; nothing here groups
   * them, so code that treats them as a set has to name all eight.
   */
  @NonNull
  public final CheckBox chbPay1;

  @NonNull
  public final CheckBox chbPay2;

  @NonNull
  public final CheckBox chbPay3;

  @NonNull
  public final CheckBox chbPay4;

  @NonNull
  public final CheckBox chbPay5;

  @NonNull
  public final CheckBox chbPay6;

  @NonNull
  public final CheckBox chbPay7;

  @NonNull
  public final CheckBox chbPay8;

  @NonNull
  public final TextInputEditText edProgPayStr;

  /**
   * Typed as LinearLayout, so the view with ID ll_fuvas_pay_mapp must be a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout llFuvasPayMapp;

  @NonNull
  public final Spinner spFiscPaym1;

  @NonNull
  public final Spinner spFiscPaym2;

  @NonNull
  public final Spinner spFiscPaym3;

  @NonNull
  public final TextView textView10;

  /**
   * Only bind calls this, after confirming that none of the fifteen views is null.
   */
  private PagePaymentsBinding(@NonNull ScrollView rootView, @NonNull Button btnPaymentsSave,
      @NonNull CheckBox chbPay1, @NonNull CheckBox chbPay2, @NonNull CheckBox chbPay3,
      @NonNull CheckBox chbPay4, @NonNull CheckBox chbPay5, @NonNull CheckBox chbPay6,
      @NonNull CheckBox chbPay7, @NonNull CheckBox chbPay8, @NonNull TextInputEditText edProgPayStr,
      @NonNull LinearLayout llFuvasPayMapp, @NonNull Spinner spFiscPaym1,
      @NonNull Spinner spFiscPaym2, @NonNull Spinner spFiscPaym3, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.btnPaymentsSave = btnPaymentsSave;
    this.chbPay1 = chbPay1;
    this.chbPay2 = chbPay2;
    this.chbPay3 = chbPay3;
    this.chbPay4 = chbPay4;
    this.chbPay5 = chbPay5;
    this.chbPay6 = chbPay6;
    this.chbPay7 = chbPay7;
    this.chbPay8 = chbPay8;
    this.edProgPayStr = edProgPayStr;
    this.llFuvasPayMapp = llFuvasPayMapp;
    this.spFiscPaym1 = spFiscPaym1;
    this.spFiscPaym2 = spFiscPaym2;
    this.spFiscPaym3 = spFiscPaym3;
    this.textView10 = textView10;
  }

  /**
   * Returns the stored root with its ScrollView type, narrowing the View return type of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is detached and has no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the page's own root rather than parent, which is
    // the view bind must search; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.page_payments, parent, false);
    if (attachToParent) {
      // Attaching here gives the same tree as an attaching inflate, while root still refers to the
      // new view; this step needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks fifteen IDs in a fixed order; the root must be a ScrollView for the cast in the return
   * statement.
   */
  @NonNull
  public static PagePaymentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPaymentsSave;
      Button btnPaymentsSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentsSave == null) {
        break missingId;
      }

      id = R.id.chbPay1;
      // The found view is cast to CheckBox on assignment, so a view of another type under this ID
      // throws ClassCastException rather than reaching the null check.
      CheckBox chbPay1 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay1 == null) {
        break missingId;
      }

      id = R.id.chbPay2;
      CheckBox chbPay2 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay2 == null) {
        break missingId;
      }

      id = R.id.chbPay3;
      CheckBox chbPay3 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay3 == null) {
        break missingId;
      }

      id = R.id.chbPay4;
      CheckBox chbPay4 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay4 == null) {
        break missingId;
      }

      id = R.id.chbPay5;
      CheckBox chbPay5 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay5 == null) {
        break missingId;
      }

      id = R.id.chbPay6;
      CheckBox chbPay6 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay6 == null) {
        break missingId;
      }

      id = R.id.chbPay7;
      CheckBox chbPay7 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay7 == null) {
        break missingId;
      }

      id = R.id.chbPay8;
      CheckBox chbPay8 = ViewBindings.findChildViewById(rootView, id);
      if (chbPay8 == null) {
        break missingId;
      }

      id = R.id.ed_ProgPayStr;
      TextInputEditText edProgPayStr = ViewBindings.findChildViewById(rootView, id);
      if (edProgPayStr == null) {
        break missingId;
      }

      id = R.id.ll_fuvas_pay_mapp;
      LinearLayout llFuvasPayMapp = ViewBindings.findChildViewById(rootView, id);
      if (llFuvasPayMapp == null) {
        break missingId;
      }

      id = R.id.sp_fisc_paym1;
      Spinner spFiscPaym1 = ViewBindings.findChildViewById(rootView, id);
      if (spFiscPaym1 == null) {
        break missingId;
      }

      id = R.id.sp_fisc_paym2;
      Spinner spFiscPaym2 = ViewBindings.findChildViewById(rootView, id);
      if (spFiscPaym2 == null) {
        break missingId;
      }

      id = R.id.sp_fisc_paym3;
      Spinner spFiscPaym3 = ViewBindings.findChildViewById(rootView, id);
      if (spFiscPaym3 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, which is the only way this method returns.
      return new PagePaymentsBinding((ScrollView) rootView, btnPaymentsSave, chbPay1, chbPay2,
          chbPay3, chbPay4, chbPay5, chbPay6, chbPay7, chbPay8, edProgPayStr, llFuvasPayMapp,
          spFiscPaym1, spFiscPaym2, spFiscPaym3, textView10);
    }
    // Example: with chbPay1 to chbPay4 present and chbPay5 absent, id holds R.id.chbPay5 at the
    // break, so only chbPay5 is named even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, and the message joins the fixed prefix
    // with the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
