/*
 * Base screen for choosing a new password after the SMS code step. It reads the phone and code
 * from the launching Intent and checks the two typed passwords. It then passes phone, code and the
 * encoded password to the subclass's savePassword. Submission comes from the finish view or the
 * Done action on the confirm field, and onPasswordReset is empty here for subclasses to override.
 */
package com.fennovo.jizhang.common.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fennovo.common.utils.EditTextUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.widget.EditTextPlus;

public abstract class BaseNewPasswordActivity extends BaseLoginActivity implements View.OnClickListener
        , LoginContract.NewPasswordView {
    EditTextPlus newPasswordInput;
    EditTextPlus confirmInput;

    public String getPhone() {
        return getIntent().getStringExtra("phone");
    }

    private String getSmsCode() {
        return getIntent().getStringExtra("smsCode");
    }

    /**
     * Stops with a toast on an empty password or when the confirmation differs; "abc" against
     * "abd" fails, and the comparison is exact and case-sensitive.
     */
    public void submit() {
        String password = newPasswordInput.getText().toString();
        String passwordConfirm = confirmInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.input_password_tip));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (!password.equals(passwordConfirm)) {
            showToast(getString(R.string.password_and_confirm_password_not_same));
            return;
        }

        String phone = getPhone();
        String smsCode = getSmsCode();
        // savePassword receives the value SkUtility.encode returns for the typed password, not the
        // raw text.
        String encryptPwd = SkUtility.encode(newPasswordInput.getText().toString());
        savePassword(phone, smsCode, encryptPwd);
    }

    protected abstract void savePassword(String phone, String smsCode, String password);

    /**
     * Only the finish view is registered with this listener, so the view id is not checked.
     */
    @Override
    public void onClick(View v) {
        submit();
    }

    @Override
    public void onPasswordReset() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_jizhang_activity_login_new_password);
        newPasswordInput = findViewById(R.id.newPassword);
        confirmInput = findViewById(R.id.newPasswordConfirm);
        findViewById(R.id.finish).setOnClickListener(this);
        confirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    submit();
                // Returning false leaves the event unconsumed, so the default Done handling still
                // runs after submit.
                return false;
            }
        });
        EditTextUtils.showKeyboard(newPasswordInput.getInputEditText());
    }
}
