/*
 * Holds typed references to the views of the dialog_item_edit layout, so callers reach them as
 * fields instead of looking each one up by id. Both inflate overloads build the view tree and pass
 * its root to bind, which is the one place views are resolved. bind finds every required child by
 * id in a fixed order and then either constructs the binding or throws. Once built, the object
 * does not change: the constructor only stores the root ScrollView and the views that were found,
 * and getRoot hands back that root.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogItemEditBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is the same view that was passed to bind, cast to ScrollView, so
   * no lookup is made for it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and is set once, in the constructor, from bind. None is null
   * after construction, because bind throws before constructing if any lookup fails.
   */
  @NonNull
  public final Button btnItemAdd;

  @NonNull
  public final Button btnReadItem;

  @NonNull
  public final Button btnSetItem;

  @NonNull
  public final CheckBox chkAddQTY;

  @NonNull
  public final TextInputEditText edAssociatedPlu;

  /**
   * ed_Barcode1 to ed_Barcode4 are looked up by four separate ids, and each one is required on its
   * own. The layout cannot omit some of them.
   */
  @NonNull
  public final TextInputEditText edBarcode1;

  @NonNull
  public final TextInputEditText edBarcode2;

  @NonNull
  public final TextInputEditText edBarcode3;

  @NonNull
  public final TextInputEditText edBarcode4;

  @NonNull
  public final TextInputEditText edItemID;

  @NonNull
  public final TextInputEditText edItemName;

  @NonNull
  public final TextInputEditText edItemPrice;

  /**
   * Declared as TextView rather than TextInputEditText, so only TextView methods are available on
   * this field even though its name starts with ed.
   */
  @NonNull
  public final TextView edItemSoldQTY;

  @NonNull
  public final TextView edItemTurnover;

  @NonNull
  public final TextInputEditText edStockQTY;

  @NonNull
  public final LinearLayout llBarcodes;

  @NonNull
  public final LinearLayout llFuvasEdit;

  @NonNull
  public final Spinner spBehaviourSgr;

  @NonNull
  public final Spinner spItemDept;

  @NonNull
  public final Spinner spItemPriceType;

  @NonNull
  public final Spinner spItemVAT;

  @NonNull
  public final Spinner spStockGr;

  @NonNull
  public final Spinner spUnitName;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvItemDept;

  @NonNull
  public final TextView tvItemSoldQTY;

  @NonNull
  public final TextView tvItemTurnover;

  @NonNull
  public final TextView tvItemVAT;

  @NonNull
  public final TextView tvStockGr;

  /**
   * Private, so instances come only from bind, which has already made sure every argument was
   * found. The constructor stores the references without checking them again.
   */
  private DialogItemEditBinding(@NonNull ScrollView rootView, @NonNull Button btnItemAdd,
      @NonNull Button btnReadItem, @NonNull Button btnSetItem, @NonNull CheckBox chkAddQTY,
      @NonNull TextInputEditText edAssociatedPlu, @NonNull TextInputEditText edBarcode1,
      @NonNull TextInputEditText edBarcode2, @NonNull TextInputEditText edBarcode3,
      @NonNull TextInputEditText edBarcode4, @NonNull TextInputEditText edItemID,
      @NonNull TextInputEditText edItemName, @NonNull TextInputEditText edItemPrice,
      @NonNull TextView edItemSoldQTY, @NonNull TextView edItemTurnover,
      @NonNull TextInputEditText edStockQTY, @NonNull LinearLayout llBarcodes,
      @NonNull LinearLayout llFuvasEdit, @NonNull Spinner spBehaviourSgr, @NonNull Spinner spItemDept,
      @NonNull Spinner spItemPriceType, @NonNull Spinner spItemVAT, @NonNull Spinner spStockGr,
      @NonNull Spinner spUnitName, @NonNull TextView textView2, @NonNull TextView tvItemDept,
      @NonNull TextView tvItemSoldQTY, @NonNull TextView tvItemTurnover, @NonNull TextView tvItemVAT,
      @NonNull TextView tvStockGr) {
    this.rootView = rootView;
    this.btnItemAdd = btnItemAdd;
    this.btnReadItem = btnReadItem;
    this.btnSetItem = btnSetItem;
    this.chkAddQTY = chkAddQTY;
    this.edAssociatedPlu = edAssociatedPlu;
    this.edBarcode1 = edBarcode1;
    this.edBarcode2 = edBarcode2;
    this.edBarcode3 = edBarcode3;
    this.edBarcode4 = edBarcode4;
    this.edItemID = edItemID;
    this.edItemName = edItemName;
    this.edItemPrice = edItemPrice;
    this.edItemSoldQTY = edItemSoldQTY;
    this.edItemTurnover = edItemTurnover;
    this.edStockQTY = edStockQTY;
    this.llBarcodes = llBarcodes;
    this.llFuvasEdit = llFuvasEdit;
    this.spBehaviourSgr = spBehaviourSgr;
    this.spItemDept = spItemDept;
    this.spItemPriceType = spItemPriceType;
    this.spItemVAT = spItemVAT;
    this.spStockGr = spStockGr;
    this.spUnitName = spUnitName;
    this.textView2 = textView2;
    this.tvItemDept = tvItemDept;
    this.tvItemSoldQTY = tvItemSoldQTY;
    this.tvItemTurnover = tvItemTurnover;
    this.tvItemVAT = tvItemVAT;
    this.tvStockGr = tvStockGr;
  }

  /**
   * Returns the ScrollView stored at construction rather than inflating anew, so repeated calls
   * give the same view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. This is the same as calling the three-argument form with null and false.
   */
  @NonNull
  public static DialogItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build the root's layout params during inflation. Attaching
   * happens afterwards, and only when attachToParent is true; in that case parent must be non-null
   * or addView throws.
   */
  @NonNull
  public static DialogItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root itself.
    // Passing true would make inflate return the parent instead, and bind would then search the
    // wrong view.
    View root = inflater.inflate(R.layout.dialog_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view that was already inflated from dialog_item_edit. rootView must be a ScrollView,
   * or the cast in the final return throws ClassCastException; that cast is reached only after all
   * 29 children have been found.
   */
  @NonNull
  public static DialogItemEditBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out and its ID is reported.
    int id;
    // Leaving this labeled block with break skips the return and falls through to the throw below.
    // id is assigned before each lookup, so at that point it still holds the id that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported. For example, with both ed_Barcode2 and tv_stockGr absent, the message names
      // ed_Barcode2 and tv_stockGr is never checked.
      id = R.id.btn_ItemAdd;
      // findChildViewById searches the views under rootView and returns null when the id is
      // absent. The result is typed by the variable it is assigned to, so a view with this id but
      // a different class fails with ClassCastException rather than null.
      Button btnItemAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnItemAdd == null) {
        break missingId;
      }

      id = R.id.btn_ReadItem;
      Button btnReadItem = ViewBindings.findChildViewById(rootView, id);
      if (btnReadItem == null) {
        break missingId;
      }

      id = R.id.btn_set_item;
      Button btnSetItem = ViewBindings.findChildViewById(rootView, id);
      if (btnSetItem == null) {
        break missingId;
      }

      id = R.id.chkAddQTY;
      CheckBox chkAddQTY = ViewBindings.findChildViewById(rootView, id);
      if (chkAddQTY == null) {
        break missingId;
      }

      id = R.id.ed_associated_plu;
      TextInputEditText edAssociatedPlu = ViewBindings.findChildViewById(rootView, id);
      if (edAssociatedPlu == null) {
        break missingId;
      }

      id = R.id.ed_Barcode1;
      TextInputEditText edBarcode1 = ViewBindings.findChildViewById(rootView, id);
      if (edBarcode1 == null) {
        break missingId;
      }

      id = R.id.ed_Barcode2;
      TextInputEditText edBarcode2 = ViewBindings.findChildViewById(rootView, id);
      if (edBarcode2 == null) {
        break missingId;
      }

      id = R.id.ed_Barcode3;
      TextInputEditText edBarcode3 = ViewBindings.findChildViewById(rootView, id);
      if (edBarcode3 == null) {
        break missingId;
      }

      id = R.id.ed_Barcode4;
      TextInputEditText edBarcode4 = ViewBindings.findChildViewById(rootView, id);
      if (edBarcode4 == null) {
        break missingId;
      }

      id = R.id.ed_ItemID;
      TextInputEditText edItemID = ViewBindings.findChildViewById(rootView, id);
      if (edItemID == null) {
        break missingId;
      }

      id = R.id.ed_ItemName;
      TextInputEditText edItemName = ViewBindings.findChildViewById(rootView, id);
      if (edItemName == null) {
        break missingId;
      }

      id = R.id.ed_ItemPrice;
      TextInputEditText edItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (edItemPrice == null) {
        break missingId;
      }

      id = R.id.ed_ItemSoldQTY;
      TextView edItemSoldQTY = ViewBindings.findChildViewById(rootView, id);
      if (edItemSoldQTY == null) {
        break missingId;
      }

      id = R.id.ed_ItemTurnover;
      TextView edItemTurnover = ViewBindings.findChildViewById(rootView, id);
      if (edItemTurnover == null) {
        break missingId;
      }

      id = R.id.ed_StockQTY;
      TextInputEditText edStockQTY = ViewBindings.findChildViewById(rootView, id);
      if (edStockQTY == null) {
        break missingId;
      }

      id = R.id.ll_barcodes;
      LinearLayout llBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (llBarcodes == null) {
        break missingId;
      }

      id = R.id.ll_fuvas_edit;
      LinearLayout llFuvasEdit = ViewBindings.findChildViewById(rootView, id);
      if (llFuvasEdit == null) {
        break missingId;
      }

      id = R.id.sp_behaviour_sgr;
      Spinner spBehaviourSgr = ViewBindings.findChildViewById(rootView, id);
      if (spBehaviourSgr == null) {
        break missingId;
      }

      id = R.id.sp_ItemDept;
      Spinner spItemDept = ViewBindings.findChildViewById(rootView, id);
      if (spItemDept == null) {
        break missingId;
      }

      id = R.id.sp_ItemPriceType;
      Spinner spItemPriceType = ViewBindings.findChildViewById(rootView, id);
      if (spItemPriceType == null) {
        break missingId;
      }

      id = R.id.sp_ItemVAT;
      Spinner spItemVAT = ViewBindings.findChildViewById(rootView, id);
      if (spItemVAT == null) {
        break missingId;
      }

      id = R.id.sp_stockGr;
      Spinner spStockGr = ViewBindings.findChildViewById(rootView, id);
      if (spStockGr == null) {
        break missingId;
      }

      id = R.id.spUnitName;
      Spinner spUnitName = ViewBindings.findChildViewById(rootView, id);
      if (spUnitName == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_ItemDept;
      TextView tvItemDept = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDept == null) {
        break missingId;
      }

      id = R.id.tv_ItemSoldQTY;
      TextView tvItemSoldQTY = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSoldQTY == null) {
        break missingId;
      }

      id = R.id.tv_ItemTurnover;
      TextView tvItemTurnover = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTurnover == null) {
        break missingId;
      }

      id = R.id.tv_ItemVAT;
      TextView tvItemVAT = ViewBindings.findChildViewById(rootView, id);
      if (tvItemVAT == null) {
        break missingId;
      }

      id = R.id.tv_stockGr;
      TextView tvStockGr = ViewBindings.findChildViewById(rootView, id);
      if (tvStockGr == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. This cast is the only place the root's class
      // is checked.
      return new DialogItemEditBinding((ScrollView) rootView, btnItemAdd, btnReadItem, btnSetItem,
          chkAddQTY, edAssociatedPlu, edBarcode1, edBarcode2, edBarcode3, edBarcode4, edItemID,
          edItemName, edItemPrice, edItemSoldQTY, edItemTurnover, edStockQTY, llBarcodes,
          llFuvasEdit, spBehaviourSgr, spItemDept, spItemPriceType, spItemVAT, spStockGr, spUnitName,
          textView2, tvItemDept, tvItemSoldQTY, tvItemTurnover, tvItemVAT, tvStockGr);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows something ending in id/btn_ItemAdd rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block. A layout that lacks any
    // required view fails here, at bind time, rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
