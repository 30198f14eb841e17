// Stand-in for the VK permission scopes.
package com.vk.api.sdk.auth;

public enum VKScope {
    OFFLINE
}
