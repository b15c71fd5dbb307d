/*
 * Search-side remote model that forwards both constructors to BaseRemoteModel and adds nothing.
 */
package com.calmeria.employee.search.model;

import com.commonslibrary.commons.net.BaseRemoteModel;

public class SearchModel extends BaseRemoteModel {
    public SearchModel() {
        super();
    }

    public SearchModel(Object entity) {
        super(entity);
    }
}
