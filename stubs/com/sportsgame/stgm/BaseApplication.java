// Stand-in for the publisher's ad SDK (com.sportsgame.stgm): its application, a plain Application.
package com.sportsgame.stgm;

import android.app.Application;

public class BaseApplication extends Application {
}
