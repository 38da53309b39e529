// Stand-in for the channel SDK's PayNotifier: the SDK answers through it. Not the SDK itself.
package com.dijiboxiaomi.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String addition);

    void onFailed(String cpOrderID, String msg, String addition);

    void onCancel(String cpOrderID);
}
