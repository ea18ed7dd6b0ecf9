/*
 * Wraps the about_dialog layout: inflate builds the view tree from the layout resource, and bind
 * looks up the three required TextViews by ID under the root. It keeps them, with the root, in
 * final fields that callers read directly, while getRoot hands the whole tree to whatever shows
 * the dialog.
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

/**
 * Binding for about_dialog: three required TextViews under a LinearLayout root.
 */
public final class AboutDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buildInfo;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvMirivoFiscalPrinterSDK;

  private AboutDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView buildInfo,
      @NonNull TextView textView, @NonNull TextView tvMirivoFiscalPrinterSDK) {
    this.rootView = rootView;
    this.buildInfo = buildInfo;
    this.textView = textView;
    this.tvMirivoFiscalPrinterSDK = tvMirivoFiscalPrinterSDK;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container's layout params are applied to the root and the
    // view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is set, so the parent only supplies
    // layout params and the adding is done by hand below; bind then runs on the root either way.
    View root = inflater.inflate(R.layout.about_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each lookup break out at the first missing view. id keeps the ID
    // last tried, so the error names exactly that view: a layout without textView, for example,
    // fails with textView's resource name after build_info was found.
    missingId: {
      id = R.id.build_info;
      TextView buildInfo = ViewBindings.findChildViewById(rootView, id);
      if (buildInfo == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvMirivoFiscalPrinterSDK;
      TextView tvMirivoFiscalPrinterSDK = ViewBindings.findChildViewById(rootView, id);
      if (tvMirivoFiscalPrinterSDK == null) {
        break missingId;
      }

      // The cast takes the layout's root to be a LinearLayout; any other root type ends in a
      // ClassCastException here.
      return new AboutDialogBinding((LinearLayout) rootView, buildInfo, textView,
          tvMirivoFiscalPrinterSDK);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
