/*
 * Immutable game role record, all fields as strings: server id and name, role id, name and level,
 * VIP level and remainder. It is the role passed to pay and to the create, login and upgrade role
 * calls of IXiPuSDK.
 */
package com.valtavo.msdk.model;

public class RoleModel {

    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String viplevel;
    private String remainder;

    public RoleModel(String serverid, String servername, String roleid, String rolename, String rolelevel, String viplevel, String remainder) {
        this.serverid = serverid;
        this.servername = servername;
        this.roleid = roleid;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.viplevel = viplevel;
        this.remainder = remainder;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public String getRemainder() {
        return remainder;
    }

    /**
     * Lists all seven fields in declaration order; string concatenation writes a null field as the
     * text null rather than failing.
     */
    @Override
    public String toString() {
        return "RoleModel{serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid + ", rolename=" + rolename
                + ", rolelevel=" + rolelevel + ", viplevel=" + viplevel + ", remainder=" + remainder + "}";
    }
}
