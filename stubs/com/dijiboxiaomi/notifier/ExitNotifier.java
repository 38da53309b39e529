// Stand-in for the channel SDK's ExitNotifier: the SDK answers through it. Not the SDK itself.
package com.dijiboxiaomi.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
