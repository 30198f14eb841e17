// Stand-in for LINE's API client: no LINE server here, so logout has nothing to revoke.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponseCode;

public class LineApiClient {
    public LineApiResponseCode logout() {
        return LineApiResponseCode.SUCCESS;
    }
}
