// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served by any
// registry). Written from its caller com.fennovo.sapp.common.SappBaseFragment, which uses only
// the support Fragment's own members.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

/**
 * Empty; the library's adds fragment navigation.
 */
public class SupportFragment extends Fragment {
}
