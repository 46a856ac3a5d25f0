/*
 * Adds home-screen shortcuts that open a given activity with extra data. It uses the
 * pinned-shortcut API on Android O and later, and the launcher install broadcast on older
 * versions. Both paths share one intent builder, so they open the same target. A SharedPreferences
 * flag lets a prompt dialog show once, and a content-provider query checks whether a launcher
 * already lists a shortcut.
 */
package com.fennovo.common.utils;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class ShortcutUtils {
	/**
	 * 创建特定的shortcut intent
	 *
	 * @param context 上下文
	 * @return Intent for shortcut
	 */
	@NonNull
	public static Intent createShortcutIntent(Context context,Class launchCls, Bundle bundle) {
		Intent shortcutIntent = new Intent("com.fennovo.common.shortcut");
		// NEW_TASK is set because the launcher starts this activity outside any task of the app.
		// setClass makes the component explicit, so the custom action does not pick the target.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.setClass(context, launchCls);
		shortcutIntent.putExtra("referer","shortcut");
		// Bundle extras are added after referer, so a "referer" key in the bundle replaces
		// "shortcut".
		shortcutIntent.putExtras(bundle);
		return shortcutIntent;
	}

	/**
	 * 添加快捷方式
	 */
	public static void addShortcut(Context ctx,Class launchCls, Bundle bundle,String shortcutName,int iconResId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			addPinnedShortcut(ctx, launchCls,bundle, shortcutName, iconResId);
		}else{
			addLegacyShortcut(ctx,launchCls,bundle, shortcutName,iconResId);
		}

	}

	/**
	 * 如果没有的话把弹出窗口弹出
	 *
	 * @param ctx          context
	 * @param shortcutName name
	 * @param alertDialog  dialog
	 */
	public static void addShortcutWithDialog(Context ctx,Class launchCls, Bundle bundle,String shortcutName,int iconResId, AlertDialog alertDialog) {
		// The prompt flag is cleared right after showing, so the dialog appears at most once until
		// the app data is cleared. The shortcut is added whether or not the dialog showed.
		if (shouldShowShortcutPrompt(ctx)) {
			alertDialog.show();
			disableShortcutPrompt(ctx);
		}
		addShortcut(ctx,launchCls,bundle, shortcutName,iconResId);
	}

	/**
	 * 判断是否弹出添加快捷方式的提示
	 *
	 * @param ctx context
	 * @return 是否显示
	 */
	public static boolean shouldShowShortcutPrompt(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("add_shortcut_pref", Context.MODE_PRIVATE);
		// Returns true until disableShortcutPrompt has stored false.
		return preferences.getBoolean("isShow", true);
	}


	/**
	 * 添加快捷方式
	 */
	private static void addLegacyShortcut(Context ctx,Class launchCls, Bundle bundle,String shortcutName,int iconResId) {
		Intent shortcutIntent = createShortcutIntent(ctx,launchCls, bundle);
		// 创建反馈Intent
		Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);

		//不允许重复创建
		intent.putExtra("duplicate", false);
		// -----------------------------------------------------------执行动作----------------------------------------------------------------------
		//设置intent，制定要处理的Intent，让系统来创建快捷方式
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		//intent设置快捷方式名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		// 创建快捷图标Parcelable
		Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(ctx.getApplicationContext(), iconResId);
		// 在Intent中添加快捷方式图标信息
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

		//系统处理：安装快捷方式
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		//系统处理：发送广播
		ctx.sendBroadcast(intent);
	}

	/**
	 * 获取桌面快捷方式呈现的地方，这个 uri 好像是桌面的<br>
	 * 不同手机,可能会有不同,这里写了一般情况下的位置,使用一般就没有问题了
	 */
	private static Uri getLauncherUri(Context ctx) {
		final StringBuilder uri = new StringBuilder();
		String authority = LauncherUtils.getLauncherAuthority(ctx);
		// When the first lookup gives null or blank, this falls back to the provider guarded by
		// the launcher package's READ_SETTINGS permission.
		if (authority == null || authority.trim().equals("")) {
			authority = LauncherUtils.getAuthorityFromPermission(ctx, LauncherUtils.getLauncherPackageName(ctx) + ".permission.READ_SETTINGS");
		}
		uri.append("content://");
		if (TextUtils.isEmpty(authority)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				uri.append("com.android.launcher.settings");
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				uri.append("com.android.launcher2.settings");
			} else {
				uri.append("com.android.launcher3.settings");
			}
		} else {
			uri.append(authority);
		}
		uri.append("/favorites?notify=true");
		return Uri.parse(uri.toString());
	}

	/**
	 * 判断快捷方式是否存在
	 *
	 * @param ctx    context
	 * @param name   名字
	 * @param intent intent
	 * @return 存在就true
	 */
	public static boolean shortcutExists(Context ctx, String name,
										 Intent intent) {
		boolean hasInstallShortcut = false;
		Uri uri;
		Cursor cursor = null;
		try {
			uri = getLauncherUri(ctx);
			final ContentResolver cr = ctx.getContentResolver();
			// Matches only rows whose title and intent URI form both equal the given ones. Any
			// exception, such as a missing provider or permission, leaves the result false.
			cursor = cr
					.query( uri, new String[]{"title",
									"intent"}, "title=?  and intent=?",
							new String[]{name, intent.toUri(0)}, null);
			if (cursor != null && (cursor.getCount() > 0)) {
				hasInstallShortcut = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return hasInstallShortcut;
	}

	/**
	 * 不在提示是否添加快捷方式
	 *
	 * @param ctx ctx
	 */
	public static void disableShortcutPrompt(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("add_shortcut_pref", Context.MODE_PRIVATE);
		// apply writes asynchronously; the in-memory value changes at once, so
		// shouldShowShortcutPrompt sees false immediately.
		preferences.edit().putBoolean("isShow", false).apply();
	}


	//----------------------------------------Android O上添加快捷方式----------------------------------------


	@RequiresApi(api = Build.VERSION_CODES.O)
	public static void addPinnedShortcut(Context ctx,Class launchCls,Bundle bundle,String shortcutName,int iconResId) {
		ShortcutManager shortcutManager = (ShortcutManager) ctx.getSystemService(Context.SHORTCUT_SERVICE);
		// shortcutName serves as both the shortcut id and its label, so two shortcuts with the
		// same name share one id.
		ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(ctx,shortcutName)
				.setShortLabel(shortcutName)
				.setIcon(Icon.createWithResource(ctx, iconResId))
				.setIntent(createShortcutIntent(ctx, launchCls,bundle))
				.build();

		if (shortcutManager != null) {
			// The PendingIntent broadcasts the result intent once the shortcut is pinned. When no
			// ShortcutManager is available, nothing is requested.
			shortcutManager.requestPinShortcut(shortcutInfo,
					PendingIntent.getBroadcast(ctx, 0, shortcutManager.createShortcutResultIntent(shortcutInfo), 0).getIntentSender());
		}
	}
}
