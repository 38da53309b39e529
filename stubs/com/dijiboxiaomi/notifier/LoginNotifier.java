// Stand-in for the channel SDK's LoginNotifier: the SDK answers through it. Not the SDK itself.
package com.dijiboxiaomi.notifier;

import com.dijiboxiaomi.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
