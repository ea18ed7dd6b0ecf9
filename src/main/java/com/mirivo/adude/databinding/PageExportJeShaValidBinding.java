/*
 * Gives typed access to the six child views of the page_export_je_sha_valid layout. The inflate
 * methods load the layout and hand its root to bind. bind finds each view by id in a fixed order,
 * then either builds the object or throws an exception naming the first id that was not found.
 * Unlike the ScrollView-rooted pages, the root is kept as a plain View.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances come only from bind, so every public field refers to a view that was found under the
 * root.
 */
public final class PageExportJeShaValidBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnSaveValidZ;

  @NonNull
  public final Button btnValidFromFile;

  @NonNull
  public final Button btnValidateZ;

  @NonNull
  public final EditText edValidateMonitor;

  @NonNull
  public final TextInputEditText edZreporTtoValidate;

  @NonNull
  public final TextView tvValidateResult;

  /**
   * Stores the already-checked views without validating them again.
   */
  private PageExportJeShaValidBinding(@NonNull View rootView, @NonNull Button btnSaveValidZ,
      @NonNull Button btnValidFromFile, @NonNull Button btnValidateZ,
      @NonNull EditText edValidateMonitor, @NonNull TextInputEditText edZreporTtoValidate,
      @NonNull TextView tvValidateResult) {
    this.rootView = rootView;
    this.btnSaveValidZ = btnSaveValidZ;
    this.btnValidFromFile = btnValidFromFile;
    this.btnValidateZ = btnValidateZ;
    this.edValidateMonitor = edValidateMonitor;
    this.edZreporTtoValidate = edZreporTtoValidate;
    this.tvValidateResult = tvValidateResult;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PageExportJeShaValidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageExportJeShaValidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires. The
    // parent, if any, only provides layout parameters until addView below.
    View root = inflater.inflate(R.layout.page_export_je_sha_valid, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageExportJeShaValidBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // The first missing view in this order ends the lookups. For example, a layout without
    // btn_ValidateZ reports that id, and the remaining three lookups never run.
    missingId: {
      id = R.id.btn_SaveValidZ;
      Button btnSaveValidZ = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveValidZ == null) {
        break missingId;
      }

      id = R.id.btn_ValidFromFile;
      Button btnValidFromFile = ViewBindings.findChildViewById(rootView, id);
      if (btnValidFromFile == null) {
        break missingId;
      }

      id = R.id.btn_ValidateZ;
      Button btnValidateZ = ViewBindings.findChildViewById(rootView, id);
      if (btnValidateZ == null) {
        break missingId;
      }

      id = R.id.ed_ValidateMonitor;
      EditText edValidateMonitor = ViewBindings.findChildViewById(rootView, id);
      if (edValidateMonitor == null) {
        break missingId;
      }

      id = R.id.ed_ZreporTtoValidate;
      TextInputEditText edZreporTtoValidate = ViewBindings.findChildViewById(rootView, id);
      if (edZreporTtoValidate == null) {
        break missingId;
      }

      id = R.id.tvValidateResult;
      TextView tvValidateResult = ViewBindings.findChildViewById(rootView, id);
      if (tvValidateResult == null) {
        break missingId;
      }

      // No cast is applied, so any View root is accepted once all six children are found.
      return new PageExportJeShaValidBinding(rootView, btnSaveValidZ, btnValidFromFile,
          btnValidateZ, edValidateMonitor, edZreporTtoValidate, tvValidateResult);
    }
    // id still holds the failed id, which is turned into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
