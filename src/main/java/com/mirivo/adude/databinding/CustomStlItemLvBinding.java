/*
 * Wraps the custom_stl_item_lv layout, a LinearLayout root with two TextViews, tvSaleItemSTL and
 * tvSaleItemSTLAdj. Both inflate overloads create the tree and call bind, which finds both
 * children by id and returns the binding, or throws a NullPointerException naming the first one
 * that is absent.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class CustomStlItemLvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSaleItemSTL;

  @NonNull
  public final TextView tvSaleItemSTLAdj;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private CustomStlItemLvBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSaleItemSTL,
      @NonNull TextView tvSaleItemSTLAdj) {
    this.rootView = rootView;
    this.tvSaleItemSTL = tvSaleItemSTL;
    this.tvSaleItemSTLAdj = tvSaleItemSTLAdj;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStlItemLvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomStlItemLvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; when attachToParent is true, the parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.custom_stl_item_lv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomStlItemLvBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id in `id`.
    int id;
    missingId: {
      // tvSaleItemSTL is checked first, so if both views are missing the message names only
      // tvSaleItemSTL.
      id = R.id.tvSaleItemSTL;
      TextView tvSaleItemSTL = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemSTL == null) {
        break missingId;
      }

      id = R.id.tvSaleItemSTLAdj;
      TextView tvSaleItemSTLAdj = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleItemSTLAdj == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CustomStlItemLvBinding((LinearLayout) rootView, tvSaleItemSTL, tvSaleItemSTLAdj);
    }
    // The message carries the resolved resource name, ending in :id/tvSaleItemSTLAdj when only the
    // second view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
