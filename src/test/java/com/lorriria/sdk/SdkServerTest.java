package com.lorriria.sdk;

import android.app.Activity;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.postLog.PostLogUtil;
import com.lorriria.ysl.gf.huawei.Harness;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PublisherServer;

import static com.lorriria.ysl.gf.huawei.Harness.app;
import static com.lorriria.ysl.gf.huawei.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkServerTest {
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private String token, appId;
    private Activity main;

    @Before
    public void setUp() {
        Harness.server();
        token = ModoUtil.getToken();
        appId = ModoUtil.getAppid();
    }

    @After
    public void tearDown() {
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
        ModoUtil.setToken(token);
        ModoUtil.setAppId(appId);
        PublisherServer.reset();
    }

    // The first request the server received on that path, waiting for it.
    private static Map<String, String> request(String path) {
        assertTrue(path, until(() -> !PublisherServer.requests(path).isEmpty(), 20000));
        return PublisherServer.requests(path).get(0);
    }

    // The form field of a form-encoded body.
    private static String field(Map<String, String> request, String name) throws Exception {
        for (String pair : request.get("body").split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private List<Object> waitFor(int count) {
        assertTrue(until(() -> answers.size() >= count, 20000));
        return answers;
    }

    // Job 46: the SDK's reports as the program makes them: config query, device activation, role login and account query
    // at the game's login carry the app id and session token; so do the role report (addRole) and the Google order.
    @Test
    public void sdkReportsCarryTheAppAndSessionToken() {
        main = Harness.game();
        Harness.j2n("modoLogin", null);
        assertTrue(request("/sdk/queryConfigRN").get("body").contains("\"appId\":\"" + ModoUtil.getAppid() + "\""));
        for (String path : new String[]{"/sdk/deviceActiveRN", "/sdk/addRoleLogin", "/sdk/getAccount"}) {
            assertTrue(path, request(path).get("headers").contains("token: tok-1"));
        }
        ModoUtil.addRole("r7", "Hero");
        Map<String, String> role = request("/sdk/addRoleRN");
        assertEquals("serverId=r7", role.get("query"));
        assertTrue(role.get("body").contains("\"token\":\"tok-1\"") && role.get("body").contains("\"roleName\":\"Hero\""));
        ModoUtil.googleOrderInit("ord-1", "gem1", "sku-json");
        assertTrue(request("/sdk/googleOrderInitRN").get("body").contains("\"goodsId\":\"sku-json\""));
    }

    // Job 46: logs reach their servers: clientLog the pack server's form, sendClientLog the SDK's with the device id,
    // PostLogUtil the log server as JSON with null fields left out.
    @Test
    public void logsReachTheirServers() throws Exception {
        ModoUtil.clientLog(app(), "boot ok");
        Map<String, String> pack = request("/pack/clientLog");
        assertEquals("api.sdk-vendor.example", pack.get("host"));
        assertEquals("boot ok", field(pack, "clientLog"));
        ModoUtil.sendClientLog(app(), "rn fail");
        assertEquals("rn fail, deviceId:" + ModoMainActivity.getDeviceId(app()), field(request("/sdk/uploadClientLog"), "message"));
        PostLogUtil.postLog(app(), "app1", "https://game.publisher.example/", "Android", "WIFI", "v1.0.0", "15", "en", "Pixel",
                "2GB", null, "dev1", "boom");
        Map<String, String> log = request("/log/postLog");
        assertEquals("log.example", log.get("host"));
        assertTrue(log.get("body").contains("\"errorMsg\":\"boom\"") && log.get("body").contains("\"deviceId\":\"dev1\""));
        assertFalse(log.get("body").contains("otherMsg"));
    }

    // Rule: queryBind counts only a FACEBOOK bind, queryBindRN any bind; with none both say unbound.
    @Test
    public void bindQueriesReadTheAccountsBinds() {
        ModoUtil.setToken("tok-b");
        Map<String, Object> binds = (Map<String, Object>) PublisherServer.account("tok-b").get("thirdBind");
        ModoUtil.queryBind(app(), answers::add);
        ModoUtil.queryBindRN(app(), answers::add);
        waitFor(2);
        binds.put("GOOGLE", "g1");
        ModoUtil.queryBind(app(), answers::add);
        waitFor(3);
        ModoUtil.queryBindRN(app(), answers::add);
        waitFor(4);
        binds.put("FACEBOOK", "f1");
        ModoUtil.queryBind(app(), answers::add);
        assertEquals(Arrays.asList(false, false, false, true, true), waitFor(5));
    }

    // Rule: getAccount's status: 0 no binds and no or only DEVICE login types, 1 binds without ACCOUNT, 2 ACCOUNT (its
    // value instead of the nickname), -1 otherwise.
    @Test
    public void accountStatusFollowsBindsAndLoginTypes() {
        String[][] cases = {{"t0", "", ""}, {"t0d", "", "DEVICE"}, {"t1", "FACEBOOK", "GOOGLE"}, {"t2", "FACEBOOK", "ACCOUNT"},
                {"t2n", "", "ACCOUNT"}, {"tm", "", "GOOGLE"}};
        for (String[] c : cases) {
            Map<String, Object> account = PublisherServer.account(c[0]);
            if (!c[1].isEmpty()) {
                ((Map<String, Object>) account.get("thirdBind")).put(c[1], "id-" + c[0]);
            }
            if (!c[2].isEmpty()) {
                ((Map<String, Object>) account.get("loginType")).put(c[2], "acc-" + c[0]);
            }
            ModoUtil.setToken(c[0]);
            int before = answers.size();
            ModoUtil.getAccount(app(), (status, name) -> answers.add(c[0] + ":" + status + ":" + name));
            waitFor(before + 1);
        }
        String nick = "user_";
        assertEquals(6, answers.size());
        assertTrue(answers.get(0).toString().startsWith("t0:0:" + nick));
        assertTrue(answers.get(1).toString().startsWith("t0d:0:" + nick));
        assertTrue(answers.get(2).toString().startsWith("t1:1:" + nick));
        assertEquals("t2:2:acc-t2", answers.get(3));
        assertEquals("t2n:2:acc-t2n", answers.get(4));
        assertTrue(answers.get(5).toString().startsWith("tm:-1:" + nick));
    }
}
