/*
 * Gives the user three buttons that ask for the location, storage and accounts permissions through
 * Dexter. The host activity must implement OnPermissionRequested, and every grant is passed on to
 * it. A denial shows a dialog with that permission's explanation, which can open the app's system
 * settings screen. A rationale request is continued at once, without showing anything first.
 */
package com.dratavio.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.R;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.ShowApplicationDetailsSettingsHelper;
import com.dratavio.utils.OnPermissionRequested;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class LocationAndStoragePermissionFragment extends Fragment {

    /**
     * Set from the host activity in onAttach. Permission grants are handed to it, so it has to be
     * set before any button is tapped.
     */
    private OnPermissionRequested listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting the host activity fails with ClassCastException when it does not implement
            // OnPermissionRequested, so an incompatible host is caught when the fragment attaches.
            listener = (OnPermissionRequested) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_location_and_storage_permission, null);

        ButterKnife.bind(this, root);

        return root;
    }
    @OnClick(R.id.button_location_permission)
    public void buttonLocationPermissionClicked(){
        checkPermission(R.string.fragment_location_and_storage_permission_location_description, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @OnClick(R.id.button_storage_permission)
    public void buttonStoragePermissionClicked(){
        checkPermission(R.string.fragment_location_and_storage_permission_storage_short_description, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick(R.id.button_get_account_permission)
    public void onButtonGetAccountPermissionClicked(){
        checkPermission(R.string.fragment_location_and_storage_permission_get_account_short_description, Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * messageRes is shown only if the permission is denied. Each button passes its own explanation
     * string together with the permission it asks for.
     */
    private void checkPermission (final int messageRes, String permission){
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                listener.onPermissionGranted(response);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {


                // The positive button opens the app's details settings, where a blocked permission
                // can be turned on. The other button only closes the dialog.
                DialogHelper.alert(getContext(), R.string.global_obligatory_permission_title, messageRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShowApplicationDetailsSettingsHelper.show(getActivity());
                    }
                }, null, R.string.global_permission_settings, R.string.global_got_it);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continuing right away sends the system request without showing a rationale
                // first.
                token.continuePermissionRequest();
            }
        };

        // Needs an attached activity. onSameThread makes Dexter deliver the callbacks on the
        // calling thread instead of its own.
        Dexter.withActivity(getActivity())
                .withPermission(permission)
                .withListener(permissionListener)
                .onSameThread()
                .check();
    }

}
