/*
 * Turns the page_free_sale_frag layout into one object holding typed references to its child
 * views. The inflate overloads build the view tree with LayoutInflater and pass its root to bind.
 * bind looks up each required child by id, in a fixed order, and either builds the binding or
 * throws with the name of the first id it could not find. The constructor is private, so bind is
 * the only way to get an instance, and every field is final and set exactly once.
 */
package com.mirivo.adude.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirivo.adude.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the page_free_sale_frag layout, rooted at a ScrollView.
 * @see ViewBinding
 */
@SuppressWarnings("all")
public final class PageFreeSaleFragBinding implements ViewBinding {
    /**
     * Holds the view that bind received, cast to ScrollView; getRoot hands back this same
     * reference on every call.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Like each public view field below, this is filled from a successful lookup in bind, so a
     * constructed binding never holds null here.
     */
    @NonNull
    public final Button btnSaleSetItem;

    @NonNull
    public final TextInputEditText edFreeSaleDiscSur;

    @NonNull
    public final TextInputEditText edFreeSaleName;

    @NonNull
    public final TextInputEditText edFreeSalePrice;

    @NonNull
    public final TextInputEditText edFreeSaleQTY;

    @NonNull
    public final LinearLayout llFreeSale;

    @NonNull
    public final Spinner spFreeSaleDept;

    @NonNull
    public final Spinner spFreeSaleUnit;

    @NonNull
    public final Spinner spFreeSaleVAT;

    @NonNull
    public final Switch swDiscSur;

    @NonNull
    public final Switch swPercAbs;

    @NonNull
    public final TextView textView20;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextInputLayout tilFreeSalePrice;

    @NonNull
    public final TextView tvSaleInfo;

    /**
     * Only bind calls this, and only after all fifteen lookups have returned non-null views.
     */
    private PageFreeSaleFragBinding(@NonNull ScrollView rootView, @NonNull Button btnSaleSetItem,
            @NonNull TextInputEditText edFreeSaleDiscSur, @NonNull TextInputEditText edFreeSaleName,
            @NonNull TextInputEditText edFreeSalePrice, @NonNull TextInputEditText edFreeSaleQTY,
            @NonNull LinearLayout llFreeSale, @NonNull Spinner spFreeSaleDept,
            @NonNull Spinner spFreeSaleUnit, @NonNull Spinner spFreeSaleVAT, @NonNull Switch swDiscSur,
            @NonNull Switch swPercAbs, @NonNull TextView textView20, @NonNull TextView textView22,
            @NonNull TextInputLayout tilFreeSalePrice, @NonNull TextView tvSaleInfo) {
        this.rootView = rootView;
        this.btnSaleSetItem = btnSaleSetItem;
        this.edFreeSaleDiscSur = edFreeSaleDiscSur;
        this.edFreeSaleName = edFreeSaleName;
        this.edFreeSalePrice = edFreeSalePrice;
        this.edFreeSaleQTY = edFreeSaleQTY;
        this.llFreeSale = llFreeSale;
        this.spFreeSaleDept = spFreeSaleDept;
        this.spFreeSaleUnit = spFreeSaleUnit;
        this.spFreeSaleVAT = spFreeSaleVAT;
        this.swDiscSur = swDiscSur;
        this.swPercAbs = swPercAbs;
        this.textView20 = textView20;
        this.textView22 = textView22;
        this.tilFreeSalePrice = tilFreeSalePrice;
        this.tvSaleInfo = tvSaleInfo;
    }

