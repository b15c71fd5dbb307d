/*
 * Holds the server's answer to an update check: a status plus the newest version's name, update
 * and force flags, APK address, checksum and HTML description.
 */
package com.calmeria.employee.start.model.domain;

import com.calmeria.employee.base.StatusEntity;

/**
 * App update check response.
 */
public class VersionEntity {

    private StatusEntity status;
    private BackinfoBean backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public BackinfoBean getBackinfo() {
        return backinfo;
    }

    /**
     * Read-only except for the version name, which setApp_version_new lets a caller overwrite
     * after parsing.
     */
    public static class BackinfoBean {
        /**
         * Newest version name, for example "1.0.2".
         */
        private String app_version_new;
        /**
         * 1: an update is offered.
         */
        private int app_is_update;
        /**
         * The update may not be declined.
         */
        private boolean force;
        /**
         * MD5 of the APK behind app_network_url.
         */
        private String md5;
        private String app_network_url;
        /**
         * HTML text.
         */
        private String app_update_description;

        public String getApp_version_new() {
            return app_version_new;
        }

        public void setApp_version_new(String app_version_new) {
            this.app_version_new = app_version_new;
        }

        /**
         * Returned as an int, so callers compare it with 1 rather than test it as a boolean,
         * unlike isForce.
         */
        public int getApp_is_update() {
            return app_is_update;
        }

        public boolean isForce() {
            return force;
        }

        public String getMd5() {
            return md5;
        }

        public String getApp_network_url() {
            return app_network_url;
        }

        public String getApp_update_description() {
            return app_update_description;
        }
    }
}
