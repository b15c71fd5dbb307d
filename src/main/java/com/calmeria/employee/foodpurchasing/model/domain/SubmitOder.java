/*
 * Models a submit-order response parsed into three parts: a status block, a total block and a list
 * of result entries, each carrying a deal id and state tag. Callers check status.isSuccess before
 * reading backinfo.
 */
package com.calmeria.employee.foodpurchasing.model.domain;

import java.io.Serializable;
import java.util.List;

public class SubmitOder {
     private StatusEntity status;
     private TotalEntity total;
     private List<BackinfoEntity> backinfo;

     public void setStatus(StatusEntity status) {
          this.status = status;
     }

     public void setTotal(TotalEntity total) {
          this.total = total;
     }

     public void setBackinfo(List<BackinfoEntity> backinfo) {
          this.backinfo = backinfo;
     }

     public StatusEntity getStatus() {
          return status;
     }

     public TotalEntity getTotal() {
          return total;
     }

     public List<BackinfoEntity> getBackinfo() {
          return backinfo;
     }

     public static class StatusEntity {
          private int code;
          private String message;
          private String name;
          private String request_time;

          public void setCode(int code) {
               this.code = code;
          }

          public void setName(String name) {
               this.name = name;
          }

          public void setMessage(String message) {
               this.message = message;
          }

          public void setRequest_time(String request_time) {
               this.request_time = request_time;
          }

          public int getCode() {
               return code;
          }

          public String getName() {
               return name;
          }

          /**
           * Success means exactly code 200; any other code, including other 2xx values, counts as
           * failure.
           */
          public boolean isSuccess() {
               return code==200;
          }

          public String getMessage() {
               // Returns a formatted string rather than the raw message: code 500 with message "x"
               // gives "错误：500:x".
               return "错误："+code+":"+message;
          }

          public String getRequest_time() {
               return request_time;
          }
     }

     public static class TotalEntity {
          /**
           * Typed Object, so its runtime type depends on how the response is parsed.
           */
          private Object sp_userid;

          public void setSp_userid(Object sp_userid) {
               this.sp_userid = sp_userid;
          }

          public Object getSp_userid() {
               return sp_userid;
          }
     }

     /**
      * Only this nested type is Serializable; the outer SubmitOder is not.
      */
     public static class BackinfoEntity implements Serializable{
          private String deal_id;
          private int deal_state_tag;

          public void setDeal_id(String deal_id) {
               this.deal_id = deal_id;
          }

          public void setDeal_state_tag(int deal_state_tag) {
               this.deal_state_tag = deal_state_tag;
          }

          public String getDeal_id() {
               return deal_id;
          }

          public int getDeal_state_tag() {
               return deal_state_tag;
          }
     }
}
