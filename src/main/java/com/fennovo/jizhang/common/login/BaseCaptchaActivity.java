/*
 * Base screen for the SMS code step. It shows the phone number from the "phone" extra as read-only
 * and lets the user request a code and submit it. Both actions go to a presenter that
 * createPresenter builds in onCreate. The resend countdown arrives through showCountdown, the only
 * code here that turns the send button back on after a request. onDestroy detaches the view from
 * the presenter, and subclasses supply the presenter and the onCaptchaVerified step.
 */
package com.fennovo.jizhang.common.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fennovo.common.utils.EditTextUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.widget.EditTextPlus;

public abstract class BaseCaptchaActivity extends BaseLoginActivity implements View.OnClickListener
        , LoginContract.CaptchaView {
    LoginContract.CaptchaPresenter presenter;
    EditTextPlus phoneInput;
    EditTextPlus captchaInput;
    TextView countText;
    TextView smsButton;
    TextView nextButton;

    public String getPhone() {
        return getIntent().getStringExtra("phone");
    }

    /**
     * Hook that runs before the typed code is read and sent for verification; empty by default.
     */
    protected void onNextStep() {

    }

    /**
     * Hook that runs before the send button is disabled and a code is requested; empty by default.
     */
    protected void onSendCaptcha() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.nextStep == id) {
            onNextStep();
            // The phone for verification is read back from the disabled input, while sending a
            // code uses the raw extra from getPhone.
            String phone = phoneInput.getPhoneNumber();
            String captchaCode = captchaInput.getText().toString();
            presenter.verifyCaptcha(phone, captchaCode);
            return;
        }
        if (R.id.smsCaptchaBtn == id) {
            onSendCaptcha();
            // Disabled at once so further taps send no more requests; only showCountdown(0) turns
            // it back on.
            smsButton.setEnabled(false);
            presenter.sendCaptcha(getPhone());
        }
    }

    @Override
    public void showCountdown(long count) {
        // A count of 0 ends the countdown: for example, 3, 2 and 1 each show the formatted text,
        // then 0 clears it and re-enables sending.
        if (count == 0) {
            smsButton.setEnabled(true);
            countText.setText("");
        } else {
            countText.setText(getString(R.string.captcha_count, count));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_jizhang_activity_login_captcha);
        phoneInput = findViewById(R.id.phoneNumber);
        captchaInput = findViewById(R.id.captchaCode);
        phoneInput.setInputEditText(getPhone());
        phoneInput.setInputEditTextEnable(false);
        countText = findViewById(R.id.captchaCount);
        smsButton = findViewById(R.id.smsCaptchaBtn);
        // Starts disabled, so no code can be requested until showCountdown(0) is called.
        smsButton.setEnabled(false);
        smsButton.setOnClickListener(this);
        nextButton = findViewById(R.id.nextStep);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);

        presenter = createPresenter();
        presenter.start();

        captchaInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next needs 6 or more characters: with 5 typed it stays off and a 6th turns it
                // on; longer input is not cut.
                nextButton.setEnabled(s.length() >= 6);
            }
        });

        EditTextUtils.showKeyboard(captchaInput.getInputEditText());
    }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         // Guarded because presenter is only assigned partway through onCreate.
         if(presenter != null) presenter.detachView(this);
     }

    @NonNull
    public abstract BaseCaptchaPresenter createPresenter();
}
