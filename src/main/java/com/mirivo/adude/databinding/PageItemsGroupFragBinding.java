/*
 * Wraps the page_items_group_frag layout, whose LinearLayout root contains a button, a nested
 * LinearLayout, a list view and three text views. inflate builds the tree and bind resolves the
 * six children in a fixed order. bind returns the binding only if every one is present; otherwise
 * it throws with the name of the first missing id.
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

public final class PageItemsGroupFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReadGroups;

  /**
   * A child LinearLayout inside the root; it is found by its own id and is separate from rootView.
   */
  @NonNull
  public final LinearLayout llItemsGrHeader;

  @NonNull
  public final ListView lvItemsGr;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvItemGr;

  @NonNull
  public final TextView tvItemsGr2;

  private PageItemsGroupFragBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReadGroups, @NonNull LinearLayout llItemsGrHeader,
      @NonNull ListView lvItemsGr, @NonNull TextView textView2, @NonNull TextView tvItemGr,
      @NonNull TextView tvItemsGr2) {
    this.rootView = rootView;
    this.btnReadGroups = btnReadGroups;
    this.llItemsGrHeader = llItemsGrHeader;
    this.lvItemsGr = lvItemsGr;
    this.textView2 = textView2;
    this.tvItemGr = tvItemGr;
    this.tvItemsGr2 = tvItemsGr2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemsGroupFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload equal to inflate(inflater, null, false): nothing is attached, and the
    // root keeps no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemsGroupFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, because the true form would return the
    // parent instead of the inflated root.
    View root = inflater.inflate(R.layout.page_items_group_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemsGroupFragBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnReadGroups;
      Button btnReadGroups = ViewBindings.findChildViewById(rootView, id);
      if (btnReadGroups == null) {
        break missingId;
      }

      id = R.id.ll_ItemsGrHeader;
      // findChildViewById is generic and infers its type from this variable, so a view with this
      // id but a different class would fail here with a ClassCastException rather than returning
      // null.
      LinearLayout llItemsGrHeader = ViewBindings.findChildViewById(rootView, id);
      if (llItemsGrHeader == null) {
        break missingId;
      }

      id = R.id.lv_ItemsGr;
      ListView lvItemsGr = ViewBindings.findChildViewById(rootView, id);
      if (lvItemsGr == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_ItemGr;
      TextView tvItemGr = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGr == null) {
        break missingId;
      }

      id = R.id.tv_ItemsGr2;
      TextView tvItemsGr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemsGr2 == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed; the root cast happens last, so a missing child
      // is reported before any root type mismatch.
      return new PageItemsGroupFragBinding((LinearLayout) rootView, btnReadGroups, llItemsGrHeader,
          lvItemsGr, textView2, tvItemGr, tvItemsGr2);
    }
    // For example, if tv_ItemsGr2 is the only absent view, the first five lookups pass and the
    // message names tv_ItemsGr2.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
