/*
 * Gives typed access to the twelve child views of the page_fm_reports_frag layout, keeping its
 * root as a plain View. inflate loads the layout and passes the root to bind. bind looks up every
 * required child by id in a fixed order and stops at the first one it cannot find. It then throws
 * a NullPointerException carrying that id's resource name. When all are present, bind passes them
 * to the private constructor, and callers reach them through the public final fields and getRoot.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Only bind can create instances, so each field below is guaranteed to hold a view found under
 * rootView.
 */
public final class PageFmReportsFragBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Every public field is assigned once in the constructor and is never null after bind returns.
   */
  @NonNull
  public final Button btnPrintFMReport;

  @NonNull
  public final Button btnReportToFile;

  @NonNull
  public final Button btnSaveReprtToMFFile;

  /**
   * edFromZ and edToZ are typed as TextInputEditText while edStartDate and edLastDate are plain
   * EditText. The views found under those ids must be at least those classes, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextInputEditText edFromZ;

  @NonNull
  public final EditText edLastDate;

  @NonNull
  public final EditText edStartDate;

  @NonNull
  public final EditText edTextMonitor;

  @NonNull
  public final TextInputEditText edToZ;

  @NonNull
  public final LinearLayout layDateTime;

  /**
   * rbDetailed and rbShort are looked up as two separate views. bind does not check whether they
   * share a group or which one is checked.
   */
  @NonNull
  public final RadioButton rbDetailed;

  @NonNull
  public final RadioButton rbShort;

  @NonNull
  public final Spinner spFmReportType;

  /**
   * Stores the views in the order bind passes them; the parameter order must match the call at the
   * end of bind.
   */
  private PageFmReportsFragBinding(@NonNull View rootView, @NonNull Button btnPrintFMReport,
      @NonNull Button btnReportToFile, @NonNull Button btnSaveReprtToMFFile,
      @NonNull TextInputEditText edFromZ, @NonNull EditText edLastDate,
      @NonNull EditText edStartDate, @NonNull EditText edTextMonitor,
      @NonNull TextInputEditText edToZ, @NonNull LinearLayout layDateTime,
      @NonNull RadioButton rbDetailed, @NonNull RadioButton rbShort,
      @NonNull Spinner spFmReportType) {
    this.rootView = rootView;
    this.btnPrintFMReport = btnPrintFMReport;
    this.btnReportToFile = btnReportToFile;
    this.btnSaveReprtToMFFile = btnSaveReprtToMFFile;
    this.edFromZ = edFromZ;
    this.edLastDate = edLastDate;
    this.edStartDate = edStartDate;
    this.edTextMonitor = edTextMonitor;
    this.edToZ = edToZ;
    this.layDateTime = layDateTime;
    this.rbDetailed = rbDetailed;
    this.rbShort = rbShort;
    this.spFmReportType = spFmReportType;
  }

  /**
   * Returns the root as a plain View, since bind accepts any View class as the root and applies no
   * cast.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static PageFmReportsFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFmReportsFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of the parent, which is the
    // view bind searches.
    View root = inflater.inflate(R.layout.page_fm_reports_frag, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFmReportsFragBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Twelve lookups run in this order, and the first null ends them. For example, if both rbShort
    // and sp_fm_report_type are absent, the exception names rbShort.
    missingId: {
      id = R.id.btnPrintFMReport;
      Button btnPrintFMReport = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintFMReport == null) {
        break missingId;
      }

      id = R.id.btnReportToFile;
      Button btnReportToFile = ViewBindings.findChildViewById(rootView, id);
      if (btnReportToFile == null) {
        break missingId;
      }

      id = R.id.btn_SaveReprtToMF_File;
      Button btnSaveReprtToMFFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveReprtToMFFile == null) {
        break missingId;
      }

      id = R.id.edFromZ;
      TextInputEditText edFromZ = ViewBindings.findChildViewById(rootView, id);
      if (edFromZ == null) {
        break missingId;
      }

      id = R.id.edLastDate;
      EditText edLastDate = ViewBindings.findChildViewById(rootView, id);
      if (edLastDate == null) {
        break missingId;
      }

      id = R.id.edStartDate;
      EditText edStartDate = ViewBindings.findChildViewById(rootView, id);
      if (edStartDate == null) {
        break missingId;
      }

      // Uses the same ed_TextMonitor id entry as PageEjReadFragmentBinding. The search is limited
      // to views below this root, so each page binds its own monitor field.
      id = R.id.ed_TextMonitor;
      EditText edTextMonitor = ViewBindings.findChildViewById(rootView, id);
      if (edTextMonitor == null) {
        break missingId;
      }

      id = R.id.edToZ;
      TextInputEditText edToZ = ViewBindings.findChildViewById(rootView, id);
      if (edToZ == null) {
        break missingId;
      }

      id = R.id.layDateTime;
      LinearLayout layDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layDateTime == null) {
        break missingId;
      }

      id = R.id.rbDetailed;
      RadioButton rbDetailed = ViewBindings.findChildViewById(rootView, id);
      if (rbDetailed == null) {
        break missingId;
      }

      id = R.id.rbShort;
      RadioButton rbShort = ViewBindings.findChildViewById(rootView, id);
      if (rbShort == null) {
        break missingId;
      }

      id = R.id.sp_fm_report_type;
      Spinner spFmReportType = ViewBindings.findChildViewById(rootView, id);
      if (spFmReportType == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view; rootView is passed as it is, without
      // a cast.
      return new PageFmReportsFragBinding(rootView, btnPrintFMReport, btnReportToFile,
          btnSaveReprtToMFFile, edFromZ, edLastDate, edStartDate, edTextMonitor, edToZ, layDateTime,
          rbDetailed, rbShort, spFmReportType);
    }
    // id still holds the id that failed, since it is assigned before each lookup. getResourceName
    // converts it to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
