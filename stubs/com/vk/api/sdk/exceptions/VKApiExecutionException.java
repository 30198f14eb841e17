// Stand-in for the VK API error.
package com.vk.api.sdk.exceptions;

public class VKApiExecutionException extends Exception {
    public VKApiExecutionException(String message) {
        super(message);
    }
}
