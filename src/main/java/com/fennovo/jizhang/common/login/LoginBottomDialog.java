/*
 * Bottom sheet offering phone login, registration, an optional trial entry and cancel. Its options
 * travel in the arguments Bundle from newInstance, while the trial callback is a plain field set
 * afterwards. Login and register start their activities with the stored "first" flag and then
 * dismiss. The trial entry only notifies the listener and leaves the dialog open, and cancel just
 * dismisses.
 */
package com.fennovo.jizhang.common.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennovo.jizhang.common.R;

public class LoginBottomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Options go into the arguments Bundle, which the fragment restores after recreation.
     */
    public static LoginBottomDialog newInstance(boolean showTrial, boolean first) {
        LoginBottomDialog dialog = new LoginBottomDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean("showTrial", showTrial);
        bundle.putBoolean("first", first);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Held as a plain field, so it is not kept when the fragment is recreated from its arguments;
     * onClick checks it for null.
     */
    OnTrialClickListener trialListener;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public LoginBottomDialog setTrialListener(OnTrialClickListener trialListener) {
        this.trialListener = trialListener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings need the dialog to exist, so they are applied here and not in onCreate:
        // full width, wrapped height, pinned to the bottom with dimming behind, and zero decor
        // padding so it reaches the screen edges.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.SK_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sk_jizhang_login_bottom_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.phoneLogin).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        trialItem = view.findViewById(R.id.trialItem);
        trialItem.setOnClickListener(this);
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);

        Bundle args = getArguments();
        boolean showTrial = args.getBoolean("showTrial", false);
        // GONE rather than INVISIBLE, so a hidden trial row takes no space.
        if (showTrial) {
            trialItem.setVisibility(View.VISIBLE);
        } else {
            trialItem.setVisibility(View.GONE);
        }
    }

    View trialItem;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneLogin) {
            // The flag is read from the arguments, so it survives recreation.
            boolean first = getArguments().getBoolean("first", false);
            LoginPhoneActivity.start(getActivity(), first, 110);
        } else if (id == R.id.register) {
            boolean first = getArguments().getBoolean("first", false);
            RegisterActivity.start(getActivity(), first, 111);
        } else if (id == R.id.trialItem) {
            // The dialog stays open and the listener decides what happens next.
            if (trialListener != null) {
                trialListener.onTrialClick(v.getId());
            }
            return;
        } else if (id == R.id.cancelBtn) {
            // only dismisses the dialog
        } else {
            // Clicks from any other view leave the dialog as it is.
            return;
        }
        // Reached only by phone login, register and cancel.
        dismiss();
    }

    public interface OnTrialClickListener {
        void onTrialClick(int viewId);
    }


}
