/*
 * Exposes the service page's views through typed final fields built from the page_service layout.
 * inflate produces the tree and hands the root to bind. bind checks fourteen ids one after another
 * and passes the views to the private constructor. The fields include eight buttons, three
 * TextInputEditText fields, a plain EditText, a LinearLayout named lay2 and the TextView
 * tvDefPasas1234, all held under a ScrollView root.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PageServiceBinding implements ViewBinding {
  /**
   * Returned from getRoot as a ScrollView, the same type bind casts the root view to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnActivatePassword;

  @NonNull
  public final Button btnCloseEJ;

  @NonNull
  public final Button btnEnterNormalMode;

  @NonNull
  public final Button btnEnterTrainingMode;

  @NonNull
  public final Button btnFactoryReset;

  @NonNull
  public final Button btnFiscalization;

  @NonNull
  public final Button btnSetPass;

  @NonNull
  public final Button btnTestReceipts;

  @NonNull
  public final TextInputEditText edNewServPass;

  @NonNull
  public final TextInputEditText edOldServPass;

  @NonNull
  public final TextInputEditText edServPass;

  /**
   * Unlike the three password-style fields above it, this one is typed as a plain EditText, which
   * matches the type bind requests for ed_ServiceMsg.
   */
  @NonNull
  public final EditText edServiceMsg;

  /**
   * A container view looked up and held like any other control, so it must be present for binding
   * to succeed.
   */
  @NonNull
  public final LinearLayout lay2;

  @NonNull
  public final TextView tvDefPasas1234;

  /**
   * Only bind calls this, after confirming that all fourteen views exist, so every assignment
   * below stores a non-null reference.
   */
  private PageServiceBinding(@NonNull ScrollView rootView, @NonNull Button btnActivatePassword,
      @NonNull Button btnCloseEJ, @NonNull Button btnEnterNormalMode,
      @NonNull Button btnEnterTrainingMode, @NonNull Button btnFactoryReset,
      @NonNull Button btnFiscalization, @NonNull Button btnSetPass, @NonNull Button btnTestReceipts,
      @NonNull TextInputEditText edNewServPass, @NonNull TextInputEditText edOldServPass,
      @NonNull TextInputEditText edServPass, @NonNull EditText edServiceMsg,
      @NonNull LinearLayout lay2, @NonNull TextView tvDefPasas1234) {
    this.rootView = rootView;
    this.btnActivatePassword = btnActivatePassword;
    this.btnCloseEJ = btnCloseEJ;
    this.btnEnterNormalMode = btnEnterNormalMode;
    this.btnEnterTrainingMode = btnEnterTrainingMode;
    this.btnFactoryReset = btnFactoryReset;
    this.btnFiscalization = btnFiscalization;
    this.btnSetPass = btnSetPass;
    this.btnTestReceipts = btnTestReceipts;
    this.edNewServPass = edNewServPass;
    this.edOldServPass = edOldServPass;
    this.edServPass = edServPass;
    this.edServiceMsg = edServiceMsg;
    this.lay2 = lay2;
    this.tvDefPasas1234 = tvDefPasas1234;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call. The parent, if any, supplies layout params, and
    // addView runs below only when attachToParent is set, which then requires a real parent.
    View root = inflater.inflate(R.layout.page_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageServiceBinding bind(@NonNull View rootView) {
    // Outlives the labelled block so that, after a break, it still names the lookup that failed.
    int id;
    // Checks run in the listed order and stop at the first missing view. For example, if lay2 is
    // missing, every id before it is already found, id equals R.id.lay2 at the break, and only
    // lay2 appears in the message even if tv_DefPasas1234 is also absent.
    missingId: {
      id = R.id.btn_ActivatePassword;
      Button btnActivatePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnActivatePassword == null) {
        break missingId;
      }

      id = R.id.btn_CloseEJ;
      Button btnCloseEJ = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseEJ == null) {
        break missingId;
      }

      id = R.id.btn_EnterNormalMode;
      Button btnEnterNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterNormalMode == null) {
        break missingId;
      }

      id = R.id.btn_EnterTrainingMode;
      Button btnEnterTrainingMode = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterTrainingMode == null) {
        break missingId;
      }

      id = R.id.btn_FactoryReset;
      Button btnFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (btnFactoryReset == null) {
        break missingId;
      }

      id = R.id.btn_fiscalization;
      Button btnFiscalization = ViewBindings.findChildViewById(rootView, id);
      if (btnFiscalization == null) {
        break missingId;
      }

      id = R.id.btnSetPass;
      Button btnSetPass = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPass == null) {
        break missingId;
      }

      id = R.id.btn_TestReceipts;
      Button btnTestReceipts = ViewBindings.findChildViewById(rootView, id);
      if (btnTestReceipts == null) {
        break missingId;
      }

      id = R.id.ed_NewServPass;
      TextInputEditText edNewServPass = ViewBindings.findChildViewById(rootView, id);
      if (edNewServPass == null) {
        break missingId;
      }

      id = R.id.ed_OldServPass;
      TextInputEditText edOldServPass = ViewBindings.findChildViewById(rootView, id);
      if (edOldServPass == null) {
        break missingId;
      }

      id = R.id.ed_ServPass;
      TextInputEditText edServPass = ViewBindings.findChildViewById(rootView, id);
      if (edServPass == null) {
        break missingId;
      }

      id = R.id.ed_ServiceMsg;
      EditText edServiceMsg = ViewBindings.findChildViewById(rootView, id);
      if (edServiceMsg == null) {
        break missingId;
      }

      id = R.id.lay2;
      LinearLayout lay2 = ViewBindings.findChildViewById(rootView, id);
      if (lay2 == null) {
        break missingId;
      }

      id = R.id.tv_DefPasas1234;
      TextView tvDefPasas1234 = ViewBindings.findChildViewById(rootView, id);
      if (tvDefPasas1234 == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; another root type throws ClassCastException here
      // instead of the missing-view error.
      return new PageServiceBinding((ScrollView) rootView, btnActivatePassword, btnCloseEJ,
          btnEnterNormalMode, btnEnterTrainingMode, btnFactoryReset, btnFiscalization, btnSetPass,
          btnTestReceipts, edNewServPass, edOldServPass, edServPass, edServiceMsg, lay2,
          tvDefPasas1234);
    }
    // Turns the stored id into its resource name so the exception says which required view the
    // layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
