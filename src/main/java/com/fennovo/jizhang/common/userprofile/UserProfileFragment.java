/*
 * Shows the signed-in user's profile and turns each row tap into an edit flow. Displayed values
 * come from UserSession.getCurrentUser() in refreshProfile, which runs on every onStart and on the
 * view contract's refresh(); edits go out through the UserProfilePresenter built in onAttach. An
 * avatar change is a chain of activity results: camera (code 2) or gallery (code 1), then uCrop,
 * then handleCropResult, which uploads the file and keeps its local Uri for later refreshes. A
 * missing runtime permission is requested first, and a grant re-enters the same method.
 */
package com.fennovo.jizhang.common.userprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovo.common.utils.EditTextUtils;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.analytics.Analytics;
import com.fennovo.jizhang.common.base.BaseFragment;
import com.fennovo.jizhang.common.user.UserInfo;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.login.BindPhoneConfirmActivity;
import com.fennovo.jizhang.common.login.ModifyPasswordActivity;
import com.fennovo.jizhang.common.login.ModifyPhoneActivity;
import com.fennovo.jizhang.common.login.WeChatAuthHelper;
import com.fennovo.provider.FileProviderHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.util.Map;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener, UserProfileContract.ProfileView {

    SimpleDraweeView avatarView;
    TextView userIdView;
    TextView userNameView;
    TextView genderView;
    TextView phoneView;
    TextView wxNickNameView;
    TextView emailView;
    View phoneLayoutView;
    View passwordLayoutView;

    /**
     * Set only by a successful crop; while non-null it wins over the session's avatarUrl in
     * refreshProfile, so the new picture stays on screen even before the session reflects the
     * upload.
     */
    Uri avatarUri;
    View wxArrowView;
    /**
     * Created in onAttach with this fragment as its view, so it exists before any click or crop
     * result can use it.
     */
    UserProfilePresenter presenter;
    /**
     * Holds the nickname dialog built in onClick; dismissLoading closes whichever dialog is stored
     * here.
     */
    AlertDialog dialog;

    /**
     * Applies JPEG output and hands colorPrimary plus the fixed values below to the options
     * object, then attaches the options to the same crop request that was passed in.
     */
    private UCrop applyCropOptions(UCrop crop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.b(getResources().getColor(R.color.colorPrimary));
        options.a(false);
        options.b(true);
        options.a(60);
        return crop.withOptions(options);
    }

    private UCrop applyAspectRatio(UCrop crop) {
        // A 1:1 ratio forces a square avatar crop.
        crop.withAspectRatio(1, 1);
        return crop;
    }

    private void handleCropError(@NonNull Intent result) {

    }

    private void handleCropResult(@NonNull Intent result) {
        // The output is the file Uri built in startCrop; because it has the file scheme, it
        // converts through java.net.URI into a File for the upload.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Remembering the Uri makes later refreshProfile calls keep showing this local image.
            this.avatarUri = resultUri;
            avatarView.setImageURI(resultUri);
            presenter.uploadAvatar(new File(URI.create(resultUri.toString())));
        }
    }

    private void startCrop(@NonNull Uri uri) {

        // The name gets the current time in whole seconds, e.g. 12345678 ms becomes 12345 and the
        // file is SampleCropImage12345.jpg; two crops in the same second reuse one file name.
        String destinationFileName = "SampleCropImage";
        destinationFileName += System.currentTimeMillis() / 1000;

        String fileName = destinationFileName + ".jpg";

        File dir = getContext().getExternalCacheDir();
        Uri dest = Uri.fromFile(new File(dir, fileName));

        UCrop crop = applyCropOptions(applyAspectRatio(UCrop.of(uri, dest)));
        // Passing this fragment makes uCrop's result come back to onActivityResult with
        // UCrop.REQUEST_CROP.
        crop.start(getActivity(), this);
    }


    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    private void pickFromGallery() {
        // Without read permission it asks with code 101 and stops; onRequestPermissionsResult
        // calls this method again on a grant, and the picker result then returns with code 1.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
                (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // We don't have permission so prompt the user
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE},
                    101);
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);
    }

    @Override
    public void dismissLoading() {
        // Checks that the host activity is present and not finishing before touching the dialog,
        // and dismisses only a dialog that is currently showing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void refresh() {
        refreshProfile();
    }

    public void refreshProfile() {
        // Does nothing when no one is logged in or the session has no user object.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        UserInfo profile = UserSession.getCurrentUser();
        if (profile == null) {
            return;
        }

        // A freshly cropped avatar is also written into the session's profile object; otherwise an
        // empty avatarUrl falls back to the def_avatar drawable.
        if (avatarUri != null) {
            profile.avatarUri = avatarUri;
            avatarView.setImageURI(avatarUri);
        } else {
            if (TextUtils.isEmpty(profile.avatarUrl)) {
                avatarView.setImageResource(R.drawable.def_avatar);
            } else {
                avatarView.setImageURI(profile.avatarUrl);
            }
        }


        userIdView.setText(profile.getUserId());
        userNameView.setText(profile.getUserName());
        genderView.setText(profile.getGenderText());
        phoneView.setText(profile.getPhoneText());
        // The password row is shown only when a phone is bound; the unbound colour marks the
        // missing phone.
        if (!profile.isPhoneBound()) {
            phoneView.setTextColor(getResources().getColor(R.color.unbind_text_color));
            passwordLayoutView.setVisibility(View.GONE);

        } else {
            phoneView.setTextColor(getResources().getColor(R.color.item_title_text_color));
            passwordLayoutView.setVisibility(View.VISIBLE);
        }
        wxNickNameView.setText(profile.getWxNickName());
        // The arrow appears only while WeChat is unbound, matching onClick, where only the unbound
        // state starts a WeChat login.
        if (!profile.isWxBound()) {
            wxArrowView.setVisibility(View.VISIBLE);
            wxNickNameView.setTextColor(getResources().getColor(R.color.unbind_text_color));
        } else {
            wxArrowView.setVisibility(View.GONE);
            wxNickNameView.setTextColor(getResources().getColor(R.color.item_title_text_color));
        }
        emailView.setText(profile.getEmail());
    }

    protected void confirmLogout() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.logout();
                        Analytics.onEvent(getContext(), "退出登录");
                        getActivity().finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    public void openCamera() {
        // CAMERA is checked before WRITE_EXTERNAL_STORAGE and both use code 102; each grant
        // re-enters this method, which then checks the next one, e.g. with neither granted the
        // user is asked twice before the camera opens.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
                (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            // We don't have permission so prompt the user
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    102);
            return;
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
                (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // We don't have permission so prompt the user
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
            return;
        }

        // The photo is written to shared external storage, so that storage must be mounted.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // This fixed path must match the one rebuilt in onActivityResult for code 2; the camera
        // app receives it as a content Uri from FileProviderHelper.
        File file = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(getContext(), file));
        // A failed launch, such as having no camera app, shows a toast instead of crashing.
        try {
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.no_camera), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            if (requestCode == 1) {
                // Some pickers return RESULT_OK with no data Uri; that case shows a toast instead
                // of starting a crop.
                if (data.getData() == null) {
                    Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    return;
                }
                uri = data.getData();
                startCrop(uri);
            } else if (requestCode == 2) {
                // The camera intent returns no Uri of its own, so the file written to camera.jpg
                // is read back from the same path.
                String path = Environment.getExternalStorageDirectory() + "/camera.jpg";
                uri = Uri.fromFile(new File(path));
                startCrop(uri);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // uCrop finished cropping
                handleCropResult(data);
            }
        }
        // uCrop reported an error
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is bound to this view here rather than in onCreate so it is ready as soon
        // as the fragment is attached.
        this.presenter = new UserProfilePresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userAvatarLayout) {
            Analytics.onEvent(getContext(), "个人信息", "修改头像");
            // The bottom dialog reports the tapped button id as `which`; each branch dismisses the
            // dialog after starting the chosen flow.
            UserAvatarBottomDialog.newInstance().showDialog(getChildFragmentManager(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == R.id.choiceFromCamera) {
                        openCamera();
                        dialog.dismiss();
                        return;
                    } else if (which == R.id.pickFromGallery) {
                        pickFromGallery();
                        dialog.dismiss();
                        return;
                    } else if (which == R.id.cancelBtn) {
                        dialog.dismiss();
                        return;
                    }
                }
            });
            return;

        } else if (id == R.id.nickNameLayout) {
            Analytics.onEvent(getContext(), "个人信息", "修改昵称");
            View contentView = View.inflate(getContext(), R.layout.sk_jizhang_subview_nickname_edittext, null);

            final EditText nickNameInput = contentView.findViewById(R.id.addEditText);
            EditTextUtils.setupInput(nickNameInput);
            // The positive button gets an empty listener here and its real handler after show(),
            // because the AlertDialog default behaviour dismisses on that click and the buttons
            // only exist once the dialog is shown.
            dialog = new AlertDialog.Builder(getContext())
                    .setView(contentView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                // Replacing the button's own click listener keeps the dialog open when the input
                // fails validation.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nickNameStr = nickNameInput.getText().toString().trim();
                        // The text is trimmed first, so input made only of spaces counts as empty.
                        if (TextUtils.isEmpty(nickNameStr)) {
                            showToast("昵称不能为空");
                            return;
                        }
                        // Disabling the button blocks repeated submits; it is re-enabled only when
                        // the length check fails.
                        view.setEnabled(false);
                        final UserInfo currentUser = UserSession.getCurrentUser();
                        String name = nickNameInput.getText().toString().trim();
                        // A trimmed name of one character, e.g. "a", is rejected with a toast.
                        if (name.length() < 2) {
                            view.setEnabled(true);
                            UserProfileFragment.this.showToast("昵称不能小于两个字符");
                            return;
                        }
                        // Only the name changes; the current gender is sent back unchanged.
                        presenter.updateUserInfo(name, currentUser.gender);
                    }
                });
            }
            return;
        } else if (id == R.id.genderLayout) {
            Analytics.onEvent(getContext(), "个人信息", "修改性别");
            // The user is read before the dialog opens, and the dialog is skipped when isStopped()
            // reports true.
            final UserInfo currentUser = UserSession.getCurrentUser();
            if (isStopped()) {
                return;
            }

            UserGenderBottomDialog.newInstance()
                    .showDialog(getChildFragmentManager(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label changes at once without waiting for the update; a null
                            // user only skips the update.
                            if (which == R.id.male) {
                                if (currentUser != null) {
                                    presenter.updateUserInfo(currentUser.getUserName(), UserSession.convertGender("男"));
                                }
                                genderView.setText("男");
                            } else if (which == R.id.female) {
                                if (currentUser != null) {
                                    presenter.updateUserInfo(currentUser.getUserName(), UserSession.convertGender("女"));
                                }
                                genderView.setText("女");
                            } else if (which == R.id.cancelBtn) {
                            } else {
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
            return;
        } else if (id == R.id.phoneLayout) {
            final UserInfo currentUser = UserSession.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            if (!currentUser.isPhoneBound()) {
                Analytics.onEvent(getContext(), "绑定手机号", "绑定手机号");
                // Starting through the activity with code 113 makes UserProfileActivity receive
                // the result and refresh this fragment.
                BindPhoneConfirmActivity.start(getActivity(), 113);
                return;
            } else {
                Analytics.onEvent(getContext(), "修改手机号", "修改手机号");
                UserPhoneBottomDialog.newInstance()
                        .showDialog(getChildFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == R.id.phone) {
                                    // Code 114 likewise returns to UserProfileActivity, which
                                    // refreshes this fragment on success.
                                    ModifyPhoneActivity.start(getActivity(), currentUser.phone, 114);
                                } else if (which == R.id.cancelBtn) {
                                } else {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
                return;
            }
        } else if (id == R.id.wxLayout) {
            Analytics.onEvent(getContext(), "绑定微信", "绑定微信");
            final UserInfo currentUser = UserSession.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            if (!currentUser.isWxBound()) {
                // Only an unbound account starts a WeChat login; its result map goes straight to
                // the presenter for binding, and a bound account only records the event.
                WeChatAuthHelper.login(getActivity(), new WeChatAuthHelper.WeChatAuthCallback() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        presenter.bindWechat(result);
                    }
                });
                return;
            }
        } else if (id == R.id.emailLayout) {
            Analytics.onEvent(getContext(), "绑定邮箱", "绑定邮箱");
        } else if (id == R.id.passwordLayout) {
            Analytics.onEvent(getContext(), "修改密码", "点击修改密码");
            // The password screen opens only for a user with a non-empty phone number.
            final UserInfo currentUser = UserSession.getCurrentUser();
            if (currentUser == null) {
                return;
            } else if (!TextUtils.isEmpty(currentUser.phone)) {
                ModifyPasswordActivity.start(getContext(), currentUser.phone);
                return;
            }
        } else if (id == R.id.logout) {
            confirmLogout();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sk_jizhang_fragment_user_profile, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        WeChatAuthHelper.onPause(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request asks for a single permission, so only the first grant result is checked;
        // 101 goes back to the gallery flow, and both 102 and 103 go back to openCamera.
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                break;
            }
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            }
            case 103: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        WeChatAuthHelper.onResume();
    }

    @Override
    public void onStart() {
        // Running on every start redraws the profile after returning from any edit screen.
        super.onStart();
        refreshProfile();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.userAvatar);
        userIdView = view.findViewById(R.id.userId);
        userNameView = view.findViewById(R.id.userName);
        genderView = view.findViewById(R.id.gender);
        phoneView = view.findViewById(R.id.phoneNumber);
        wxNickNameView = view.findViewById(R.id.wxNickName);
        emailView = view.findViewById(R.id.email);
        wxArrowView = view.findViewById(R.id.wxArrow);

        // emailLayout is not wired here; passwordLayout gets its listener below, and only these
        // rows reach onClick.
        view.findViewById(R.id.userAvatarLayout).setOnClickListener(this);
        view.findViewById(R.id.nickNameLayout).setOnClickListener(this);
        view.findViewById(R.id.genderLayout).setOnClickListener(this);
        view.findViewById(R.id.phoneLayout).setOnClickListener(this);
        view.findViewById(R.id.wxLayout).setOnClickListener(this);
        view.findViewById(R.id.logout).setOnClickListener(this);

        phoneLayoutView = view.findViewById(R.id.phoneLayout);
        passwordLayoutView = view.findViewById(R.id.passwordLayout);
        passwordLayoutView.setOnClickListener(this);


    }
}
