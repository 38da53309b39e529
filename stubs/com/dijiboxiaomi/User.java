// Stand-in for the channel SDK's account service: one local account of the device. Not the SDK itself.
package com.dijiboxiaomi;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.dijiboxiaomi.entity.GameRoleInfo;
import com.dijiboxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    // Reading the device's ID needs READ_PHONE_STATE; without it the login fails.
    public void login(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Platform.getInstance().loginNotifier.onFailed("getUniqueDeviceId", "READ_PHONE_STATE is not granted");
            return;
        }
        String uid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Platform.getInstance().loginNotifier.onSuccess(new UserInfo(uid, "player_" + uid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("User", "setGameRoleInfo isCreate=" + isCreate + " " + roleInfo);
    }
}
