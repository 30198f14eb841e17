package com.lorriria.ysl.gf.huawei;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Before
    public void setUp() {
        Harness.server();
    }

    /** Job 3: queryAppConfig, RN login, queryGameInfo, loginByAppId, SDK init, engine started with the game url. */
    @Test
    public void startUpChainStartsTheEngineWithTheGameUrl() {
        Harness.game();
        System.out.println("URL " + Harness.engine().url);
        assertTrue(Harness.engine().url.startsWith("https://game.publisher.example/"));
    }
}
