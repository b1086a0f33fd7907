/*
 * Home page with two controls that move MainActivity's pager: camera goes to page 2 and gallery to
 * page 1. These numbers must match the page order of MainActivity's adapter, which the tests show
 * as Home, Gallery, Camera, Settings.
 */
package com.rendatra.bitcam.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendatra.bitcam.MainActivity;
import com.rendatra.bitcam.R;

public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The cast requires the host to be MainActivity. The reference is taken once, when the
        // view is created, and both click handlers reuse it.
        final MainActivity main = (MainActivity) getActivity();
        view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.viewpager.setCurrentItem(2);
            }
        });
        view.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.viewpager.setCurrentItem(1);
            }
        });
        return view;
    }
}
