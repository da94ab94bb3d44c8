package com.tencent.component.app;

import android.app.Fragment;
import android.widget.Toast;

/**
 * Fragment base with one shared toast, so a new message replaces the one showing.
 */
public class BaseFragment extends Fragment {
    private Toast toast;

    Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }
}
