/*
 * Binds the dialog_fuvas_events layout, a LinearLayout root, to seven typed fields: three
 * ImageButtons, a Material TextInputEditText, a Spinner and two TextViews. inflate builds the tree
 * and hands it to bind. bind finds each child by id in declaration order and builds the binding
 * only when all seven exist; otherwise it throws a NullPointerException naming the first missing
 * id. No listeners or adapters are attached here, so callers wire up the buttons and the spinner
 * after binding.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogFuvasEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEnterFuvasEvent;

  @NonNull
  public final ImageButton btnFuvasEventCancel;

  @NonNull
  public final ImageButton btnSynchronizeFuvasEvent;

  /**
   * Typed as TextInputEditText, so the view under this id must be that class or a subclass; a
   * plain EditText there would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextInputEditText edEditFuvasEventMsg;

  @NonNull
  public final Spinner spFuvasEventType;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView8;

  /**
   * Reached only from bind after all seven lookups have succeeded, which keeps every public field
   * non-null.
   */
  private DialogFuvasEventsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEnterFuvasEvent, @NonNull ImageButton btnFuvasEventCancel,
      @NonNull ImageButton btnSynchronizeFuvasEvent,
      @NonNull TextInputEditText edEditFuvasEventMsg, @NonNull Spinner spFuvasEventType,
      @NonNull TextView textView12, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.btnEnterFuvasEvent = btnEnterFuvasEvent;
    this.btnFuvasEventCancel = btnFuvasEventCancel;
    this.btnSynchronizeFuvasEvent = btnSynchronizeFuvasEvent;
    this.edEditFuvasEventMsg = edEditFuvasEventMsg;
    this.spFuvasEventType = spFuvasEventType;
    this.textView12 = textView12;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFuvasEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFuvasEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params for the dialog root; attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.dialog_fuvas_events, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFuvasEventsBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id in `id`.
    int id;
    missingId: {
      // Buttons are looked up first, then the input field, the spinner and the two labels; this
      // order decides which id the error names when several are missing.
      id = R.id.btn_enter_fuvas_event;
      ImageButton btnEnterFuvasEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterFuvasEvent == null) {
        break missingId;
      }

      id = R.id.btn_fuvas_event_cancel;
      ImageButton btnFuvasEventCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFuvasEventCancel == null) {
        break missingId;
      }

      id = R.id.btn_synchronize_fuvas_event;
      ImageButton btnSynchronizeFuvasEvent = ViewBindings.findChildViewById(rootView, id);
      if (btnSynchronizeFuvasEvent == null) {
        break missingId;
      }

      id = R.id.ed_edit_fuvas_event_msg;
      TextInputEditText edEditFuvasEventMsg = ViewBindings.findChildViewById(rootView, id);
      if (edEditFuvasEventMsg == null) {
        break missingId;
      }

      id = R.id.sp_fuvas_event_type;
      Spinner spFuvasEventType = ViewBindings.findChildViewById(rootView, id);
      if (spFuvasEventType == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every child
      // was found.
      return new DialogFuvasEventsBinding((LinearLayout) rootView, btnEnterFuvasEvent,
          btnFuvasEventCancel, btnSynchronizeFuvasEvent, edEditFuvasEventMsg, spFuvasEventType,
          textView12, textView8);
    }
    // getResourceName yields the full package:id/entry name, such as one ending in
    // :id/sp_fuvas_event_type when the spinner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a dialog layout without one of these views fails as soon as
    // bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
