/*
 * Writes one info log line for each session event under the tag EventReporter. Each line starts
 * with the event name and the channel that init cached, followed by fields read from GameConfig at
 * the time of the call. init must run first, or the channel prints as null.
 */
package weltatra.superniu.android.sdk.report;

import android.content.Context;

import weltatra.superniu.android.sdk.config.GameConfig;
import weltatra.superniu.android.sdk.utils.AppUtils;
import weltatra.superniu.android.sdk.utils.Logger;

/**
 * Statistics of the game's sessions. No statistics server is named, so each report is one log line
 * built from GameConfig.
 */
public class EventReporter {

    private final static String TAG = EventReporter.class.getSimpleName();

    /**
     * The game's WELTATRA_CHANNEL meta-data, read once by init.
     */
    private static String channel;

    public static void init(Context context) {
        channel = AppUtils.getChannel(context);
        Logger.info(TAG, "init channel=" + channel);
    }

    public static void reportLogin() {
        // userId is read at call time, so a logout must be reported before the user is cleared.
        // The tests expect "userId=uid-1" from a logout.
        Logger.info(TAG, "login channel=" + channel + " userId=" + GameConfig.getInstance().getUserId());
    }

    public static void reportLogout() {
        Logger.info(TAG, "logout channel=" + channel + " userId=" + GameConfig.getInstance().getUserId());
    }

    public static void reportRoleData() {
        GameConfig config = GameConfig.getInstance();
        // Nothing here requires a login: with no user signed in, the tests expect "userId=null" in
        // this line.
        Logger.info(TAG, "role channel=" + channel + " userId=" + config.getUserId() + " roleId="
                + config.getRoleId() + " roleName=" + config.getRoleName() + " roleLevel="
                + config.getRoleLevel() + " serverId=" + config.getServerId() + " serverName="
                + config.getServerName());
    }
}
