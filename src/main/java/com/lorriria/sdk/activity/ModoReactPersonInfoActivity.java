/*
 * Hosts the React Native personal-center screen and turns the events it sends back into native
 * actions. Message code 17 carries a JSON string whose "event" field selects the action: closing,
 * account binding, logout, app settings, cache clearing, task data or order recovery. Order
 * recovery is a round trip. "failOrder" sets isGetData and starts an inventory query, and each
 * purchase that then arrives under code 3 is remembered in mPurchase and pushed to RN. A later
 * "orderRedelivery" reposts that purchase for consumption, and the outcome, arriving under code 9
 * or 16, is forwarded to RN. The static callback stored by open() is fired and cleared in
 * onDestroy.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.bean.RNBean;
import com.lorriria.sdk.bean.UpdateTaskBean;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.rn.NativeToRNModule;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SkuDetails;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * RN 用户详情页面
 */


public class ModoReactPersonInfoActivity extends ModoReactBaseActivity {

    /**
     * Static because open() runs before the instance exists; every open() call overwrites it, and
     * onDestroy reads it and clears it.
     */
    private static OpenCenterCallback mOpenCenterCallback;
    /**
     * Last purchase forwarded to RN, used both to skip repeated deliveries of the same purchase
     * and as the payload consumeOrder posts. It stays null until a code-3 message arrives after
     * failOrder.
     */
    private Purchase mPurchase;
    /**
     * Set by the failOrder event and never reset in this class, so once RN has asked for
     * unfinished orders, every later code-3 message on this page is forwarded.
     */
    private boolean isGetData;

    /**
     * Passing null means a callback left by an earlier open() is dropped, not kept.
     */
    public static void open(Context context) {
        open(context, null);
    }

    public static void open(Context context, OpenCenterCallback openCenterCallback) {
        mOpenCenterCallback = openCenterCallback;
        startActivity(context, new Intent(context, ModoReactPersonInfoActivity.class));
    }

