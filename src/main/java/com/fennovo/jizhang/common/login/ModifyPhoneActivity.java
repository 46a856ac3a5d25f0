/*
 * First step of changing the bound phone. It shows the current number read-only, takes the
 * password, and passes both to ModifyPhonePresenter. When onPhoneVerified fires, it opens
 * ModifyPhoneConfirmActivity for a result. A RESULT_OK coming back from that chain is forwarded to
 * this activity's caller, and the screen finishes.
 */
package com.fennovo.jizhang.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fennovo.common.utils.EditTextUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.base.BaseSubToolbarActivity;
import com.fennovo.jizhang.common.widget.EditTextPlus;

public class ModifyPhoneActivity extends BaseSubToolbarActivity implements View.OnClickListener, LoginContract.PhoneChangeListener {
    EditTextPlus phoneNumberInput;
    EditTextPlus passwordInput;
    ModifyPhonePresenter verifyPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_jizhang_activity_modify_phone);
        setToolbarTitle("验证当前账号");
        phoneNumberInput = findViewById(R.id.phoneNumber);
        passwordInput = findViewById(R.id.password);
        // The number comes from the intent and cannot be edited, so verification always uses the
        // account's current number.
        phoneNumberInput.setInputEditTextEnable(false);
        findViewById(R.id.nextStep).setOnClickListener(this);
        String phone = getPhone();
        // With no phone extra, the field keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberInput.setInputEditText(phone);
        }

        verifyPresenter = new ModifyPhonePresenter(this);
        EditTextUtils.showKeyboard(passwordInput.getInputEditText());
    }

    public static void start(Activity activity, String phoneNumber, int requestCode) {
        Intent intent = new Intent(activity, ModifyPhoneActivity.class);
        intent.putExtra("phone", phoneNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPhoneVerified(String phoneNumber) {
        // The verified number is not forwarded, because the next screen asks for the new one.
        ModifyPhoneConfirmActivity.start(this, 114);
    }

    public String getPhone() {
        return getIntent().getStringExtra("phone");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves this screen open so they can
        // retry.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.nextStep) {
            String phoneNumber = phoneNumberInput.getPhoneNumber();
            String password = passwordInput.getText().toString();
            verifyPresenter.verify(phoneNumber, password);
        }
    }
}
