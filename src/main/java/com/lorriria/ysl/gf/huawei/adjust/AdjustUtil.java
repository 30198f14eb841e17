/*
 * Reports app milestones to Adjust. Each method builds an AdjustEvent with its own fixed event
 * token and passes it to Adjust.trackEvent, so the methods keep no state and can be called in any
 * order. CheckInitHttp calls the paired enable and disable methods with the results of its
 * reachability checks.
 */
package com.lorriria.ysl.gf.huawei.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustUtil{

    public static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    /**
     * Revenue is always tagged as USD, so price must already be a USD amount. The order id is sent
     * along with the event.
     */
    public void pay(double price, String orderId){
        AdjustEvent adjustEvent = new AdjustEvent("ct799b");
        adjustEvent.setRevenue(price,"USD");
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    public void activate(){
        AdjustEvent adjustEvent = new AdjustEvent("1x1q4s");
        Adjust.trackEvent(adjustEvent);
    }

    public void createRole(){
        AdjustEvent adjustEvent = new AdjustEvent("m007ig");
        Adjust.trackEvent(adjustEvent);
    }

    public void roleLogin(){
        AdjustEvent adjustEvent = new AdjustEvent("ysqv6d");
        Adjust.trackEvent(adjustEvent);
    }

    public void register(){
        AdjustEvent adjustEvent = new AdjustEvent("2jo8bn");
        Adjust.trackEvent(adjustEvent);
    }

    public void netDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("qq2axs");
        Adjust.trackEvent(adjustEvent);
    }

    public void netEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("fogqnv");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Each Disable/Enable pair reports the two outcomes of one reachability check in
     * CheckInitHttp.
     */
    public void egretGoogleDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("i03xdb");
        Adjust.trackEvent(adjustEvent);
    }

    public void egretGoogleEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("ng9pfl");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("8m8nl9");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("w7yf3q");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnIndexDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("u02i1o");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnIndexEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("3nulj2");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * The other methods use fixed tokens, but here the token comes from the caller and is passed
     * through unchecked, so it must already be a valid Adjust event token.
     */
    public void sdk2Adjust(String event){
        AdjustEvent adjustEvent = new AdjustEvent(event);
        Adjust.trackEvent(adjustEvent);
    }
}
