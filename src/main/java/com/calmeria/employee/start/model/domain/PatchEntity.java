package com.calmeria.employee.start.model.domain;

import com.calmeria.employee.base.StatusEntity;

import java.util.List;

/**
 * Patch list response. Nothing parses it yet; VersionService only keeps a list of its entries.
 */
public class PatchEntity {

    private StatusEntity status;
    private List<BackinfoBean> backinfo;

    public StatusEntity getStatus() {
        return status;
    }

    public List<BackinfoBean> getBackinfo() {
        return backinfo;
    }

    /**
     * One patch entry. No field of it is read anywhere, so none is modelled.
     */
    public static class BackinfoBean {
    }
}
