/*
 * Plain holder for one login: the token plus the user, the two area tables and the report option
 * tree, each reached through a getter and setter with no checks, so any of them may be null until
 * set. The option tree is four levels deep: VueTreeNodesBean, then ChildrenBeanXX, then
 * ChildrenBeanX, then ChildrenBean. The two lowest levels also hold a parent link back up, so the
 * tree links both ways. MapStBean is Serializable, and so is MapTbBean by inheritance; LoginModel
 * and UserinfoBean are not.
 */
package com.renrirex.cxpatrol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the login answers it and as it is stored: the token, the user, the areas
 * looked after (map_st, map_tb) and the option tree of the report forms (vueTreeNodes).
 */
public class LoginModel {
    /**
     * Kept exactly as set; nothing here checks or refreshes it.
     */
    private String token;
    private UserinfoBean userinfo;
    /**
     * Declared as ArrayList, which is Serializable, and its MapStBean rows are Serializable too,
     * so the whole list can be serialized.
     */
    private ArrayList<MapStBean> map_st;
    /**
     * The same row type by inheritance, since MapTbBean adds no field.
     */
    private ArrayList<MapTbBean> map_tb;
    /**
     * Top of the option tree, one node per report category.
     */
    private List<VueTreeNodesBean> vueTreeNodes;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public ArrayList<MapStBean> getMap_st() {
        return map_st;
    }

    public void setMap_st(ArrayList<MapStBean> map_st) {
        this.map_st = map_st;
    }

    public ArrayList<MapTbBean> getMap_tb() {
        return map_tb;
    }

    public void setMap_tb(ArrayList<MapTbBean> map_tb) {
        this.map_tb = map_tb;
    }

    public List<VueTreeNodesBean> getVueTreeNodes() {
        return vueTreeNodes;
    }

    public void setVueTreeNodes(List<VueTreeNodesBean> vueTreeNodes) {
        this.vueTreeNodes = vueTreeNodes;
    }

    /**
     * userTypeId 0 and 2 are managers, 1 rangers; forestRangerType tells the kind of ranger.
     * portrait is host and path without scheme.
     */
    public static class UserinfoBean {
        /**
         * Held as text even when it looks numeric.
         */
        private String id;
        private String phone;
        private String realname;
        private String idcard;
        private String areaCode;
        private String areaName;
        private String orgName;
        private String roleNames;
        private String portrait;
        /**
         * An int, so when it is never set it reads 0, which the rule above counts as a manager.
         */
        private int userTypeId;
        /**
         * Likewise 0 when it is never set.
         */
        private int forestRangerType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getRoleNames() {
            return roleNames;
        }

        public void setRoleNames(String roleNames) {
            this.roleNames = roleNames;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public int getUserTypeId() {
            return userTypeId;
        }

        public void setUserTypeId(int userTypeId) {
            this.userTypeId = userTypeId;
        }

        public int getForestRangerType() {
            return forestRangerType;
        }

        public void setForestRangerType(int forestRangerType) {
            this.forestRangerType = forestRangerType;
        }
    }

    /**
     * Forest of one village: town (xz), village committee (cwh), area looked after (ghmj), state
     * and province public-welfare forest (gjgyl, sjgyl) and commercial forest (spl).
     */
    public static class MapStBean implements Serializable {
        private String xz;
        private String cwh;
        /**
         * All the area figures in this bean are strings, so parse them before summing rows.
         */
        private String ghmj;
        private String gjgyl;
        private String sjgyl;
        private String spl;

        public String getXz() {
            return xz;
        }

        public void setXz(String xz) {
            this.xz = xz;
        }

        public String getCwh() {
            return cwh;
        }

        public void setCwh(String cwh) {
            this.cwh = cwh;
        }

        public String getGhmj() {
            return ghmj;
        }

        public void setGhmj(String ghmj) {
            this.ghmj = ghmj;
        }

        public String getGjgyl() {
            return gjgyl;
        }

        public void setGjgyl(String gjgyl) {
            this.gjgyl = gjgyl;
        }

        public String getSjgyl() {
            return sjgyl;
        }

        public void setSjgyl(String sjgyl) {
            this.sjgyl = sjgyl;
        }

        public String getSpl() {
            return spl;
        }

        public void setSpl(String spl) {
            this.spl = spl;
        }
    }

    /**
     * The second area table, with the same columns as MapStBean.
     */
    public static class MapTbBean extends MapStBean {
    }

    /**
     * Options of one report category: orderId "1" disturbance, "2" animals, "3" plants, "4" fire
     * risk.
     */
    public static class VueTreeNodesBean {
        /**
         * Compared as text, so "1" matches and the number 1 does not.
         */
        private String orderId;
        /**
         * The questions of this category, in list order.
         */
        private List<ChildrenBeanXX> children;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public List<ChildrenBeanXX> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBeanXX> children) {
            this.children = children;
        }

        /**
         * A question of the form, with its answers.
         */
        public static class ChildrenBeanXX {
            private String name;
            /**
             * The possible answers to this question.
             */
            private List<ChildrenBeanX> children;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBeanX> children) {
                this.children = children;
            }

            /**
             * An answer; one with children has sub-answers. parent is the question.
             */
            public static class ChildrenBeanX {
                private String name;
                /**
                 * Stored separately from children, so the flag and the list are two values that
                 * nothing in this class keeps in step.
                 */
                private boolean hasChildren;
                /**
                 * A back link to the question whose list holds this answer; only setParent sets
                 * it.
                 */
                private ChildrenBeanXX parent;
                /**
                 * The sub-answers; these are relevant only when hasChildren is true.
                 */
                private List<ChildrenBean> children;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isHasChildren() {
                    return hasChildren;
                }

                public void setHasChildren(boolean hasChildren) {
                    this.hasChildren = hasChildren;
                }

                public ChildrenBeanXX getParent() {
                    return parent;
                }

                public void setParent(ChildrenBeanXX parent) {
                    this.parent = parent;
                }

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                public void setChildren(List<ChildrenBean> children) {
                    this.children = children;
                }

                /**
                 * A sub-answer; parent is the answer it belongs to.
                 */
                public static class ChildrenBean {
                    private String name;
                    /**
                     * A back link to the answer whose list holds this sub-answer; only setParent
                     * sets it.
                     */
                    private ChildrenBeanX parent;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public ChildrenBeanX getParent() {
                        return parent;
                    }

                    public void setParent(ChildrenBeanX parent) {
                        this.parent = parent;
                    }
                }
            }
        }
    }
}
