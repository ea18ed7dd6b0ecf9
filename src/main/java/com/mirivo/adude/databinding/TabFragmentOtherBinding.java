/*
 * Gives typed access to the tab_fragment_other layout: a LinearLayout root holding a TabLayout and
 * a ViewPager. inflate builds the layout and optionally adds it to a parent. bind then finds both
 * children by id and throws NullPointerException naming the first one it cannot find. The private
 * constructor is only reached with both views present.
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
 * A view binding for tab_fragment_other.xml.
 */
public final class TabFragmentOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlFmRep;

  @NonNull
  public final ViewPager vpOther;

  private TabFragmentOtherBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tlFmRep,
      @NonNull ViewPager vpOther) {
    this.rootView = rootView;
    this.tlFmRep = tlFmRep;
    this.vpOther = vpOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabFragmentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabFragmentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as the result; the parent, when given,
    // only supplies layout params. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tab_fragment_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFragmentOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tab strip is checked first, so if both views are missing, its id is the one reported.
      id = R.id.tl_fm_rep;
      TabLayout tlFmRep = ViewBindings.findChildViewById(rootView, id);
      if (tlFmRep == null) {
        break missingId;
      }

      id = R.id.vp_other;
      ViewPager vpOther = ViewBindings.findChildViewById(rootView, id);
      if (vpOther == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new TabFragmentOtherBinding((LinearLayout) rootView, tlFmRep, vpOther);
    }
    // Only reached by a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
