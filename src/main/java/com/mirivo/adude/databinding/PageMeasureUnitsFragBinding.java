/*
 * Binds the page_measure_units_frag layout to typed fields. A LinearLayout root holds a button, an
 * inner LinearLayout, a list view and three text views. inflate creates the tree and hands the
 * root to bind. bind resolves the six children in declaration order and fails fast, naming the
 * first id it cannot find.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class PageMeasureUnitsFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReadUnits;

  /**
   * An inner LinearLayout located by its own id; it is a distinct view from rootView.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ListView lvMesureUnits;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvMUId;

  @NonNull
  public final TextView tvMUName;

  private PageMeasureUnitsFragBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReadUnits, @NonNull LinearLayout linearLayout2,
      @NonNull ListView lvMesureUnits, @NonNull TextView textView2, @NonNull TextView tvMUId,
      @NonNull TextView tvMUName) {
    this.rootView = rootView;
    this.btnReadUnits = btnReadUnits;
    this.linearLayout2 = linearLayout2;
    this.lvMesureUnits = lvMesureUnits;
    this.textView2 = textView2;
    this.tvMUId = tvMUId;
    this.tvMUName = tvMUName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageMeasureUnitsFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the caller receives a detached root and must add
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageMeasureUnitsFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the inflated root is returned; the true form of this call
    // would return the parent instead.
    View root = inflater.inflate(R.layout.page_measure_units_frag, parent, false);
    if (attachToParent) {
      // Attaching by hand means parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageMeasureUnitsFragBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id of the view that was
    // null, and no other bookkeeping is needed.
    missingId: {
      id = R.id.btnReadUnits;
      Button btnReadUnits = ViewBindings.findChildViewById(rootView, id);
      if (btnReadUnits == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.lvMesureUnits;
      ListView lvMesureUnits = ViewBindings.findChildViewById(rootView, id);
      if (lvMesureUnits == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_MU_Id;
      TextView tvMUId = ViewBindings.findChildViewById(rootView, id);
      if (tvMUId == null) {
        break missingId;
      }

      id = R.id.tv_MU_Name;
      TextView tvMUName = ViewBindings.findChildViewById(rootView, id);
      if (tvMUName == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so each @NonNull field gets a real
      // reference.
      return new PageMeasureUnitsFragBinding((LinearLayout) rootView, btnReadUnits, linearLayout2,
          lvMesureUnits, textView2, tvMUId, tvMUName);
    }
    // For example, if tv_MU_Name is missing, the first five lookups pass, id is R.id.tv_MU_Name,
    // and the message ends with its package:id/tv_MU_Name name.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
