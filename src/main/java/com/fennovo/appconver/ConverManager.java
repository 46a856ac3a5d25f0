/*
 * Fetches a promotion record over HTTP, decides on the main thread whether and how to show it, and
 * carries out the chosen action. fetchConver enqueues the request on httpClient and hands the body
 * to mainHandler. handleResponse parses it into a ConverBean and opens either a forced dialog or
 * an optional one, and their buttons lead to handleAction. handleAction downloads an APK through
 * startDownload, opens a market page, or opens the bean's url in-app or in a browser; finished
 * downloads come back to installApk. Show counts and last-shown dates live in the "conver_prep"
 * preferences, keyed by the bean's uuid.
 */
package com.fennovo.appconver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.fennovo.provider.FileProviderUtil;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConverManager {
    /**
     * Base of the promotion ("conver") request; the request is GET BASE_URL + "conver/<appId>/<version>/",
     * signed by SignInterceptor. Needs the trailing slash.
     */
    public static String BASE_URL = "http://api.example/";
    /**
     * Gives the day stamp stored as each uuid's last-shown date. Within this class it is only used
     * from handleResponse's call chain, which runs on the main thread.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * OkHttp callbacks run off the main thread, but dialogs must be created on it, so the response
     * is handed over through this main-looper handler.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as a plain client that adds no tms or sign parameters; initHttpClient must run before
     * fetchConver for requests to be signed.
     */
    static OkHttpClient httpClient = new OkHttpClient();



    /**
     * Replaces httpClient with one that runs SignInterceptor on every request; calls already
     * created keep the client they were made on.
     */
    public static void initHttpClient(){
        httpClient = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
    }

    /**
     * Opens the system install screen for the finished download's target file, with the APK MIME
     * type set through FileProviderUtil; the toast only echoes the file name. Both download
     * listener types reach this once a download completes.
     */
    public static void installApk(Activity activity, com.liulishuo.filedownloader.BaseDownloadTask task){
        String fileName = task.getFilename();
        File file = new File(task.getTargetFilePath());
        Toast.makeText(activity,"fileName:"+fileName,Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(Intent.ACTION_VIEW);

        FileProviderUtil.setIntentDataAndType(activity,intent, "application/vnd.android.package-archive",file,true);
        activity.startActivity(intent);

    }

    /**
     * Returns at once, and a dialog may appear later. The listener is only used if the optional
     * dialog's positive button starts a download. Failures and non-2xx responses are only logged,
     * so the user sees nothing.
     */
    public static void fetchConver(final Activity activity,final com.liulishuo.filedownloader.notification.FileDownloadNotificationListener listener){

        // SignInterceptor hashes the path segments after conver, so changing them changes the
        // signature.
        Request request = new Request.Builder()
                .url(BASE_URL + "conver/APP_ID_PLACEHOLDER/1.1.1/")
                .build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.d("AppConver","onFailure:"+e.getMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if(response.isSuccessful()) {
                    // Reading the body here, on the OkHttp thread, drains and closes it; only the
                    // finished string crosses to the main thread.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResponse(body,activity,listener);
                        }
                    });

                    Log.d("AppConver","str:"+body);
                }else{
                    Log.d("AppConver","resp code:"+response.code());
                    // The body is not read on this branch, so the response is closed explicitly.
                    response.close();
                }
            }
        });

    }

    /**
     * Runs on the main thread. An empty body stops here, and a conver_type other than 0 or 1 is
     * parsed but shows nothing.
     */
    private static void handleResponse(String body, Activity activity, com.liulishuo.filedownloader.notification.FileDownloadNotificationListener listener){
        if(TextUtils.isEmpty(body)){
            return;
        }

        Gson gson = new Gson();
        ConverBean converBean = gson.fromJson(body,ConverBean.class);
        // The activity may have gone away while the request was in flight, and a dialog can't be
        // shown on a null or finishing activity, so both cases stop here.
        if(activity == null){
            return;
        }

        if(activity.isFinishing()){
            return;
        }

        if(converBean.conver_type ==1){
            showForcedDialog(activity,converBean);
        }else if(converBean.conver_type == 0) {
            // The stored count starts at 1 for a new uuid and is raised after each showing.
            int showTimes = getShowTimes(activity, converBean.uuid);
            // Caps the optional dialog at alert_times showings. With alert_times 2, counts 1 and 2
            // pass and the second showing saves 3; the next response then stops here because 2 <
            // 3.
            if (converBean.alert_times < showTimes) {
                return;
            }

            // alert_type 0 ignores the daily limit. Any other value allows at most one showing per
            // calendar day, because saveShowDate below marks today as used.
            if(converBean.alert_type!=0&&!isAlertAllowedToday(activity, converBean.uuid)){
                return;
            }

            showOptionalDialog(activity, converBean, listener);
            // Count and date are saved right after show(), before the user taps anything, so
            // closing the dialog still counts as a showing.
            saveShowTimes(activity, converBean.uuid, showTimes + 1);
            saveShowDate(activity, converBean.uuid);
        }

    }

    /**
     * Blocking dialog: it can't be cancelled and no button closes it. Either button runs
     * handleAction with a progress dialog and no notification listener.
     */
    private static void showForcedDialog(final Activity activity,final ConverBean bean){
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setPositiveButton(bean.r_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(bean.l_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        dialog.show();

        // getButton only returns the buttons once the dialog is shown. Setting a View listener on
        // a button replaces AlertDialog's own handler, which would have dismissed the dialog after
        // the empty listeners above ran.
        if(dialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null){
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(activity,bean,null,true);
                }
            });
        }

        if(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!=null){
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(activity,bean,null,true);
                }
            });
        }

    }

    /**
     * Dismissible dialog: the positive button runs handleAction with the caller's notification
     * listener and no progress dialog, and the negative button only closes it.
     */
    private static void showOptionalDialog(final Activity activity, final ConverBean bean, final com.liulishuo.filedownloader.notification.FileDownloadNotificationListener listener){
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setPositiveButton(bean.r_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleAction(activity,bean,listener,false);
                    }
                })
                .setNegativeButton(bean.l_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Records today as the last showing and stores false under conver_alert_show, which makes
     * isAlertAllowedToday refuse this uuid for the rest of the day; apply writes in the
     * background.
     */
    private static void saveShowDate(Context context, String uuid){
        String todayStr = dateFormat.format(new Date());
        SharedPreferences.Editor editor = context.getSharedPreferences("conver_prep",Context.MODE_PRIVATE)
                .edit()
                .putString("conver_date"+uuid,todayStr)
                .putBoolean("conver_alert_show"+uuid,false);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Returns true unless the stored date equals today, and in that case the stored flag decides.
     * A uuid never shown has an empty date and is allowed; a date from an earlier day no longer
     * matches today's stamp, so the alert is allowed again.
     */
    private static boolean isAlertAllowedToday(Context context,String uuid){
        String todayStr = dateFormat.format(new Date());
        SharedPreferences prefs = context.getSharedPreferences("conver_prep",Context.MODE_PRIVATE);
        String dateStr = prefs.getString("conver_date"+uuid,"");
        if(todayStr.equals(dateStr)){
            return prefs.getBoolean("conver_alert_show"+uuid,true);
        }

        return true;
    }

    /**
     * Defaults to 1, not 0, for a uuid with no record; handleResponse compares this count against
     * alert_times.
     */
    private static int getShowTimes(Context context, String uuid){
        return context.getSharedPreferences("conver_prep",Context.MODE_PRIVATE).getInt("conver_alert_show_times"+uuid,1);
    }

    private static void saveShowTimes(Context context, String uuid, int times){
        SharedPreferences.Editor editor = context.getSharedPreferences("conver_prep",Context.MODE_PRIVATE)
                .edit()
                .putInt("conver_alert_show_times"+uuid,times);

        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Only the host of bean.url picks the branch, and the scheme is never checked. A host of
     * download or market ends the method, and any other host falls through to open_browser. A
     * missing handler for any startActivity is caught and ignored, so the tap does nothing.
     */
    private static void handleAction(Activity activity,ConverBean bean,final com.liulishuo.filedownloader.notification.FileDownloadNotificationListener listener,boolean showProgress){
        Uri uri = Uri.parse(bean.url);
        String host = uri.getHost();

        if("download".equals(host)){
            // The url query parameter holds the APK address handed to startDownload.
            String url = uri.getQueryParameter("url");

            startDownload(listener,showProgress,activity,url);
            return;
        }else if("market".equals(host)){
            String pkg = uri.getQueryParameter("pkg");
            if(TextUtils.isEmpty(pkg)){
                pkg = activity.getPackageName();
            }

            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkg)));
            }catch (ActivityNotFoundException e){

            }

            return;
        }

        // 0 opens bean.url in an in-app screen reached through the action "<package name>.VIEW"
        // with a fixed data URI. 1 and any other value hand the parsed uri to whatever app handles
        // ACTION_VIEW.
        if(bean.open_browser == 0){
            String action = activity.getPackageName() + ".VIEW";
            Uri data = Uri.parse("shark://jizhang/webview");
            Intent intent = new Intent(action);
            intent.putExtra("url", bean.url);
            intent.setData(data);
            // hideNavRightItem is the inverse of show_share: show_share 1 sends 0, and any other
            // value sends 1.
            if (bean.show_share == 1) {
                intent.putExtra("hideNavRightItem", 0);
            } else {
                intent.putExtra("hideNavRightItem", 1);
            }

            try {
                activity.startActivity(intent);
            }catch (ActivityNotFoundException e){

            }
        }else if(bean.open_browser == 1){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (ActivityNotFoundException e){

            }
        }else{
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }catch (ActivityNotFoundException e){

            }
        }
    }

    /**
     * With showProgress, a non-cancellable dialog with a progress bar replaces the passed
     * listener, so no notification is used; otherwise the caller's listener reports progress.
     */
    private static void startDownload(final com.liulishuo.filedownloader.notification.FileDownloadNotificationListener listener, boolean showProgress, Activity activity, String url){
        FileDownloadListener downloadListener = listener;
        if(showProgress) {

            View view = View.inflate(activity, R.layout.sk_alert_down_layout, null);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("软件包更新中")
                    .setCancelable(false)
                    .setView(view)
                    .create();
            // The dialog is shown before DialogDownloadListener is built, because its constructor
            // finds the percent text through dialog.findViewById, which only finds the custom view
            // once show() has set up the content.
            dialog.show();

            downloadListener = new ConverManager.DialogDownloadListener(activity, dialog, progressBar);
        }
        // A millisecond-timestamp name puts repeated downloads into separate files in the
        // appconver folder under FileDownloader's default save root.
        String fileName = System.currentTimeMillis()+".apk";

        String downloadDir = com.liulishuo.filedownloader.util.FileDownloadUtils.getDefaultSaveRootPath()+ File.separator + "appconver"+File.separator;
        FileDownloader.getImpl().create(url).setPath(downloadDir+fileName).setListener(downloadListener).start();
    }


    /**
     * Copies download progress into the dialog's bar and percent text. On completion it closes the
     * dialog and starts installation; on error it only closes the dialog.
     */
    private static class DialogDownloadListener extends InstallDownloadListener {
        AlertDialog dialog;
        ProgressBar progressBar;
        TextView percentText;

        public DialogDownloadListener(Activity activity,AlertDialog dialog, ProgressBar progressBar) {
            super(activity);
            this.dialog = dialog;
            this.progressBar = progressBar;
            percentText = dialog.findViewById(R.id.percent);
        }

        /**
         * Formats the fraction as a locale percent string: soFar 512 of total 1024 gives 0.5,
         * shown as 50% in an English locale.
         */
        public String formatPercent(int total, int soFar) {
            return NumberFormat.getPercentInstance().format((float) soFar / total);
        }
        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);

            progressBar.setIndeterminate(false);
            // The bar's max is set on every update from the reported total, and the bar leaves its
            // indeterminate state at the first progress call.
            progressBar.setMax(totalBytes);
            progressBar.setProgress(soFarBytes);
            percentText.setText(formatPercent(totalBytes,soFarBytes));
        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            super.completed(task);

            progressBar.setIndeterminate(false);
            // Fills the bar to the task's total byte count, closes the dialog, then installs
            // through InstallDownloadListener.
            progressBar.setProgress(task.getSmallFileTotalBytes());

            closeProgress();

            installDownloaded(task);
        }

        @Override
        protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            // The progress dialog can't be cancelled, so a failed download closes it, as
            // completed does.
            closeProgress();
        }

        /**
         * Skips dismissal when the activity is null or finishing, or the dialog is already hidden.
         */
        private void closeProgress() {
            if(activity!=null&&!activity.isFinishing()&&dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
}