    @Override
    protected void onEventMainThread(int what, Object data) {
        // Code 17 is an RN event; data must be a JSON object string with a string "event" field,
        // and no exception from parsing it is caught here.
        if (what == 17) {
            String info = data.toString();
            switch (new JsonParser().parse(info).getAsJsonObject().get("event").getAsString()) {
                case "toPushAuth":
                    toPushAuth();

                    break;

                case "requestPushAuth":
                    requestPushAuth();

                    break;

                case "personalCenterClose":
                // Both close events only finish; the close callback fires later, from onDestroy.
                case "evaluationClose":
                    finish();

                    break;

                case "evaluationGo":
                case "strongUpGo":
                    // 评论店
                    ScoreActivity.rateNow(this);

                    break;

                case "logout":
                    // 用户登出
                    SPUtil.getInstance(this).putString("isSwitchAccount", "1");
                    // Order here: the switch-account flag is stored first, then the page finishes,
                    // then message code 6 is posted on EventBus for whichever subscriber handles
                    // logout.
                    finish();
                    Message logoutMessage = Message.obtain();
                    logoutMessage.what = 6;
                    EventBus.getDefault().post(logoutMessage);

                    break;

                // The whole raw event string is passed on, not just the event name.
                case "showCustomerService":
                    // 打开客服界面
                    showCustomerService(data);

                    break;

                case "toSetting":
                    toSetting(this);

                    break;

                // Each bind handler receives its own event name as its argument, for example
                // "fbBind", in place of a separate flag.
                case "fbBind":
                    // 绑定 fb
                    fbLogin("fbBind");

                    break;

                case "lineBind":
                    // 绑定 line
                    lineLogin("lineBind");

                    break;

                case "twitterBind":
                    // 绑定 twitter
                    twitterLogin("twitterBind");

                    break;

                case "wechatBind":
                    // 绑定 wechat
                    wechatLogin("wechatBind");

                    break;

                case "VKBind":
                    // 绑定 VK
                    vkLogin("VKBind");

                    break;

                case "failOrder":
                    // 查询未完成的订单
                    isGetData = true;
                    // isGetData has to be set before the query starts, because its results come
                    // back as code-3 messages and are ignored while the flag is false.
                    queryInventoryAsync();

                    break;

                // Redelivery uses the purchase remembered from the last failOrder result; if none
                // has arrived, consumeOrder posts nothing and RN gets no orderRedelivery reply.
                case "orderRedelivery":
                    // 订单补发
                    consumeOrder();

                    break;

                case "clearCache":
                    // 清除所有 RN 缓存
                    PreloadUtil.clearAllCache(this);
                    clearCacheData("clearCache", true);

                    break;

                // The raw event JSON is passed so that its data field can be read as an
                // UpdateTaskBean.
                case "updateTaskData":
                    // 更新 task 数据
                    updateTaskData(data);
                    break;

                case "modoPushRedDot":
                    // 请求 task 小红点数据
                    requestRedPoint();
                    break;

                default:
                    break;
            }
        } else if (what == 3) {
            // 派发未完成的订单消息
            if (isGetData) {
                Purchase purchase = (Purchase) data;
                try {
                    // A purchase is forwarded only when it differs from the last one sent. A null
                    // mPurchase counts as different, and so does a null or unequal item type,
                    // original JSON or signature on the new purchase. For example, the same
                    // purchase delivered twice in a row reaches RN once, while two purchases
                    // arriving alternately are each sent every time.
                    if (mPurchase == null || purchase.getItemType() == null || !purchase.getItemType().equals(mPurchase.getItemType()) ||
                            purchase.getOriginalJson() == null || !purchase.getOriginalJson().equals(mPurchase.getOriginalJson()) ||
                            purchase.getSignature() == null || !purchase.getSignature().equals(mPurchase.getSignature())) {
                        // A new Purchase is built from the three compared fields, and consumeOrder
                        // later posts this object rather than the incoming one.
                        mPurchase = new Purchase(purchase.getItemType(), purchase.getOriginalJson(), purchase.getSignature());

                        // 把数据传入 RN
                        WritableArray writableArray = Arguments.createArray();
                        WritableMap orderInfo = Arguments.createMap();
                        orderInfo.putString("cp_order_id", purchase.getOrderId());
                        orderInfo.putDouble("timestamp", purchase.getPurchaseTime());

                        // When ModoUtil has no details for the SKU, only the SKU id is sent as
                        // order_name, and currency and amount are left out.
                        SkuDetails skuDetails = ModoUtil.getSkuDetails(purchase.getSku());
                        if (skuDetails != null) {
                            orderInfo.putString("currency", skuDetails.getPriceCurrencyCode());
                            orderInfo.putString("order_amount", skuDetails.getPrice());
                            orderInfo.putString("order_name", skuDetails.getTitle());
                        } else {
                            orderInfo.putString("order_name", purchase.getSku());
                        }

                        writableArray.pushMap(orderInfo);

                        // RN receives {event: "failOrder", data: [order]}, always a one-element
                        // array per purchase.
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("event", "failOrder");
                        writableMap.putArray("data", writableArray);
                        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (what == 9) {
            // 订单补发成功
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("event", "orderRedelivery");
            writableMap.putString("status", "success");
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);

        } else if (what == 16) {
            // 订单补发失败
            WritableMap writableMap = Arguments.createMap();
            // The failure status carries the localized bill_fail text instead of a fixed code, so
            // RN sees either "success" or that message.
            writableMap.putString("event", "orderRedelivery");
            writableMap.putString("status", getResources().getString(R.string.bill_fail));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), writableMap);
        } else if (what == 100009) {
            // wechat 登录成功
            wechatLoginSuccess(data.toString());

        } else if (what == 100010) {
            // wechat 登录失败
            wechatLoginFailure(data.toString());

        }
    }

    /**
     * Parses the raw event string as RNBean<UpdateTaskBean> with Gson and reposts only its data
     * part as message code 48; data is cast straight to String, so it must arrive in string form.
     */
    private void updateTaskData(Object data) {
        Type type = new TypeToken<RNBean<UpdateTaskBean>>() {
        }.getType();
        RNBean<UpdateTaskBean> rnBean = new Gson().fromJson((String) data, type);
        UpdateTaskBean updateTaskBean = rnBean.data;
        Message taskCallbackResult = Message.obtain();
        taskCallbackResult.what = 48;
        taskCallbackResult.obj = updateTaskBean;
        EventBus.getDefault().post(taskCallbackResult);
    }

    /**
     * Only sends the request, as message code 40; this page does not handle any reply to it.
     */
    private void requestRedPoint() {
        Message requestTaskData = Message.obtain();
        requestTaskData.what = 40;
        EventBus.getDefault().post(requestTaskData);
    }

    /**
     * Posts the purchase remembered from the last failOrder result as message code 3; with none
     * stored, nothing is posted.
     */
    private void consumeOrder() {
        if (mPurchase != null) {
            Message successMessage = Message.obtain();
            successMessage.obj = mPurchase;
            successMessage.what = 3;
            // 消耗商品
            EventBus.getDefault().post(successMessage);
        }
    }

    private void queryInventoryAsync() {
        ModoUtil.queryInventoryAsync();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The delegate supplies the launch props, the root view and the entry animation for the
        // personalCenter component.
        return new ReactActivityDelegate(this, getMainComponentName()) {

            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = getLaunchBundle();
                // When a local_user JSON is stored, its token is added to the launch props; with
                // none, RN starts without a token.
                String userInfo = SPUtil.getInstance(ModoReactPersonInfoActivity.this).getString("local_user");
                if (!TextUtils.isEmpty(userInfo)) {
                    ModoUserinfo userinfo = JSON.parseObject(userInfo, ModoUserinfo.class);
                    bundle.putString("token", userinfo.getToken());
                }
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                // The root view is kept in a field so that onCreate below can reach its parent
                // container.
                gestureHandlerEnabledRootView = new RNGestureHandlerEnabledRootView(ModoReactPersonInfoActivity.this);
                return gestureHandlerEnabledRootView;
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Entry slide animation; finish() plays the matching exit animation.
                overridePendingTransition(R.anim.modo_left_to_right_ani, 0);

                // 点击 RN 视图外部区域时关闭页面
                ViewGroup contentView = (ViewGroup) gestureHandlerEnabledRootView.getParent();
                // This must come after super.onCreate, which is where the delegate attaches the
                // root view; before that, it has no parent. Clicks that land on the container
                // rather than on the RN view close the page.
                contentView.setOnClickListener(view -> finish());

            }
        };
    }

    private RNGestureHandlerEnabledRootView gestureHandlerEnabledRootView;

    @Override
    protected String getMainComponentName() {
        return "personalCenter";
    }

    // 打开设置页面
    protected boolean toSetting(Context context) {
        // 跳转至 app 设置页
        Intent intent = new Intent();
        // Opens the system app-details screen for this app; the data URI has the form
        // package:<package name>, and the method returns true every time.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
        return true;
    }

    // API 21 ~ 25 上不应用覆盖配置
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish() so that it replaces the default
        // close transition.
        overridePendingTransition(0, R.anim.modo_right_to_left_ani);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is nulled after firing, so it runs at most once per open().
        if (mOpenCenterCallback != null) {
            mOpenCenterCallback.close();
            mOpenCenterCallback = null;
        }
    }
}
