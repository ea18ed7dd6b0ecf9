/*
 * Gives typed access to the ten views of page_close_receipt_frag, with a ScrollView as the layout
 * root. Inflation goes through bind, which resolves each id in a fixed order and passes the found
 * views to the private constructor. The first id that cannot be found aborts the binding with a
 * NullPointerException carrying that id's resource name, so no partial binding is ever returned.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;

public final class PageCloseReceiptFragBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancelRec;

  @NonNull
  public final Button btnCloseRec;

  /**
   * Declared as android.widget.Switch, so the layout's view with this id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final Switch swAddToSaleSet;

  @NonNull
  public final Switch swSTLSet;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvItemCnt;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvRecNumber;

  @NonNull
  public final TextView tvSumPayed;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Private, so instances come only from bind after every argument has passed the null checks.
   */
  private PageCloseReceiptFragBinding(@NonNull ScrollView rootView, @NonNull Button btnCancelRec,
      @NonNull Button btnCloseRec, @NonNull Switch swAddToSaleSet, @NonNull Switch swSTLSet,
      @NonNull TextView textView6, @NonNull TextView tvItemCnt, @NonNull TextView tvMessage,
      @NonNull TextView tvRecNumber, @NonNull TextView tvSumPayed, @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.btnCancelRec = btnCancelRec;
    this.btnCloseRec = btnCloseRec;
    this.swAddToSaleSet = swAddToSaleSet;
    this.swSTLSet = swSTLSet;
    this.textView6 = textView6;
    this.tvItemCnt = tvItemCnt;
    this.tvMessage = tvMessage;
    this.tvRecNumber = tvRecNumber;
    this.tvSumPayed = tvSumPayed;
    this.tvTotalAmount = tvTotalAmount;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageCloseReceiptFragBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageCloseReceiptFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root stays the layout's own top view for bind. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.page_close_receipt_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageCloseReceiptFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Field names follow the ids except btn_close_rec, which is bound to btnCloseRec; lookups
    // depend only on the R.id constants.
    missingId: {
      id = R.id.btnCancelRec;
      Button btnCancelRec = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelRec == null) {
        break missingId;
      }

      id = R.id.btn_close_rec;
      Button btnCloseRec = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseRec == null) {
        break missingId;
      }

      id = R.id.swAddToSaleSet;
      // The generic lookup is cast to Switch at this assignment, so a view of another class with
      // this id throws ClassCastException rather than being reported as missing.
      Switch swAddToSaleSet = ViewBindings.findChildViewById(rootView, id);
      if (swAddToSaleSet == null) {
        break missingId;
      }

      id = R.id.swSTLSet;
      Switch swSTLSet = ViewBindings.findChildViewById(rootView, id);
      if (swSTLSet == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tvItemCnt;
      TextView tvItemCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCnt == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvRecNumber;
      TextView tvRecNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecNumber == null) {
        break missingId;
      }

      id = R.id.tvSumPayed;
      TextView tvSumPayed = ViewBindings.findChildViewById(rootView, id);
      if (tvSumPayed == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      // The root cast comes after all ten lookups, so a root that is not a ScrollView fails only
      // once every child was found.
      return new PageCloseReceiptFragBinding((ScrollView) rootView, btnCancelRec, btnCloseRec,
          swAddToSaleSet, swSTLSet, textView6, tvItemCnt, tvMessage, tvRecNumber, tvSumPayed,
          tvTotalAmount);
    }
    // With tvItemCnt missing but the five ids before it present, id is R.id.tvItemCnt, and
    // getResourceName gives its full package:id/tvItemCnt name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
