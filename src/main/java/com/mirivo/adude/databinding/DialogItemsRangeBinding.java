/*
 * Gives typed access to the dialog_items_range layout: a LinearLayout root holding two buttons,
 * two check boxes and two text inputs. inflate builds the views and calls bind. bind resolves the
 * six children by id and either returns a binding that does not change or throws, naming the first
 * id it could not find.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogItemsRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final CheckBox chbxAll;

  @NonNull
  public final CheckBox chbxWithSales;

  @NonNull
  public final TextInputEditText edFromItem;

  @NonNull
  public final TextInputEditText edToItem;

  private DialogItemsRangeBinding(@NonNull LinearLayout rootView, @NonNull Button btnNo,
      @NonNull Button btnYes, @NonNull CheckBox chbxAll, @NonNull CheckBox chbxWithSales,
      @NonNull TextInputEditText edFromItem, @NonNull TextInputEditText edToItem) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.chbxAll = chbxAll;
    this.chbxWithSales = chbxWithSales;
    this.edFromItem = edFromItem;
    this.edToItem = edToItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemsRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemsRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and is never attached by this call. As a result,
    // bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_items_range, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemsRangeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If btn_no and ed_ToItem are both absent,
      // only btn_no appears in the message.
      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.chbxAll;
      CheckBox chbxAll = ViewBindings.findChildViewById(rootView, id);
      if (chbxAll == null) {
        break missingId;
      }

      id = R.id.chbxWithSales;
      CheckBox chbxWithSales = ViewBindings.findChildViewById(rootView, id);
      if (chbxWithSales == null) {
        break missingId;
      }

      id = R.id.ed_FromItem;
      TextInputEditText edFromItem = ViewBindings.findChildViewById(rootView, id);
      if (edFromItem == null) {
        break missingId;
      }

      id = R.id.ed_ToItem;
      TextInputEditText edToItem = ViewBindings.findChildViewById(rootView, id);
      if (edToItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other class throws ClassCastException here, after all
      // six lookups have passed.
      return new DialogItemsRangeBinding((LinearLayout) rootView, btnNo, btnYes, chbxAll,
          chbxWithSales, edFromItem, edToItem);
    }
    // Turns the failing numeric id back into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
