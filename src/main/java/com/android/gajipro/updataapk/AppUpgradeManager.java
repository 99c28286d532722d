/*
 * A single process-wide instance checks the server for a newer app and offers the upgrade on
 * whichever activity last called init or checkLatestVersionBackground. The activity is held weakly
 * and the application context strongly. The download-complete receiver is registered on that
 * application context by init and removed by unInit. The running request, the open dialog and the
 * receiver are each kept in one field, which stops a second request, dialog or registration from
 * starting. unInit releases these only when the recorded activity is gone or destroyed, so an
 * older page destroyed after a newer page's init leaves the newer page's state in place.
 */
package com.android.gajipro.updataapk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.android.baselibrary.base.AppExecutors;
import com.android.baselibrary.base.BaseApplication;
import com.android.baselibrary.bean.user.AppConfigInfo;
import com.android.baselibrary.bean.user.AppVersion;
import com.android.baselibrary.dialog.CommomDialog;
import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.room.AppDatabase;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.R;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.vm.MainViewModel;
import com.android.gajipro.vm.i.IMainViewModel;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 应用升级管理（单例）
 * <ol>
 * <li>拉取 /api/index/config_info，并把配置存入 Room（启动页、关于页从 Room 读取 id = 1 的配置）；</li>
 * <li>服务端 version_code 大于已安装的 versionCode 时弹出升级框，force_update == 1 时不可取消；</li>
 * <li>确认后交给 MainViewModel.downloadApk 用 DownloadManager 下载，下载完成后打开安装界面。</li>
 * </ol>
 */
public class AppUpgradeManager implements AppUpgrade {

    private static final String TAG = "AppUpgradeManager";

    /**
     * Room 中 app 配置固定的行 id（SplashActitvty、AboutActivity 读取 getCurrAppConfig(1)）
     */
    private static final int CONFIG_ROW_ID = 1;

    /**
     * volatile is what the double-checked locking in getInstance needs, so a thread that reads a
     * non-null instance also sees it fully built.
     */
    private static volatile AppUpgradeManager instance;

    /**
     * Weak, so a finished activity can be collected. Both init and checkLatestVersionBackground
     * set it, and its owner decides whether unInit releases anything.
     */
    private WeakReference<Activity> mActivity;
    /**
     * The application context outlives any activity; the download receiver is registered and
     * unregistered on it.
     */
    private Context mAppContext;
    /**
     * Non-null only while a config request is running: it is set in onSubscribe and cleared in
     * onSuccess, onFailure, init and unInit.
     */
    private Disposable mDisposable;
    /**
     * The upgrade dialog that is showing, kept so a second check does not stack another dialog.
     */
    private CommomDialog mDialog;
    /**
     * Non-null means registered, which keeps repeated init calls from registering a second
     * receiver.
     */
    private BroadcastReceiver mDownloadReceiver;

    private AppUpgradeManager() {
    }

    public static AppUpgrade getInstance() {
        if (instance == null) {
            synchronized (AppUpgradeManager.class) {
                if (instance == null) {
                    instance = new AppUpgradeManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        mAppContext = activity.getApplicationContext();
        //新页面自己会再检查：不再等上一个页面没有结束的检查
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Only init registers the receiver; checkLatestVersionBackground does not.
        registerDownloadReceiver();
    }

    @Override
    public void checkLatestVersionBackground(Activity activity) {
        // The caller is recorded even when an earlier check is still running, so that check's
        // dialog appears on this newer activity.
        mActivity = new WeakReference<>(activity);
        if (mAppContext == null) {
            mAppContext = activity.getApplicationContext();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            //上一次检查还没有结束（结束时 onSuccess/onFailure 会清空 mDisposable）
            return;
        }
        UserDataRepositiory.getAPPStystem()
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseSubscribeForV2<BaseResponse<AppConfigInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the Disposable here is what the guard above tests while the
                        // request runs.
                        mDisposable = d;
                    }

                    @Override
                    protected void onSuccess(BaseResponse<AppConfigInfo> response) {
                        mDisposable = null;
                        // A response without data changes nothing: no save and no dialog.
                        AppConfigInfo config = response.getData();
                        if (config == null) {
                            return;
                        }
                        // The config is saved before the activity check, so Room is updated even
                        // when the page has already gone.
                        saveConfig(config);
                        Activity current = mActivity == null ? null : mActivity.get();
                        // A dialog cannot be shown on a finishing or destroyed activity.
                        if (current == null || current.isFinishing() || current.isDestroyed()) {
                            return;
                        }
                        AppVersion version = config.getAppversion();
                        // Example: a server version_code of 12 against an installed 11 shows the
                        // dialog, while 11 or lower shows nothing.
                        if (version != null && version.getVersion_code() > installedVersionCode(current)) {
                            showUpgradeDialog(current, config);
                        }
                    }

                    @Override
                    protected void onFailure(String message, int code) {
                        mDisposable = null;
                        //后台检查，失败时不打扰用户
                        super.onFailure(message, code);
                    }
                });
    }

