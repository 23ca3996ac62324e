/*
 * Static screen: inflates fragment_awards without attaching it to the container, which the
 * fragment manager then adds; the fragment keeps no state.
 */
package melberio.com.wplofficialapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melberio.com.wplofficialapp.R;

/**
 * Shows the awards text.
 */
public class AwardsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_awards, container, false);
    }
}
