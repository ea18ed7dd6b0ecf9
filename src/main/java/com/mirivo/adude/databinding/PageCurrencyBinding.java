/*
 * Gives typed access to the save button and three text inputs of page_currency, a layout whose
 * root must be a ScrollView. The inflate methods inflate without attaching and then call bind.
 * bind finds each of the four ids in order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PageCurrencyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSaveCcurrency;

  @NonNull
  public final TextInputEditText edExRate;

  @NonNull
  public final TextInputEditText edForeignCurrency;

  @NonNull
  public final TextInputEditText edLocalCurrency;

  private PageCurrencyBinding(@NonNull ScrollView rootView, @NonNull Button btnSaveCcurrency,
      @NonNull TextInputEditText edExRate, @NonNull TextInputEditText edForeignCurrency,
      @NonNull TextInputEditText edLocalCurrency) {
    this.rootView = rootView;
    this.btnSaveCcurrency = btnSaveCcurrency;
    this.edExRate = edExRate;
    this.edForeignCurrency = edForeignCurrency;
    this.edLocalCurrency = edLocalCurrency;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until it is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root, not parent. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.page_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageCurrencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_SaveCcurrency;
      Button btnSaveCcurrency = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCcurrency == null) {
        break missingId;
      }

      id = R.id.ed_ExRate;
      // Cast to TextInputEditText at this assignment, so the view with id ed_ExRate must be that
      // class or a subclass.
      TextInputEditText edExRate = ViewBindings.findChildViewById(rootView, id);
      if (edExRate == null) {
        break missingId;
      }

      id = R.id.ed_ForeignCurrency;
      TextInputEditText edForeignCurrency = ViewBindings.findChildViewById(rootView, id);
      if (edForeignCurrency == null) {
        break missingId;
      }

      id = R.id.ed_LocalCurrency;
      TextInputEditText edLocalCurrency = ViewBindings.findChildViewById(rootView, id);
      if (edLocalCurrency == null) {
        break missingId;
      }

      // A root of any class other than ScrollView fails this cast, even after all four inputs were
      // found.
      return new PageCurrencyBinding((ScrollView) rootView, btnSaveCcurrency, edExRate,
          edForeignCurrency, edLocalCurrency);
    }
    // If only ed_LocalCurrency is absent, id still holds R.id.ed_LocalCurrency from the last
    // assignment, and the message ends with id/ed_LocalCurrency.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
