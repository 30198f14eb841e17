/*
 * Hosts the React Native component "evaluation", set up from an EvaluateBean and a game name. open
 * keeps both in static fields, which the delegate reads when React Native asks for launch options,
 * so they must be set before the activity starts. Events from the JavaScript side arrive with what
 * 17 and either close the screen, start rating through ScoreActivity, or show customer service.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonParser;
import com.lorriria.sdk.bean.EvaluateBean;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactEvaluationActivity extends ModoReactBaseActivity {

    /**
     * Static so that open can hand these to the delegate without extras; a later open replaces
     * them.
     */
    private static EvaluateBean evaluateBean;
    private static String gameName;

    public static void open(Context context, EvaluateBean bean, String game_name) {
        Intent intent = new Intent(context, ModoReactEvaluationActivity.class);
        evaluateBean = bean;
        gameName = game_name;
        startActivity(context, intent);
    }

    @Override
    protected void onEventMainThread(int what, Object object) {
        // 17: message sent from the React Native side
        if (what != 17) {
            return;
        }
        // The payload must be a JSON object with a string "event" field, or parsing throws. For
        // example, {"event":"evaluationGo"} calls ScoreActivity.rateNow and then finishes. An
        // unknown event is ignored and leaves the screen open.
        String type = new JsonParser().parse(object.toString()).getAsJsonObject().get("event").getAsString();
        switch (type) {
            case "evaluationClose":
                finish();
                break;
            case "evaluationGo":
                ScoreActivity.rateNow(this);
                finish();
                break;
            case "showCustomerService":
                showCustomerService(object);
                finish();
                break;
        }
    }

    @Override
    protected String getMainComponentName() {
        return "evaluation";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // Builds on the base class bundle. Without a bean, only "game" is added, possibly
                // as null. The button settings are added as a nested "btnConfig" bundle only when
                // getBtnConfig is not null.
                Bundle bundle = getLaunchBundle();
                if (evaluateBean != null) {
                    bundle.putString("evaluateType", evaluateBean.getEvaluateType());
                    if (evaluateBean.getBtnConfig() != null) {
                        Bundle btnConfig = new Bundle();
                        btnConfig.putString("btnText", evaluateBean.getBtnConfig().getBtnText());
                        btnConfig.putString("btnColor", evaluateBean.getBtnConfig().getBtnColor());
                        bundle.putBundle("btnConfig", btnConfig);
                    }
                    bundle.putStringArrayList("copywriting", evaluateBean.getCopywriting());
                    bundle.putString("imgUrl", evaluateBean.getImgUrl());
                }
                bundle.putString("game",gameName);
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                // Uses the gesture-handler root view so that the component's touch gestures work.
                return new RNGestureHandlerEnabledRootView(ModoReactEvaluationActivity.this);
            }
        };
    }

    /**
     * Returns the app's label from PackageManager, or "" if either the lookup or the cast to
     * String throws.
     */
    public String getApplicationName() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
