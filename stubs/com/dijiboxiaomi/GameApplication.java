// Stand-in for the channel SDK's Application, which the app's GameApplication extends. Not the SDK itself.
package com.dijiboxiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
