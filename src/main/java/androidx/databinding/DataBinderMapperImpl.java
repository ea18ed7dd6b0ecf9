package androidx.databinding;

import android.view.View;

import com.caltaTia.pinpad.BatchInfoFrg_binderImpl;
import com.caltaTia.pinpad.R;

/**
 * The mapper the data-binding compiler would generate; DataBindingUtil creates it by name. The
 * only data-binding layout is batch_info_frag, whose root carries the tag
 * "layout/batch_info_frag_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_BATCH_INFO_FRAG = "layout/batch_info_frag_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.batch_info_frag) {
            return new BatchInfoFrg_binderImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No merge-rooted data-binding layouts.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_BATCH_INFO_FRAG.equals(tag) ? R.layout.batch_info_frag : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variables.
        return null;
    }
}
