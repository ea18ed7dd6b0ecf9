/*
 * Binds the page_header_footer_frag layout to typed fields: three buttons, two list views and
 * three text views. inflate creates the tree and bind resolves the children in order: buttons
 * first, then lists, then text views. bind stops at the first id that has no matching view and
 * reports it by resource name. Unlike the sibling bindings, the root is held as a plain View, so
 * no cast is made on it.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class PageHeaderFooterFragBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnReadFooter;

  @NonNull
  public final Button btnReadHeader;

  @NonNull
  public final Button btnSaveHeaderLines;

  @NonNull
  public final ListView lvFooterLines;

  @NonNull
  public final ListView lvHeaderLines;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvHeaderChangesRem;

  @NonNull
  public final TextView tvMnuTitel;

  private PageHeaderFooterFragBinding(@NonNull View rootView, @NonNull Button btnReadFooter,
      @NonNull Button btnReadHeader, @NonNull Button btnSaveHeaderLines,
      @NonNull ListView lvFooterLines, @NonNull ListView lvHeaderLines,
      @NonNull TextView textView5, @NonNull TextView tvHeaderChangesRem,
      @NonNull TextView tvMnuTitel) {
    this.rootView = rootView;
    this.btnReadFooter = btnReadFooter;
    this.btnReadHeader = btnReadHeader;
    this.btnSaveHeaderLines = btnSaveHeaderLines;
    this.lvFooterLines = lvFooterLines;
    this.lvHeaderLines = lvHeaderLines;
    this.textView5 = textView5;
    this.tvHeaderChangesRem = tvHeaderChangesRem;
    this.tvMnuTitel = tvMnuTitel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PageHeaderFooterFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root has no parent-derived layout params
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageHeaderFooterFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the inflated root, not the parent, comes
    // back; attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.page_header_footer_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageHeaderFooterFragBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each found view is a local declared inside this labelled block. A break skips the
    // constructor call and jumps to the error path with id still holding the failed lookup.
    missingId: {
      id = R.id.btn_readFooter;
      Button btnReadFooter = ViewBindings.findChildViewById(rootView, id);
      if (btnReadFooter == null) {
        break missingId;
      }

      id = R.id.btn_readHeader;
      Button btnReadHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnReadHeader == null) {
        break missingId;
      }

      id = R.id.btn_saveHeaderLines;
      Button btnSaveHeaderLines = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveHeaderLines == null) {
        break missingId;
      }

      // Both list views are looked up only after all three buttons, so a layout missing a button
      // reports that button even if a list is also missing.
      id = R.id.lvFooterLines;
      ListView lvFooterLines = ViewBindings.findChildViewById(rootView, id);
      if (lvFooterLines == null) {
        break missingId;
      }

      id = R.id.lvHeaderLines;
      ListView lvHeaderLines = ViewBindings.findChildViewById(rootView, id);
      if (lvHeaderLines == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tvHeaderChangesRem;
      TextView tvHeaderChangesRem = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderChangesRem == null) {
        break missingId;
      }

      id = R.id.tv_mnu_titel;
      TextView tvMnuTitel = ViewBindings.findChildViewById(rootView, id);
      if (tvMnuTitel == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which keeps the @NonNull promise on
      // every public field.
      return new PageHeaderFooterFragBinding(rootView, btnReadFooter, btnReadHeader,
          btnSaveHeaderLines, lvFooterLines, lvHeaderLines, textView5, tvHeaderChangesRem,
          tvMnuTitel);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/tv_mnu_titel,
    // so the exception states which view the layout lacks.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