    /**
     * Meets the ViewBinding contract with a narrower return type, so callers get the ScrollView
     * without casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PageFreeSaleFragBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the layout root's layout params are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PageFreeSaleFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching is requested, because inflate with attach set to
        // true returns the parent rather than the layout root; attaching happens on the next lines
        // instead.
        View root = inflater.inflate(R.layout.page_free_sale_frag, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // Every inflated tree goes through the same checks in bind, so both inflate overloads fail
        // the same way when a view is absent.
        return bind(root);
    }

    @NonNull
    public static PageFreeSaleFragBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by resource name.
        int id;
        // Any failed lookup breaks out of this labeled block and skips the return, leaving id set
        // to the failing resource. Because the lookups run in order, only the first absent view is
        // reported; if both sw_DiscSur and tv_SaleInfo were missing, the message would name
        // sw_DiscSur.
        missingId: {
            id = R.id.btn_SaleSetItem;
            // Returns null when no view with this id is found under rootView; the generic return
            // type is taken from the variable, so a view of another class under this id would fail
            // with a ClassCastException, not this null check.
            Button btnSaleSetItem = ViewBindings.findChildViewById(rootView, id);
            if (btnSaleSetItem == null) {
                break missingId;
            }

            id = R.id.ed_FreeSaleDiscSur;
            TextInputEditText edFreeSaleDiscSur = ViewBindings.findChildViewById(rootView, id);
            if (edFreeSaleDiscSur == null) {
                break missingId;
            }

            id = R.id.ed_freeSaleName;
            TextInputEditText edFreeSaleName = ViewBindings.findChildViewById(rootView, id);
            if (edFreeSaleName == null) {
                break missingId;
            }

            id = R.id.ed_FreeSalePrice;
            TextInputEditText edFreeSalePrice = ViewBindings.findChildViewById(rootView, id);
            if (edFreeSalePrice == null) {
                break missingId;
            }

            id = R.id.ed_FreeSaleQTY;
            TextInputEditText edFreeSaleQTY = ViewBindings.findChildViewById(rootView, id);
            if (edFreeSaleQTY == null) {
                break missingId;
            }

            id = R.id.ll_FreeSale;
            LinearLayout llFreeSale = ViewBindings.findChildViewById(rootView, id);
            if (llFreeSale == null) {
                break missingId;
            }

            id = R.id.sp_FreeSaleDept;
            Spinner spFreeSaleDept = ViewBindings.findChildViewById(rootView, id);
            if (spFreeSaleDept == null) {
                break missingId;
            }

            id = R.id.sp_FreeSaleUnit;
            Spinner spFreeSaleUnit = ViewBindings.findChildViewById(rootView, id);
            if (spFreeSaleUnit == null) {
                break missingId;
            }

            id = R.id.sp_FreeSaleVAT;
            Spinner spFreeSaleVAT = ViewBindings.findChildViewById(rootView, id);
            if (spFreeSaleVAT == null) {
                break missingId;
            }

            id = R.id.sw_DiscSur;
            Switch swDiscSur = ViewBindings.findChildViewById(rootView, id);
            if (swDiscSur == null) {
                break missingId;
            }

            id = R.id.sw_PercAbs;
            Switch swPercAbs = ViewBindings.findChildViewById(rootView, id);
            if (swPercAbs == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            id = R.id.textView22;
            TextView textView22 = ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.til_FreeSalePrice;
            TextInputLayout tilFreeSalePrice = ViewBindings.findChildViewById(rootView, id);
            if (tilFreeSalePrice == null) {
                break missingId;
            }

            id = R.id.tv_SaleInfo;
            TextView tvSaleInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvSaleInfo == null) {
                break missingId;
            }

            // bind takes any View, but this cast throws ClassCastException unless the root really
            // is a ScrollView.
            return new PageFreeSaleFragBinding((ScrollView) rootView, btnSaleSetItem,
                    edFreeSaleDiscSur, edFreeSaleName, edFreeSalePrice, edFreeSaleQTY, llFreeSale,
                    spFreeSaleDept, spFreeSaleUnit, spFreeSaleVAT, swDiscSur, swPercAbs, textView20,
                    textView22, tilFreeSalePrice, tvSaleInfo);
        }
        // Converts the numeric id into its full resource name, in package:id/entry form, so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller either gets a fully populated binding or none at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
