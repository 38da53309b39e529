// Stand-in for the channel SDK's LogoutNotifier: the SDK answers through it. Not the SDK itself.
package com.dijiboxiaomi.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
