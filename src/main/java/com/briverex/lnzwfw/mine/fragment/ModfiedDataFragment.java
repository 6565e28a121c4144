/*
 * Only inflates fragment_modfied_data with attachToRoot false, leaving the fragment manager to add
 * the view; it has no other behaviour.
 */
package com.briverex.lnzwfw.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briverex.lnzwfw.R;

public class ModfiedDataFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modfied_data, container, false);
        return view;
    }
}
