/*
 * Wraps the dialog_set_cshier layout: a LinearLayout root holding two ImageButtons, two
 * TextInputEditText fields and a Spinner, all required. inflate creates the views and delegates to
 * bind. bind resolves each child by id in a fixed order and builds the holder only when none is
 * missing; otherwise it throws, naming the first absent id.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetCshierBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor and returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCashierCancel;

  @NonNull
  public final ImageButton btnCashierOK;

  @NonNull
  public final TextInputEditText edCashierPOSNumber;

  @NonNull
  public final TextInputEditText edCashierPass;

  @NonNull
  public final Spinner spCashierOperator;

  private DialogSetCshierBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCashierCancel, @NonNull ImageButton btnCashierOK,
      @NonNull TextInputEditText edCashierPOSNumber, @NonNull TextInputEditText edCashierPass,
      @NonNull Spinner spCashierOperator) {
    this.rootView = rootView;
    this.btnCashierCancel = btnCashierCancel;
    this.btnCashierOK = btnCashierOK;
    this.edCashierPOSNumber = edCashierPOSNumber;
    this.edCashierPass = edCashierPass;
    this.spCashierOperator = spCashierOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetCshierBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: no parent for layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetCshierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_cshier, parent, false);
    // Attaching is done here rather than by the inflater, so the root view, not the parent, is
    // what bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetCshierBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup jump straight to the shared error path below
    // while id still holds the id that failed.
    missingId: {
      id = R.id.btn_cashierCancel;
      ImageButton btnCashierCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCashierCancel == null) {
        break missingId;
      }

      id = R.id.btn_cashierOK;
      ImageButton btnCashierOK = ViewBindings.findChildViewById(rootView, id);
      if (btnCashierOK == null) {
        break missingId;
      }

      id = R.id.ed_cashierPOSNumber;
      TextInputEditText edCashierPOSNumber = ViewBindings.findChildViewById(rootView, id);
      if (edCashierPOSNumber == null) {
        break missingId;
      }

      id = R.id.ed_cashierPass;
      TextInputEditText edCashierPass = ViewBindings.findChildViewById(rootView, id);
      if (edCashierPass == null) {
        break missingId;
      }

      id = R.id.sp_cashierOperator;
      // The Spinner is bound like the other views; its adapter and selection are not touched here.
      Spinner spCashierOperator = ViewBindings.findChildViewById(rootView, id);
      if (spCashierOperator == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; otherwise
      // ClassCastException is thrown.
      return new DialogSetCshierBinding((LinearLayout) rootView, btnCashierCancel, btnCashierOK,
          edCashierPOSNumber, edCashierPass, spCashierOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
