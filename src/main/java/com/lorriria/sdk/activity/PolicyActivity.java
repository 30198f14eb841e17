/*
 * Serves only as a holder for the callback interface that the policy page reports to.
 */
package com.lorriria.sdk.activity;

public class PolicyActivity {

    public interface PolicyCallBack {
        void confirm(boolean operation);

        void look(boolean operation);

        void cancel(boolean operation);
    }
}
