package com.renrirex.cxpatrol.bean;

/**
 * A page of people to send a task or notice to.
 */
public class RenyuanBean extends ListBean<RenyuanBean.RecordsBean> {
    /**
     * A person; the chosen ones go to the server as JSON, where the phone names the push account.
     */
    public static class RecordsBean {
        private String username;
        private String realname;
        private String phone;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
