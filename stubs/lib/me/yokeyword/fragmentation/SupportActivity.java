// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served by any
// registry). Written from its callers (com.fennovo.sapp.common.SappBaseActivity and the activities
// extending it): an AppCompatActivity whose subclasses choose the fragment animations through
// onCreateFragmentAnimator().
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentAnimator = onCreateFragmentAnimator();
    }

    /** The animations for this activity's fragments (null = none). */
    public FragmentAnimator onCreateFragmentAnimator() {
        // Returns null here, so fragments get no animations, while the library's SupportActivity
        // gives its DefaultVerticalAnimator by default.
        return null;
    }

    /** The animator onCreateFragmentAnimator() gave when the activity was created. */
    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }
}
