package com.calmeria.employee.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. It keeps the public no-arg constructor, because FragmentTabHost and
 * state restore create fragments by reflection.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * The bundle becomes the intent's extras; null starts the screen without extras.
     */
    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
