/*
 * Wraps one inflated screen layout and gives callers typed, non-null fields for its four buttons
 * and eleven text views, so they don't repeat view lookups. Both inflate overloads build the tree
 * from R.layout.page_daily_closure_frag and pass its root to bind. bind looks up every required
 * child by id and only then calls the private constructor. A binding therefore exists only when
 * all fifteen children were found and the root is a ScrollView; otherwise bind throws and no
 * partial object escapes.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class PageDailyClosureFragBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot, whose ScrollView return type lets
   * callers use scroll methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDepartmentReport;

  @NonNull
  public final Button btnItemGroupReport;

  @NonNull
  public final Button btnReportX;

  @NonNull
  public final Button btnReportZ;

  @NonNull
  public final TextView tvExepata;

  @NonNull
  public final TextView tvReportNumber;

  @NonNull
  public final TextView tvTaxA;

  @NonNull
  public final TextView tvTaxB;

  @NonNull
  public final TextView tvTaxC;

  @NonNull
  public final TextView tvTaxD;

  @NonNull
  public final TextView tvTaxE;

  @NonNull
  public final TextView tvTaxF;

  @NonNull
  public final TextView tvTotSInv;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvVatSInv;

  /**
   * Reached only from bind after every lookup succeeded, so each stored field is non-null as
   * annotated, and the final fields never change afterward.
   */
  private PageDailyClosureFragBinding(@NonNull ScrollView rootView,
      @NonNull Button btnDepartmentReport, @NonNull Button btnItemGroupReport,
      @NonNull Button btnReportX, @NonNull Button btnReportZ, @NonNull TextView tvExepata,
      @NonNull TextView tvReportNumber, @NonNull TextView tvTaxA, @NonNull TextView tvTaxB,
      @NonNull TextView tvTaxC, @NonNull TextView tvTaxD, @NonNull TextView tvTaxE,
      @NonNull TextView tvTaxF, @NonNull TextView tvTotSInv, @NonNull TextView tvTotal,
      @NonNull TextView tvVatSInv) {
    this.rootView = rootView;
    this.btnDepartmentReport = btnDepartmentReport;
    this.btnItemGroupReport = btnItemGroupReport;
    this.btnReportX = btnReportX;
    this.btnReportZ = btnReportZ;
    this.tvExepata = tvExepata;
    this.tvReportNumber = tvReportNumber;
    this.tvTaxA = tvTaxA;
    this.tvTaxB = tvTaxB;
    this.tvTaxC = tvTaxC;
    this.tvTaxD = tvTaxD;
    this.tvTaxE = tvTaxE;
    this.tvTaxF = tvTaxF;
    this.tvTotSInv = tvTotSInv;
    this.tvTotal = tvTotal;
    this.tvVatSInv = tvVatSInv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static PageDailyClosureFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageDailyClosureFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, because with false
    // LayoutInflater returns the inflated layout root rather than parent, and bind needs that
    // root. A non-null parent still supplies layout params. Attaching is then done by hand with
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.page_daily_closure_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageDailyClosureFragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // naming the first absent view. Lookups stop at the first miss: if tvTaxC is missing, tvTaxA
    // and tvTaxB are found, id ends as R.id.tvTaxC, and tvTaxD onward are never searched.
    missingId: {
      id = R.id.btnDepartmentReport;
      Button btnDepartmentReport = ViewBindings.findChildViewById(rootView, id);
      if (btnDepartmentReport == null) {
        break missingId;
      }

      id = R.id.btnItemGroupReport;
      Button btnItemGroupReport = ViewBindings.findChildViewById(rootView, id);
      if (btnItemGroupReport == null) {
        break missingId;
      }

      id = R.id.btnReportX;
      Button btnReportX = ViewBindings.findChildViewById(rootView, id);
      if (btnReportX == null) {
        break missingId;
      }

      id = R.id.btnReportZ;
      Button btnReportZ = ViewBindings.findChildViewById(rootView, id);
      if (btnReportZ == null) {
        break missingId;
      }

      id = R.id.tvExepata;
      TextView tvExepata = ViewBindings.findChildViewById(rootView, id);
      if (tvExepata == null) {
        break missingId;
      }

      id = R.id.tvReportNumber;
      TextView tvReportNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReportNumber == null) {
        break missingId;
      }

      id = R.id.tvTaxA;
      TextView tvTaxA = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxA == null) {
        break missingId;
      }

      id = R.id.tvTaxB;
      TextView tvTaxB = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxB == null) {
        break missingId;
      }

      id = R.id.tvTaxC;
      TextView tvTaxC = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxC == null) {
        break missingId;
      }

      id = R.id.tvTaxD;
      TextView tvTaxD = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxD == null) {
        break missingId;
      }

      id = R.id.tvTaxE;
      TextView tvTaxE = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxE == null) {
        break missingId;
      }

      id = R.id.tvTaxF;
      TextView tvTaxF = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxF == null) {
        break missingId;
      }

      id = R.id.tvTotSInv;
      TextView tvTotSInv = ViewBindings.findChildViewById(rootView, id);
      if (tvTotSInv == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvVatSInv;
      TextView tvVatSInv = ViewBindings.findChildViewById(rootView, id);
      if (tvVatSInv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, so bind accepts only
      // roots of this layout's type.
      return new PageDailyClosureFragBinding((ScrollView) rootView, btnDepartmentReport,
          btnItemGroupReport, btnReportX, btnReportZ, tvExepata, tvReportNumber, tvTaxA, tvTaxB,
          tvTaxC, tvTaxD, tvTaxE, tvTaxF, tvTotSInv, tvTotal, tvVatSInv);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, so a layout
    // that lacks a view fails here with its name rather than later as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
