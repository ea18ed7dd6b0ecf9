/*
 * Gives typed access to the views of the page_logo_stamp_frag layout. Its ScrollView root holds
 * four buttons, a Material TextInputEditText, an image view and a text view. inflate builds the
 * tree and bind resolves each child in order. bind returns a complete binding or throws on the
 * first id that has no view.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;

public final class PageLogoStampFragBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogoUpload;

  @NonNull
  public final Button btnOpenImage;

  @NonNull
  public final Button btnPrintStamp;

  @NonNull
  public final Button btnStampUpload;

  @NonNull
  public final TextInputEditText edStampName;

  @NonNull
  public final ImageView ivAlertDialog;

  @NonNull
  public final TextView tvImage;

  private PageLogoStampFragBinding(@NonNull ScrollView rootView, @NonNull Button btnLogoUpload,
      @NonNull Button btnOpenImage, @NonNull Button btnPrintStamp,
      @NonNull Button btnStampUpload, @NonNull TextInputEditText edStampName,
      @NonNull ImageView ivAlertDialog, @NonNull TextView tvImage) {
    this.rootView = rootView;
    this.btnLogoUpload = btnLogoUpload;
    this.btnOpenImage = btnOpenImage;
    this.btnPrintStamp = btnPrintStamp;
    this.btnStampUpload = btnStampUpload;
    this.edStampName = edStampName;
    this.ivAlertDialog = ivAlertDialog;
    this.tvImage = tvImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageLogoStampFragBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and its root layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageLogoStampFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attachToParent false so that it returns the new root; when
    // attachment is requested, parent.addView below does it and parent must be non-null.
    View root = inflater.inflate(R.layout.page_logo_stamp_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageLogoStampFragBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run buttons, edit text, image, then text view. id is updated before each one, so on
    // a break it names the lookup that failed.
    missingId: {
      id = R.id.btnLogoUpload;
      Button btnLogoUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoUpload == null) {
        break missingId;
      }

      id = R.id.btnOpenImage;
      Button btnOpenImage = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenImage == null) {
        break missingId;
      }

      id = R.id.btnPrintStamp;
      Button btnPrintStamp = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintStamp == null) {
        break missingId;
      }

      id = R.id.btnStampUpload;
      Button btnStampUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnStampUpload == null) {
        break missingId;
      }

      // Uses the same generic lookup as the buttons, so no widget-specific search is needed for
      // the Material text field.
      id = R.id.edStampName;
      TextInputEditText edStampName = ViewBindings.findChildViewById(rootView, id);
      if (edStampName == null) {
        break missingId;
      }

      id = R.id.iv_alert_dialog;
      ImageView ivAlertDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertDialog == null) {
        break missingId;
      }

      id = R.id.tvImage;
      TextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      // Every local here is known to be non-null, because each null case broke out of the block
      // before this line.
      return new PageLogoStampFragBinding((ScrollView) rootView, btnLogoUpload, btnOpenImage,
          btnPrintStamp, btnStampUpload, edStampName, ivAlertDialog, tvImage);
    }
    // If iv_alert_dialog were missing, the four buttons and edStampName would resolve, and the
    // thrown message would end with the full resource name of iv_alert_dialog.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
