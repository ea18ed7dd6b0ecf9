/*
 * Gives typed access to the tab_fragment_sale_mode layout: a ViewPager and a TabLayout under a
 * LinearLayout root. The inflate overloads build that layout and hand the root to bind. bind
 * resolves both children by id, in the order pager then tabs. A binding is returned only when both
 * resolve. Otherwise a NullPointerException names the missing id, so callers never see a binding
 * with an unset view.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.mirivo.adude.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding for tab_fragment_sale_mode.xml.
 */
public final class TabFragmentSaleModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pageSaleMode;

  @NonNull
  public final TabLayout tabSaleMode;

  private TabFragmentSaleModeBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager pageSaleMode, @NonNull TabLayout tabSaleMode) {
    this.rootView = rootView;
    this.pageSaleMode = pageSaleMode;
    this.tabSaleMode = tabSaleMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabFragmentSaleModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabFragmentSaleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating with false, so the returned view is the layout
    // root. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tab_fragment_sale_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFragmentSaleModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pager is looked up before the tabs, so it is the one named when both are absent.
      id = R.id.pageSaleMode;
      ViewPager pageSaleMode = ViewBindings.findChildViewById(rootView, id);
      if (pageSaleMode == null) {
        break missingId;
      }

      id = R.id.tabSaleMode;
      TabLayout tabSaleMode = ViewBindings.findChildViewById(rootView, id);
      if (tabSaleMode == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind was handed a view of
      // another type.
      return new TabFragmentSaleModeBinding((LinearLayout) rootView, pageSaleMode, tabSaleMode);
    }
    // id still holds the lookup that broke out of the block, and getResourceName converts it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
