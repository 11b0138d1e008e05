/*
 * Provides a fragment whose view is just an empty FrameLayout.
 */
package com.dormelin.weeye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WlanFragment extends Fragment {

    public static WlanFragment newInstance() {
        WlanFragment fragment = new WlanFragment();
        // An empty arguments bundle is attached, so getArguments never returns null for instances
        // made here.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Plain: an empty view.
        return new FrameLayout(inflater.getContext());
    }
}
