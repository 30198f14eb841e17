// Stand-in for Facebook's login behaviour.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY
}
