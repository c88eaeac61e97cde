package com.telnenix.parkhelp.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.telnenix.parkhelp.app.ParkHelpApplication;
import com.telnenix.parkhelp.app.activities.BaseActivity;
import com.telnenix.parkhelp.app.activities.MainActivity;

/**
 * Base for the screens shown in MainActivity. It caches the application and its context and hands
 * dialogs and the lateral menu on to the host activity.
 */
public class BaseFragment extends Fragment {

    protected ParkHelpApplication app;
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        app = (ParkHelpApplication) activity.getApplication();
        context = activity.getApplicationContext();
    }

    public void showToastShort(String message) {
        ((BaseActivity) getActivity()).showToastShort(message);
    }

    public void showLoadingDialog(boolean status) {
        ((BaseActivity) getActivity()).showLoadingDialog(status);
    }

    public void showAlert(String title, String message) {
        ((BaseActivity) getActivity()).showAlert(title, message);
    }

    public void toggleLateralMenu() {
        ((MainActivity) getActivity()).toggleLateralMenu();
    }
}
