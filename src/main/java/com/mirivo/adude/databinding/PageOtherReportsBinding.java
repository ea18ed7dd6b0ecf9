/*
 * Binds the views of the page_other_reports layout to typed final fields, so callers reach each
 * view without looking it up again. Both inflate methods end in bind, and a caller that already
 * holds an inflated root can call bind directly. bind looks up the twelve child views by ID in a
 * fixed order and throws at the first one that is absent, so a returned binding has every field
 * set. The root must be a ScrollView, and getRoot returns that same instance.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Instances come only from bind, because the constructor is private, and every reference is final
 * once built.
 */
public final class PageOtherReportsBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its ScrollView type rather than as a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOperReport;

  @NonNull
  public final Button btnPLUreport;

  @NonNull
  public final Button btnPrintOtherReports;

  @NonNull
  public final CheckBox chkClearRegisters;

  @NonNull
  public final TextInputEditText edFromOperID;

  @NonNull
  public final TextInputEditText edFromPLU;

  @NonNull
  public final TextInputEditText edToOperID;

  @NonNull
  public final TextInputEditText edToPLU;

  @NonNull
  public final Spinner spECRReports;

  @NonNull
  public final Spinner spPLUrepType;

  @NonNull
  public final TextView tvOperatorEportPanel;

  @NonNull
  public final TextView tvPLUPanel;

  /**
   * Stores the references as given without checking them; bind is the only caller and has already
   * rejected every null.
   */
  private PageOtherReportsBinding(@NonNull ScrollView rootView, @NonNull Button btnOperReport,
      @NonNull Button btnPLUreport, @NonNull Button btnPrintOtherReports,
      @NonNull CheckBox chkClearRegisters, @NonNull TextInputEditText edFromOperID,
      @NonNull TextInputEditText edFromPLU, @NonNull TextInputEditText edToOperID,
      @NonNull TextInputEditText edToPLU, @NonNull Spinner spECRReports,
      @NonNull Spinner spPLUrepType, @NonNull TextView tvOperatorEportPanel,
      @NonNull TextView tvPLUPanel) {
    this.rootView = rootView;
    this.btnOperReport = btnOperReport;
    this.btnPLUreport = btnPLUreport;
    this.btnPrintOtherReports = btnPrintOtherReports;
    this.chkClearRegisters = chkClearRegisters;
    this.edFromOperID = edFromOperID;
    this.edFromPLU = edFromPLU;
    this.edToOperID = edToOperID;
    this.edToPLU = edToPLU;
    this.spECRReports = spECRReports;
    this.spPLUrepType = spPLUrepType;
    this.tvOperatorEportPanel = tvOperatorEportPanel;
    this.tvPLUPanel = tvPLUPanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout parameters from a container and is left detached, so
   * the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static PageOtherReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOtherReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false so that LayoutInflater returns the new root; with true it would
    // return parent, and bind would search the wrong view. A non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.page_other_reports, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all twelve IDs, for example a root the caller inflated
   * earlier, but the root itself must be a ScrollView.
   */
  @NonNull
  public static PageOtherReportsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_OperReport;
      // findChildViewById searches below rootView and returns null when no view has the ID, which
      // is the case each check tests.
      Button btnOperReport = ViewBindings.findChildViewById(rootView, id);
      if (btnOperReport == null) {
        break missingId;
      }

      id = R.id.btn_PLUreport;
      Button btnPLUreport = ViewBindings.findChildViewById(rootView, id);
      if (btnPLUreport == null) {
        break missingId;
      }

      id = R.id.btnPrintOtherReports;
      Button btnPrintOtherReports = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintOtherReports == null) {
        break missingId;
      }

      id = R.id.chk_clearRegisters;
      CheckBox chkClearRegisters = ViewBindings.findChildViewById(rootView, id);
      if (chkClearRegisters == null) {
        break missingId;
      }

      id = R.id.ed_FromOperID;
      TextInputEditText edFromOperID = ViewBindings.findChildViewById(rootView, id);
      if (edFromOperID == null) {
        break missingId;
      }

      id = R.id.ed_FromPLU;
      TextInputEditText edFromPLU = ViewBindings.findChildViewById(rootView, id);
      if (edFromPLU == null) {
        break missingId;
      }

      id = R.id.ed_ToOperID;
      TextInputEditText edToOperID = ViewBindings.findChildViewById(rootView, id);
      if (edToOperID == null) {
        break missingId;
      }

      id = R.id.ed_ToPLU;
      TextInputEditText edToPLU = ViewBindings.findChildViewById(rootView, id);
      if (edToPLU == null) {
        break missingId;
      }

      id = R.id.spECRReports;
      Spinner spECRReports = ViewBindings.findChildViewById(rootView, id);
      if (spECRReports == null) {
        break missingId;
      }

      id = R.id.sp_PLUrepType;
      Spinner spPLUrepType = ViewBindings.findChildViewById(rootView, id);
      if (spPLUrepType == null) {
        break missingId;
      }

      id = R.id.tv_OperatorРeportPanel;
      TextView tvOperatorEportPanel = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatorEportPanel == null) {
        break missingId;
      }

      id = R.id.tv_PLUPanel;
      TextView tvPLUPanel = ViewBindings.findChildViewById(rootView, id);
      if (tvPLUPanel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new PageOtherReportsBinding((ScrollView) rootView, btnOperReport, btnPLUreport,
          btnPrintOtherReports, chkClearRegisters, edFromOperID, edFromPLU, edToOperID, edToPLU,
          spECRReports, spPLUrepType, tvOperatorEportPanel, tvPLUPanel);
    }
    // Example: if btn_OperReport is found but btn_PLUreport is not, id still holds
    // R.id.btn_PLUreport, so the message names that entry; views later in the order are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
