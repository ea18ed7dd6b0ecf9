/*
 * Connects the print-configuration layout to typed view references. inflate builds the view tree
 * from page_print_config_frag and passes its root to bind. bind looks up each required child by
 * id, in a fixed order, and hands all of them to the private constructor. The constructor stores
 * them in final fields. Apart from those references the object keeps no state, and getRoot returns
 * the ScrollView at the top of the tree.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PagePrintConfigFragBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the interface's View return type to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSavePrintConfiguration;

  @NonNull
  public final CheckBox chbxBoldPayments;

  @NonNull
  public final CheckBox chkbxAltCurrency;

  @NonNull
  public final CheckBox chkbxExchangeRate;

  @NonNull
  public final CheckBox chkbxPrintBarcode;

  @NonNull
  public final CheckBox chkbxPrintCountOfItems;

  @NonNull
  public final CheckBox chkbxPrintEmptyLine;

  @NonNull
  public final CheckBox chkbxPrintHeightTotal;

  @NonNull
  public final CheckBox chkbxPrintLogo;

  @NonNull
  public final CheckBox chkbxPrintLogoAfter;

  @NonNull
  public final TextInputEditText edExchangeRate;

  @NonNull
  public final Spinner spBarcodeHeight;

  @NonNull
  public final Spinner spLinesToFeed;

  @NonNull
  public final Spinner spPrintContrast;

  /**
   * Private, so an instance can only come from bind after every lookup has succeeded; because of
   * that, none of the public fields can be null.
   */
  private PagePrintConfigFragBinding(@NonNull ScrollView rootView,
      @NonNull Button btnSavePrintConfiguration, @NonNull CheckBox chbxBoldPayments,
      @NonNull CheckBox chkbxAltCurrency, @NonNull CheckBox chkbxExchangeRate,
      @NonNull CheckBox chkbxPrintBarcode, @NonNull CheckBox chkbxPrintCountOfItems,
      @NonNull CheckBox chkbxPrintEmptyLine, @NonNull CheckBox chkbxPrintHeightTotal,
      @NonNull CheckBox chkbxPrintLogo, @NonNull CheckBox chkbxPrintLogoAfter,
      @NonNull TextInputEditText edExchangeRate, @NonNull Spinner spBarcodeHeight,
      @NonNull Spinner spLinesToFeed, @NonNull Spinner spPrintContrast) {
    this.rootView = rootView;
    this.btnSavePrintConfiguration = btnSavePrintConfiguration;
    this.chbxBoldPayments = chbxBoldPayments;
    this.chkbxAltCurrency = chkbxAltCurrency;
    this.chkbxExchangeRate = chkbxExchangeRate;
    this.chkbxPrintBarcode = chkbxPrintBarcode;
    this.chkbxPrintCountOfItems = chkbxPrintCountOfItems;
    this.chkbxPrintEmptyLine = chkbxPrintEmptyLine;
    this.chkbxPrintHeightTotal = chkbxPrintHeightTotal;
    this.chkbxPrintLogo = chkbxPrintLogo;
    this.chkbxPrintLogoAfter = chkbxPrintLogoAfter;
    this.edExchangeRate = edExchangeRate;
    this.spBarcodeHeight = spBarcodeHeight;
    this.spLinesToFeed = spLinesToFeed;
    this.spPrintContrast = spPrintContrast;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePrintConfigFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePrintConfigFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is used only to build layout
    // params for the root, and the view is added to it explicitly on the next line when
    // attachToParent is true. That branch therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.page_print_config_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the lookups see the same tree either way.
    return bind(root);
  }

  @NonNull
  public static PagePrintConfigFragBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed, which the error message below reports.
    int id;
    // Each lookup leaves this block on its first null, so later ids are never checked and only the
    // first missing view is reported. The block returns only if all fourteen views are found. For
    // example, if chkbxPrintLogo is absent, id equals R.id.chkbxPrintLogo at the break and the
    // exception names that entry.
    missingId: {
      id = R.id.btn_SavePrintConfiguration;
      Button btnSavePrintConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePrintConfiguration == null) {
        break missingId;
      }

      id = R.id.chbxBoldPayments;
      CheckBox chbxBoldPayments = ViewBindings.findChildViewById(rootView, id);
      if (chbxBoldPayments == null) {
        break missingId;
      }

      id = R.id.chkbxAltCurrency;
      CheckBox chkbxAltCurrency = ViewBindings.findChildViewById(rootView, id);
      if (chkbxAltCurrency == null) {
        break missingId;
      }

      id = R.id.chkbxExchangeRate;
      CheckBox chkbxExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (chkbxExchangeRate == null) {
        break missingId;
      }

      id = R.id.chkbxPrintBarcode;
      CheckBox chkbxPrintBarcode = ViewBindings.findChildViewById(rootView, id);
      if (chkbxPrintBarcode == null) {
        break missingId;
      }

      id = R.id.chkbxPrintCountOfItems;
      CheckBox chkbxPrintCountOfItems = ViewBindings.findChildViewById(rootView, id);
      if (chkbxPrintCountOfItems == null) {
        break missingId;
      }

      id = R.id.chkbxPrintEmptyLine;
      CheckBox chkbxPrintEmptyLine = ViewBindings.findChildViewById(rootView, id);
      if (chkbxPrintEmptyLine == null) {
        break missingId;
      }

      id = R.id.chkbxPrintHeightTotal;
      CheckBox chkbxPrintHeightTotal = ViewBindings.findChildViewById(rootView, id);
      if (chkbxPrintHeightTotal == null) {
        break missingId;
      }

      id = R.id.chkbxPrintLogo;
      CheckBox chkbxPrintLogo = ViewBindings.findChildViewById(rootView, id);
      if (chkbxPrintLogo == null) {
        break missingId;
      }

      id = R.id.chkbxPrintLogoAfter;
      CheckBox chkbxPrintLogoAfter = ViewBindings.findChildViewById(rootView, id);
      if (chkbxPrintLogoAfter == null) {
        break missingId;
      }

      id = R.id.edExchangeRate;
      TextInputEditText edExchangeRate = ViewBindings.findChildViewById(rootView, id);
      if (edExchangeRate == null) {
        break missingId;
      }

      id = R.id.spBarcodeHeight;
      Spinner spBarcodeHeight = ViewBindings.findChildViewById(rootView, id);
      if (spBarcodeHeight == null) {
        break missingId;
      }

      id = R.id.sp_lines_to_feed;
      Spinner spLinesToFeed = ViewBindings.findChildViewById(rootView, id);
      if (spLinesToFeed == null) {
        break missingId;
      }

      id = R.id.sp_PrintContrast;
      Spinner spPrintContrast = ViewBindings.findChildViewById(rootView, id);
      if (spPrintContrast == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ScrollView; a root of another type fails here
      // with a ClassCastException instead of the missing-view message.
      return new PagePrintConfigFragBinding((ScrollView) rootView, btnSavePrintConfiguration,
          chbxBoldPayments, chkbxAltCurrency, chkbxExchangeRate, chkbxPrintBarcode,
          chkbxPrintCountOfItems, chkbxPrintEmptyLine, chkbxPrintHeightTotal, chkbxPrintLogo,
          chkbxPrintLogoAfter, edExchangeRate, spBarcodeHeight, spLinesToFeed, spPrintContrast);
    }
    // Converts the numeric id into its full resource name so the exception text says which view is
    // missing rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
