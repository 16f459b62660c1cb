package rudy.id.applpfimobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rudy.id.applpfimobile.R;

/**
 * Tab "Test Print" of SettingsActivity (PagerAdapter tab 2). Only the entry is known so far: a
 * titled page.
 */
public class SettingsFragment_testprint extends Fragment {

    public SettingsFragment_testprint() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_testprint, container, false);
    }
}
