/*
 * Binds R.layout.page_departments_frag: a LinearLayout root holding one button, one list view and
 * one text view. inflate creates the tree, and bind finds each child by id, throwing with the
 * first missing id's name. Callers get final typed fields once bind succeeds.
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

public final class PageDepartmentsFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReadDepartments;

  @NonNull
  public final ListView lvDepartments;

  @NonNull
  public final TextView textView2;

  private PageDepartmentsFragBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReadDepartments, @NonNull ListView lvDepartments,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnReadDepartments = btnReadDepartments;
    this.lvDepartments = lvDepartments;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageDepartmentsFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageDepartmentsFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the layout root that bind expects. Attaching
    // is done afterward with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_departments_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageDepartmentsFragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order: button, list, text. If lv_departments is absent, id stays
    // R.id.lv_departments at the break, and textView2 is never looked up.
    missingId: {
      id = R.id.btnReadDepartments;
      Button btnReadDepartments = ViewBindings.findChildViewById(rootView, id);
      if (btnReadDepartments == null) {
        break missingId;
      }

      id = R.id.lv_departments;
      ListView lvDepartments = ViewBindings.findChildViewById(rootView, id);
      if (lvDepartments == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout, matching the getRoot return
      // type.
      return new PageDepartmentsFragBinding((LinearLayout) rootView, btnReadDepartments,
          lvDepartments, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
