/*
 * Exposes the dialog_set_payment layout as typed fields: two ImageButtons, a TextInputEditText and
 * a TextView inside a LinearLayout root. inflate builds the tree and passes the root to bind. bind
 * looks up the four ids in order and either returns the holder or throws, naming the first id it
 * could not find.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSetPaymentCancel;

  @NonNull
  public final ImageButton btnSetPaymentOK;

  @NonNull
  public final TextInputEditText edSetPaymentTendered;

  /**
   * Typed as a plain TextView, so any subclass placed at that id also satisfies the lookup's cast.
   */
  @NonNull
  public final TextView tvSetPaymentMessage;

  private DialogSetPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSetPaymentCancel, @NonNull ImageButton btnSetPaymentOK,
      @NonNull TextInputEditText edSetPaymentTendered, @NonNull TextView tvSetPaymentMessage) {
    this.rootView = rootView;
    this.btnSetPaymentCancel = btnSetPaymentCancel;
    this.btnSetPaymentOK = btnSetPaymentOK;
    this.edSetPaymentTendered = edSetPaymentTendered;
    this.tvSetPaymentMessage = tvSetPaymentMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the return value the layout root in both cases.
    // With attachToRoot true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_set_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If the first three views exist but tv_SetPaymentMessage does not, id holds
    // R.id.tv_SetPaymentMessage at the break, no holder is built, and the exception names it.
    missingId: {
      id = R.id.btn_setPaymentCancel;
      ImageButton btnSetPaymentCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPaymentCancel == null) {
        break missingId;
      }

      id = R.id.btn_setPaymentOK;
      ImageButton btnSetPaymentOK = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPaymentOK == null) {
        break missingId;
      }

      id = R.id.ed_setPayment_Tendered;
      TextInputEditText edSetPaymentTendered = ViewBindings.findChildViewById(rootView, id);
      if (edSetPaymentTendered == null) {
        break missingId;
      }

      id = R.id.tv_SetPaymentMessage;
      TextView tvSetPaymentMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPaymentMessage == null) {
        break missingId;
      }

      return new DialogSetPaymentBinding((LinearLayout) rootView, btnSetPaymentCancel,
          btnSetPaymentOK, edSetPaymentTendered, tvSetPaymentMessage);
    }
    // Converts the failing id to its resource name; this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
