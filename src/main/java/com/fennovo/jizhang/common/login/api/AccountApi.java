/*
 * Declares the account server's endpoints as Retrofit form POSTs that all answer with an
 * ApiResponse. ApiClient turns this interface into a working service on first use. Nothing is sent
 * until a caller enqueues or executes the returned Call. Fixed fields go out as @Field parameters.
 * The two WeChat calls take a whole map whose keys become the form fields, so the caller builds
 * those keys. The SMS type constants are the values sendSms expects, and the code it sends is
 * later passed to register, reset, bind or change.
 */
package com.fennovo.jizhang.common.login.api;

import com.fennovo.jizhang.common.login.api.model.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account API, relative to {@link ApiClient#BASE_URL}. Every call is a form POST answered
 * with {"code":0,"msg":"ok","data":UserInfo or null} (code 0 = ok, else msg says why: see
 * ApiResponse). Passwords travel as SkUtility.encode of the text typed. An SMS code is sent for
 * one purpose (type), checked against the number's state: register and bind/change need a number
 * no account has, reset one that has an account.
 *
 * <pre>
 * account/login/           phone, password                 -&gt; user (with token)
 * account/wx/login/        wx_usid, wx_openid, nickname, phone, photo, email, platform, gender, guest_id -&gt; user
 * account/trial/           guest_id                        -&gt; guest user
 * account/sms/send/        phone, type, token              -&gt; null
 * account/sms/verify/      phone, code                     -&gt; null
 * account/register/        phone, code, password, guest_id -&gt; user
 * account/password/reset/  phone, code, password           -&gt; user
 * account/password/check/  token, phone, password          -&gt; null (allows one phone change)
 * account/password/modify/ token, phone, old_password, new_password -&gt; user (new token)
 * account/phone/bind/      token, phone, code, password    -&gt; user
 * account/phone/change/    token, phone, code              -&gt; user
 * </pre>
 */
public interface AccountApi {
    /**
     * Values for sendSms's type field. The type decides which check the number must pass before a
     * code is sent, so it must match the call the code will later feed.
     */
    String SMS_REGISTER = "register";
    String SMS_RESET = "reset";
    String SMS_BIND = "bind";
    String SMS_CHANGE = "change";

    /**
     * Answers with the user and its token on a match. A wrong pair or a locked number comes back
     * with a nonzero code such as ApiResponse.WRONG_PASSWORD or TOO_MANY_ATTEMPTS.
     */
    @FormUrlEncoded
    @POST("account/login/")
    Call<ApiResponse> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * Each map entry becomes one form field, so the keys must be the WeChat field names listed
     * above. bindWechat takes the same map plus token.
     */
    @FormUrlEncoded
    @POST("account/wx/login/")
    Call<ApiResponse> wxLogin(@FieldMap Map<String, String> fields);

    /**
     * Signs in as a guest under the given id, which UserSession.getGuestId keeps stable for the
     * install.
     */
    @FormUrlEncoded
    @POST("account/trial/")
    Call<ApiResponse> trialLogin(@Field("guest_id") String guestId);

    /**
     * The code is sent for the purpose in type, one of the SMS_ constants. It must then be passed,
     * with the same phone, to the call that purpose belongs to.
     */
    @FormUrlEncoded
    @POST("account/sms/send/")
    Call<ApiResponse> sendSms(@Field("phone") String phone, @Field("type") String type, @Field("token") String token);

    /**
     * Checks a received code on its own and answers with null data on success.
     */
    @FormUrlEncoded
    @POST("account/sms/verify/")
    Call<ApiResponse> verifySms(@Field("phone") String phone, @Field("code") String code);

    /**
     * The guest_id links the new account to this install's guest so its trial data can be taken
     * over, as UserSession.getGuestId describes.
     */
    @FormUrlEncoded
    @POST("account/register/")
    Call<ApiResponse> register(@Field("phone") String phone, @Field("code") String code,
                               @Field("password") String password, @Field("guest_id") String guestId);

    @FormUrlEncoded
    @POST("account/password/reset/")
    Call<ApiResponse> resetPassword(@Field("phone") String phone, @Field("code") String code,
                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("account/password/check/")
    Call<ApiResponse> checkPassword(@Field("token") String token, @Field("phone") String phone,
                                    @Field("password") String password);

    /**
     * Answers with a new token, so the returned user has to replace the session's, as
     * UserProfilePresenter does for the calls it makes.
     */
    @FormUrlEncoded
    @POST("account/password/modify/")
    Call<ApiResponse> modifyPassword(@Field("token") String token, @Field("phone") String phone,
                                     @Field("old_password") String oldPassword, @Field("new_password") String newPassword);

    /**
     * Uses a code sent with SMS_BIND for a number that no account has.
     */
    @FormUrlEncoded
    @POST("account/phone/bind/")
    Call<ApiResponse> bindPhone(@Field("token") String token, @Field("phone") String phone,
                                @Field("code") String code, @Field("password") String password);

    /**
     * Uses a code sent with SMS_CHANGE and, per the table above, needs a successful checkPassword
     * first.
     */
    @FormUrlEncoded
    @POST("account/phone/change/")
    Call<ApiResponse> changePhone(@Field("token") String token, @Field("phone") String phone,
                                  @Field("code") String code);

    // ---- the profile (userprofile.UserProfilePresenter), each -> user ----
    // account/user/update/    token, nickname, gender (code)
    // account/avatar/upload/  token, avatar (the JPEG, Base64); the user's avatarUrl serves it
    // account/wx/bind/        token + the WeChat login fields (WeChatAuthHelper)

    @FormUrlEncoded
    @POST("account/user/update/")
    Call<ApiResponse> updateUserInfo(@Field("token") String token, @Field("nickname") String nickname,
                                     @Field("gender") String gender);

    /**
     * The JPEG goes as one Base64 form field. UserProfilePresenter encodes it with NO_WRAP so the
     * value holds no line breaks.
     */
    @FormUrlEncoded
    @POST("account/avatar/upload/")
    Call<ApiResponse> uploadAvatar(@Field("token") String token, @Field("avatar") String jpegBase64);

    /**
     * The map carries the token alongside the WeChat fields. UserProfilePresenter adds the token
     * to a copy of the map.
     */
    @FormUrlEncoded
    @POST("account/wx/bind/")
    Call<ApiResponse> bindWechat(@FieldMap Map<String, String> fields);
}
