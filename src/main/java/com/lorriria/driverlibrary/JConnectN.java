/*
 * Bridges an Android host activity and an Egret native game runtime: it runs a timed loading bar,
 * prepares game resources and passes JSON messages between the game's JavaScript and the host. The
 * host feeds init data into getSdkDataSuc or getSdkDataFail. On success an OBB is set up through
 * ObbManager. Loading then either downloads and unzips a zip package from a list of CDN mirrors or
 * falls back to HTML mode, and in both cases ends by asking the host to start the engine through
 * JConnectNCallback.initEngine. After setExternalInterface registers the bridge, JS messages
 * arrive on J2N, are parsed with Gson and dispatched by event name, and replies go back through
 * N2J. Two Handlers on the constructing thread's looper handle the timing: mHandler runs the
 * progress loops, which share mProgress and transitionProgress, and handler sequences download
 * retries.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huang.pyy.mododriverlibrary.R;
import com.lzy.okgo.OkGo;
import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.AgreeBean;
import com.lorriria.driverlibrary.bean.AreaBean;
import com.lorriria.driverlibrary.bean.AuthBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.ConsoleBean;
import com.lorriria.driverlibrary.bean.CopyContent;
import com.lorriria.driverlibrary.bean.EvaluateScoreBean;
import com.lorriria.driverlibrary.bean.FirebaseBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.LoadingBean;
import com.lorriria.driverlibrary.bean.LoadingMsgBean;
import com.lorriria.driverlibrary.bean.LogBean;
import com.lorriria.driverlibrary.bean.ModoEnterFanPageBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoShareBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.OneShareBean;
import com.lorriria.driverlibrary.bean.PackZipSuccessBean;
import com.lorriria.driverlibrary.bean.PayBean;
import com.lorriria.driverlibrary.bean.PayConnectionBean;
import com.lorriria.driverlibrary.bean.PlayVideoBean;
import com.lorriria.driverlibrary.bean.PopupVolumeBean;
import com.lorriria.driverlibrary.bean.PushRedDotBean;
import com.lorriria.driverlibrary.bean.RoleLevelUpBean;
import com.lorriria.driverlibrary.bean.SavePhotoBean;
import com.lorriria.driverlibrary.bean.SetLangBean;
import com.lorriria.driverlibrary.bean.TagLayerBean;
import com.lorriria.driverlibrary.bean.TagModuleBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.obb.IObbListener;
import com.lorriria.driverlibrary.obb.ObbManager;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.AudioUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both Handler fields are built in field initializers with a callback and no Looper argument, so
 * they bind to the Looper of the thread that constructs this object; it must therefore be created
 * on a thread that has one, normally the UI thread.
 */
public class JConnectN {

    private final String TAG = "JConnectN";

    /**
     * A new manager is created on each successful init; its listener is where loading continues
     * after the OBB step.
     */
    private ObbManager mObbManager;
    /**
     * One downloader is reused for every mirror and every retry attempt.
     */
    private ZipDownloadUtil zipDownloadUtil = new ZipDownloadUtil();

    /**
     * Init data stored by the last getSdkDataSuc call. The model starters, the unzip callbacks and
     * the J2N init reply all read it, so those paths expect a successful init to have stored a
     * non-null bean.
     */
    private InitBean mInitBean;
    /**
     * Last message received on J2N, overwritten by each new one. Several branches reply by
     * replacing its data and sending it back, so the reply keeps the incoming event name, and
     * loginFail writes its error into it.
     */
    private ConnectionBean mConnectionBean;
    private JConnectNCallback mCallback;

    private TagModuleBean mTagModuleBean;

    /**
     * Latest layer list sent by JS through tagLayerList, used in the same way for error logs.
     */
    private TagLayerBean mTagLayerBean;

    private EgretNativeAndroid mNativeAndroid;
    private Gson mGson = new Gson();

    /**
     * Created only in zip mode; supplies the zip, unzip and main entry paths.
     */
    private PreloadUtil mPreloadUtil;


    private Activity mActivity;
    private MainView mMainView;

    /**
     * Milestones on the 0 to 100 loading bar driven by mHandler: the connect loop gives up once
     * progress passes 24, and getSdkDataSuc sets the transition target to 25.
     */
    private final int MAX_CONNECT_PROGRESS = 24;
    private final int INIT_SUCCESS = 25;
    private final int DOWNLOAD_ZIP = 29;
    private final int UN_ZIP = 39;
    private final int LOADING_SUCCESS = 49;

    /**
     * JS readiness is marked at 50 and resource loading ends at 99. The value 99 - 9 = 90 is where
     * the finish tip text starts and the target set by runProgress.
     */
    private final int MAX_JS_READY = 50;
    private final int MAX_LOAD_RESOURCE_PROGRESS = 99;
    /**
     * Delay in milliseconds between ticks of the connect, JS-finish and transition loops, so each
     * loop moves the bar about ten points per second.
     */
    private final int DELAY_TIME_STEP = 100;

    /**
     * Message codes handled by mHandler's callback; each loop reposts its own code to keep
     * running.
     */
    private final int LOAIDNG_CONNECT_NETWORK = 3;
    private final int LOAIDNG_DOWNLOADING_RESOURCE = 7;
    private final int LOAIDNG_FINISH = 8;
    private final int LOAIDNG_LOGIN = 9;
    private final int LOAIDNG_JS_FINISH = 16;
    private final int DELAY_TIME = 6;
    private final int LOADING_TRANSITION = 17;
    /**
     * Posted by the OBB listener right after it writes the new value into mProgress.
     */
    private final int OBB_MOUNT_ING = 0x111;
    private final int OBB_DOWNLOAD_ING = 0x112;

    /**
     * Target the LOADING_TRANSITION loop climbs toward. getSdkDataSuc sets it to 25, and the J2N
     * milestones only ever raise it, to 50, 90 and 99.
     */
    private int transitionProgress = 1;


    /**
     * Codes and retry limit for the download handler. DOWNLOAD_FAILED is also used to start the
     * very first attempt.
     */
    private final static int DOWNLOAD_SUCCESS = 0x01;
    private final static int DOWNLOAD_FAILED = -1;
    private final static int DOWNLOAD_MAX_TIMES = 3;

    /**
     * Shared bar position. Every loop increments it and the OBB listener overwrites it, so
     * whichever loop ticks next continues from the latest value.
     */
    private int mProgress;
    private int mPingId = 0;

    /**
     * Hidden when LOAIDNG_FINISH is handled.
     */
    private View mLoadingView;

    /**
     * Code for the 20 ms app-info loop, with MAX_APP_INFO as its moving cap.
     */
    private final int QUERY_APP_INFO = 4097;
    private int MAX_APP_INFO = 1;
    /**
     * Counts every getSdkDataSuc and getSdkDataFail call. Init is requested again only while it
     * stays below MAX_RELOAD_INIT_TIMES, which is 4.
     */
    private int mReloadInitTimes = 0;
    private final int MAX_RELOAD_INIT_TIMES = 4;

    private int mReloadJsonTimes = 0;
    private int mReloadZipTimes = 0;

    /**
     * Set by the host. Once it is true, the connect loop no longer asks for the SDK again on
     * timeout.
     */
    private boolean isInit = false;
    /**
     * Passed to path and cache helpers to choose the storage location.
     */
    private boolean isHaveWriteExtPermission = false;
    /**
     * File name from the last downLoad call. unZip falls back to mZipPath plus this name when it
     * is given no file.
     */
    private String saveFileName = "";
    /**
     * Zip folder, unzip folder and main entry path are set together in startZipModel. mObbPath
     * keeps the OBB path for the unzip failure fallback.
     */
    private String mZipPath;
    private String mUnZipMainPath;
    private String mUnZipPath;
    private String mObbPath;
    private UnZipUtil unZipUtil;
    /**
     * Full URL of the last attempted zip. It is compared with the saved zip and unzip versions to
     * decide whether the download or the extraction can be skipped.
     */
    private String mZipUrl;

