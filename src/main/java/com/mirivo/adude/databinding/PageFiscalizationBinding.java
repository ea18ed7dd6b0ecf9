/*
 * Gives typed access to the eight child views of the page_fiscalization layout, whose root is a
 * ScrollView. The inflate methods inflate the layout and pass its root to bind. bind finds each
 * view by id in declaration order and constructs the object only if all are present. Otherwise it
 * throws with the resource name of the first id that was missing. getRoot hands back the
 * ScrollView for display, and the public fields give direct access to the buttons, check boxes and
 * input fields inside it.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.mirivo.adude.tools.CustomEdit;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The private constructor means instances are only made by bind after every lookup succeeds.
 */
public final class PageFiscalizationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnFiscalize;

  @NonNull
  public final Button btnSetSerial;

  @NonNull
  public final CheckBox chbxVATregistered;

  @NonNull
  public final CheckBox chkUseSamNum;

  @NonNull
  public final TextInputEditText edFMnumber;

  @NonNull
  public final TextInputEditText edSerial;

  /**
   * Typed as the app's CustomEdit class, so the view found under ed_TAXNumber must be of that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomEdit edTAXNumber;

  @NonNull
  public final LinearLayout or;

  /**
   * Assigns the views found by bind and performs no checks of its own.
   */
  private PageFiscalizationBinding(@NonNull ScrollView rootView, @NonNull Button btnFiscalize,
      @NonNull Button btnSetSerial, @NonNull CheckBox chbxVATregistered,
      @NonNull CheckBox chkUseSamNum, @NonNull TextInputEditText edFMnumber,
      @NonNull TextInputEditText edSerial, @NonNull CustomEdit edTAXNumber,
      @NonNull LinearLayout or) {
    this.rootView = rootView;
    this.btnFiscalize = btnFiscalize;
    this.btnSetSerial = btnSetSerial;
    this.chbxVATregistered = chbxVATregistered;
    this.chkUseSamNum = chkUseSamNum;
    this.edFMnumber = edFMnumber;
    this.edSerial = edSerial;
    this.edTAXNumber = edTAXNumber;
    this.or = or;
  }

  /**
   * The return type is narrowed to ScrollView, matching the cast made in bind.
   */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFiscalizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFiscalizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the ScrollView root rather than the
    // parent. That root is what bind casts.
    View root = inflater.inflate(R.layout.page_fiscalization, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFiscalizationBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id naming the view that was
    // not found. Later lookups are skipped, and only the first absence is reported.
    missingId: {
      id = R.id.btn_Fiscalize;
      Button btnFiscalize = ViewBindings.findChildViewById(rootView, id);
      if (btnFiscalize == null) {
        break missingId;
      }

      id = R.id.btn_SetSerial;
      Button btnSetSerial = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSerial == null) {
        break missingId;
      }

      id = R.id.chbx_VATregistered;
      CheckBox chbxVATregistered = ViewBindings.findChildViewById(rootView, id);
      if (chbxVATregistered == null) {
        break missingId;
      }

      id = R.id.chkUseSamNum;
      CheckBox chkUseSamNum = ViewBindings.findChildViewById(rootView, id);
      if (chkUseSamNum == null) {
        break missingId;
      }

      id = R.id.ed_FMnumber;
      TextInputEditText edFMnumber = ViewBindings.findChildViewById(rootView, id);
      if (edFMnumber == null) {
        break missingId;
      }

      id = R.id.ed_Serial;
      TextInputEditText edSerial = ViewBindings.findChildViewById(rootView, id);
      if (edSerial == null) {
        break missingId;
      }

      id = R.id.ed_TAXNumber;
      CustomEdit edTAXNumber = ViewBindings.findChildViewById(rootView, id);
      if (edTAXNumber == null) {
        break missingId;
      }

      id = R.id.or;
      LinearLayout or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      // The cast needs rootView to be a ScrollView; otherwise bind throws ClassCastException here,
      // after every child was found.
      return new PageFiscalizationBinding((ScrollView) rootView, btnFiscalize, btnSetSerial,
          chbxVATregistered, chkUseSamNum, edFMnumber, edSerial, edTAXNumber, or);
    }
    // Converts the failed numeric id into its package:type/entry name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
