/*
 * Holds typed references to the page_operators layout: a ScrollView root with a button, three
 * Material TextInputEditText fields, a Spinner and a text view. inflate builds the tree and passes
 * the root to bind. bind checks each child in a fixed order and throws with the first missing id's
 * name, so a returned binding never has an empty field.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PageOperatorsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOperSave;

  @NonNull
  public final TextInputEditText edOperName;

  @NonNull
  public final TextInputEditText edOperNewPass;

  @NonNull
  public final TextInputEditText edOperOldPpass;

  /**
   * Stored as a plain Spinner; the adapter and selection handling are left to the code that uses
   * this binding.
   */
  @NonNull
  public final Spinner spOperID;

  @NonNull
  public final TextView tvOerID;

  private PageOperatorsBinding(@NonNull ScrollView rootView, @NonNull Button btnOperSave,
      @NonNull TextInputEditText edOperName, @NonNull TextInputEditText edOperNewPass,
      @NonNull TextInputEditText edOperOldPpass, @NonNull Spinner spOperID,
      @NonNull TextView tvOerID) {
    this.rootView = rootView;
    this.btnOperSave = btnOperSave;
    this.edOperName = edOperName;
    this.edOperNewPass = edOperNewPass;
    this.edOperOldPpass = edOperOldPpass;
    this.spOperID = spOperID;
    this.tvOerID = tvOerID;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOperatorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, returning a detached tree whose root has
    // no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOperatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this call so that the inflater returns the root itself;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.page_operators, parent, false);
    if (attachToParent) {
      // The parent is dereferenced here without a check, so a true flag requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOperatorsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The three edit texts are resolved in the order name, new, old, so a layout missing both
    // ed_OperNewPass and ed_OperOldPpass reports ed_OperNewPass.
    missingId: {
      id = R.id.btn_OperSave;
      Button btnOperSave = ViewBindings.findChildViewById(rootView, id);
      if (btnOperSave == null) {
        break missingId;
      }

      id = R.id.ed_OperName;
      TextInputEditText edOperName = ViewBindings.findChildViewById(rootView, id);
      if (edOperName == null) {
        break missingId;
      }

      id = R.id.ed_OperNewPass;
      TextInputEditText edOperNewPass = ViewBindings.findChildViewById(rootView, id);
      if (edOperNewPass == null) {
        break missingId;
      }

      id = R.id.ed_OperOldPpass;
      TextInputEditText edOperOldPpass = ViewBindings.findChildViewById(rootView, id);
      if (edOperOldPpass == null) {
        break missingId;
      }

      id = R.id.sp_OperID;
      Spinner spOperID = ViewBindings.findChildViewById(rootView, id);
      if (spOperID == null) {
        break missingId;
      }

      id = R.id.tv_OerID;
      TextView tvOerID = ViewBindings.findChildViewById(rootView, id);
      if (tvOerID == null) {
        break missingId;
      }

      // The cast to ScrollView comes after all child lookups, so a missing child is reported
      // before any mismatch in the root type.
      return new PageOperatorsBinding((ScrollView) rootView, btnOperSave, edOperName, edOperNewPass,
          edOperOldPpass, spOperID, tvOerID);
    }
    // If sp_OperID were absent, the button and the three edit texts would resolve, and the message
    // would end with the full resource name of sp_OperID.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
