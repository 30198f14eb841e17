// Stand-in for a VK API request: a method name, its parameters, and the parsing of the raw reply.
package com.vk.api.sdk.requests;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class VKRequest<T> {
    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();

    public VKRequest(String method) {
        this.method = method;
    }

    public void addParam(String name, int value) {
        params.put(name, String.valueOf(value));
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public abstract T parse(String response) throws Exception;
}
