/*
 * Gives typed access to the dialog_remap_input layout: a LinearLayout root with two image buttons,
 * the text input edValue and the TextInputLayout layRemapValue. inflate builds the tree and
 * delegates to bind. bind resolves the four children by id and returns a binding that does not
 * change, or throws naming the first id it could not find.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogRemapInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPluRemapCancel;

  @NonNull
  public final ImageButton btnPluRemapOk;

  @NonNull
  public final TextInputEditText edValue;

  /**
   * Typed as TextInputLayout, so methods of that class such as setError can be called without a
   * cast.
   */
  @NonNull
  public final TextInputLayout layRemapValue;

  private DialogRemapInputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnPluRemapCancel, @NonNull ImageButton btnPluRemapOk,
      @NonNull TextInputEditText edValue, @NonNull TextInputLayout layRemapValue) {
    this.rootView = rootView;
    this.btnPluRemapCancel = btnPluRemapCancel;
    this.btnPluRemapOk = btnPluRemapOk;
    this.edValue = edValue;
    this.layRemapValue = layRemapValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemapInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemapInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned view is the layout root rather than the
    // parent. Attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.dialog_remap_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemapInputBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // The image buttons are looked up first, so if a button and ed_value are both missing, the
      // button's id is the one reported.
      id = R.id.btn_plu_remap_cancel;
      ImageButton btnPluRemapCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPluRemapCancel == null) {
        break missingId;
      }

      id = R.id.btn_plu_remap_ok;
      ImageButton btnPluRemapOk = ViewBindings.findChildViewById(rootView, id);
      if (btnPluRemapOk == null) {
        break missingId;
      }

      id = R.id.ed_value;
      TextInputEditText edValue = ViewBindings.findChildViewById(rootView, id);
      if (edValue == null) {
        break missingId;
      }

      id = R.id.lay_remap_value;
      TextInputLayout layRemapValue = ViewBindings.findChildViewById(rootView, id);
      if (layRemapValue == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogRemapInputBinding((LinearLayout) rootView, btnPluRemapCancel, btnPluRemapOk,
          edValue, layRemapValue);
    }
    // getResourceName maps the failing numeric id to its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
