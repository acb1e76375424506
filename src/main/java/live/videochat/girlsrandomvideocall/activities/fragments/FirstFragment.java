/*
 * Fragment that inflates a layout and puts the text it was created with into its tvText view. The
 * text travels in the arguments bundle, so it survives the fragment being recreated. Subclasses
 * swap the layout through getLayoutId and reuse withText for their own factory.
 */
package live.videochat.girlsrandomvideocall.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import live.videochat.girlsrandomvideocall.R;

public class FirstFragment extends Fragment {
    private static final String ARG_TEXT = "text";

    public static FirstFragment newInstance(String text) {
        return withText(new FirstFragment(), text);
    }

    /**
     * Generic so that a subclass factory gets its own type back, as SecondFragment.newInstance
     * does.
     */
    protected static <T extends FirstFragment> T withText(T fragment, String text) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Override to change the layout; every layout returned here must contain a tvText view, or
     * onCreateView fails.
     */
    protected int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        TextView textView = view.findViewById(R.id.tvText);
        // getArguments is non-null only when the fragment was built through newInstance or
        // withText; a fragment made with the bare constructor would fail here.
        textView.setText(getArguments().getString(ARG_TEXT));
        return view;
    }
}
