/*
 * A write-only record of one role event. Callers fill it through setters, and a serializer reads
 * the private fields directly, since there are no getters. Each of the two nested classes carries
 * one currency entry or one friend entry, attached as a single object rather than a list. Numeric
 * fields start at 0 and text or object fields start at null until set.
 */
package com.symevex.ploy.sdk.bean;

/**
 * 上报给可玩服务器的角色信息，以 Gson 转成 JSON，字段名即 JSON 键名。
 * type 为 createRole、levelUp、enterServer 或 exitServer。
 */
public class KeWanRoleBaseData {

    /**
     * With Gson's default settings, a null field such as an unset type is left out of the JSON,
     * while an unset int still appears as 0.
     */
    private String type;
    private int zoneid;
    private String zonename;
    /**
     * This outer roleid is text, while KeWanFriendlist.roleid is an int, so the same key carries
     * different JSON types at the two levels.
     */
    private String roleid;
    private String rolename;
    private int partyid;
    private String partyname;
    private int professionroleid;
    private String professionrolename;
    private int professionid;
    private String profession;
    private String gender;
    private int rolelevel;
    private int vip;
    private String partyrolename;
    private int power;
    /**
     * Serializes as a nested object, for example
     * "balance":{"balanceid":1,"balancename":"gold","balancenum":100}.
     */
    private KeWanBalance balance;
    /**
     * Holds one friend only. Setting it again replaces the earlier entry rather than adding to a
     * list.
     */
    private KeWanFriendlist friendlist;

    public void setType(String type) {
        this.type = type;
    }

    public void setZoneid(int zoneid) {
        this.zoneid = zoneid;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRolelevel(int rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setBalance(KeWanBalance balance) {
        this.balance = balance;
    }

    public void setFriendlist(KeWanFriendlist friendlist) {
        this.friendlist = friendlist;
    }

    /**
     * 角色拥有的货币。
     */
    public static class KeWanBalance {

        private int balanceid;
        private String balancename;
        private int balancenum;

        public void setBalanceid(int balanceid) {
            this.balanceid = balanceid;
        }

        public void setBalancename(String balancename) {
            this.balancename = balancename;
        }

        public void setBalancenum(int balancenum) {
            this.balancenum = balancenum;
        }
    }

    /**
     * 角色的好友。
     */
    public static class KeWanFriendlist {

        private int roleid;
        private int nexusid;
        private int intimacy;
        private String nexusname;

        public void setRoleid(int roleid) {
            this.roleid = roleid;
        }

        public void setNexusid(int nexusid) {
            this.nexusid = nexusid;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public void setNexusname(String nexusname) {
            this.nexusname = nexusname;
        }
    }
}
