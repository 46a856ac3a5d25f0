/*
 * Drives the user profile screen against a StubServer through AccountApi. signIn creates or picks
 * an account, logs in through the API, stores the user in UserSession and builds
 * UserProfileActivity, keeping the controller so a test can recreate it. tap idles the main looper
 * so dialogs and sheets exist before the next step. started walks the queue of activities started
 * for a result to find one by class or action, and result replies to it and idles again.
 */
package com.fennovo.jizhang.userprofile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovo.currency.app.StandIn;
import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.login.BindPhoneConfirmActivity;
import com.fennovo.jizhang.common.login.ModifyPasswordActivity;
import com.fennovo.jizhang.common.login.ModifyPhoneActivity;
import com.fennovo.jizhang.common.login.api.AccountApi;
import com.fennovo.jizhang.common.login.api.ApiClient;
import com.fennovo.jizhang.common.user.UserInfo;
import com.fennovo.jizhang.common.user.UserSession;
import com.fennovo.jizhang.common.userprofile.UserProfileActivity;
import com.fennovo.jizhang.common.userprofile.UserProfileFragment;
import com.umeng.socialize.UMShareAPI;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import host.AccountService;
import host.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {
    /**
     * Field initializers run in textual order, so the server is obtained before the API service on
     * the next line.
     */
    private final StubServer server = StandIn.server();
    private final AccountApi api = ApiClient.getInstance().getService();
    private ActivityController<UserProfileActivity> controller;
    private UserProfileActivity activity;

    /** Signs in through the app (a new account, or a guest: no phone) and opens the profile. */
    private UserInfo signIn(String phone) throws IOException {
        if (phone != null) {
            AccountService.instance().addAccount(phone, "pw");
        }
        // A guest logs in by trial login with an id built from System.nanoTime(), so each call
        // asks for a different guest. A phone user logs in with the fixed password added just
        // above.
        UserInfo user = (phone == null ? api.trialLogin("g" + System.nanoTime()) : api.login(phone, "pw"))
                .execute().body().userInfo;
        UserSession.login(user);
        controller = Robolectric.buildActivity(UserProfileActivity.class).setup();
        activity = controller.get();
        return user;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertColor(int color, int view) {
        assertEquals(activity.getResources().getColor(color), ((TextView) activity.findViewById(view)).getCurrentTextColor());
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after the click runs posted work such as fragment transactions, so whatever the
        // click opened can be found at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        tap(activity.findViewById(id));
    }

    private void choose(String sheet, int id) {
        // The sheets are children of the fragment tagged "profile", so they are looked up by tag
        // through its child fragment manager, and the row is tapped inside the sheet's dialog.
        tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("profile")
                .getChildFragmentManager().findFragmentByTag(sheet)).getDialog().findViewById(id));
    }

    /** The next start for a result of this class or action. */
    private ShadowActivity.IntentForResult started(String what) {
        ShadowActivity.IntentForResult r;
        // Each call to getNextStartedActivityForResult consumes the entry it returns, so
        // non-matching starts are skipped for good. An intent with a component matches by class
        // name, any other by its action; an empty queue ends in AssertionError.
        while ((r = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (what.equals(r.intent.getComponent() != null ? r.intent.getComponent().getClassName() : r.intent.getAction())) {
                return r;
            }
        }
        throw new AssertionError("not started: " + what);
    }

    private void result(ShadowActivity.IntentForResult request, int code, Intent data) {
        shadowOf(activity).receiveResult(request.intent, code, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's permission dialog, answered with a grant. */
    private void grant(String permission) {
        // The runtime permission request shows up as a start with the request-permissions action.
        // It must ask for exactly this permission; the grant is then applied on the shadow
        // application and answered with a granted result so the screen can go on.
        ShadowActivity.IntentForResult asked = started(PackageManager.ACTION_REQUEST_PERMISSIONS);
        assertArrayEquals(new String[]{permission}, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        result(asked, Activity.RESULT_OK, new Intent(asked.intent)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void showsTheUserAndOpensPasswordChangeWithThePhone() throws IOException {
        UserInfo user = signIn("13911110001");
        // A new account must show its gender and WeChat as not set.
        assertEquals(Arrays.asList(user.userId, user.nickname, "未设置", "13911110001", "未绑定"),
                Arrays.asList(text(R.id.userId), text(R.id.userName), text(R.id.gender), text(R.id.phoneNumber), text(R.id.wxNickName)));
        assertColor(R.color.unbind_text_color, R.id.wxNickName);
        click(R.id.passwordLayout);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13911110001", next.getStringExtra("phone"));
    }

    @Test
    public void unboundPhoneIsBoundAndBoundPhoneIsChangedThenShown() throws IOException {
        UserInfo user = signIn(null);
        assertColor(R.color.unbind_text_color, R.id.phoneNumber);
        // A guest has no phone, so the password row is hidden and tapping the phone row starts the
        // bind flow under 113.
        assertFalse(activity.findViewById(R.id.passwordLayout).isShown());
        click(R.id.phoneLayout);
        ShadowActivity.IntentForResult bind = started(BindPhoneConfirmActivity.class.getName());
        assertEquals(113, bind.requestCode);
        // The bind screens do not run here, so the test puts the new phone in the session before
        // replying. On RESULT_OK the screen must show it in the normal colour and reveal the
        // password row.
        user.phone = "13911110002"; // what the bind flow leaves in the session
        UserSession.login(user);
        result(bind, Activity.RESULT_OK, null);
        assertEquals("13911110002", text(R.id.phoneNumber));
        assertColor(R.color.item_title_text_color, R.id.phoneNumber);
        assertTrue(activity.findViewById(R.id.passwordLayout).isShown());

        // With a phone bound, the same row opens a bottom sheet whose phone item starts the change
        // flow under 114 with the current number.
        click(R.id.phoneLayout);
        choose("UserPhoneBottomDialog", R.id.phone);
        ShadowActivity.IntentForResult change = started(ModifyPhoneActivity.class.getName());
        assertEquals(114, change.requestCode);
        assertEquals("13911110002", change.intent.getStringExtra("phone"));
        user.phone = "13911110003";
        UserSession.login(user);
        result(change, Activity.RESULT_OK, null);
        assertEquals("13911110003", text(R.id.phoneNumber));

        // Recreated, the screen holds the one restored profile, which shows the user.
        controller.recreate();
        activity = controller.get();
        // Counting UserProfileFragment instances catches a second fragment being added on top of
        // the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserProfileFragment).count());
        assertEquals("13911110003", text(R.id.phoneNumber));
    }

    @Test
    public void nicknameNeedsTwoCharactersThenIsSaved() throws IOException {
        signIn("13911110004");
        click(R.id.nickNameLayout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.addEditText);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The empty, short and valid cases run in turn on one dialog. " a " is refused as too
        // short, so surrounding spaces do not count toward the two characters.
        ok.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        input.setText(" a ");
        ok.performClick();
        assertEquals("昵称不能小于两个字符", ShadowToast.getTextOfLatestToast());
        input.setText("小明");
        ok.performClick();
        // The accepted name closes the dialog only later, so the test waits for that before
        // checking the screen and the session.
        StandIn.await(() -> !dialog.isShowing());
        assertEquals("小明", text(R.id.userName));
        assertEquals("小明", UserSession.getCurrentUser().nickname);
    }

    @Test
    public void genderSheetSetsTheGender() throws IOException {
        signIn("13911110005");
        click(R.id.genderLayout);
        choose("UserGenderBottomDialog", R.id.female);
        // The female row must store gender "2" in the session and show its label.
        StandIn.await(() -> "2".equals(UserSession.getCurrentUser().gender));
        assertEquals("女", text(R.id.gender));
    }

    @Test
    public void weChatIsBoundUnlessAnotherAccountHasIt() throws IOException {
        Map<String, String> wx = UMShareAPI.standInWeChatUser();
        // A WeChat login with the same uid ties it to another account first. The package installed
        // next lets the screen offer the bind.
        api.wxLogin(Collections.singletonMap("wx_usid", wx.get("uid"))).execute(); // another account has it
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = UMShareAPI.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        signIn(null);
        click(R.id.wxLayout);
        StandIn.await(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", text(R.id.wxNickName));

        // Releasing the uid lets the second tap bind it, after which the nickname shows the WeChat
        // name and the arrow hides.
        AccountService.instance().releaseWeChat(wx.get("uid"));
        click(R.id.wxLayout);
        StandIn.await(() -> wx.get("name").equals(text(R.id.wxNickName)));
        assertFalse(activity.findViewById(R.id.wxArrow).isShown());
        AccountService.instance().releaseWeChat(wx.get("uid")); // for WeChat logins after this test
    }

    @Test
    public void logoutAsksThenSignsOutAndCloses() throws IOException {
        signIn("13911110006");
        click(R.id.logout);
        // The logout dialog must be confirmed before the session is cleared and the screen closes.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(UserSession.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryPictureIsCroppedSquareUploadedAndShown() throws Exception {
        UserInfo user = signIn("13911110007");
        click(R.id.userAvatarLayout);
        choose("user_avatar_dialog", R.id.pickFromGallery);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 60 by 40 PNG from the cache directory is returned by the chooser, and the crop must be
        // square at the shorter side, giving 40 by 40.
        File picture = new File(activity.getCacheDir(), "p.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        result(started(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult request = started(UCropActivity.class.getName());
        // UCropActivity is built on the request intent and run here, and its result intent is then
        // fed back as the crop reply.
        Intent out = shadowOf(Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get()).getResultIntent();
        assertEquals(Arrays.asList(40, 40), Arrays.asList(out.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 0), out.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 0)));
        result(request, Activity.RESULT_OK, out);
        // The upload counts as done once the session's avatarUrl is non-empty. The stored avatar
        // bytes must equal the cropped file, and the shown image must request the cropped file's
        // URI.
        StandIn.await(() -> !UserSession.getCurrentUser().avatarUrl.isEmpty());
        assertArrayEquals(Files.readAllBytes(Paths.get(UCrop.getOutput(out).getPath())), AccountService.instance().avatar(user.userId));
        DraweeController shown = ((SimpleDraweeView) activity.findViewById(R.id.userAvatar)).getController();
        assertTrue(shown.isSameImageRequest(new PipelineDraweeControllerBuilderSupplier(activity).get().setUri(UCrop.getOutput(out)).build()));
    }

    @Test
    public void cameraAsksForCameraThenStorageAndItsPhotoGoesToTheCrop() throws Exception {
        signIn("13911110008");
        // The camera path runs with external storage mounted. It must ask for camera, then write
        // storage, name its output camera.jpg in the storage root and pass that file to the crop.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.userAvatarLayout);
        choose("user_avatar_dialog", R.id.choiceFromCamera);
        grant(Manifest.permission.CAMERA);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
        assertEquals(photo.getName(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        result(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), started(UCropActivity.class.getName()).intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }
}
