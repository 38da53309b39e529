// Stand-in for the channel SDK's billing: every order answers unpaid. Not the SDK itself.
package com.dijiboxiaomi;

import android.app.Activity;
import android.util.Log;

import com.dijiboxiaomi.entity.GameRoleInfo;
import com.dijiboxiaomi.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i("Payment", "pay " + orderInfo + " role " + roleInfo);
        Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid: no billing here", "");
    }
}
