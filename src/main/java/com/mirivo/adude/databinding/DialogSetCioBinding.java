/*
 * Binds the dialog_set_cio layout to typed references. inflate builds the view tree and hands its
 * root to bind. bind looks up nine required child views and returns a holder that exposes them as
 * public final fields beside the LinearLayout root. Callers may instead call bind on a root they
 * inflated themselves. Either way, an instance exists only when every id was found.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetCioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSetCioCancel;

  @NonNull
  public final ImageButton btnSetCioOK;

  @NonNull
  public final RadioButton btnradSetCashIn;

  @NonNull
  public final RadioButton btnradSetCashOut;

  @NonNull
  public final CheckBox chkSetCioForeign;

  @NonNull
  public final TextInputEditText edSetCioSum;

  @NonNull
  public final TextView tvCashIn;

  @NonNull
  public final TextView tvCashInsafe;

  @NonNull
  public final TextView tvCashOut;

  /**
   * Private, so bind is the only caller; it stores references that bind has already checked for
   * null.
   */
  private DialogSetCioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSetCioCancel, @NonNull ImageButton btnSetCioOK,
      @NonNull RadioButton btnradSetCashIn, @NonNull RadioButton btnradSetCashOut,
      @NonNull CheckBox chkSetCioForeign, @NonNull TextInputEditText edSetCioSum,
      @NonNull TextView tvCashIn, @NonNull TextView tvCashInsafe, @NonNull TextView tvCashOut) {
    this.rootView = rootView;
    this.btnSetCioCancel = btnSetCioCancel;
    this.btnSetCioOK = btnSetCioOK;
    this.btnradSetCashIn = btnradSetCashIn;
    this.btnradSetCashOut = btnradSetCashOut;
    this.chkSetCioForeign = chkSetCioForeign;
    this.edSetCioSum = edSetCioSum;
    this.tvCashIn = tvCashIn;
    this.tvCashInsafe = tvCashInsafe;
    this.tvCashOut = tvCashOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetCioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to resolve against, and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetCioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attaching is done by hand below, so the
    // returned view is the layout root that bind must search.
    View root = inflater.inflate(R.layout.dialog_set_cio, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetCioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still set, so reaching the return means all nine
    // exist. If btn_set_cio_cancel is found but btn_set_cio_OK is not, id holds
    // R.id.btn_set_cio_OK at the break, and the seven later views are never searched.
    missingId: {
      id = R.id.btn_set_cio_cancel;
      ImageButton btnSetCioCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCioCancel == null) {
        break missingId;
      }

      id = R.id.btn_set_cio_OK;
      ImageButton btnSetCioOK = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCioOK == null) {
        break missingId;
      }

      id = R.id.btnrad_set_cash_In;
      RadioButton btnradSetCashIn = ViewBindings.findChildViewById(rootView, id);
      if (btnradSetCashIn == null) {
        break missingId;
      }

      id = R.id.btnrad_set_cash_out;
      RadioButton btnradSetCashOut = ViewBindings.findChildViewById(rootView, id);
      if (btnradSetCashOut == null) {
        break missingId;
      }

      id = R.id.chk_set_cio_Foreign;
      CheckBox chkSetCioForeign = ViewBindings.findChildViewById(rootView, id);
      if (chkSetCioForeign == null) {
        break missingId;
      }

      id = R.id.ed_set_cio_sum;
      TextInputEditText edSetCioSum = ViewBindings.findChildViewById(rootView, id);
      if (edSetCioSum == null) {
        break missingId;
      }

      id = R.id.tvCashIn;
      TextView tvCashIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCashIn == null) {
        break missingId;
      }

      id = R.id.tvCashInsafe;
      TextView tvCashInsafe = ViewBindings.findChildViewById(rootView, id);
      if (tvCashInsafe == null) {
        break missingId;
      }

      id = R.id.tvCashOut;
      TextView tvCashOut = ViewBindings.findChildViewById(rootView, id);
      if (tvCashOut == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other type throws
      // ClassCastException here.
      return new DialogSetCioBinding((LinearLayout) rootView, btnSetCioCancel, btnSetCioOK,
          btnradSetCashIn, btnradSetCashOut, chkSetCioForeign, edSetCioSum, tvCashIn, tvCashInsafe,
          tvCashOut);
    }
    // The numeric id becomes its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
