/*
 * Binds R.layout.page_device_config, a ScrollView screen with eighteen required children. These
 * are one button, eleven checkboxes, a plain EditText, a Material TextInputEditText, a
 * LinearLayout container, a spinner and two text views. inflate builds the tree and hands the root
 * to bind. bind resolves each child by id in declaration order and builds the binding only when
 * all are present. A missing child or a root that is not a ScrollView makes bind throw, so a
 * returned binding always has every field set.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PageDeviceConfigBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSetDevSetting;

  @NonNull
  public final CheckBox chbAlteTaxePlus;

  @NonNull
  public final CheckBox chbAskPassVoids;

  @NonNull
  public final CheckBox chbLogRep;

  @NonNull
  public final CheckBox chbMidnightWarnning;

  @NonNull
  public final CheckBox chbNoPasswords;

  @NonNull
  public final CheckBox chbRelatedDEPTRep;

  @NonNull
  public final CheckBox chbRelatedECRRep;

  @NonNull
  public final CheckBox chbRelatedGrpRep;

  @NonNull
  public final CheckBox chbRelatedITEMRep;

  @NonNull
  public final CheckBox chbRelatedOPERRep;

  @NonNull
  public final CheckBox chbZReportPLUclear;

  @NonNull
  public final EditText edBarcodeMask;

  /**
   * Typed as the Material TextInputEditText rather than EditText, so the view with this id must be
   * of that class or a subclass.
   */
  @NonNull
  public final TextInputEditText edLogicalNumber;

  @NonNull
  public final LinearLayout llLogicalNuber;

  @NonNull
  public final Spinner spBarcodeCnt;

  @NonNull
  public final TextView tvBarcodeCnt;

  @NonNull
  public final TextView tvBarcodeMask;

  /**
   * Called only at the end of bind, with every argument already checked for null.
   */
  private PageDeviceConfigBinding(@NonNull ScrollView rootView, @NonNull Button btnSetDevSetting,
      @NonNull CheckBox chbAlteTaxePlus, @NonNull CheckBox chbAskPassVoids,
      @NonNull CheckBox chbLogRep, @NonNull CheckBox chbMidnightWarnning,
      @NonNull CheckBox chbNoPasswords, @NonNull CheckBox chbRelatedDEPTRep,
      @NonNull CheckBox chbRelatedECRRep, @NonNull CheckBox chbRelatedGrpRep,
      @NonNull CheckBox chbRelatedITEMRep, @NonNull CheckBox chbRelatedOPERRep,
      @NonNull CheckBox chbZReportPLUclear, @NonNull EditText edBarcodeMask,
      @NonNull TextInputEditText edLogicalNumber, @NonNull LinearLayout llLogicalNuber,
      @NonNull Spinner spBarcodeCnt, @NonNull TextView tvBarcodeCnt,
      @NonNull TextView tvBarcodeMask) {
    this.rootView = rootView;
    this.btnSetDevSetting = btnSetDevSetting;
    this.chbAlteTaxePlus = chbAlteTaxePlus;
    this.chbAskPassVoids = chbAskPassVoids;
    this.chbLogRep = chbLogRep;
    this.chbMidnightWarnning = chbMidnightWarnning;
    this.chbNoPasswords = chbNoPasswords;
    this.chbRelatedDEPTRep = chbRelatedDEPTRep;
    this.chbRelatedECRRep = chbRelatedECRRep;
    this.chbRelatedGrpRep = chbRelatedGrpRep;
    this.chbRelatedITEMRep = chbRelatedITEMRep;
    this.chbRelatedOPERRep = chbRelatedOPERRep;
    this.chbZReportPLUclear = chbZReportPLUclear;
    this.edBarcodeMask = edBarcodeMask;
    this.edLogicalNumber = edLogicalNumber;
    this.llLogicalNuber = llLogicalNuber;
    this.spBarcodeCnt = spBarcodeCnt;
    this.tvBarcodeCnt = tvBarcodeCnt;
    this.tvBarcodeMask = tvBarcodeMask;
  }

  /**
   * Returns the ScrollView root without a cast, as bind stored it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached with no parent, so the root's layout_ attributes are not applied to any
   * container.
   */
  @NonNull
  public static PageDeviceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent, which is the view bind
    // must check. addView then attaches it by hand, and so needs parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.page_device_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageDeviceConfigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup so that any break leaves it on the failed id. With
    // eighteen lookups, a layout lacking only tv_barcode_mask passes seventeen checks and then
    // reports tv_barcode_mask.
    missingId: {
      id = R.id.btn_SetDevSetting;
      Button btnSetDevSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDevSetting == null) {
        break missingId;
      }

      id = R.id.chbAlteTaxePlus;
      CheckBox chbAlteTaxePlus = ViewBindings.findChildViewById(rootView, id);
      if (chbAlteTaxePlus == null) {
        break missingId;
      }

      id = R.id.chbAskPassVoids;
      CheckBox chbAskPassVoids = ViewBindings.findChildViewById(rootView, id);
      if (chbAskPassVoids == null) {
        break missingId;
      }

      id = R.id.chbLogRep;
      CheckBox chbLogRep = ViewBindings.findChildViewById(rootView, id);
      if (chbLogRep == null) {
        break missingId;
      }

      id = R.id.chbMidnightWarnning;
      CheckBox chbMidnightWarnning = ViewBindings.findChildViewById(rootView, id);
      if (chbMidnightWarnning == null) {
        break missingId;
      }

      id = R.id.chbNoPasswords;
      CheckBox chbNoPasswords = ViewBindings.findChildViewById(rootView, id);
      if (chbNoPasswords == null) {
        break missingId;
      }

      id = R.id.chbRelatedDEPTRep;
      CheckBox chbRelatedDEPTRep = ViewBindings.findChildViewById(rootView, id);
      if (chbRelatedDEPTRep == null) {
        break missingId;
      }

      id = R.id.chbRelatedECRRep;
      CheckBox chbRelatedECRRep = ViewBindings.findChildViewById(rootView, id);
      if (chbRelatedECRRep == null) {
        break missingId;
      }

      id = R.id.chbRelatedGrpRep;
      CheckBox chbRelatedGrpRep = ViewBindings.findChildViewById(rootView, id);
      if (chbRelatedGrpRep == null) {
        break missingId;
      }

      id = R.id.chbRelatedITEMRep;
      CheckBox chbRelatedITEMRep = ViewBindings.findChildViewById(rootView, id);
      if (chbRelatedITEMRep == null) {
        break missingId;
      }

      id = R.id.chbRelatedOPERRep;
      CheckBox chbRelatedOPERRep = ViewBindings.findChildViewById(rootView, id);
      if (chbRelatedOPERRep == null) {
        break missingId;
      }

      id = R.id.chbZReportPLUclear;
      CheckBox chbZReportPLUclear = ViewBindings.findChildViewById(rootView, id);
      if (chbZReportPLUclear == null) {
        break missingId;
      }

      id = R.id.ed_barcode_mask;
      EditText edBarcodeMask = ViewBindings.findChildViewById(rootView, id);
      if (edBarcodeMask == null) {
        break missingId;
      }

      id = R.id.ed_logical_number;
      // findChildViewById returns whatever type the variable asks for, so a view under this id
      // that is not a TextInputEditText fails with ClassCastException on this assignment, not with
      // the missing-view exception.
      TextInputEditText edLogicalNumber = ViewBindings.findChildViewById(rootView, id);
      if (edLogicalNumber == null) {
        break missingId;
      }

      id = R.id.ll_logical_nuber;
      LinearLayout llLogicalNuber = ViewBindings.findChildViewById(rootView, id);
      if (llLogicalNuber == null) {
        break missingId;
      }

      id = R.id.sp_BarcodeCnt;
      Spinner spBarcodeCnt = ViewBindings.findChildViewById(rootView, id);
      if (spBarcodeCnt == null) {
        break missingId;
      }

      id = R.id.tv_BarcodeCnt;
      TextView tvBarcodeCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeCnt == null) {
        break missingId;
      }

      id = R.id.tv_barcode_mask;
      TextView tvBarcodeMask = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeMask == null) {
        break missingId;
      }

      // The ScrollView cast is the last check: an otherwise complete tree under a different root
      // type throws ClassCastException here.
      return new PageDeviceConfigBinding((ScrollView) rootView, btnSetDevSetting, chbAlteTaxePlus,
          chbAskPassVoids, chbLogRep, chbMidnightWarnning, chbNoPasswords, chbRelatedDEPTRep,
          chbRelatedECRRep, chbRelatedGrpRep, chbRelatedITEMRep, chbRelatedOPERRep,
          chbZReportPLUclear, edBarcodeMask, edLogicalNumber, llLogicalNuber, spBarcodeCnt,
          tvBarcodeCnt, tvBarcodeMask);
    }
    // Resolves the failing id to its resource name so the exception text identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
