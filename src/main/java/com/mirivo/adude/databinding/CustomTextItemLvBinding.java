/*
 * Binds the custom_text_item_lv layout, a LinearLayout root around a single TextView,
 * tvSaleListFreeText. bind looks up that child and returns the binding, or throws a
 * NullPointerException naming the id when it is absent; both inflate overloads end in bind.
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

public final class CustomTextItemLvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.tvSaleList_FreeText; the field name drops the underscore.
   */
  @NonNull
  public final TextView tvSaleListFreeText;

  private CustomTextItemLvBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSaleListFreeText) {
    this.rootView = rootView;
    this.tvSaleListFreeText = tvSaleListFreeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextItemLvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextItemLvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.custom_text_item_lv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextItemLvBinding bind(@NonNull View rootView) {
    // id is set before the lookup so that the break can report which view was missing, even though
    // there is only one child.
    int id;
    missingId: {
      id = R.id.tvSaleList_FreeText;
      TextView tvSaleListFreeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleListFreeText == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout.
      return new CustomTextItemLvBinding((LinearLayout) rootView, tvSaleListFreeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
