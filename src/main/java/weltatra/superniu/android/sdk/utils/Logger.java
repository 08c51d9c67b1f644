/*
 * Thin static wrappers over android.util.Log, one for each level from verbose to warn. Tags and
 * messages pass through unchanged, so the tests can find lines through ShadowLog by the caller's
 * tag.
 */
package weltatra.superniu.android.sdk.utils;

import android.util.Log;

/**
 * The SDK's log lines, written to android.util.Log under the caller's tag.
 */
public class Logger {

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
