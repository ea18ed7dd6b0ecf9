package com.caltaTia.pinpad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for batch_info_frag that exposes its ListView. Subclasses supply the view lookup.
 */
public abstract class BatchInfoFrg_binder extends ViewDataBinding {
  @NonNull
  public final ListView lvBatchInfo;

  protected BatchInfoFrg_binder(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvBatchInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvBatchInfo = lvBatchInfo;
  }

  @NonNull
  public static BatchInfoFrg_binder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static BatchInfoFrg_binder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id must be batch_info_frag, or the returned binding would not match this type.
    return ViewDataBinding.<BatchInfoFrg_binder>inflateInternal(inflater, R.layout.batch_info_frag, root, attachToRoot, component);
  }

  @NonNull
  public static BatchInfoFrg_binder inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static BatchInfoFrg_binder inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<BatchInfoFrg_binder>inflateInternal(inflater, R.layout.batch_info_frag, null, false, component);
  }

  public static BatchInfoFrg_binder bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static BatchInfoFrg_binder bind(@NonNull View view, @Nullable Object component) {
    // The view must come from batch_info_frag for this cast to hold.
    return (BatchInfoFrg_binder)bind(component, view, R.layout.batch_info_frag);
  }
}
