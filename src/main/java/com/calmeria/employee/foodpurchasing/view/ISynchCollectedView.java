/*
 * Callbacks for synchronising collected goods: a SyncCollectedEntity on success or an error
 * message on failure.
 */
package com.calmeria.employee.foodpurchasing.view;

import com.calmeria.employee.start.model.domain.SyncCollectedEntity;

public interface ISynchCollectedView extends IGoodsView {

    void onGSynchCollectedSuccess(SyncCollectedEntity syncCollectedEntity);

    void onGSynchCollectedFailed(String err);


}
