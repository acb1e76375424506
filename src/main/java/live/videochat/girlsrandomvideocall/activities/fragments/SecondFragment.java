/*
 * Same text-showing fragment as FirstFragment, but inflating fragment_second; that layout must
 * also provide tvText.
 */
package live.videochat.girlsrandomvideocall.activities.fragments;

import live.videochat.girlsrandomvideocall.R;

public class SecondFragment extends FirstFragment {
    public static SecondFragment newInstance(String text) {
        return withText(new SecondFragment(), text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second;
    }
}
