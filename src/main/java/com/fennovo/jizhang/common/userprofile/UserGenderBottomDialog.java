/*
 * Supplies the gender sheet's layout and its three choices. The listener receives R.id.male,
 * R.id.female or R.id.cancelBtn as which and decides what each one does.
 */
package com.fennovo.jizhang.common.userprofile;

import com.fennovo.jizhang.common.R;

/**
 * Bottom sheet offering 男, 女 or cancel.
 */
public class UserGenderBottomDialog extends UserChoiceBottomDialog {

    public static UserGenderBottomDialog newInstance() {
        return new UserGenderBottomDialog();
    }

    @Override
    protected int layoutId() {
        return R.layout.sk_jizhang_user_gender_bottom_dialog;
    }

    @Override
    protected int[] choiceIds() {
        return new int[]{R.id.male, R.id.female, R.id.cancelBtn};
    }
}
