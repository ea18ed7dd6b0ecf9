/*
 * Binds the views of R.layout.page_date_time, three buttons and two text fields, plus two views
 * that may be absent. Inflating and binding follow the same path as other bindings: inflate builds
 * the tree, then bind checks each required child by id and throws on the first one missing. The
 * root is kept as a plain View, so no root type is enforced.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class PageDateTimeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnReadDateTimeAndroid;

  @NonNull
  public final Button btnReadDateTimeFiscalDevice;

  @NonNull
  public final Button btnSetDateTime;

  /**
   * May be null when the layout has no view with this id. Unlike the other fields, callers must
   * check it before use.
   */
  @Nullable
  public final View divider;

  @Nullable
  public final View divider5;

  @NonNull
  public final EditText edDate;

  @NonNull
  public final EditText edTime;

  private PageDateTimeBinding(@NonNull View rootView, @NonNull Button btnReadDateTimeAndroid,
      @NonNull Button btnReadDateTimeFiscalDevice, @NonNull Button btnSetDateTime,
      @Nullable View divider, @Nullable View divider5, @NonNull EditText edDate,
      @NonNull EditText edTime) {
    this.rootView = rootView;
    this.btnReadDateTimeAndroid = btnReadDateTimeAndroid;
    this.btnReadDateTimeFiscalDevice = btnReadDateTimeFiscalDevice;
    this.btnSetDateTime = btnSetDateTime;
    this.divider = divider;
    this.divider5 = divider5;
    this.edDate = edDate;
    this.edTime = edTime;
  }

  /**
   * Returns the root exactly as bind received it, typed only as View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PageDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself for bind, and parent, if given, still supplies
    // layout params. addView then attaches it by hand.
    View root = inflater.inflate(R.layout.page_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageDateTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_readDateTime_Android;
      Button btnReadDateTimeAndroid = ViewBindings.findChildViewById(rootView, id);
      if (btnReadDateTimeAndroid == null) {
        break missingId;
      }

      id = R.id.btn_readDateTime_FiscalDevice;
      Button btnReadDateTimeFiscalDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnReadDateTimeFiscalDevice == null) {
        break missingId;
      }

      id = R.id.btn_setDateTime;
      Button btnSetDateTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDateTime == null) {
        break missingId;
      }

      // The dividers are optional in this layout
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      // The divider lookups neither set id nor break, so a missing divider leaves its field null
      // instead of throwing. id keeps the btn_setDateTime value until the next required lookup
      // resets it, so error reporting still names the right view.
      View divider5 = ViewBindings.findChildViewById(rootView, R.id.divider5);

      id = R.id.ed_Date;
      EditText edDate = ViewBindings.findChildViewById(rootView, id);
      if (edDate == null) {
        break missingId;
      }

      id = R.id.ed_Time;
      EditText edTime = ViewBindings.findChildViewById(rootView, id);
      if (edTime == null) {
        break missingId;
      }

      // rootView is passed uncast, so any root view type with these children is accepted.
      return new PageDateTimeBinding(rootView, btnReadDateTimeAndroid, btnReadDateTimeFiscalDevice,
          btnSetDateTime, divider, divider5, edDate, edTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
