/*
 * Game-facing singleton that keeps no login state of its own. isLogined asks the helper from
 * HelperAccessor on every call, so both answers always agree.
 */
package weltatra.superniu.android.sdk.open;

import weltatra.superniu.android.sdk.channel.baidu.HelperAccessor;

/**
 * The SDK's entry for the game; login state is answered by the channel helper.
 */
public class WeltatraSuper {

    private static WeltatraSuper instance;

    public static WeltatraSuper getInstance() {
        if (instance == null) {
            instance = new WeltatraSuper();
        }
        return instance;
    }

    public boolean isLogined() {
        return HelperAccessor.getHelper().isLogined();
    }
}
