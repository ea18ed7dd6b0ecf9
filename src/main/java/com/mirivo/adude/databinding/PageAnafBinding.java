/*
 * Gives typed access to the twenty views of the page_anaf layout, whose root must be a ScrollView.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated root to bind. Both paths end in bind, which looks up every required id in a fixed order
 * under that root and hands the results to the private constructor. A lookup that returns null
 * stops the search and becomes a NullPointerException naming that id, so a binding object only
 * ever exists with every field non-null.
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

public final class PageAnafBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnANAFDownload;

  @NonNull
  public final Button btnUploadCERT;

  @NonNull
  public final Button btnUploadPROF;

  @NonNull
  public final CheckBox chbANAFDST;

  @NonNull
  public final TextInputEditText edANAFFromZ;

  @NonNull
  public final TextInputEditText edANAFToZ;

  @NonNull
  public final EditText edANAFstartDate;

  @NonNull
  public final EditText edANAFstartTime;

  @NonNull
  public final EditText edANAFtoDate;

  @NonNull
  public final EditText edANAFtoTime;

  @NonNull
  public final LinearLayout layCertProfile;

  @NonNull
  public final Spinner spAnafRangeTyep;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView tvAnafConnectionErrorCode;

  @NonNull
  public final TextView tvAnafConnectionState;

  @NonNull
  public final TextView tvAnafLastConnectionDate;

  @NonNull
  public final TextView tvAnafLastConnectionZReport;

  @NonNull
  public final TextView tvProfileActivationDate;

  @NonNull
  public final TextView tvProfileExpirationDate;

  @NonNull
  public final TextView tvProfileType;

  /**
   * Private, so instances come only from bind after each argument has passed its null check; the
   * constructor only copies references and does no lookup of its own.
   */
  private PageAnafBinding(@NonNull ScrollView rootView, @NonNull Button btnANAFDownload,
      @NonNull Button btnUploadCERT, @NonNull Button btnUploadPROF, @NonNull CheckBox chbANAFDST,
      @NonNull TextInputEditText edANAFFromZ, @NonNull TextInputEditText edANAFToZ,
      @NonNull EditText edANAFstartDate, @NonNull EditText edANAFstartTime,
      @NonNull EditText edANAFtoDate, @NonNull EditText edANAFtoTime,
      @NonNull LinearLayout layCertProfile, @NonNull Spinner spAnafRangeTyep,
      @NonNull TextView textView19, @NonNull TextView tvAnafConnectionErrorCode,
      @NonNull TextView tvAnafConnectionState, @NonNull TextView tvAnafLastConnectionDate,
      @NonNull TextView tvAnafLastConnectionZReport, @NonNull TextView tvProfileActivationDate,
      @NonNull TextView tvProfileExpirationDate, @NonNull TextView tvProfileType) {
    this.rootView = rootView;
    this.btnANAFDownload = btnANAFDownload;
    this.btnUploadCERT = btnUploadCERT;
    this.btnUploadPROF = btnUploadPROF;
    this.chbANAFDST = chbANAFDST;
    this.edANAFFromZ = edANAFFromZ;
    this.edANAFToZ = edANAFToZ;
    this.edANAFstartDate = edANAFstartDate;
    this.edANAFstartTime = edANAFstartTime;
    this.edANAFtoDate = edANAFtoDate;
    this.edANAFtoTime = edANAFtoTime;
    this.layCertProfile = layCertProfile;
    this.spAnafRangeTyep = spAnafRangeTyep;
    this.textView19 = textView19;
    this.tvAnafConnectionErrorCode = tvAnafConnectionErrorCode;
    this.tvAnafConnectionState = tvAnafConnectionState;
    this.tvAnafLastConnectionDate = tvAnafLastConnectionDate;
    this.tvAnafLastConnectionZReport = tvAnafLastConnectionZReport;
    this.tvProfileActivationDate = tvProfileActivationDate;
    this.tvProfileExpirationDate = tvProfileExpirationDate;
    this.tvProfileType = tvProfileType;
  }

  /**
   * Satisfies ViewBinding and narrows the return type to ScrollView, so callers can use it as one
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent ViewGroup the inflater cannot build
   * layout parameters for the root, so its layout_ attributes are not applied until the caller
   * adds it somewhere.
   */
  @NonNull
  public static PageAnafBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAnafBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, the inflater would return parent rather than
    // the new root, and bind would then search and cast the wrong view. Passing parent still gives
    // the root layout parameters that match that container.
    View root = inflater.inflate(R.layout.page_anaf, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The view is added before bind runs, so a failing bind still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageAnafBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run top to bottom, so when several views are missing only the first in this
    // order is reported. Lookups use layout ids, not field names: btnANAFDownload is found through
    // R.id.btn_ANAF_Download, so renaming a field never changes what is looked up.
    missingId: {
      id = R.id.btn_ANAF_Download;
      // findChildViewById is generic, so the result is cast to Button at this assignment. A view
      // with this id but of another class throws ClassCastException here instead of reaching the
      // missing-id path.
      Button btnANAFDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnANAFDownload == null) {
        break missingId;
      }

      id = R.id.btnUploadCERT;
      Button btnUploadCERT = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadCERT == null) {
        break missingId;
      }

      id = R.id.btnUploadPROF;
      Button btnUploadPROF = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPROF == null) {
        break missingId;
      }

      id = R.id.chb_ANAF_DST;
      CheckBox chbANAFDST = ViewBindings.findChildViewById(rootView, id);
      if (chbANAFDST == null) {
        break missingId;
      }

      // edANAFFromZ and edANAFToZ are typed TextInputEditText, while the four date and time inputs
      // are plain EditText. The layout must declare each with a matching class, or the cast on
      // assignment fails.
      id = R.id.edANAF_FromZ;
      TextInputEditText edANAFFromZ = ViewBindings.findChildViewById(rootView, id);
      if (edANAFFromZ == null) {
        break missingId;
      }

      id = R.id.edANAF_ToZ;
      TextInputEditText edANAFToZ = ViewBindings.findChildViewById(rootView, id);
      if (edANAFToZ == null) {
        break missingId;
      }

      id = R.id.ed_ANAFstartDate;
      EditText edANAFstartDate = ViewBindings.findChildViewById(rootView, id);
      if (edANAFstartDate == null) {
        break missingId;
      }

      id = R.id.ed_ANAFstartTime;
      EditText edANAFstartTime = ViewBindings.findChildViewById(rootView, id);
      if (edANAFstartTime == null) {
        break missingId;
      }

      id = R.id.ed_ANAFtoDate;
      EditText edANAFtoDate = ViewBindings.findChildViewById(rootView, id);
      if (edANAFtoDate == null) {
        break missingId;
      }

      id = R.id.ed_ANAFtoTime;
      EditText edANAFtoTime = ViewBindings.findChildViewById(rootView, id);
      if (edANAFtoTime == null) {
        break missingId;
      }

      id = R.id.lay_cert_profile;
      LinearLayout layCertProfile = ViewBindings.findChildViewById(rootView, id);
      if (layCertProfile == null) {
        break missingId;
      }

      id = R.id.sp_anaf_range_tyep;
      Spinner spAnafRangeTyep = ViewBindings.findChildViewById(rootView, id);
      if (spAnafRangeTyep == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.tv_anaf_connection_error_code;
      TextView tvAnafConnectionErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAnafConnectionErrorCode == null) {
        break missingId;
      }

      id = R.id.tv_anaf_connection_state;
      TextView tvAnafConnectionState = ViewBindings.findChildViewById(rootView, id);
      if (tvAnafConnectionState == null) {
        break missingId;
      }

      id = R.id.tv_anaf_last_connection_date;
      TextView tvAnafLastConnectionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAnafLastConnectionDate == null) {
        break missingId;
      }

      id = R.id.tv_anaf_last_connection_z_report;
      TextView tvAnafLastConnectionZReport = ViewBindings.findChildViewById(rootView, id);
      if (tvAnafLastConnectionZReport == null) {
        break missingId;
      }

      id = R.id.tv_ProfileActivationDate;
      TextView tvProfileActivationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileActivationDate == null) {
        break missingId;
      }

      id = R.id.tv_ProfileExpirationDate;
      TextView tvProfileExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileExpirationDate == null) {
        break missingId;
      }

      id = R.id.tv_ProfileType;
      TextView tvProfileType = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileType == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The ScrollView cast comes last, so a root
      // of another type throws ClassCastException even though every child was found.
      return new PageAnafBinding((ScrollView) rootView, btnANAFDownload, btnUploadCERT,
          btnUploadPROF, chbANAFDST, edANAFFromZ, edANAFToZ, edANAFstartDate, edANAFstartTime,
          edANAFtoDate, edANAFtoTime, layCertProfile, spAnafRangeTyep, textView19,
          tvAnafConnectionErrorCode, tvAnafConnectionState, tvAnafLastConnectionDate,
          tvAnafLastConnectionZReport, tvProfileActivationDate, tvProfileExpirationDate,
          tvProfileType);
    }
    // id still holds the constant set just before the failed lookup. For example, if
    // btn_ANAF_Download is found but btnUploadCERT is not, id is R.id.btnUploadCERT, and
    // getResourceName returns its full name in package:type/entry form, ending in
    // id/btnUploadCERT.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
