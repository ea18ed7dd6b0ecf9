/*
 * Gives typed access to the dialog_non_fiscal_range layout: a LinearLayout root with two buttons
 * and two plain EditText fields, edFromZ and edToZ. Callers get an instance from inflate or bind.
 * bind finds the four children by id and returns a holder that does not change, or throws when one
 * of them is absent.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class DialogNonFiscalRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrintNonFiscDoc;

  @NonNull
  public final Button btnPrintNonFiscDocCancel;

  @NonNull
  public final EditText edFromZ;

  @NonNull
  public final EditText edToZ;

  private DialogNonFiscalRangeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPrintNonFiscDoc, @NonNull Button btnPrintNonFiscDocCancel,
      @NonNull EditText edFromZ, @NonNull EditText edToZ) {
    this.rootView = rootView;
    this.btnPrintNonFiscDoc = btnPrintNonFiscDoc;
    this.btnPrintNonFiscDocCancel = btnPrintNonFiscDocCancel;
    this.edFromZ = edFromZ;
    this.edToZ = edToZ;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNonFiscalRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNonFiscalRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the value passed to bind is the layout root. The parent, when
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_non_fiscal_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNonFiscalRangeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.btnPrintNonFiscDoc;
      Button btnPrintNonFiscDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintNonFiscDoc == null) {
        break missingId;
      }

      // The field drops the underscore of btnPrintNonFiscDoc_Cancel, so code refers to it as
      // btnPrintNonFiscDocCancel.
      id = R.id.btnPrintNonFiscDoc_Cancel;
      Button btnPrintNonFiscDocCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintNonFiscDocCancel == null) {
        break missingId;
      }

      // ed_FromZ and ed_ToZ are plain EditText views, unlike the TextInputEditText fields of the
      // other dialogs here, so only EditText methods are available on them.
      id = R.id.ed_FromZ;
      EditText edFromZ = ViewBindings.findChildViewById(rootView, id);
      if (edFromZ == null) {
        break missingId;
      }

      id = R.id.ed_ToZ;
      EditText edToZ = ViewBindings.findChildViewById(rootView, id);
      if (edToZ == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException once all four
      // lookups have passed.
      return new DialogNonFiscalRangeBinding((LinearLayout) rootView, btnPrintNonFiscDoc,
          btnPrintNonFiscDocCancel, edFromZ, edToZ);
    }
    // Reports only the first missing id in lookup order. For example, with ed_FromZ and ed_ToZ
    // both absent, only ed_FromZ is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
