package rudy.id.applpfimobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;

/**
 * Drawer / bottom-bar page "Kartu Piutang" in MainActivity's frame. Only the entry is known so
 * far: it clears the subtitle like its sibling pages and shows a titled page.
 */
public class KartupiutangFragment extends Fragment {

    public KartupiutangFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        return inflater.inflate(R.layout.fragment_kartupiutang, container, false);
    }
}
