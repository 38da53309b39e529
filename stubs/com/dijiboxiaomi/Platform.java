// Stand-in for the channel SDK's Platform: keeps the notifiers that the SDK answers through. Not the SDK itself.
package com.dijiboxiaomi;

import com.dijiboxiaomi.notifier.ExitNotifier;
import com.dijiboxiaomi.notifier.InitNotifier;
import com.dijiboxiaomi.notifier.LoginNotifier;
import com.dijiboxiaomi.notifier.LogoutNotifier;
import com.dijiboxiaomi.notifier.PayNotifier;
import com.dijiboxiaomi.notifier.SwitchAccountNotifier;

public class Platform {

    private static final Platform instance = new Platform();

    boolean landScape;
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    // A switch of account comes from the SDK's own screens, which the stand-in has not: a test fires it.
    public SwitchAccountNotifier switchAccountNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    // The stand-in has no exit dialog of its own.
    public boolean isShowExitDialog() {
        return false;
    }
}
