// Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation, not served
// by any registry). Written from its caller SappBaseActivity.onCreateFragmentAnimator(). The library's own slide
// animations are resources of its AAR, which is not here: the platform's slide animations stand
// in where they exist (going back: the old fragment slides in from the left, the current one
// slides out to the right); going forward has no platform right-to-left slide, so it uses none.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
