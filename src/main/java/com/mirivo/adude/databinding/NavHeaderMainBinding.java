/*
 * Binds the nav_header_main layout, rooted at a LinearLayout, and exposes its single required
 * TextView tvMnuTitel. Either inflate overload feeds bind, which looks up tv_mnu_titel and only
 * then builds the instance, so tvMnuTitel is never null on a returned binding.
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

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMnuTitel;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMnuTitel) {
    this.rootView = rootView;
    this.tvMnuTitel = tvMnuTitel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; adding to the parent is done below and requires a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break from this block can only mean tv_mnu_titel was not found, and the
    // exception names that resource.
    missingId: {
      id = R.id.tv_mnu_titel;
      TextView tvMnuTitel = ViewBindings.findChildViewById(rootView, id);
      if (tvMnuTitel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new NavHeaderMainBinding((LinearLayout) rootView, tvMnuTitel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
