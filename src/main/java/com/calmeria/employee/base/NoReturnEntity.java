package com.calmeria.employee.base;

/**
 * Response of a call whose only content is its status.
 */
public class NoReturnEntity {

    private StatusEntity status;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}
