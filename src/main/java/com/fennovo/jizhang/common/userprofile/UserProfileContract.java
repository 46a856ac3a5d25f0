/*
 * Names the view a UserProfilePresenter reports to. It has UiHelper's toast and resource lookups,
 * plus two callbacks: one closes the nickname dialog and the other redraws the profile.
 */
package com.fennovo.jizhang.common.userprofile;

import com.fennovo.common.base.ui.UiHelper;

/**
 * The profile screen and what its presenter tells it.
 */
public interface UserProfileContract {

    interface ProfileView extends UiHelper {
        /**
         * An answer to a profile change came: the nickname dialog may close.
         */
        void dismissLoading();

        /**
         * The session's user changed: show it again.
         */
        void refresh();
    }
}
