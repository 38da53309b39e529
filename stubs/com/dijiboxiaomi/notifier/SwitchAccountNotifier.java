// Stand-in for the channel SDK's SwitchAccountNotifier: the SDK answers through it. Not the SDK itself.
package com.dijiboxiaomi.notifier;

import com.dijiboxiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String msg);

    void onCancel();
}