    /**
     * Status strings the host can read. loadZip and unzip become success or fail, with the
     * collected mirror errors or the unzip message added in brackets.
     */
    public String loadZip = null;
    public String unzip = null;
    public String runModels = null;
    public boolean mIsJsReady = false;


    /**
     * Keeps the activity and the view, and initializes the OkGo HTTP client with the application
     * context.
     */
    public JConnectN(Activity activity, MainView mainView) {
        mActivity = activity;
        mMainView = mainView;
        LogUtil.i(TAG, "版本号：1.0.3");
        OkGo.getInstance().init(mActivity.getApplication());
    }

    /**
     * Starts the app-info loop: progress starts at 0 and creeps up one point every 20 ms to a cap
     * of 25, until setLoadingAppInfo raises the cap or stops the loop.
     */
    public void startLoadingAppInfo() {
        mProgress = 0;
        MAX_APP_INFO = INIT_SUCCESS;
        mHandler.sendEmptyMessage(QUERY_APP_INFO);
    }

    /**
     * Raises the app-info cap, and the loop catches up one point per tick; for example, a cap of
     * 60 with progress at 25 takes 35 ticks, about 0.7 s. At exactly 100 the bar is drawn at 100,
     * the loop is cancelled and mProgress is reset to 0 so later loops start fresh.
     */
    public void setLoadingAppInfo(int progress) {
        MAX_APP_INFO = progress;
        if (progress == 100) {
            showLoadingProgress(MAX_APP_INFO, R.string.loaidng_connect_network);
            mHandler.removeMessages(QUERY_APP_INFO);
            mProgress = 0;
        }
    }

    /**
     * Draws the bar with a tip string resource. It does nothing when no view was given.
     */
    private void showLoadingProgress(int progress, int resId) {
        if (mMainView != null) {
            mMainView.setLoadingProgress(progress, resId);
        }
    }

    /**
     * All progress loops run here one message at a time. Each keeps going by posting its own code
     * again with a delay, and stops by not posting it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {


            switch (msg.what) {
                // Connect loop started by doInit. It adds one point per 100 ms tick.
                case LOAIDNG_CONNECT_NETWORK:
                    mProgress++;
                    // Starting from doInit's 1, the bar shows 2 through 24 over about 2.3 s; the
                    // tick that reaches 25 ends the loop without posting again.
                    if (mProgress > MAX_CONNECT_PROGRESS) {
                        ConsoleLogUtil.logE("连接SDK错误，连接不上", "login", 0);
                        // Init is requested again only while fewer than 4 init results have
                        // arrived and the host hasn't set isInit. Removing queued ticks drops any
                        // duplicate chain still waiting.
                        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES && !isInit) {
                            ConsoleLogUtil.logI("重新请求SDK了");
                            if (mCallback != null) {
                                mCallback.requestSdk();
                            }
                            mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                        }
                        return false;
                    } else {
                        showLoadingProgress(mProgress, R.string.loaidng_connect_network);
                    }
                    mHandler.sendEmptyMessageDelayed(LOAIDNG_CONNECT_NETWORK, DELAY_TIME_STEP);

                    break;
                // Only logs a timeout. getSdkDataSuc and getSdkDataFail remove this message when a
                // result arrives.
                case DELAY_TIME:
                    ConsoleLogUtil.logE("请求SDK20秒了，还没有返回", "login", 0);

                    break;

                // Ends the loading screen: hides the loading view and cancels any queued
                // LOAIDNG_LOGIN message.
                case LOAIDNG_FINISH: {

                    mHandler.removeMessages(LOAIDNG_LOGIN);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    break;
                }

                // One step of the loop that carries the bar toward transitionProgress. Queued
                // steps are removed first, so a new milestone replaces the running chain instead
                // of running beside it and advancing mProgress twice as fast.
                case LOADING_TRANSITION: {
                    mProgress++;
                    mHandler.removeMessages(LOADING_TRANSITION);
                    String tag = ((LoadingTransitionEvent) msg.obj).name;
                    int resId = ((LoadingTransitionEvent) msg.obj).tipRes;
                    // The js_finish tag hands over to the LOAIDNG_JS_FINISH loop instead of
                    // stepping here.
                    if (TextUtils.equals("js_finish", tag)) {
                        mHandler.sendEmptyMessage(LOAIDNG_JS_FINISH);

                    } else {
                        // Target reached: the tip for the stage is drawn and the chain is not
                        // posted again, so the bar holds until the next milestone raises the
                        // target.
                        if (mProgress >= transitionProgress) {

                            if (mProgress >= MAX_LOAD_RESOURCE_PROGRESS) {
                                mHandler.sendEmptyMessage(LOAIDNG_FINISH);
                            } else {
                                // do_js_ready also cancels the connect loop, so that loop stops
                                // advancing the shared mProgress.
                                if (TextUtils.equals("do_js_ready", tag)) {
                                    mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                                    showLoadingProgress(mProgress, R.string.loaidng_js_finish);
                                } else if (TextUtils.equals("loaidng_downloading_resource", tag)) {
                                    showLoadingProgress(mProgress, R.string.loaidng_downloading_resource);
                                } else if (TextUtils.equals("loaidng_finish", tag)) {
                                    showLoadingProgress(MAX_LOAD_RESOURCE_PROGRESS, R.string.loaidng_finish);
                                    mHandler.sendEmptyMessage(LOAIDNG_FINISH);
                                }
                            }
                        } else {
                            // Still below the target: if the bar is already at 99 the view closes
                            // right away; otherwise a tip is chosen by band and the step runs
                            // again in 100 ms.
                            if (mProgress >= MAX_LOAD_RESOURCE_PROGRESS) {
                                mHandler.sendEmptyMessage(LOAIDNG_FINISH);
                            } else {
                                // Tip bands: below 24 (which also stops the connect loop) and 24
                                // to 49 show the JS text, 50 to 89 the resource-download text, 90
                                // to 99 the finish text. Example: a target of 50 with mProgress at
                                // 30 takes about 20 ticks, 2 s, with the JS text shown throughout.
                                if (mProgress < MAX_CONNECT_PROGRESS) {
                                    mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                                    resId = R.string.loaidng_js_finish;
                                }
                                if (mProgress >= MAX_CONNECT_PROGRESS && mProgress < MAX_JS_READY) {
                                    resId = R.string.loaidng_js_finish;
                                }
                                if (mProgress >= MAX_JS_READY && mProgress < MAX_LOAD_RESOURCE_PROGRESS - 9) {
                                    resId = R.string.loaidng_downloading_resource;
                                }
                                if (mProgress >= MAX_LOAD_RESOURCE_PROGRESS - 9 && mProgress < 100) {
                                    resId = R.string.loaidng_finish;
                                }
                                showLoadingProgress(mProgress, resId);

                                // Posts the same stage tag again after 100 ms, so the next tick
                                // keeps the same stage.
                                Message message = new Message();
                                LoadingTransitionEvent event = new LoadingTransitionEvent();
                                event.name = tag;
                                event.tipRes = resId;
                                message.obj = event;
                                message.what = LOADING_TRANSITION;
                                mHandler.sendMessageDelayed(message, DELAY_TIME_STEP);
                            }
                        }
                    }
                    break;
                }

                // Slow crawl used in HTML mode and for js_finish. It stops the connect loop, then
                // adds one point every 100 ms and stops once the bar passes 49 (99 - 50), so on
                // its own it never enters the JS-ready band.
                case LOAIDNG_JS_FINISH: {

                    mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);

                    mProgress++;
                    if (mProgress > MAX_LOAD_RESOURCE_PROGRESS - 50) {
                        return false;
                    }
                    showLoadingProgress(mProgress, R.string.loaidng_js_finish);
                    mHandler.sendEmptyMessageDelayed(LOAIDNG_JS_FINISH, DELAY_TIME_STEP);
                    break;
                }


                // App-info loop: it adds a point only while below the cap and at most 100. At the
                // cap it keeps redrawing the same value every 20 ms until setLoadingAppInfo(100)
                // removes it.
                case QUERY_APP_INFO: {

                    if (mProgress < MAX_APP_INFO && mProgress <= 100) {
                        mProgress++;
                    }
                    showLoadingProgress(mProgress, R.string.loaidng_connect_network);
                    mHandler.sendEmptyMessageDelayed(QUERY_APP_INFO, 20);
                    break;
                }

            }
            // Returning false passes the message on to Handler.handleMessage, which isn't
            // overridden here, so it has no further effect.
            return false;
        }
    });


    /**
     * Posts one transition step at once with the stage tag; the handler then does all further
     * stepping on its own.
     */
    private void sendLoadingTransitionMessage(String stage, int resId) {
        Message reply = new Message();
        LoadingTransitionEvent event = new LoadingTransitionEvent();
        event.name = stage;
        event.tipRes = resId;
        reply.obj = event;
        reply.what = LOADING_TRANSITION;
        mHandler.sendMessage(reply);
    }

