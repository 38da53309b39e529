// Stand-in for the channel SDK's InitNotifier: the SDK answers through it. Not the SDK itself.
package com.dijiboxiaomi.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
