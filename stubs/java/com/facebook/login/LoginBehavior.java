// Stand-in for the Facebook SDK's LoginBehavior (a sign-in service that can't be had here): how the
// login dialog is shown.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
