/*
 * Gives typed access to the views of the page_vats layout: a ScrollView root, a button, seven text
 * inputs and seven spinners lettered A to G, and two text views. The inflate overloads build the
 * layout and pass its root to bind. bind looks up every required child by id and throws if any is
 * absent. A binding therefore exists only when all eighteen references are set. Every field is
 * final and assigned once in the private constructor, so the binding always points at the same
 * views as the root it was built from.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * A view binding for page_vats.xml.
 */
public final class PageVatsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ScrollView, so binding a root of any
   * other type fails with ClassCastException before a binding is made.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSetVAT;

  @NonNull
  public final TextInputEditText edVATA;

  @NonNull
  public final TextInputEditText edVATB;

  @NonNull
  public final TextInputEditText edVATC;

  @NonNull
  public final TextInputEditText edVATD;

  @NonNull
  public final TextInputEditText edVATE;

  @NonNull
  public final TextInputEditText edVATF;

  @NonNull
  public final TextInputEditText edVATG;

  @NonNull
  public final Spinner spVATA;

  @NonNull
  public final Spinner spVATB;

  @NonNull
  public final Spinner spVATC;

  @NonNull
  public final Spinner spVATD;

  @NonNull
  public final Spinner spVATE;

  @NonNull
  public final Spinner spVATF;

  @NonNull
  public final Spinner spVATG;

  @NonNull
  public final TextView tvNumVatChanges;

  @NonNull
  public final TextView tvVATA2;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a non-null view.
   */
  private PageVatsBinding(@NonNull ScrollView rootView, @NonNull Button btnSetVAT,
      @NonNull TextInputEditText edVATA, @NonNull TextInputEditText edVATB,
      @NonNull TextInputEditText edVATC, @NonNull TextInputEditText edVATD,
      @NonNull TextInputEditText edVATE, @NonNull TextInputEditText edVATF,
      @NonNull TextInputEditText edVATG, @NonNull Spinner spVATA, @NonNull Spinner spVATB,
      @NonNull Spinner spVATC, @NonNull Spinner spVATD, @NonNull Spinner spVATE,
      @NonNull Spinner spVATF, @NonNull Spinner spVATG, @NonNull TextView tvNumVatChanges,
      @NonNull TextView tvVATA2) {
    this.rootView = rootView;
    this.btnSetVAT = btnSetVAT;
    this.edVATA = edVATA;
    this.edVATB = edVATB;
    this.edVATC = edVATC;
    this.edVATD = edVATD;
    this.edVATE = edVATE;
    this.edVATF = edVATF;
    this.edVATG = edVATG;
    this.spVATA = spVATA;
    this.spVATB = spVATB;
    this.spVATC = spVATC;
    this.spVATD = spVATD;
    this.spVATE = spVATE;
    this.spVATF = spVATF;
    this.spVATG = spVATG;
    this.tvNumVatChanges = tvNumVatChanges;
    this.tvVATA2 = tvVATA2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageVatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageVatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. When a parent is given, it still supplies layout
    // params, and the returned view stays the layout root rather than the parent. If
    // attachToParent is true and parent is null, the addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.page_vats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageVatsBinding bind(@NonNull View rootView) {
    // Holds the id being checked at each step, so the error path after the block can name the
    // exact view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, landing on the
    // exception below. Lookups run in field order, so when several views are missing, only the
    // first in this sequence is reported.
    missingId: {
      id = R.id.btnSetVAT;
      // findChildViewById returns null when no view with this id is found under rootView, which
      // sends control to the error path.
      Button btnSetVAT = ViewBindings.findChildViewById(rootView, id);
      if (btnSetVAT == null) {
        break missingId;
      }

      id = R.id.ed_VAT_A;
      TextInputEditText edVATA = ViewBindings.findChildViewById(rootView, id);
      if (edVATA == null) {
        break missingId;
      }

      id = R.id.ed_VAT_B;
      TextInputEditText edVATB = ViewBindings.findChildViewById(rootView, id);
      if (edVATB == null) {
        break missingId;
      }

      id = R.id.ed_VAT_C;
      TextInputEditText edVATC = ViewBindings.findChildViewById(rootView, id);
      if (edVATC == null) {
        break missingId;
      }

      id = R.id.ed_VAT_D;
      TextInputEditText edVATD = ViewBindings.findChildViewById(rootView, id);
      if (edVATD == null) {
        break missingId;
      }

      id = R.id.ed_VAT_E;
      TextInputEditText edVATE = ViewBindings.findChildViewById(rootView, id);
      if (edVATE == null) {
        break missingId;
      }

      id = R.id.ed_VAT_F;
      TextInputEditText edVATF = ViewBindings.findChildViewById(rootView, id);
      if (edVATF == null) {
        break missingId;
      }

      id = R.id.ed_VAT_G;
      TextInputEditText edVATG = ViewBindings.findChildViewById(rootView, id);
      if (edVATG == null) {
        break missingId;
      }

      id = R.id.sp_VAT_A;
      Spinner spVATA = ViewBindings.findChildViewById(rootView, id);
      if (spVATA == null) {
        break missingId;
      }

      id = R.id.sp_VAT_B;
      Spinner spVATB = ViewBindings.findChildViewById(rootView, id);
      if (spVATB == null) {
        break missingId;
      }

      id = R.id.sp_VAT_C;
      Spinner spVATC = ViewBindings.findChildViewById(rootView, id);
      if (spVATC == null) {
        break missingId;
      }

      id = R.id.sp_VAT_D;
      Spinner spVATD = ViewBindings.findChildViewById(rootView, id);
      if (spVATD == null) {
        break missingId;
      }

      id = R.id.sp_VAT_E;
      Spinner spVATE = ViewBindings.findChildViewById(rootView, id);
      if (spVATE == null) {
        break missingId;
      }

      id = R.id.sp_VAT_F;
      Spinner spVATF = ViewBindings.findChildViewById(rootView, id);
      if (spVATF == null) {
        break missingId;
      }

      id = R.id.sp_VAT_G;
      Spinner spVATG = ViewBindings.findChildViewById(rootView, id);
      if (spVATG == null) {
        break missingId;
      }

      id = R.id.tvNumVatChanges;
      TextView tvNumVatChanges = ViewBindings.findChildViewById(rootView, id);
      if (tvNumVatChanges == null) {
        break missingId;
      }

      id = R.id.tv_VAT_A2;
      TextView tvVATA2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVATA2 == null) {
        break missingId;
      }

      // Reached only when all seventeen child lookups succeeded.
      return new PageVatsBinding((ScrollView) rootView, btnSetVAT, edVATA, edVATB, edVATC, edVATD,
          edVATE, edVATF, edVATG, spVATA, spVATB, spVATC, spVATD, spVATE, spVATF, spVATG,
          tvNumVatChanges, tvVATA2);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // in the layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
