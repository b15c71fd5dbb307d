/*
 * Maps an upload response made of a status object and a backinfo object that holds two image path
 * strings, following the sample shape in the class comment. All fields start as null and change
 * only through plain setters.
 */
package com.calmeria.employee.user.model.domain;

import com.calmeria.employee.base.StatusEntity;

public class UserUploadHeaderEntity {

    /**
     * status : {"msg":"返回成功","error":1,"status":"success"}
     * backinfo : {"head_image":"upload/head_image_avata.htm","head_image_thum":""}
     */

    private StatusEntity status;
    private BackinfoEntity backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public BackinfoEntity getBackinfo() {
        return backinfo;
    }

    public void setBackinfo(BackinfoEntity backinfo) {
        this.backinfo = backinfo;
    }

    /**
     * Unlike the backinfo types of the payment entities, this one is not Serializable. It stores
     * the paths exactly as given and builds no full address from them.
     */
    public static class BackinfoEntity {
        /**
         * head_image : upload/head_image_avata.htm
         * head_image_thum :
         */

        private String head_image;
        private String head_image_thum;

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public String getHead_image_thum() {
            return head_image_thum;
        }

        public void setHead_image_thum(String head_image_thum) {
            this.head_image_thum = head_image_thum;
        }
    }
}
