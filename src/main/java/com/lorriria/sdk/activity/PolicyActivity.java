package com.lorriria.sdk.activity;

public class PolicyActivity {

    public interface PolicyCallBack {
        void comfirm(boolean operation);

        void look(boolean operation);

        void cancel(boolean operation);
    }
}
