/*
 * Supplies the phone sheet's layout and its two choices. The listener receives R.id.phone or
 * R.id.cancelBtn as which and decides what each one does.
 */
package com.fennovo.jizhang.common.userprofile;

import com.fennovo.jizhang.common.R;

/**
 * Bottom sheet offering to change the phone number, or cancel.
 */
public class UserPhoneBottomDialog extends UserChoiceBottomDialog {

    public static UserPhoneBottomDialog newInstance() {
        return new UserPhoneBottomDialog();
    }

    @Override
    protected int layoutId() {
        return R.layout.sk_jizhang_user_phone_bottom_dialog;
    }

    @Override
    protected int[] choiceIds() {
        return new int[]{R.id.phone, R.id.cancelBtn};
    }
}
