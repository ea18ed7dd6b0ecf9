/*
 * Binds the two child views of page_plu_items_frag, a ListView and a BottomNavigationView, under a
 * LinearLayout root. inflate creates the tree and passes its root to bind, which looks up both IDs
 * in turn and throws at the first missing one, so a returned binding always has both fields set.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class PagePluItemsFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to lv_plu_list; the view under that ID must be a ListView or a subclass of it.
   */
  @NonNull
  public final ListView lvPluList;

  /**
   * Typed as BottomNavigationView, the Material component, so a plain View under navi_bottom_plu
   * fails the cast on assignment.
   */
  @NonNull
  public final BottomNavigationView naviBottomPlu;

  private PagePluItemsFragBinding(@NonNull LinearLayout rootView, @NonNull ListView lvPluList,
      @NonNull BottomNavigationView naviBottomPlu) {
    this.rootView = rootView;
    this.lvPluList = lvPluList;
    this.naviBottomPlu = naviBottomPlu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePluItemsFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching to a non-null parent happens only after inflation, so root stays the new
   * LinearLayout rather than parent.
   */
  @NonNull
  public static PagePluItemsFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_plu_items_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagePluItemsFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.lv_plu_list;
      ListView lvPluList = ViewBindings.findChildViewById(rootView, id);
      if (lvPluList == null) {
        break missingId;
      }

      id = R.id.navi_bottom_plu;
      BottomNavigationView naviBottomPlu = ViewBindings.findChildViewById(rootView, id);
      if (naviBottomPlu == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new PagePluItemsFragBinding((LinearLayout) rootView, lvPluList, naviBottomPlu);
    }
    // Example: if lv_plu_list exists but navi_bottom_plu does not, id holds R.id.navi_bottom_plu
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
