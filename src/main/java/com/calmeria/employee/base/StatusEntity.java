/*
 * Plain holder for a response's status block: four fields with getters and setters, and one check
 * on the code.
 */
package com.calmeria.employee.base;

/**
 * The status block every response carries:
 * {"code":200,"name":"..","message":"..","request_time":".."}.
 */
public class StatusEntity {

    private int code;
    private String name;
    private String message;
    /**
     * Named like its key in the status block, so the getter and setter keep the underscore too.
     */
    private String request_time;

    /**
     * Only code 200 counts as success; a missing code reads 0 and fails.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }
}
