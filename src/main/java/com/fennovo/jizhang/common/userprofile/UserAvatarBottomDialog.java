/*
 * Bottom-anchored dialog fragment offering camera, gallery and cancel buttons; each tap forwards
 * the tapped view's id as the `which` argument to the listener given to showDialog. onCreate picks
 * the no-title style, onCreateView inflates the three-button layout, onViewCreated wires those
 * buttons to onClick, and onActivityCreated stretches the window across the bottom of the screen.
 * The listener lives only until onDestroyView clears it, so later clicks reach no one.
 */
package com.fennovo.jizhang.common.userprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennovo.jizhang.common.R;

public class UserAvatarBottomDialog extends DialogFragment implements View.OnClickListener {

    DialogInterface.OnClickListener listener;

    public static UserAvatarBottomDialog newInstance() {
        return new UserAvatarBottomDialog();
    }

    /**
     * show() only commits the fragment transaction and the view is built later, while onClick
     * reads the field at click time, so assigning it right after show is already in place before
     * any button can be tapped.
     */
    public void showDialog(FragmentManager fm, DialogInterface.OnClickListener listener) {
        show(fm, "user_avatar_dialog");
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
        // The dialog window exists by onActivityCreated, so its layout is changed here;
        // MATCH_PARENT width, WRAP_CONTENT height and zero decor padding make the sheet span edge
        // to edge at the bottom.
        Window window=getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The view id is passed as `which`, so callers compare it with R.id.choiceFromCamera,
            // R.id.pickFromGallery or R.id.cancelBtn.
            listener.onClick(getDialog(), view.getId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.SK_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sk_jizhang_user_avatar_bottom_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the callback, which in UserProfileFragment is an anonymous class holding that
        // fragment, once the view is gone.
        listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.choiceFromCamera).setOnClickListener(this);

        view.findViewById(R.id.pickFromGallery).setOnClickListener(this);

        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
    }
}
