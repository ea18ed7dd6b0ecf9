/*
 * Holds typed references to the views of the page_fuvas_events_frag layout: a button, a list and a
 * text view. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required child in a fixed order and either returns a fully filled binding or throws, naming
 * the first id it could not find. All fields are final and set once, so a binding always refers to
 * the single tree it was made from.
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

public final class PageFuvasEventsFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReadFuvasEvents;

  @NonNull
  public final ListView lvFuvasEvents;

  @NonNull
  public final TextView textView2;

  private PageFuvasEventsFragBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReadFuvasEvents, @NonNull ListView lvFuvasEvents,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnReadFuvasEvents = btnReadFuvasEvents;
    this.lvFuvasEvents = lvFuvasEvents;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFuvasEventsFragBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params generated by a
    // parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFuvasEventsFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, because inflating with true
    // returns the parent rather than the new root, and bind needs the root; the parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.page_fuvas_events_frag, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFuvasEventsFragBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnReadFuvasEvents;
      Button btnReadFuvasEvents = ViewBindings.findChildViewById(rootView, id);
      if (btnReadFuvasEvents == null) {
        break missingId;
      }

      id = R.id.lv_fuvas_events;
      ListView lvFuvasEvents = ViewBindings.findChildViewById(rootView, id);
      if (lvFuvasEvents == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new PageFuvasEventsFragBinding((LinearLayout) rootView, btnReadFuvasEvents,
          lvFuvasEvents, textView2);
    }
    // For example, if only lv_fuvas_events is absent, the button lookup succeeds, id stays at
    // R.id.lv_fuvas_events, and the message ends with that id's full resource name in
    // package:id/entry form.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
