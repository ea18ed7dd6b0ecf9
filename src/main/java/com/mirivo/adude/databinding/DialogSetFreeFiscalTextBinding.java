/*
 * Binds the dialog_set_free_fiscal_text layout to eleven required child views under a LinearLayout
 * root: two ImageButtons, four CheckBoxes, one TextInputEditText, a RadioGroup and three
 * RadioButtons. Either inflate overload produces the view tree and hands it to bind. bind resolves
 * each id in turn and constructs the holder only when all eleven exist. The RadioGroup and the
 * three RadioButtons are exposed as separate fields, so callers can read the group or query single
 * buttons.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSetFreeFiscalTextBinding implements ViewBinding {
  /**
   * Private and final; getRoot exposes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFreetxtCancel;

  @NonNull
  public final ImageButton btnFreetxtOK;

  @NonNull
  public final CheckBox chbxBold;

  @NonNull
  public final CheckBox chbxDouble;

  @NonNull
  public final CheckBox chbxItalic;

  @NonNull
  public final CheckBox chbxUnder;

  @NonNull
  public final TextInputEditText edFreeFiscalText;

  /**
   * Bound alongside rbC, rbL and rbR. bind checks all four as separate required ids and does not
   * check how they are nested.
   */
  @NonNull
  public final RadioGroup radioGrAl;

  @NonNull
  public final RadioButton rbC;

  @NonNull
  public final RadioButton rbL;

  @NonNull
  public final RadioButton rbR;

  /**
   * Called only from bind after all eleven lookups returned non-null views. It copies references
   * and does no further checks.
   */
  private DialogSetFreeFiscalTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFreetxtCancel, @NonNull ImageButton btnFreetxtOK,
      @NonNull CheckBox chbxBold, @NonNull CheckBox chbxDouble, @NonNull CheckBox chbxItalic,
      @NonNull CheckBox chbxUnder, @NonNull TextInputEditText edFreeFiscalText,
      @NonNull RadioGroup radioGrAl, @NonNull RadioButton rbC, @NonNull RadioButton rbL,
      @NonNull RadioButton rbR) {
    this.rootView = rootView;
    this.btnFreetxtCancel = btnFreetxtCancel;
    this.btnFreetxtOK = btnFreetxtOK;
    this.chbxBold = chbxBold;
    this.chbxDouble = chbxDouble;
    this.chbxItalic = chbxItalic;
    this.chbxUnder = chbxUnder;
    this.edFreeFiscalText = edFreeFiscalText;
    this.radioGrAl = radioGrAl;
    this.rbC = rbC;
    this.rbL = rbL;
    this.rbR = rbR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetFreeFiscalTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no container to resolve
    // against and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetFreeFiscalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root itself, which bind needs
    // in order to search its children.
    View root = inflater.inflate(R.layout.dialog_set_free_fiscal_text, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetFreeFiscalTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eleven lookups share one id variable, and the first that returns null jumps out with id set
    // to it. If chbxItalic is missing, the six lookups after it are skipped and the message names
    // chbxItalic.
    missingId: {
      id = R.id.btn_freetxtCancel;
      ImageButton btnFreetxtCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFreetxtCancel == null) {
        break missingId;
      }

      id = R.id.btn_freetxtOK;
      ImageButton btnFreetxtOK = ViewBindings.findChildViewById(rootView, id);
      if (btnFreetxtOK == null) {
        break missingId;
      }

      id = R.id.chbxBold;
      CheckBox chbxBold = ViewBindings.findChildViewById(rootView, id);
      if (chbxBold == null) {
        break missingId;
      }

      id = R.id.chbxDouble;
      CheckBox chbxDouble = ViewBindings.findChildViewById(rootView, id);
      if (chbxDouble == null) {
        break missingId;
      }

      id = R.id.chbxItalic;
      CheckBox chbxItalic = ViewBindings.findChildViewById(rootView, id);
      if (chbxItalic == null) {
        break missingId;
      }

      id = R.id.chbxUnder;
      CheckBox chbxUnder = ViewBindings.findChildViewById(rootView, id);
      if (chbxUnder == null) {
        break missingId;
      }

      id = R.id.ed_FreeFiscalText;
      TextInputEditText edFreeFiscalText = ViewBindings.findChildViewById(rootView, id);
      if (edFreeFiscalText == null) {
        break missingId;
      }

      id = R.id.radioGrAl;
      RadioGroup radioGrAl = ViewBindings.findChildViewById(rootView, id);
      if (radioGrAl == null) {
        break missingId;
      }

      id = R.id.rbC;
      RadioButton rbC = ViewBindings.findChildViewById(rootView, id);
      if (rbC == null) {
        break missingId;
      }

      id = R.id.rbL;
      RadioButton rbL = ViewBindings.findChildViewById(rootView, id);
      if (rbL == null) {
        break missingId;
      }

      id = R.id.rbR;
      RadioButton rbR = ViewBindings.findChildViewById(rootView, id);
      if (rbR == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new DialogSetFreeFiscalTextBinding((LinearLayout) rootView, btnFreetxtCancel,
          btnFreetxtOK, chbxBold, chbxDouble, chbxItalic, chbxUnder, edFreeFiscalText, radioGrAl,
          rbC, rbL, rbR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