    @Override
    public void unInit() {
        // owner is null when unInit has already run or the activity has been collected; both count
        // as gone and lead to the release below.
        Activity owner = mActivity == null ? null : mActivity.get();
        if (owner != null && !owner.isDestroyed()) {
            //旧页面销毁得比新页面 init 晚：现在归新页面使用，不释放
            return;
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
        // Dismissing before the field is cleared keeps the dialog window from staying attached to
        // a destroyed activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // The receiver has to be unregistered on the same application context it was registered
        // on.
        if (mDownloadReceiver != null && mAppContext != null) {
            try {
                mAppContext.unregisterReceiver(mDownloadReceiver);
            } catch (IllegalArgumentException ignored) {
                //没有注册过
            }
        }
        // Clearing the field lets the next init register a fresh receiver.
        mDownloadReceiver = null;
        mActivity = null;
    }

    /**
     * 把 app 配置写入 Room（磁盘线程）
     */
    private void saveConfig(AppConfigInfo config) {
        // Without the application instance, the config is not saved at all.
        BaseApplication app = BaseApplication.Companion.getInsApp();
        if (app == null) {
            return;
        }
        config.setId(CONFIG_ROW_ID);
        AppExecutors executors = app.getAppExecu();
        // Room refuses main-thread queries by default, so the write runs on the disk executor, or
        // on a new thread when there is none. A RuntimeException from the write is only logged.
        Runnable write = () -> {
            try {
                AppDatabase database = app.getDatabase();
                database.getCurrAppAdver().insert(config);
            } catch (RuntimeException e) {
                Log.e(TAG, "save app config failed", e);
            }
        };
        if (executors != null) {
            executors.diskIO().execute(write);
        } else {
            new Thread(write, "app-config").start();
        }
    }

    /**
     * 已安装的 versionCode，取不到时为 0
     */
    private static long installedVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // PackageInfoCompat gives the long version code on every API level, including the
            // major part on API 28 and later.
            return PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive server version_code count as newer.
            return 0;
        }
    }

    private void showUpgradeDialog(Activity activity, AppConfigInfo config) {
        // A check that finishes while the dialog is still up is ignored, so only one dialog shows
        // at a time.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        AppVersion version = config.getAppversion();
        // Only force_update exactly 1 forces the upgrade; any other value allows cancelling.
        final boolean force = version.getForce_update() == 1;
        // Example: a version_name of 2.1 and a description give the heading, then " V2.1", a
        // newline and the description; empty fields are left out.
        StringBuilder content = new StringBuilder("发现新版本");
        if (!TextUtils.isEmpty(version.getVersion_name())) {
            content.append(" V").append(version.getVersion_name());
        }
        if (!TextUtils.isEmpty(version.getUpdate_desc())) {
            content.append("\n").append(version.getUpdate_desc());
        }
        mDialog = new CommomDialog(activity, R.style.dialog, content.toString(), (dialog, confirm) -> {
            dialog.dismiss();
            // Cleared as soon as a button is pressed, so a later check may show a new dialog.
            mDialog = null;
            if (confirm) {
                startDownload(activity, config);
            } else if (force) {
                //强制更新：不更新就不能继续使用
                activity.finish();
            }
        });
        // When the upgrade is forced, the back key and taps outside cannot close the dialog, so it
        // closes only through its buttons.
        mDialog.setCancelable(!force);
        mDialog.setCanceledOnTouchOutside(!force);
        mDialog.setTitle("版本更新");
        mDialog.show();
    }

    /**
     * 下载交给首页的 MainViewModel（DownloadManager + SP DOWNLOAD_TASK_ID）
     */
    private void startDownload(Activity activity, AppConfigInfo config) {
        // The download starts only from a MainActivity whose viewModel is a MainViewModel; from
        // any other activity the confirm is only logged.
        if (activity instanceof MainActivity) {
            IMainViewModel viewModel = ((MainActivity) activity).viewModel;
            if (viewModel instanceof MainViewModel) {
                ((MainViewModel) viewModel).downloadApk(config);
                return;
            }
        }
        Log.w(TAG, "no MainViewModel to download the apk from " + activity);
    }

    /**
     * 监听 DownloadManager 下载完成：是本应用发起的安装包下载就打开安装界面
     */
    private void registerDownloadReceiver() {
        // Registers once until unInit clears the field; without an application context there is
        // nothing to register on.
        if (mDownloadReceiver != null || mAppContext == null) {
            return;
        }
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both values default to -1. A missing id, or one that differs from the stored
                // DOWNLOAD_TASK_ID, is ignored, so other downloads do not open the installer.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                long taskId = (Long) SpUtils.get(context, "DOWNLOAD_TASK_ID", -1L);
                if (id == -1L || id != taskId) {
                    return;
                }
                installApk(context, id);
            }
        };
        mAppContext.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static void installApk(Context context, long downloadId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getUriForDownloadedFile gives null for a download that did not complete successfully.
        Uri uri = manager == null ? null : manager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            //下载失败
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // On a device with no app that handles the APK type, the error is only logged.
            context.startActivity(install);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no installer for " + uri, e);
        }
    }
}
