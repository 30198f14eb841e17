// Stand-in for React Native's ViewManager: only the type ReactPackage names; no native views exist here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
