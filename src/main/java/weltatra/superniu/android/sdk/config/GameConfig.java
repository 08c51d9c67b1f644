/*
 * Holds one shared object with the app settings, the signed-in user, the current role and two lcs
 * flags. Every caller reaches it through getInstance, so a value set by one part of the SDK is the
 * value the others read. Fields keep Java defaults (null, 0, false) until a setter runs. Logout
 * empties only the user fields through clearUserData.
 */
package weltatra.superniu.android.sdk.config;

/**
 * Process-wide settings of the game and the signed-in user, filled in by the channel helper.
 */
public class GameConfig {

    /**
     * Null until the first getInstance call. The helper test's setUp writes null here by
     * reflection, so each test starts from a new object.
     */
    private static GameConfig instance;

    private int appId;
    private String appKey;
    private String platform;
    private boolean channelSdkEnabled;

    private String userId;
    private String token;
    private String userName;
    private boolean autoAssign;
    /**
     * Zero when the login answer gives no age. The tests expect a state 2 login to store 20 and
     * states 0 and 1 to store 0.
     */
    private int age;

    private String roleId;
    private String roleName;
    /**
     * Kept as text: the tests expect a role level of 35 from the upload data to read back as "35".
     */
    private String roleLevel;
    private String serverId;
    private String serverName;

    /**
     * This flag and lcsShown are both switched by the helper's setSdkFlags; the tests expect
     * setSdkFlags(true) to make both true.
     */
    private boolean lcsEnabled;
    private boolean lcsShown;

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    /**
     * Clears what onLoginSuccess stores, so no user is logged in afterwards.
     */
    public static void clearUserData() {
        // Goes through getInstance, so calling this first creates an empty object. Role, server,
        // app and lcs fields are left untouched, so the last uploaded role outlives a logout.
        GameConfig config = getInstance();
        config.userId = null;
        config.token = null;
        config.userName = null;
        config.autoAssign = false;
        // Zero is also the age stored when a login gives none, so a cleared user and a login
        // without an age look the same here.
        config.age = 0;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannelSdkEnabled(boolean channelSdkEnabled) {
        this.channelSdkEnabled = channelSdkEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAutoAssign() {
        return autoAssign;
    }

    public void setAutoAssign(boolean autoAssign) {
        this.autoAssign = autoAssign;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isLcsEnabled() {
        return lcsEnabled;
    }

    public void setLcsEnabled(boolean lcsEnabled) {
        this.lcsEnabled = lcsEnabled;
    }

    public boolean isLcsShown() {
        return lcsShown;
    }

    public void setLcsShown(boolean lcsShown) {
        this.lcsShown = lcsShown;
    }
}
