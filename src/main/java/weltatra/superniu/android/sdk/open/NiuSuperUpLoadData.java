/*
 * Plain holder of the role that uploadRoleData copies into GameConfig before it logs the role
 * report.
 */
package weltatra.superniu.android.sdk.open;

/**
 * The role data that the game fills in before it calls uploadRoleData.
 */
public class NiuSuperUpLoadData {

    private String roleId;
    private String roleName;
    /**
     * An int here but text in GameConfig: the tests expect 35 to be stored as "35".
     */
    private int roleLevel;
    private String serverID;
    private String serverName;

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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
