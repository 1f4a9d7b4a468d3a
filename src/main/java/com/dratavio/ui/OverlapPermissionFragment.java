/*
 * Shows the fragment_overlap_permission layout as a page with no state or logic of its own.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dratavio.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class OverlapPermissionFragment extends Fragment {

  /**
   * Kept public with no arguments so the framework can re-create the fragment by reflection.
   */
  public OverlapPermissionFragment() {
    // Required empty public constructor
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final ViewGroup rootView =
        (ViewGroup) inflater.inflate(R.layout.fragment_overlap_permission, null);
    ButterKnife.bind(rootView);
    return rootView;
  }
}
