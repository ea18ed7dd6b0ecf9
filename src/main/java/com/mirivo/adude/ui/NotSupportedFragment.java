package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.databinding.FragmentNotSupportdesBinding;

/**
 * Shown in place of a screen that the connected model does not support.
 */
public class NotSupportedFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentNotSupportdesBinding.inflate(inflater, container, false).getRoot();
    }
}
