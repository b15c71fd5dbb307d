package com.calmeria.employee.user.view;

import com.calmeria.employee.user.model.domain.PresentRecord;

import java.util.ArrayList;

/**
 * Callbacks for loading present records: success passes an ArrayList of PresentRecord items,
 * failure a message string.
 */
public interface IPresentRecordView extends IUserView{
    void onGetPresentRecordSucess(ArrayList<PresentRecord> item);

    void onGetPresentRecordFail(String message);
}
