/*
 * Binds the four child views of page_plu_remap_frag, a Button, a ListView and two TextViews, under
 * a LinearLayout root. Both inflate methods create the tree and pass its root to bind. bind looks
 * up the IDs in a fixed order, throws at the first missing one, and otherwise returns a binding
 * whose fields are all non-null.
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

/**
 * Built only by bind, because the constructor is private; each reference is final.
 */
public final class PagePluRemapFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReadPluRemap;

  @NonNull
  public final ListView lvPluCodeRemap;

  @NonNull
  public final TextView tvItemPlu;

  @NonNull
  public final TextView tvVendingCode;

  /**
   * Stores the four references unchecked; bind has already rejected any null.
   */
  private PagePluRemapFragBinding(@NonNull LinearLayout rootView, @NonNull Button btnReadPluRemap,
      @NonNull ListView lvPluCodeRemap, @NonNull TextView tvItemPlu,
      @NonNull TextView tvVendingCode) {
    this.rootView = rootView;
    this.btnReadPluRemap = btnReadPluRemap;
    this.lvPluCodeRemap = lvPluCodeRemap;
    this.tvItemPlu = tvItemPlu;
    this.tvVendingCode = tvVendingCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root is detached and has no layout parameters from a container; the caller
   * attaches getRoot() itself.
   */
  @NonNull
  public static PagePluRemapFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagePluRemapFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachment off, the inflater returns the new root rather than parent, so bind searches
    // the page's own tree.
    View root = inflater.inflate(R.layout.page_plu_remap_frag, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any LinearLayout root whose tree holds all four IDs, for example one inflated
   * elsewhere.
   */
  @NonNull
  public static PagePluRemapFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_read_plu_remap;
      Button btnReadPluRemap = ViewBindings.findChildViewById(rootView, id);
      if (btnReadPluRemap == null) {
        break missingId;
      }

      id = R.id.lv_plu_code_remap;
      ListView lvPluCodeRemap = ViewBindings.findChildViewById(rootView, id);
      if (lvPluCodeRemap == null) {
        break missingId;
      }

      id = R.id.tv_item_plu;
      TextView tvItemPlu = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPlu == null) {
        break missingId;
      }

      id = R.id.tv_vending_code;
      TextView tvVendingCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVendingCode == null) {
        break missingId;
      }

      // Reached only after all four lookups succeeded; a root that is not a LinearLayout fails
      // this cast.
      return new PagePluRemapFragBinding((LinearLayout) rootView, btnReadPluRemap, lvPluCodeRemap,
          tvItemPlu, tvVendingCode);
    }
    // Example: with btn_read_plu_remap and lv_plu_code_remap present but tv_item_plu absent, id
    // holds R.id.tv_item_plu, so the message names it and tv_vending_code is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
