/*
 * Holds one page of the message list from the server: a status and the messages, each with an id,
 * a read flag, a type, a date as text and the content.
 */
package com.calmeria.employee.user.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

/**
 * One page of the message list.
 */
public class MessageCenter {

    private StatusEntity status;
    private List<BackinfoEntity> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoEntity> getBackinfo() {
        return backinfo;
    }

    public static class BackinfoEntity {
        private String message_id;
        /**
         * 0 unread, 1 read.
         */
        private int is_see;
        private String message_type;
        private String add_date;
        private String message_content;

        public String getMessage_id() {
            return message_id;
        }

        public int getIs_see() {
            return is_see;
        }

        /**
         * The only setter, so the read flag can be switched locally, for example from 0 to 1 once
         * a message is opened, without fetching the page again.
         */
        public void setIs_see(int is_see) {
            this.is_see = is_see;
        }

        public String getMessage_type() {
            return message_type;
        }

        public String getAdd_date() {
            return add_date;
        }

        public String getMessage_content() {
            return message_content;
        }
    }
}
