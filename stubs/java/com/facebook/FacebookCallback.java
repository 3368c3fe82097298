// Stand-in for the Facebook SDK's FacebookCallback (a sign-in service that can't be had here): what
// the app is told when a login ends.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
