/*
 * Toolbar screen hosting a single UserProfileFragment under the tag "profile" and passing
 * phone-flow results on to it. onCreate adds the fragment only on a fresh start, and
 * onActivityResult finds it by that same tag to call refreshProfile.
 */
package com.fennovo.jizhang.common.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.base.BaseSubToolbarActivity;

public class UserProfileActivity extends BaseSubToolbarActivity {

    @NonNull
    protected UserProfileFragment createFragment() {
        return UserProfileFragment.newInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment;
        // Codes 113 and 114 are the ones the fragment passes to BindPhoneConfirmActivity.start and
        // ModifyPhoneActivity.start with getActivity() as starter, so those results arrive here
        // rather than in the fragment; each refreshes only on RESULT_OK.
        switch (requestCode) {
            case 113:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A null lookup means no fragment is attached under "profile", and the method ends
                // without refreshing.
                fragment = getSupportFragmentManager().findFragmentByTag("profile");
                if (fragment == null) {
                    return;
                }
                ((UserProfileFragment) fragment).refreshProfile();
                break;
            case 114:
                if (resultCode != RESULT_OK) {
                    return;
                }
                fragment = getSupportFragmentManager().findFragmentByTag("profile");
                if (fragment == null) {
                    return;
                }
                ((UserProfileFragment) fragment).refreshProfile();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_fragment);
        setToolbarTitle("个人信息");
        // A recreated activity gets the fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    createFragment(), "profile")
                    .commit();
        }
    }
}
