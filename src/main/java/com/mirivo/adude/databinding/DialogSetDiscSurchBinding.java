/*
 * Holds typed references into the dialog_set_disc_surch layout: two ImageButtons, one
 * TextInputEditText and two Switch views under a LinearLayout root. Instances come only from bind,
 * reached directly or through either inflate overload. bind fails fast when any of the five ids
 * cannot be found below the root.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetDiscSurchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSTLDiscSurCancel;

  @NonNull
  public final ImageButton btnSTLDiscSurOK;

  @NonNull
  public final TextInputEditText edSTLDiscSur;

  /**
   * Declared as android.widget.Switch, so the view found at each of these ids must be assignable
   * to that class or the lookup's cast fails.
   */
  @NonNull
  public final Switch swSTLAbsPerc;

  @NonNull
  public final Switch swSTLDiscSur;

  /**
   * Keeps only references to views found in rootView's tree, without copying or configuring them.
   */
  private DialogSetDiscSurchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSTLDiscSurCancel, @NonNull ImageButton btnSTLDiscSurOK,
      @NonNull TextInputEditText edSTLDiscSur, @NonNull Switch swSTLAbsPerc,
      @NonNull Switch swSTLDiscSur) {
    this.rootView = rootView;
    this.btnSTLDiscSurCancel = btnSTLDiscSurCancel;
    this.btnSTLDiscSurOK = btnSTLDiscSurOK;
    this.edSTLDiscSur = edSTLDiscSur;
    this.swSTLAbsPerc = swSTLAbsPerc;
    this.swSTLDiscSur = swSTLDiscSur;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetDiscSurchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetDiscSurchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attachment, if asked for, happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_set_disc_surch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetDiscSurchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Views are checked in the order the fields are declared. If only sw_STLDiscSur were missing,
    // the first four lookups would succeed, id would be left at R.id.sw_STLDiscSur, and the thrown
    // message would name it.
    missingId: {
      id = R.id.btnSTLDiscSurCancel;
      ImageButton btnSTLDiscSurCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSTLDiscSurCancel == null) {
        break missingId;
      }

      id = R.id.btnSTLDiscSurOK;
      ImageButton btnSTLDiscSurOK = ViewBindings.findChildViewById(rootView, id);
      if (btnSTLDiscSurOK == null) {
        break missingId;
      }

      id = R.id.edSTLDiscSur;
      TextInputEditText edSTLDiscSur = ViewBindings.findChildViewById(rootView, id);
      if (edSTLDiscSur == null) {
        break missingId;
      }

      id = R.id.sw_STLAbsPerc;
      Switch swSTLAbsPerc = ViewBindings.findChildViewById(rootView, id);
      if (swSTLAbsPerc == null) {
        break missingId;
      }

      id = R.id.sw_STLDiscSur;
      Switch swSTLDiscSur = ViewBindings.findChildViewById(rootView, id);
      if (swSTLDiscSur == null) {
        break missingId;
      }

      return new DialogSetDiscSurchBinding((LinearLayout) rootView, btnSTLDiscSurCancel,
          btnSTLDiscSurOK, edSTLDiscSur, swSTLAbsPerc, swSTLDiscSur);
    }
    // getResourceName resolves against the root's own Resources, so the name comes from the app's
    // resource table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
