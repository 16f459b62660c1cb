package rudy.id.applpfimobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;

/**
 * Utility tile "Survey", shown in R.id.flFRAGMENT. Only the entry is known so far: it sets the
 * subtitle like the other nested pages and shows a titled page.
 */
public class SurveiFragment4 extends Fragment {

    public SurveiFragment4() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Survey");
        return inflater.inflate(R.layout.fragment_survei4, container, false);
    }
}
