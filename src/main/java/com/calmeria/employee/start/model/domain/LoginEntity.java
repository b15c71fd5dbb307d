package com.calmeria.employee.start.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

/**
 * Login response. It is also saved as Gson text and read back, so only the fields modelled here
 * survive in the saved copy.
 */
public class LoginEntity {

    private StatusEntity status;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    public static class BackinfoBean {
        private String user_id;
        private String employee_id;
        /**
         * Only role 1 may use the app.
         */
        private int employee_role;
        /**
         * Signs every later request.
         */
        private String security_key;
        private int user_type;
        /**
         * Not 0: bind the alias and tags below for push messages.
         */
        private int is_receive_message;
        private String JPush_Alias;
        private List<String> JPush_Tags;

        public String getUser_id() {
            return user_id;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public int getEmployee_role() {
            return employee_role;
        }

        public String getSecurity_key() {
            return security_key;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getIs_receive_message() {
            return is_receive_message;
        }

        public String getJPush_Alias() {
            return JPush_Alias;
        }

        public List<String> getJPush_Tags() {
            return JPush_Tags;
        }
    }
}
