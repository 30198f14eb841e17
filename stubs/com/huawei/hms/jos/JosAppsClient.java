// Stand-in for the HMS game-services client: there is nothing to set up.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() {
    }
}
