/*
 * Gives typed access to the views of the page_ej_read_fragment layout, whose root is a ScrollView.
 * The inflate methods load the layout and pass its root to bind. bind looks up each of the twenty
 * child views by id in a fixed order. If all are found, it builds the object through the private
 * constructor. Otherwise it throws an exception naming the first id it could not find. Callers
 * show the view returned by getRoot and read or change the public fields, all of which refer to
 * views inside that root.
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

/**
 * The constructor is private, so an instance can only come from bind, and only once every required
 * view has been found.
 */
public final class PageEjReadFragmentBinding implements ViewBinding {
  /**
   * This is the view passed to bind, which is the inflated layout root when the object is created
   * through inflate; getRoot returns it unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is set once in the constructor and cannot be null, because bind throws
   * before construction when any of these views is absent.
   */
  @NonNull
  public final Button btnPrintDoc;

  @NonNull
  public final Button btnReadEJ;

  @NonNull
  public final Button btnSaveReprtToEJFile;

  @NonNull
  public final CheckBox chbxAllForThisZreport;

  @NonNull
  public final CheckBox chkbxRangeByNum;

  @NonNull
  public final EditText edFromDate;

  @NonNull
  public final TextInputEditText edFromNum;

  @NonNull
  public final EditText edFromTime;

  @NonNull
  public final TextInputEditText edFromZNum;

  /**
   * Found under the id ed_TextMonitor, the same id entry that PageFmReportsFragBinding looks up.
   * Each lookup only searches below its own root view, so the two pages do not pick up each
   * other's view.
   */
  @NonNull
  public final EditText edTextMonitor;

  @NonNull
  public final EditText edToDate;

  @NonNull
  public final TextInputEditText edToNum;

  @NonNull
  public final EditText edToTime;

  @NonNull
  public final LinearLayout laySearchFiscalDocs;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final Spinner spEjDocType;

  @NonNull
  public final TextView tvDocumentType;

  @NonNull
  public final TextView tvEndingDatetime;

  @NonNull
  public final TextView tvStartingDatetime;

  /**
   * Only stores its arguments and checks nothing, relying on bind to have found every view.
   */
  private PageEjReadFragmentBinding(@NonNull ScrollView rootView, @NonNull Button btnPrintDoc,
      @NonNull Button btnReadEJ, @NonNull Button btnSaveReprtToEJFile,
      @NonNull CheckBox chbxAllForThisZreport, @NonNull CheckBox chkbxRangeByNum,
      @NonNull EditText edFromDate, @NonNull TextInputEditText edFromNum,
      @NonNull EditText edFromTime, @NonNull TextInputEditText edFromZNum,
      @NonNull EditText edTextMonitor, @NonNull EditText edToDate,
      @NonNull TextInputEditText edToNum, @NonNull EditText edToTime,
      @NonNull LinearLayout laySearchFiscalDocs, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull Spinner spEjDocType,
      @NonNull TextView tvDocumentType, @NonNull TextView tvEndingDatetime,
      @NonNull TextView tvStartingDatetime) {
    this.rootView = rootView;
    this.btnPrintDoc = btnPrintDoc;
    this.btnReadEJ = btnReadEJ;
    this.btnSaveReprtToEJFile = btnSaveReprtToEJFile;
    this.chbxAllForThisZreport = chbxAllForThisZreport;
    this.chkbxRangeByNum = chkbxRangeByNum;
    this.edFromDate = edFromDate;
    this.edFromNum = edFromNum;
    this.edFromTime = edFromTime;
    this.edFromZNum = edFromZNum;
    this.edTextMonitor = edTextMonitor;
    this.edToDate = edToDate;
    this.edToNum = edToNum;
    this.edToTime = edToTime;
    this.laySearchFiscalDocs = laySearchFiscalDocs;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.spEjDocType = spEjDocType;
    this.tvDocumentType = tvDocumentType;
    this.tvEndingDatetime = tvEndingDatetime;
    this.tvStartingDatetime = tvStartingDatetime;
  }

