/*
 * Binds the fourteen views of the page_pinpad layout to final, typed fields and exposes the
 * ScrollView root. Either inflate method inflates the layout, optionally attaches it to a parent,
 * and passes the root to bind. bind resolves each ID in declaration order, stops at the first one
 * that is absent and throws with its resource name. A binding that is returned therefore never
 * holds a null field.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * Instances exist only through bind, because the constructor is private, and every field is final.
 */
public final class PagePinpadBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which keeps its ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLastReceipt;

  @NonNull
  public final Button btnPaymentTerminal;

  @NonNull
  public final Button btnVoidPurchase;

  /**
   * Bound to chkbx_use_pinpad; the view under that ID must be a CheckBox or a subclass of it.
   */
  @NonNull
  public final CheckBox chkbxUsePinpad;

  @NonNull
  public final TextInputEditText edAmountToVoid;

  @NonNull
  public final TextInputEditText edAuthorizationID;

  @NonNull
  public final TextInputEditText edReferenceNum;

  /**
   * Typed as LinearLayout, so the view with ID layUsePinpad must be a LinearLayout or a subclass
   * of it.
   */
  @NonNull
  public final LinearLayout layUsePinpad;

  @NonNull
  public final Spinner spPinpadRec;

  /**
   * Although the name starts with sw, the field is typed CheckBox, so the view under
   * sw_pinpadNonFiscFooter must be a CheckBox or a subclass of it; the same holds for the next two
   * fields.
   */
  @NonNull
  public final CheckBox swPinpadNonFiscFooter;

  @NonNull
  public final CheckBox swPinpadNonFiscHeader;

  @NonNull
  public final CheckBox swPrintPinpadRecCopy;

  @NonNull
  public final TextView tvPinpadRec;

  @NonNull
  public final TextView tvRRN;

  /**
   * Copies the fourteen references as given; bind has already checked each of them for null.
   */
  private PagePinpadBinding(@NonNull ScrollView rootView, @NonNull Button btnLastReceipt,
      @NonNull Button btnPaymentTerminal, @NonNull Button btnVoidPurchase,
      @NonNull CheckBox chkbxUsePinpad, @NonNull TextInputEditText edAmountToVoid,
      @NonNull TextInputEditText edAuthorizationID, @NonNull TextInputEditText edReferenceNum,
      @NonNull LinearLayout layUsePinpad, @NonNull Spinner spPinpadRec,
      @NonNull CheckBox swPinpadNonFiscFooter, @NonNull CheckBox swPinpadNonFiscHeader,
      @NonNull CheckBox swPrintPinpadRecCopy, @NonNull TextView tvPinpadRec,
      @NonNull TextView tvRRN) {
    this.rootView = rootView;
    this.btnLastReceipt = btnLastReceipt;
    this.btnPaymentTerminal = btnPaymentTerminal;
    this.btnVoidPurchase = btnVoidPurchase;
    this.chkbxUsePinpad = chkbxUsePinpad;
    this.edAmountToVoid = edAmountToVoid;
    this.edAuthorizationID = edAuthorizationID;
    this.edReferenceNum = edReferenceNum;
    this.layUsePinpad = layUsePinpad;
    this.spPinpadRec = spPinpadRec;
    this.swPinpadNonFiscFooter = swPinpadNonFiscFooter;
    this.swPinpadNonFiscHeader = swPinpadNonFiscHeader;
    this.swPrintPinpadRecCopy = swPrintPinpadRecCopy;
    this.tvPinpadRec = tvPinpadRec;
    this.tvRRN = tvRRN;
  }

  /**
   * Returns the same ScrollView instance on each call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The root is neither attached nor given layout parameters from a container.
   */
  @NonNull
  public static PagePinpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePinpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps the new root as the return value; with attachment on,
    // the inflater would return parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.page_pinpad, parent, false);
    // Attachment happens afterwards through addView, which needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, provided it is a ScrollView and holds all fourteen
   * IDs in its tree.
   */
  @NonNull
  public static PagePinpadBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btnLastReceipt;
      // findChildViewById searches below rootView and yields null for an absent ID, which the
      // check below turns into a break.
      Button btnLastReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnLastReceipt == null) {
        break missingId;
      }

      id = R.id.btnPaymentTerminal;
      Button btnPaymentTerminal = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentTerminal == null) {
        break missingId;
      }

      id = R.id.btnVoidPurchase;
      Button btnVoidPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnVoidPurchase == null) {
        break missingId;
      }

      id = R.id.chkbx_use_pinpad;
      CheckBox chkbxUsePinpad = ViewBindings.findChildViewById(rootView, id);
      if (chkbxUsePinpad == null) {
        break missingId;
      }

      id = R.id.edAmountToVoid;
      TextInputEditText edAmountToVoid = ViewBindings.findChildViewById(rootView, id);
      if (edAmountToVoid == null) {
        break missingId;
      }

      id = R.id.edAuthorizationID;
      TextInputEditText edAuthorizationID = ViewBindings.findChildViewById(rootView, id);
      if (edAuthorizationID == null) {
        break missingId;
      }

      id = R.id.edReferenceNum;
      TextInputEditText edReferenceNum = ViewBindings.findChildViewById(rootView, id);
      if (edReferenceNum == null) {
        break missingId;
      }

      id = R.id.layUsePinpad;
      LinearLayout layUsePinpad = ViewBindings.findChildViewById(rootView, id);
      if (layUsePinpad == null) {
        break missingId;
      }

      id = R.id.spPinpadRec;
      Spinner spPinpadRec = ViewBindings.findChildViewById(rootView, id);
      if (spPinpadRec == null) {
        break missingId;
      }

      id = R.id.sw_pinpadNonFiscFooter;
      // The view is cast to CheckBox on assignment, so a different view type under this ID fails
      // with ClassCastException before the null check.
      CheckBox swPinpadNonFiscFooter = ViewBindings.findChildViewById(rootView, id);
      if (swPinpadNonFiscFooter == null) {
        break missingId;
      }

      id = R.id.sw_pinpadNonFiscHeader;
      CheckBox swPinpadNonFiscHeader = ViewBindings.findChildViewById(rootView, id);
      if (swPinpadNonFiscHeader == null) {
        break missingId;
      }

      id = R.id.sw_print_pinpad_rec_copy;
      CheckBox swPrintPinpadRecCopy = ViewBindings.findChildViewById(rootView, id);
      if (swPrintPinpadRecCopy == null) {
        break missingId;
      }

      id = R.id.tvPinpadRec;
      TextView tvPinpadRec = ViewBindings.findChildViewById(rootView, id);
      if (tvPinpadRec == null) {
        break missingId;
      }

      id = R.id.tvRRN;
      TextView tvRRN = ViewBindings.findChildViewById(rootView, id);
      if (tvRRN == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded; the cast throws ClassCastException if the root is
      // not a ScrollView.
      return new PagePinpadBinding((ScrollView) rootView, btnLastReceipt, btnPaymentTerminal,
          btnVoidPurchase, chkbxUsePinpad, edAmountToVoid, edAuthorizationID, edReferenceNum,
          layUsePinpad, spPinpadRec, swPinpadNonFiscFooter, swPinpadNonFiscHeader,
          swPrintPinpadRecCopy, tvPinpadRec, tvRRN);
    }
    // Example: if btnLastReceipt and btnPaymentTerminal are found but btnVoidPurchase is not, id
    // holds R.id.btnVoidPurchase, so the exception names that entry and no later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
