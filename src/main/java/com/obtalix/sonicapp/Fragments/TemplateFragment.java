/*
 * A dialog fragment that only inflates fragment_template and returns it as its content, with no
 * views looked up and no listeners. It extends the framework DialogFragment rather than the
 * support-library Fragment used by the other fragments.
 */
package com.obtalix.sonicapp.Fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtalix.sonicapp.R;

public class TemplateFragment extends DialogFragment {
    public TemplateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_template, container, false);

        return view;
    }
}
