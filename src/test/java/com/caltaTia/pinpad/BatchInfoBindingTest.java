package com.caltaTia.pinpad;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatchInfoBindingTest {

    @Test
    public void inflatingBatchInfoGivesItsBindingWithTheList() {
        BatchInfoFrg_binder binder = BatchInfoFrg_binder.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));

        assertTrue(binder instanceof BatchInfoFrg_binderImpl);
        assertSame(binder.getRoot(), binder.lvBatchInfo.getParent());
    }
}
