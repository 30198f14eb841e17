package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorriria.sdk.bean.EvaluateBean;

public class ScoreActivity {

    // The rating page itself is the RN evaluation page.
    public static void open(Context context, EvaluateBean evaluateBean, String gameName) {
        ModoReactEvaluationActivity.open(context, evaluateBean, gameName);
    }

    // Store page of this package.
    public static void rateNow(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
