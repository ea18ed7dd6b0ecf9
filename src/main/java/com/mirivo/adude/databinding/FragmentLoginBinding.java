/*
 * Binds the views of the fragment_login layout, rooted at a ScrollView, to typed fields. Either
 * inflate overload builds the tree and passes it to bind. Bind looks up nine required children in
 * a fixed order and one optional TextView, then calls the private constructor. A missing required
 * child stops binding with a NullPointerException naming its resource, while textView4 is simply
 * left null when absent.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox chbxSaveOperData;

  @NonNull
  public final CheckBox chbxServiceMan;

  @NonNull
  public final TextInputEditText edPassword;

  @NonNull
  public final TextInputEditText edServicePassword;

  @NonNull
  public final TextInputEditText edTillNumber;

  /**
   * Holds a TextInputLayout container rather than an input widget; edServicePassword is bound
   * separately by its own ID.
   */
  @NonNull
  public final TextInputLayout layServicePass;

  @NonNull
  public final Spinner spLoginOperName;

  @NonNull
  public final Switch swEnLocale;

  /**
   * Nullable because bind does not require this view, so code reading textView4 must handle null.
   */
  @Nullable
  public final TextView textView4;

  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull CheckBox chbxSaveOperData, @NonNull CheckBox chbxServiceMan,
      @NonNull TextInputEditText edPassword, @NonNull TextInputEditText edServicePassword,
      @NonNull TextInputEditText edTillNumber, @NonNull TextInputLayout layServicePass,
      @NonNull Spinner spLoginOperName, @NonNull Switch swEnLocale, @Nullable TextView textView4) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.chbxSaveOperData = chbxSaveOperData;
    this.chbxServiceMan = chbxServiceMan;
    this.edPassword = edPassword;
    this.edServicePassword = edServicePassword;
    this.edTillNumber = edTillNumber;
    this.layServicePass = layServicePass;
    this.spLoginOperName = spLoginOperName;
    this.swEnLocale = swEnLocale;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater derive layout params from it. The
    // root is attached only by the addView call, which fails on a null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id holding
    // the failing ID. Successful binding returns from inside the block.
    missingId: {
      // Lookups run in this order, so if several views are missing only the earliest one is
      // reported; for example, btnLogin is reported before ed_password.
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.chbxSaveOperData;
      CheckBox chbxSaveOperData = ViewBindings.findChildViewById(rootView, id);
      if (chbxSaveOperData == null) {
        break missingId;
      }

      id = R.id.chbxServiceMan;
      CheckBox chbxServiceMan = ViewBindings.findChildViewById(rootView, id);
      if (chbxServiceMan == null) {
        break missingId;
      }

      id = R.id.ed_password;
      TextInputEditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ed_service_password;
      TextInputEditText edServicePassword = ViewBindings.findChildViewById(rootView, id);
      if (edServicePassword == null) {
        break missingId;
      }

      id = R.id.ed_tillNumber;
      TextInputEditText edTillNumber = ViewBindings.findChildViewById(rootView, id);
      if (edTillNumber == null) {
        break missingId;
      }

      id = R.id.layServicePass;
      TextInputLayout layServicePass = ViewBindings.findChildViewById(rootView, id);
      if (layServicePass == null) {
        break missingId;
      }

      id = R.id.sp_login_oper_name;
      Spinner spLoginOperName = ViewBindings.findChildViewById(rootView, id);
      if (spLoginOperName == null) {
        break missingId;
      }

      id = R.id.sw_en_locale;
      Switch swEnLocale = ViewBindings.findChildViewById(rootView, id);
      if (swEnLocale == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants
      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);

      // Casts the root to ScrollView, throwing ClassCastException for any other root type.
      return new FragmentLoginBinding((ScrollView) rootView, btnLogin, chbxSaveOperData,
          chbxServiceMan, edPassword, edServicePassword, edTillNumber, layServicePass,
          spLoginOperName, swEnLocale, textView4);
    }
    // Reached only after a break. getResourceName turns id into its package:type/entry name, so a
    // missing sw_en_locale would be reported under that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