    /**
     * Restarts the connect loop from 1. It is called just before initEngine on both zip-mode
     * success paths.
     */
    private void doInit() {

        mProgress = 1;
        mHandler.sendEmptyMessage(LOAIDNG_CONNECT_NETWORK);
    }

    /**
     * Most paths check the callback for null and skip the host call when it is unset.
     */
    public void setJCNCallback(JConnectNCallback jcnCallback) {
        mCallback = jcnCallback;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public void setHaveWriteExtPermission(boolean haveWriteExtPermission) {
        isHaveWriteExtPermission = haveWriteExtPermission;
    }



    /**
     * Handles init data fetched by the host. It clears the main storage path once, guarded by a
     * stored flag, and then either retries on a null bean or hands the init URL and sub-pack data
     * to ObbManager, whose completion picks the loading model.
     */
    public void getSdkDataSuc(InitBean initBean) {
        // The flag is written after the delete, so the clear happens only on the first run; if the
        // process stops between the two steps, it runs again on the next launch.
        boolean hasClearedCachePathTargetVersionCode = SPUtil.getInstance(mActivity).getBoolean("clear_cache_path_target_version_code_37");
        if (!hasClearedCachePathTargetVersionCode) {
            FileUtil.deleteDirectoryIfExists(FileUtil.getMainPath(mActivity, isHaveWriteExtPermission));
            SPUtil.getInstance(mActivity).putBoolean("clear_cache_path_target_version_code_37", true);
        }
        mInitBean = initBean;

        ConsoleLogUtil.logI("请求到SDK的init数据", "login", 1);

        // Sets the target rather than raising it, so it becomes 25 even if it was already higher.
        transitionProgress = INIT_SUCCESS;

        // Counted before the null check, so successful and failed calls use up one shared budget.
        mReloadInitTimes++;

        mHandler.removeMessages(DELAY_TIME);
        // Null bean: calls 1 to 3 request the SDK again; on the 4th call the counter reaches 4 and
        // the failure dialog shows instead.
        if (mInitBean == null) {
            ConsoleLogUtil.logE("服务器发生错误,initBean返回为空", "login", 0);
            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
                LogUtil.e("TAG", "重新加載的次數;" + mReloadInitTimes);
                if (mCallback != null) {
                    mCallback.requestSdk();
                }
            } else {
                if (mMainView != null) {
                    mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.init_fail));
                }
            }
            return;
        }
        mObbManager = new ObbManager();
        // The listener's callbacks write into mProgress, draw unzip progress, and move on to
        // startModels. An OBB error still moves on, only with an empty OBB path.
        mObbManager.init(mActivity, isHaveWriteExtPermission, mInitBean.url, mInitBean.data.getSubPack(), new IObbListener() {
            @Override
            public void onDownloadObb(int progress) {
                // Overwrites the shared mProgress, so the running loops continue from the OBB
                // value.
                mProgress = progress;
                mHandler.sendEmptyMessage(OBB_DOWNLOAD_ING);
            }

            @Override
            public void onMountObb(int progress) {
                mProgress = progress;
                mHandler.sendEmptyMessage(OBB_MOUNT_ING);
            }

            @Override
            public void onComplete(boolean isHasObbFile, String obbPath) {
                // isHasObbFile later decides whether zip mode wipes its cache first.
                startModels(isHasObbFile, obbPath);
            }

            @Override
            public void onError(String message) {
                ConsoleLogUtil.logI("Load obb 出错(" + message + ")");
                startModels(false, "");
            }

            @Override
            public void onObbUnZipProgress(int progress) {
                showLoadingProgress(progress, R.string.un_zip);
            }
        });
    }

    /**
     * Zip mode needs loadMode equal to zip and a non-empty CDN list in the zip config. Every other
     * case uses HTML mode with the OBB path.
     */
    private void startModels(boolean isHasObbFile, String obbPath) {
        if ("zip".equals(mInitBean.getData().loadMode)) {
            if (mInitBean.getData() == null || mInitBean.getData().getZipConfig() == null || mInitBean.getData().getZipConfig().getCdnList() == null || mInitBean.getData().getZipConfig().getCdnList().size() <= 0) {
                //服务器没有开放zip加载功能
                startHtmlModel(obbPath);
                return;
            }
            startZipModel(isHasObbFile, obbPath);
        } else {
            startHtmlModel(obbPath);
        }
    }

    /**
     * HTML mode: starts the JS crawl and asks the host to start the engine with the OBB path as
     * the entry, which is empty after an OBB error.
     */
    private void startHtmlModel(String obbPath) {
        mHandler.sendEmptyMessage(LOAIDNG_JS_FINISH);
        ConsoleLogUtil.logI("启动model html model");
        if (mCallback != null) {
            mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url, obbPath);
        }
    }


    /**
     * Failure path of the init request, sharing mReloadInitTimes with getSdkDataSuc. Calls 1 to 3
     * only request again and return; the 4th removes DELAY_TIME, logs the error and shows the
     * failure dialog.
     */
    public void getSdkDataFail(String errorMsg) {
        mReloadInitTimes++;
        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
            LogUtil.e("TAG", "重新加載的次數;" + mReloadInitTimes);
            if (mCallback != null) {
                mCallback.requestSdk();
            }
            return;
        }
        mHandler.removeMessages(DELAY_TIME);

        ConsoleLogUtil.logE("服务器发生错误：" + errorMsg, "login", 0);
        if (mMainView != null) {
            mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.init_fail));
        }
    }

    /**
     * Posts to the download handler, so the unzip decision and the host calls run on its looper
     * whatever thread the downloader reports on.
     */
    private void sendDownloadSuccess(PackZipSuccessBean bean) {
        Message reply = new Message();
        reply.what = DOWNLOAD_SUCCESS;
        reply.obj = bean;
        handler.sendMessage(reply);
    }

    /**
     * The first attempt is sent as a failure with 0 tries at mirror 0, which the handler turns
     * into downLoad(1, 0).
     */
    private void sendDownloadStart(PackZipBean packZipBean) {
        onDownloadHandler(0, 0, packZipBean);
    }

    private void sendDownloadFailure(int loadZipTimes, int position, PackZipBean packZipBean) {
        onDownloadHandler(loadZipTimes, position, packZipBean);
    }

    /**
     * arg1 is the attempt count plus one and arg2 the mirror index. Trace: start gives 1; failures
     * give 2, 3 and then 4, which is over DOWNLOAD_MAX_TIMES, so the handler moves to mirror 1
     * with count 0. Mirror 0 gets three tries and each later mirror four, with counts 0 to 3.
     */
    private void onDownloadHandler(int loadZipTimes, int position, PackZipBean packZipBean) {
        Message reply = new Message();
        reply.what = DOWNLOAD_FAILED;
        reply.arg1 = loadZipTimes + 1;
        reply.arg2 = position;
        reply.obj = packZipBean;
        handler.sendMessage(reply);
    }

    /**
     * The URL is the mirror prefix plus the package path, saved under its last path segment; for
     * example, prefix c/ with path v2/game.zip is saved as game.zip.
     */
    private void downLoad(int time, int position, PackZipBean packZipBean) {
        String zipUrl = packZipBean.getCdnList().get(position) + packZipBean.getPackZipUrl();
        String[] fileNames = zipUrl.split("/");
        saveFileName = fileNames[fileNames.length - 1];
        mZipUrl = zipUrl;
        final File file = new File(mZipPath, saveFileName);
        // Skips the network when the stored zip version equals this exact URL and the file exists.
        // Because the version is the full URL, the same package from a different mirror is
        // downloaded again.
        if (unZipUtil.getZipVersion().equals(mZipUrl) && file.exists()) {
            sendDownloadSuccess(new PackZipSuccessBean(file, packZipBean));
            return;
        }

        // The zip version is saved only in onSuccess, so a failed or partial download never
        // matches the skip check above.
        zipDownloadUtil.download(zipUrl, mZipPath, saveFileName, new ZipDownloadUtil.ZipDownloadListener() {
            @Override
            public void onSuccess(File downloadFile) {
                sendDownloadSuccess(new PackZipSuccessBean(downloadFile, packZipBean));
                unZipUtil.saveZipVersion(mZipUrl);
            }

            @Override
            public void onFailed(Throwable e) {

                if (e != null) {
                    // Each failure adds the URL and the error text to the bean's list, which later
                    // appears in loadZip.
                    List oldErrorList = packZipBean.getError();
                    oldErrorList.add(zipUrl + "  " + e.getMessage());
                    packZipBean.setError(oldErrorList);
                }
                sendDownloadFailure(time, position, packZipBean);
            }

            @Override
            public void onProgress(int progress) {
                // A zero progress value is not drawn.
                if (progress > 0) {
                    showLoadingProgress(progress, R.string.download_zip);
                }
            }
        });
    }

    /**
     * Sequences download retries and the step from download to unzip. Like mHandler, it is created
     * at construction and runs on the same looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case DOWNLOAD_FAILED://下载失败

                    int loadCurrentTimes = msg.arg1;
                    int loadCurrentPosition = msg.arg2;

                    PackZipBean packZipBean = (PackZipBean) msg.obj;

                    // loadZip reads fail, with the errors so far in brackets, until a success
                    // replaces it.
                    if (packZipBean.getError().size() == 0) {
                        loadZip = "fail";
                    } else {
                        loadZip = "fail(" + packZipBean.getError() + ")";
                    }
                    // An attempt count over 3 moves on to the next mirror with the count reset to
                    // 0.
                    if (loadCurrentTimes > DOWNLOAD_MAX_TIMES) {
                        loadCurrentTimes = 0;
                        loadCurrentPosition++;
                    }

                    // Once every mirror is used up, loading falls back to HTML mode with the OBB
                    // path carried in the bean.
                    if (loadCurrentPosition < packZipBean.getCdnList().size()) {
                        downLoad(loadCurrentTimes, loadCurrentPosition, packZipBean);
                    } else {
                        startHtmlModel(packZipBean.getObbPath());
                    }

                    break;
                case DOWNLOAD_SUCCESS://下載成功

                    PackZipSuccessBean packZipSuccessBean = (PackZipSuccessBean) msg.obj;
                    // A success after earlier mirror failures still lists those errors, for
                    // example success([...]).
                    if (packZipSuccessBean.getPackZipBean().getError().size() == 0) {
                        loadZip = "success";
                    } else {
                        loadZip = "success(" + packZipSuccessBean.getPackZipBean().getError() + ")";
                    }
                    // Extraction runs on a new thread when the stored unzip version differs from
                    // this URL or FileUtil.isNull reports false for the unzip folder, and the
                    // downloaded file exists; otherwise the files already at mUnZipMainPath are
                    // reused.
                    if ((!unZipUtil.getUnZipVersion().equals(mZipUrl) || !FileUtil.isNull(mUnZipPath)) && packZipSuccessBean.getDownloadFile().exists()) {
                        new Thread() {
                            @Override
                            public void run() {
                                unZip(packZipSuccessBean.getDownloadFile(), mUnZipPath);
                            }
                        }.start();

                    } else {
                        // Reuse path: marks unzip as success, restarts the connect loop and starts
                        // the engine with the main entry file.
                        unzip = "success";
                        doInit();
                        mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url, mUnZipMainPath);
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * Clears every game cache through PreloadUtil. It is called after area or language changes.
     */
    public void doClearGameCache() {
        if (mActivity != null) {
            PreloadUtil.clearAllCache(mActivity);
        }
    }

    /**
     * Runs on the background thread started by the download handler. unzip is set to fail before
     * work starts, so a status read during extraction doesn't report success.
     */
    private void unZip(File downloadFile, String unzipFilePath) {
        File file = new File(unzipFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (downloadFile == null) {
            // A null file falls back to the name saved by the last downLoad.
            downloadFile = new File(mZipPath, saveFileName);
        }
        unzip = "fail";
        unZipUtil.unzip(mActivity, downloadFile, unzipFilePath, isHaveWriteExtPermission, new PreloadUtil.UpZipCallback() {
            @Override
            public void progress(int progress) {
                // Progress is posted to the UI thread, because this method is entered from a
                // background thread and drawing touches the view.
                mActivity.runOnUiThread(() -> showLoadingProgress(progress, R.string.un_zip));
            }

            @Override
            public void finish(boolean isSuccess, String mainApiEntryFilePath, String msg) {
                if (isSuccess) {
                    unzip = "success";
                } else {
                    unzip = "fail(" + msg + ")";
                }

                // Results are handled on the UI thread. Success restarts the connect loop and
                // starts the engine with the entry path from the unzip, but only when a callback
                // is set; failure falls back to HTML mode with the saved OBB path.
                mActivity.runOnUiThread(() -> {
                    if (isSuccess) {
                        if (mCallback != null) {
                            doInit();
                            mCallback.initEngine(mInitBean.getData().nativeConfig, mInitBean.url, mainApiEntryFilePath);
                        }
                    } else {
                        startHtmlModel(mObbPath);
                    }
                });
            }
        }, mZipUrl);
    }


    //启动zip加载模式
    private void startZipModel(boolean isHasObbFile, String obbPath) {
        ConsoleLogUtil.logI("启动model zip model");
        // A helper is built for this init URL. If an OBB file is present, all of its cache is
        // deleted before any paths are read.
        mPreloadUtil = new PreloadUtil(mActivity, isHaveWriteExtPermission, mInitBean.url);
        if (isHasObbFile) {
            mPreloadUtil.deleteAllCache();
        }

        // A fresh UnZipUtil holds the zip and unzip version records that downLoad and the download
        // handler compare against mZipUrl.
        unZipUtil = new UnZipUtil(mActivity);
        //zip archive path
        mZipPath = mPreloadUtil.getZipPath();
        //path of the API entry file of the unzipped main program
        mUnZipMainPath = mPreloadUtil.getUnZipMainPath();
        //path the main program is unzipped to
        mUnZipPath = mPreloadUtil.getUnZipPath();
        // Kept for unZip's failure fallback to HTML mode.
        this.mObbPath = obbPath;

        List<String> cdnList = mInitBean.getData().getZipConfig().getCdnList();
        String packZipUrl = mInitBean.getData().getZipConfig().getZipPackUrl();
        // Bundles the mirrors, the package path and the OBB path, so each retry message carries
        // everything the next attempt needs.
        PackZipBean packZipBean = new PackZipBean(cdnList, packZipUrl, obbPath);
        // startModels already required a non-empty list before this is called, so the else branch
        // covers only an empty list.
        if (cdnList.size() > 0) {
            sendDownloadStart(packZipBean);
        } else {
            startHtmlModel(obbPath);
        }
    }

    /**
     * Registers the five bridge entry points on the runtime. With a null runtime nothing is
     * registered, and until a runtime is stored here N2J drops every reply.
     */
    public void setExternalInterface(EgretNativeAndroid mNativeAndroid) {

        if (mNativeAndroid == null) {
            return;
        }
        this.mNativeAndroid = mNativeAndroid;


        // @onState is passed to the host as is.
        mNativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (mCallback == null) return;
                mCallback.onState(message);
            }
        });
        // Runtime errors: a message containing an error of load, start or stopRunning shows a
        // failure dialog and gets the prefix 102, 103 or 105; any other message passes through
        // without a prefix. Example: {"error":"start",...} reaches the host as
        // 103{"error":"start",...}.
        mNativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logE("Native:@onError,message: " + message, "error", 10020);
                if (mMainView == null) return;
                // Joining with an empty string turns a null message into the text null, so
                // contains can't throw.
                String errorResultMsg = "" + message;

                if (errorResultMsg.contains("{\"error\":\"load\"")) {
                    mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.on_error));
                    errorResultMsg = "102" + errorResultMsg;
                } else if (errorResultMsg.contains("{\"error\":\"start\"")) {
                    mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.start_error));
                    errorResultMsg = "103" + errorResultMsg;
                } else if (errorResultMsg.contains("{\"error\":\"stopRunning\"")) {
                    mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.stopRunning_error));
                    errorResultMsg = "105" + errorResultMsg;
                }

                if (mCallback == null) return;
                mCallback.onError(errorResultMsg);
            }
        });
        mNativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logE("Native:@onJSError,message: " + message, "jsError", 10030);


                // The JS error is echoed back to JS as an onJSError event, with the text under
                // msg.
                ConnectionBean connectionBean = new ConnectionBean();
                connectionBean.event = "onJSError";
                Map<String, Object> map = new HashMap<>();
                map.put("msg", message);
                connectionBean.data = map;
                N2J(connectionBean);

                // The last tag module and layer list, when present, are added to the log as
                // context.
                String messageError = "";
                if (mTagModuleBean != null) {
                    String json = mGson.toJson(mTagModuleBean);
                    messageError += "tagModule:" + json;
                }

                if (mTagLayerBean != null) {
                    String json = mGson.toJson(mTagLayerBean);
                    messageError += "tagLayerList:" + json;
                }
                messageError += "onJsError:" + message;
                ConsoleLogUtil.logE(messageError, "tag", 10050);
                String resultError = "";
                // 106 marks errors before doJsReady and 107 errors after it.
                if (mIsJsReady) {
                    resultError += "107" + message;
                } else {
                    resultError += "106" + message;
                }


                if (mCallback == null) return;
                mCallback.onJSError(resultError);
            }
        });
        // Main inbound channel. Each message is parsed into mConnectionBean and dispatched on its
        // event name. Branches that need typed data parse the raw message again with a TypeToken,
        // because the plain parse leaves data as untyped maps. Replies reuse mConnectionBean with
        // new data, so JS sees its own event name come back.
        mNativeAndroid.setExternalInterface("J2N", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                mConnectionBean = mGson.fromJson(message, ConnectionBean.class);
                if ("modoLogin".equals(mConnectionBean.event)) {
                    // modoLogin draws the login tip and hands the whole bean to the host, which
                    // answers later through loginSuccess.
                    showLoadingProgress(mProgress, R.string.receive_login);
                    if (mCallback == null) return;
                    mCallback.login(mConnectionBean);
                } else if ("modoPay".equals(mConnectionBean.event)) {
                    // Pay data is parsed into PayConnectionBean, and each order field is passed to
                    // the host separately.
                    PayConnectionBean payConnectionBean = mGson.fromJson(message, PayConnectionBean.class);
                    PayBean payBean = payConnectionBean.data;
                    if (mCallback == null) return;
                    mCallback.pay(payBean.cp_order_id, payBean.openid, payBean.appid, payBean.order_name, payBean.order_amount, payBean.currency, payBean.notify_url, payBean.signature, payBean.timestamp, payBean.product_id);
                } else if ("init".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.init(mConnectionBean);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", mInitBean.url);
                    map.put("status", "success");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                    ConsoleLogUtil.logI("调用init", "login", 3);
                } else if ("doJsReady".equals(mConnectionBean.event)) {
                    // Milestones only raise the target. doJsReady moves it to 50 once; a repeated
                    // doJsReady finds it already at 50 and starts no new step.
                    if (transitionProgress < MAX_JS_READY) {
                        transitionProgress = MAX_JS_READY;
                        sendLoadingTransitionMessage("do_js_ready", R.string.loaidng_js_finish);
                    }
                    if (mCallback != null) {
                        mCallback.doJsReady(mConnectionBean);
                    }
                    mIsJsReady = true;
                } else if ("runProgress".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<LoadingBean>>() {
                    }.getType();
                    ConnectionBean<LoadingBean> connectionBean = mGson.fromJson(message, type);
                    LoadingBean loadingBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.runProgress(loadingBean.total, loadingBean.cur, loadingBean.proText, loadingBean.tipText);
                    }
                    // runProgress moves the target to 90 only while it is at most 50, so repeated
                    // progress reports start one transition. The bar then crawls, for example from
                    // 50 to 90 in about 4 s, showing the download text from 50.
                    if (transitionProgress <= MAX_JS_READY) {
                        transitionProgress = MAX_LOAD_RESOURCE_PROGRESS - 9;
                        sendLoadingTransitionMessage("loaidng_downloading_resource", R.string.loaidng_js_finish);
                    }
                } else if ("closeLoading".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.closeLoading();
                    }
                    ConsoleLogUtil.logI("調用到closeLoading()", "login", 7);
                    // closeLoading sets the target to 99 while it is at most 90. The loop then
                    // reaches 99 and sends LOAIDNG_FINISH, which hides the loading view.
                    if (transitionProgress <= MAX_LOAD_RESOURCE_PROGRESS - 9) {
                        transitionProgress = MAX_LOAD_RESOURCE_PROGRESS;
                        sendLoadingTransitionMessage("loaidng_finish", R.string.loaidng_finish);
                    }

                } else if ("reloadGame".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.reloadGame();
                    }
                } else if ("exitGame".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.exitGame();
                    }
                } else if ("modoExitApp".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoExitApp();
                    }
                } else if ("openUrl".equals(mConnectionBean.event)) {
                    try {
                        // data arrives as a map whose toString looks like {url=abc}. Taking the
                        // text after the first '=' and removing '}' gives abc, with any '=' in the
                        // url kept. Any failure is logged, not thrown.
                        String[] splitData = mConnectionBean.data.toString().split("=", 2);
                        String url = splitData[1];
                        url.indexOf(-1, url.length() - 1);
                        url = url.replace("}", "");
                        ModoGameWebviewActivity.open(mActivity, url);
                    } catch (Exception e) {
                        ConsoleLogUtil.logE(mConnectionBean.event + "数据格式异常", "normal", 3);
                    }
                } else if ("openDebug".equals(mConnectionBean.event)) {

                    // openDebug with no data does nothing; otherwise the view's debug display
                    // follows the enabled flag.
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    Type type = new TypeToken<ConnectionBean<ConsoleBean>>() {
                    }.getType();
                    ConnectionBean<ConsoleBean> connectionBean = mGson.fromJson(message, type);
                    ConsoleBean consoleBean = connectionBean.data;
                    if (mMainView != null) {
                        mMainView.showDebug(consoleBean.enabled);
                    }
                } else if ("loginSuccess".equals(mConnectionBean.event)) {
                    // loginSuccess only updates the tip and tells the host.
                    ConsoleLogUtil.logI("loginSuccess:");
                    showLoadingProgress(mProgress, R.string.loaidng_login);
                    if (mCallback != null) {
                        mCallback.loginSuc();
                    }
                } else if ("loginFail".equals(mConnectionBean.event)) {
                    // loginFail stops the connect loop, passes the data as text (empty when
                    // absent) to the host and shows the login failure dialog.
                    String msg = "";
                    ConsoleLogUtil.logE("loginFailed:" + String.valueOf(mConnectionBean.data), "login", 10000);
                    mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                    if (mCallback != null) {
                        if (mConnectionBean.data != null) {
                            msg = mConnectionBean.data.toString();
                        }
                        mCallback.loginFail(msg);
                    }

                    if (mMainView != null) {
                        mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.google_login_fail));
                    }
                } else if ("showConversation".equals(mConnectionBean.event)) {
                    // showConversation gives the data object to the host as a JSON string. A
                    // missing data key throws JSONException, which is only printed.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(message);
                        jsonObject = jsonObject.getJSONObject("data");
                        if (mCallback != null && jsonObject != null) {
                            mCallback.showConversation(jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("modoAccountCreate".equals(mConnectionBean.event)) {
                    // Account creation is passed on only with a callback and non-null data; a data
                    // object that doesn't parse to an AccountBean is dropped.
                    if (mCallback != null && mConnectionBean.data != null) {
                        Type type = new TypeToken<ConnectionBean<AccountBean>>() {
                        }.getType();
                        ConnectionBean<AccountBean> connectionBean = mGson.fromJson(message, type);
                        AccountBean accountBean = connectionBean.data;
                        if (accountBean == null)
                            return;
                        mCallback.accountCreate(accountBean.accountId);
                    }
                } else if ("modoAccountLogin".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.accountLogin();
                    }
                } else if ("modoRoleCreate".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        // Role create and role login parse the same RoleLevelUpBean; login passes
                        // more of its fields.
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                        RoleLevelUpBean roleLevelUpBean = connectionBean.data;
                        if (roleLevelUpBean == null)
                            return;
                        mCallback.roleCreate(roleLevelUpBean.roleId, roleLevelUpBean.roleName, roleLevelUpBean.roleServer, roleLevelUpBean.roleLevel);
                    }
                } else if ("modoRoleLogin".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                        RoleLevelUpBean roleLevelUpBean = connectionBean.data;
                        if (roleLevelUpBean == null)
                            return;
                        mCallback.roleLogin(roleLevelUpBean.roleId, roleLevelUpBean.roleName, roleLevelUpBean.roleServer, roleLevelUpBean.roleLevel,
                                roleLevelUpBean.createTime, roleLevelUpBean.serverId, roleLevelUpBean.gameId, roleLevelUpBean.channelId,
                                roleLevelUpBean.sdkOpenId, roleLevelUpBean.serverIndex, roleLevelUpBean.vipLevel);
                    }
                } else if ("sdk2Adjust".equals(mConnectionBean.event)) {
                    // The raw data is passed to the host as its toString text.
                    if (mCallback != null) {
                        ConsoleLogUtil.logI("测试调用Adjust的方法：" + mConnectionBean.data.toString());
                        mCallback.sdk2Adjust(mConnectionBean.data.toString());
                    }
                } else if ("tagModule".equals(mConnectionBean.event)) {
                    // tagModule and tagLayerList store their data for error context. The data is
                    // turned into text and then parsed with Gson.
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    mTagModuleBean = mGson.fromJson(mConnectionBean.data.toString(), TagModuleBean.class);
                } else if ("tagLayerList".equals(mConnectionBean.event)) {
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    mTagLayerBean = mGson.fromJson(mConnectionBean.data.toString(), TagLayerBean.class);
                } else if ("modoSetRoleLevel".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                    }.getType();
                    ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                    RoleLevelUpBean roleLevelUpBean = connectionBean.data;
                    if (roleLevelUpBean == null)
                        return;
                    if (mCallback != null) {
                        mCallback.roleLevelUp(roleLevelUpBean.roleName, roleLevelUpBean.roleServer, roleLevelUpBean.roleLevel);
                    }
                } else if ("modoCertification".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.certification(mConnectionBean);
                    }
                } else if ("modoSetGameArea".equals(mConnectionBean.event)) {
                    // modoSetGameArea: empty data clears the stored area and sends no reply.
                    // Otherwise it stores a type flag of 1 and the area, replies with status "1"
                    // and clears the game cache.
                    if (mConnectionBean.data == null || TextUtils.isEmpty(mConnectionBean.data.toString())) {
                        SPUtil.getInstance(mActivity).putString("AREA_CACHE", "");
                        return;
                    }
                    SPUtil.getInstance(mActivity).putInt("TYPE_CACHE", 1);
                    Type type = new TypeToken<ConnectionBean<AreaBean>>() {
                    }.getType();
                    ConnectionBean<AreaBean> connectionBean = mGson.fromJson(message, type);
                    AreaBean areaBean = connectionBean.data;
                    SPUtil.getInstance(mActivity).putString("AREA_CACHE", areaBean.getArea());
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "1");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                    doClearGameCache();
                } else if ("modoSetLang".equals(mConnectionBean.event)) {
                    // modoSetLang follows the same pattern for the stored language, without the
                    // type flag.
                    if (mConnectionBean.data == null || TextUtils.isEmpty(mConnectionBean.data.toString())) {
                        SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", "");
                        return;
                    }
                    Type type = new TypeToken<ConnectionBean<SetLangBean>>() {
                    }.getType();
                    ConnectionBean<SetLangBean> connectionBean = mGson.fromJson(message, type);
                    SetLangBean setLangBean = connectionBean.data;
                    SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", setLangBean.getLanguage());
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "1");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                    doClearGameCache();

                } else if ("modoPlayVideo".equals(mConnectionBean.event)) {
                    // The video type defaults to 1 when parsing fails, for example when data is
                    // missing and playVideo is null; the host is still called.
                    Type type;
                    int videoType = 1;
                    try {
                        type = new TypeToken<ConnectionBean<PlayVideoBean>>() {
                        }.getType();
                        ConnectionBean<PlayVideoBean> conn = mGson.fromJson(message, type);
                        PlayVideoBean playVideo = conn.data;
                        videoType = playVideo.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mCallback != null) {
                        mCallback.playVideo(mConnectionBean, videoType);
                    }
                } else if ("moreShare".equals(mConnectionBean.event)) {
                    // Share data is split into fields for the host; a missing data object means no
                    // call.
                    Type type = new TypeToken<ConnectionBean<ModoShareBean>>() {
                    }.getType();
                    ConnectionBean<ModoShareBean> connectionBean = mGson.fromJson(message, type);
                    ModoShareBean modoShareBean = connectionBean.data;
                    if (mCallback != null && modoShareBean != null) {
                        mCallback.moreShare(mConnectionBean, modoShareBean.getShareType(), modoShareBean.getContentType(), modoShareBean.getShareContent(), modoShareBean.getShareTitle(), modoShareBean.getShareDes(), modoShareBean.getSystemContent());
                    }
                } else if ("oneShare".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<OneShareBean>>() {
                    }.getType();
                    ConnectionBean<OneShareBean> connectionBean = mGson.fromJson(message, type);
                    OneShareBean oneShareBean = connectionBean.data;
                    if (mCallback != null && oneShareBean != null) {
                        mCallback.oneShare(mConnectionBean, oneShareBean.getShareType(), oneShareBean.getContentType(), oneShareBean.getShareContent(), oneShareBean.getShareTitle(), oneShareBean.getShareDes(), oneShareBean.getSystemContent());
                    }
                } else if ("modoScore".equals(mConnectionBean.event)) {
                    // The score request is passed on as the typed bean; the host answers through
                    // modoScoreCallback.
                    Type type = new TypeToken<ConnectionBean<EvaluateScoreBean>>() {
                    }.getType();
                    ConnectionBean<EvaluateScoreBean> connectionBean = mGson.fromJson(message, type);
                    Log.d(TAG, "callback: message:" + message);
                    if (mCallback != null) {
                        mCallback.modoScore(connectionBean);
                    }
                } else if ("modoVibrateLong".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoVibrateLong(mConnectionBean);
                    }
                } else if ("modoVibrateShort".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoVibrateShort(mConnectionBean);
                    }
                } else if ("showLoadingMsg".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<LoadingMsgBean>>() {
                    }.getType();
                    ConnectionBean<LoadingMsgBean> connectionBean = mGson.fromJson(message, type);
                    LoadingMsgBean loadingMsgBean = connectionBean.data;
                    if (mCallback != null && loadingMsgBean != null) {
                        mCallback.showLoadingMsg(loadingMsgBean.title, loadingMsgBean.msg);
                    }
                } else if ("modoBind".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoBind(mConnectionBean);
                    }
                } else if ("modoQueryBound".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoQueryBound(mConnectionBean);
                    }
                } else if ("modoQueryAppAgreement".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoQueryAppAgreement(mConnectionBean);
                    }
                } else if ("modoShowAppAgreement".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoShowAppAgreement(mConnectionBean);
                    }
                } else if ("modoSaveImgToLocal".equals(mConnectionBean.event)) {
                    if (mCallback != null && mConnectionBean.data != null) {
                        Type type = new TypeToken<ConnectionBean<SavePhotoBean>>() {
                        }.getType();
                        ConnectionBean<SavePhotoBean> connectionBean = mGson.fromJson(message, type);
                        SavePhotoBean savePhoto = connectionBean.data;
                        if (savePhoto == null)
                            return;
                        mCallback.modoSaveImgToLocal(mConnectionBean, savePhoto.getBase64());
                    }
                } else if ("modoAgreeAppAgreement".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<AgreeBean>>() {
                    }.getType();
                    ConnectionBean<AgreeBean> connectionBean = mGson.fromJson(message, type);
                    AgreeBean agreeBean = connectionBean.data;
                    if (mCallback != null && agreeBean != null) {
                        mCallback.modoAgreeAppAgreement(mConnectionBean, agreeBean.getAgree());
                    }
                } else if ("setClipboardData".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<CopyContent>>() {
                    }.getType();
                    ConnectionBean<CopyContent> connectionBean = mGson.fromJson(message, type);
                    CopyContent copyContent = connectionBean.data;
                    // The text is copied only when content is present. The reply status is the
                    // number 1, not the string "1" used by other replies, and nothing is sent when
                    // content is absent.
                    if (copyContent != null && copyContent.content != null) {
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(copyContent.content);
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        mConnectionBean.data = map;
                        N2J(mConnectionBean);
                    }
                } else if ("sdk2Firebase".equals(mConnectionBean.event)) {
                    // Typed data is passed with the original bean, so the host can reply on the
                    // same event.
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<FirebaseBean>>() {
                        }.getType();
                        ConnectionBean<FirebaseBean> connectionBean = mGson.fromJson(message, type);
                        FirebaseBean event = connectionBean.data;
                        mCallback.sdk2Firebase(mConnectionBean, event);
                    }
                } else if ("modoEnterFanPage".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<ModoEnterFanPageBean>>() {
                        }.getType();
                        ConnectionBean<ModoEnterFanPageBean> connectionBean = mGson.fromJson(message, type);
                        ModoEnterFanPageBean event = connectionBean.data;
                        mCallback.modoEnterFanPage(mConnectionBean, event);
                    }
                } else if ("modoLoadVideo".equals(mConnectionBean.event)) {
                    Type type;
                    // Same defaulting as modoPlayVideo, but the host's loadVideo is called.
                    int videoType = 1;
                    try {
                        type = new TypeToken<ConnectionBean<PlayVideoBean>>() {
                        }.getType();
                        ConnectionBean<PlayVideoBean> conn = mGson.fromJson(message, type);
                        PlayVideoBean playVideo = conn.data;
                        videoType = playVideo.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mCallback != null) {
                        mCallback.loadVideo(mConnectionBean, videoType);
                    }
                } else if ("clearResCache".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.clearCache(mConnectionBean);
                    }
                } else if ("setVolume".equals(mConnectionBean.event)) {
                    // The reply status is whatever AudioUtil.setAudioVolume returns. Without data
                    // nothing is set and nothing is sent.
                    if (mConnectionBean.data != null) {
                        Type type = new TypeToken<ConnectionBean<PopupVolumeBean>>() {
                        }.getType();
                        ConnectionBean<PopupVolumeBean> connectionBean = mGson.fromJson(message, type);
                        PopupVolumeBean popupVolumeBean = connectionBean.data;
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", AudioUtil.setAudioVolume(mActivity, popupVolumeBean.getVolume()));
                        mConnectionBean.data = map;
                        N2J(mConnectionBean);
                    }
                } else if ("deepLinkSuccess".equals(mConnectionBean.event)) {
                    // known event, nothing to do here
                } else if ("sdkOnEventInit".equals(mConnectionBean.event)) {
                    // The reply with status "1" is sent even when no callback is set.
                    if (mCallback != null) {
                        mCallback.sdkOnEventInit(mConnectionBean);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "1");
                    mConnectionBean.data = map;
                    N2J(mConnectionBean);
                } else if ("modoPushRedDot".equals(mConnectionBean.event)) {
                    // The red-dot data is saved as JSON under modoPushRedDot before the host call;
                    // without a callback neither happens.
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<PushRedDotBean>>() {
                        }.getType();
                        ConnectionBean<PushRedDotBean> connectionBean = mGson.fromJson(message, type);
                        PushRedDotBean redDotBean = connectionBean.data;
                        SPUtil.getInstance(mActivity).putString("modoPushRedDot", new Gson().toJson(redDotBean));
                        mCallback.modoPushRedDot(mConnectionBean, redDotBean);
                    }
                } else {
                    // An unknown event is sent back with err set, so JS learns the call wasn't
                    // handled.
                    mConnectionBean.err = "调用方法不存在，方法名：" + mConnectionBean.event;
                    N2J(mConnectionBean);
                    ConsoleLogUtil.logE("调用方法不存在，方法名：" + mConnectionBean.event, "normal", 10000);
                }
            }
        });
        // LOG passes the level and text on to the host. A malformed message is caught and logged
        // instead.
        mNativeAndroid.setExternalInterface("LOG", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    LogBean logBean = mGson.fromJson(message, LogBean.class);
                    String logLvl = logBean.logLvl;
                    if (mCallback == null) return;
                    mCallback.onLog("H5日志输出：" + logBean.logLvl + ":" + logBean.text);
                } catch (Exception exception) {
                    ConsoleLogUtil.logE("服务器打印log发生错误", "normal", 10000);
                }
            }
        });
    }

    /**
     * Host-side form of the init reply, with the same url and success fields as the J2N init
     * branch. Like every reply helper below, it overwrites the data of the bean passed in.
     */
    public void initCallback(ConnectionBean connectionBean, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("status", "success");
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Status replies like this one are meant to get the bean received on J2N, so the reply keeps
     * its event name.
     */
    public void vibratorCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void modoScoreCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Replies to modoLogin with the user info, but only when appId, openId, signature and
     * timestamp are all non-empty. Otherwise a toast names the first missing field and nothing is
     * sent.
     */
    public void loginSuccess(ConnectionBean connectionBean, Userinfo userinfo) {

        if (connectionBean == null || userinfo == null) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "connectionBean or userinfo is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getAppId())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "appId is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getOpenId())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "openId is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getSignature())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "signature is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getTimestamp())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "timestamp is null");
            return;
        }

        connectionBean.data = userinfo;
        N2J(connectionBean);
    }

    /**
     * Sets err on the most recent J2N message; nothing is sent from here.
     */
    public void loginFail() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "error");
        mConnectionBean.err = "登录异常";
    }


    /**
     * Sends a modoOnEvent with event btnBack and status "1"; onBackEventCallback sends the same
     * without a status.
     */
    public void modoOnEvent() {
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("status", "1");
        map.put("event", "btnBack");
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Plain status reply; the overloads below add optional code fields.
     */
    public void playVideoCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * code is added only when it is non-empty.
     */
    public void playVideoCallback(ConnectionBean connectionBean, String status, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * code and message are added together, and only when code is non-empty.
     */
    public void shareCallback(ConnectionBean connectionBean, String status, String code, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
            map.put("message", message);
        }
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void bindCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void queryBindCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void modoQueryCallback(ConnectionBean connectionBean, String status, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("title", title);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void modoShowCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void modoAgreeCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void savePhotoCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void enterFanPageCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Same as the other status replies, but with a numeric status.
     */
    public void popupCallback(ConnectionBean connectionBean, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    public void pushRedDotCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Sends a sdkOnEvent with status "1", the event name and the caller's map nested under data.
     */
    public void sdkOnEvent(String event, Map<String, Object> data) {
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "sdkOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("status", "1");
        map.put("event", event);
        map.put("data", data);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Replies to doJsReady with version, language, device and country fields, and returns the same
     * map so the caller can reuse it.
     */
    public Map<String, Object> doJsReadyCallback(ConnectionBean connectionBean, String appVersion, Integer appVersionCode, Integer appVersionNum, String sysLanguage, String userLanguage, String releaseDate, List<String> functionParameters,
                                                 ModoEquipmentInfoBean equipmentInfo, String simCountryCode, String networkCountryCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("appVersionCode", appVersionCode);
        map.put("appVersionNum", appVersionNum);
        map.put("sysLanguage", sysLanguage);
        map.put("userLanguage", userLanguage);
        map.put("releaseDate", releaseDate);
        map.put("functionParameters", functionParameters);
        map.put("equipmentInfo", equipmentInfo);
        map.put("simCountryCode", simCountryCode);
        map.put("networkCountryCode", networkCountryCode);
        connectionBean.data = map;
        N2J(connectionBean);
        return map;
    }

    /**
     * Replies with an AuthBean whose isAuth field carries the result.
     */
    public void certificationResult(ConnectionBean connectionBean, boolean isAuth) {
        AuthBean authBean = new AuthBean();
        authBean.isAuth = isAuth;
        connectionBean.data = authBean;
        N2J(connectionBean);
    }

    /**
     * Sends a network change event under modoOnEvent without any request from JS.
     */
    public void onNetEventCallback(boolean isConnected, String networkType) {
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("event", "netChanged");
        map.put("isConnected", isConnected);
        map.put("networkType", networkType);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * errcode and message are each added only when non-empty.
     */
    public void playVideoCallback(ConnectionBean connectionBean, String status, String errcode, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        if (!TextUtils.isEmpty(errcode)) {
            map.put("errcode", errcode);
        }
        if (!TextUtils.isEmpty(message)) {
            map.put("message", message);
        }
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Sends the back-button event to JS without a status field.
     */
    public void onBackEventCallback() {
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("event", "btnBack");
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * The only outbound path to JS: serializes the bean with Gson and does nothing until
     * setExternalInterface has stored a runtime.
     */
    private void N2J(ConnectionBean connectionBean) {
        if (mNativeAndroid != null) {
            mNativeAndroid.callExternalInterface("N2J", mGson.toJson(connectionBean));
        }
    }

    /**
     * Payload of LOADING_TRANSITION messages: the stage tag and a tip resource id.
     */
    class LoadingTransitionEvent {
        String name;
        int tipRes;
    }

    /**
     * Implemented by the host. Most methods match one J2N event, and requestSdk asks the host to
     * fetch init data again, to be answered through getSdkDataSuc or getSdkDataFail.
     */
    public interface JConnectNCallback {


        /**
         * apiEntryFile is the OBB path in HTML mode (empty after an OBB error), mUnZipMainPath
         * when unzipped files are reused, or the entry path reported by a fresh unzip.
         */
        void initEngine(NativeConfigBean nativeConfig, String url, String apiEntryFile);

        void init(ConnectionBean connectionBean);

        void login(ConnectionBean connectionBean);

        void pay(String cp_order_id, String openid, String
                appid, String order_name, String order_amount, String currency, String notify_url, String signature, String timestamp, String product_id);

        void reloadGame();

        /**
         * Called on init timeout and on each retry while fewer than 4 init results have arrived.
         */
        void requestSdk();

        void onError(String message);

        /**
         * Receives the loading numbers and texts JS sends with runProgress.
         */
        void runProgress(int total, int cur, String proText, String tipText);

        /**
         * The message arrives prefixed 106 before doJsReady and 107 after.
         */
        void onJSError(String message);

        void onLog(String message);

        /**
         * Called after the target has been raised to 50; the host can answer with
         * doJsReadyCallback.
         */
        void doJsReady(ConnectionBean connectionBean);

        void closeLoading();

        void loginSuc();

        void onState(String message);

        void exitGame();

        /**
         * msg is the data's text form, or empty when JS sent no data.
         */
        void loginFail(String msg);

        void showConversation(String json);

        void modoExitApp();

        void accountCreate(String accountId);

        void accountLogin();

        void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);

        void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime, Long serverId, String gameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel);

        void roleLevelUp(String roleName, String roleServer, Long roleLevel);

        void sdk2Adjust(String data);

        void certification(ConnectionBean connectionBean);

        void playVideo(ConnectionBean connectionBean, int videoType);

        void modoScore(ConnectionBean connectionBean);

        /**
         * shareType is passed on as the raw List from ModoShareBean.
         */
        void moreShare(ConnectionBean connectionBean, List shareType, int contentType, String shareContent, String shareTitle, String shareDes, String systemContent);

        void oneShare(ConnectionBean connectionBean, String shareType, int contentType, String shareContent, String shareTitle, String shareDes, String systemContent);

        void modoVibrateShort(ConnectionBean connectionBean);

        void modoVibrateLong(ConnectionBean connectionBean);

        void showLoadingMsg(String title, String msg);

        void modoBind(ConnectionBean connectionBean);

        void modoQueryBound(ConnectionBean connectionBean);

        void modoQueryAppAgreement(ConnectionBean connectionBean);

        void modoShowAppAgreement(ConnectionBean connectionBean);

        /**
         * base64 is the image data string from SavePhotoBean.
         */
        void modoSaveImgToLocal(ConnectionBean connectionBean, String base64);

        void playVideoErr(ConnectionBean connectionBean, Integer code, String message);

        void loadVideo(ConnectionBean connectionBean, int videoType);


        void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agree);

        void sdk2Firebase(ConnectionBean connectionBean, FirebaseBean data);

        void modoEnterFanPage(ConnectionBean connectionBean, ModoEnterFanPageBean data);

        void clearCache(ConnectionBean connectionBean);

        void sdkOnEventInit(ConnectionBean connectionBean);

        /**
         * Called after the red-dot data has been saved to preferences.
         */
        void modoPushRedDot(ConnectionBean connectionBean, PushRedDotBean data);
    }
}
