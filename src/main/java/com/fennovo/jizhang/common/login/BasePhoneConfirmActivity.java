/*
 * Base screen for entering a phone number before a code is sent. The next button is enabled only
 * when the input text is exactly 13 characters, and a tap asks the presenter to check the number.
 * The view callback showConfirmDialog shows the number, and its positive button asks the presenter
 * to confirm it; subclasses handle the outcome in onPhoneConfirmed. Three hooks let subclasses
 * block next, skip confirming or react to cancel, and getLayoutResId may swap the layout if it
 * keeps the phoneNumber and nextStep views.
 */
package com.fennovo.jizhang.common.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fennovo.common.utils.EditTextUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.widget.EditTextPlus;

public abstract class BasePhoneConfirmActivity extends BaseLoginActivity implements View.OnClickListener
        , LoginContract.PhoneConfirmView {
    EditTextPlus phoneInput;
    TextView nextButton;
    LoginContract.PhoneConfirmPresenter presenter;

    protected int getLayoutResId() {
        return R.layout.sk_jizhang_activity_login_phone_confirm;
    }

    /**
     * Returning true makes a tap on next do nothing.
     */
    protected boolean isNextBlocked() {
        return false;
    }

    protected boolean shouldSkipConfirm() {
        return false;
    }

    protected boolean onCancelConfirm() {
        return false;
    }

    @Override
    public void showConfirmDialog() {
        String content = phoneInput.getText().toString();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请确认手机号码")
                .setMessage(content).setPositiveButton("好", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When true, accepting the dialog does not ask the presenter to confirm
                        // the phone.
                        if (shouldSkipConfirm()) return;
                        presenter.confirmPhone(phoneInput.getPhoneNumber());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The return value is ignored and the dialog closes either way.
                        onCancelConfirm();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.nextStep == id) {
            if (isNextBlocked()) return;
            presenter.checkPhone(phoneInput.getPhoneNumber());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        phoneInput = findViewById(R.id.phoneNumber);
        nextButton = findViewById(R.id.nextStep);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        presenter = createPresenter();
        EditTextUtils.showKeyboard(phoneInput.getInputEditText());
        phoneInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exact match on the displayed length: 12 or 14 characters both leave next
                // disabled.
                nextButton.setEnabled(s.length() == 13);
            }
        });
    }

    protected abstract LoginContract.PhoneConfirmPresenter createPresenter();
}