  /**
   * Narrows the declared return type to ScrollView, so callers can use scrolling methods without a
   * cast.
   */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root's layout attributes get no parent
   * to be resolved against.
   */
  @NonNull
  public static PageEjReadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static PageEjReadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so it returns the layout's
    // ScrollView rather than the parent. The parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.page_ej_read_fragment, parent, false);
    // The root is attached here rather than by the inflater, so the view handed to bind is still
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, but rootView must be a ScrollView with these ids
   * beneath it. A root of any other class passes every lookup and then fails at the cast with
   * ClassCastException.
   */
  @NonNull
  public static PageEjReadFragmentBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in this order and stop at the first failure. For example, if both btn_ReadEJ and
    // ed_to_time are absent, only btn_ReadEJ is named in the exception.
    missingId: {
      id = R.id.btn_PrintDoc;
      // findChildViewById searches the views below rootView, not rootView itself. Its result is
      // cast to the type of the assignment, so a view with the right id but a different class
      // throws ClassCastException instead of breaking out.
      Button btnPrintDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintDoc == null) {
        break missingId;
      }

      id = R.id.btn_ReadEJ;
      Button btnReadEJ = ViewBindings.findChildViewById(rootView, id);
      if (btnReadEJ == null) {
        break missingId;
      }

      id = R.id.btn_SaveReprtToEJ_File;
      Button btnSaveReprtToEJFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveReprtToEJFile == null) {
        break missingId;
      }

      id = R.id.chbxAllForThisZreport;
      CheckBox chbxAllForThisZreport = ViewBindings.findChildViewById(rootView, id);
      if (chbxAllForThisZreport == null) {
        break missingId;
      }

      id = R.id.chkbx_range_by_num;
      CheckBox chkbxRangeByNum = ViewBindings.findChildViewById(rootView, id);
      if (chkbxRangeByNum == null) {
        break missingId;
      }

      id = R.id.ed_from_date;
      EditText edFromDate = ViewBindings.findChildViewById(rootView, id);
      if (edFromDate == null) {
        break missingId;
      }

      id = R.id.ed_from_num;
      TextInputEditText edFromNum = ViewBindings.findChildViewById(rootView, id);
      if (edFromNum == null) {
        break missingId;
      }

      id = R.id.ed_from_time;
      EditText edFromTime = ViewBindings.findChildViewById(rootView, id);
      if (edFromTime == null) {
        break missingId;
      }

      id = R.id.ed_from_z_num;
      TextInputEditText edFromZNum = ViewBindings.findChildViewById(rootView, id);
      if (edFromZNum == null) {
        break missingId;
      }

      id = R.id.ed_TextMonitor;
      EditText edTextMonitor = ViewBindings.findChildViewById(rootView, id);
      if (edTextMonitor == null) {
        break missingId;
      }

      id = R.id.ed_to_date;
      EditText edToDate = ViewBindings.findChildViewById(rootView, id);
      if (edToDate == null) {
        break missingId;
      }

      id = R.id.ed_to_num;
      TextInputEditText edToNum = ViewBindings.findChildViewById(rootView, id);
      if (edToNum == null) {
        break missingId;
      }

      id = R.id.ed_to_time;
      EditText edToTime = ViewBindings.findChildViewById(rootView, id);
      if (edToTime == null) {
        break missingId;
      }

      id = R.id.laySearchFiscalDocs;
      LinearLayout laySearchFiscalDocs = ViewBindings.findChildViewById(rootView, id);
      if (laySearchFiscalDocs == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.sp_ej_doc_type;
      Spinner spEjDocType = ViewBindings.findChildViewById(rootView, id);
      if (spEjDocType == null) {
        break missingId;
      }

      id = R.id.tv_DocumentType;
      TextView tvDocumentType = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentType == null) {
        break missingId;
      }

      id = R.id.tv_EndingDatetime;
      TextView tvEndingDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndingDatetime == null) {
        break missingId;
      }

      id = R.id.tv_StartingDatetime;
      TextView tvStartingDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartingDatetime == null) {
        break missingId;
      }

      // This is reached only when all twenty lookups returned a view.
      return new PageEjReadFragmentBinding((ScrollView) rootView, btnPrintDoc, btnReadEJ,
          btnSaveReprtToEJFile, chbxAllForThisZreport, chkbxRangeByNum, edFromDate, edFromNum,
          edFromTime, edFromZNum, edTextMonitor, edToDate, edToNum, edToTime, laySearchFiscalDocs,
          linearLayout5, linearLayout6, spEjDocType, tvDocumentType, tvEndingDatetime,
          tvStartingDatetime);
    }
    // id is set before each lookup, so it still holds the id that failed. getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
