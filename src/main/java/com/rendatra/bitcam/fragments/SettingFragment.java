/*
 * Settings page whose one wired control, moreapps, starts MoreAppActivity. The tests show that
 * activity loading the maker's app list in a WebView and keeping tapped links inside it.
 */
package com.rendatra.bitcam.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendatra.bitcam.MoreAppActivity;
import com.rendatra.bitcam.R;

public class SettingFragment extends Fragment {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreAppActivity.class));
            }
        });
        return view;
    }
}
