/*
 * Backs a list of delivery-time choices: getCount and getView read the caller's list directly, and
 * each row binds one entry's name and checked flag to a CheckedTextView. Changing a checked flag
 * and calling notifyDataSetChanged redraws the ticks.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrderInfo;

import java.util.List;

/**
 * 送达时间列表: one row per send time, ticked when its entry is checked. The caller's list is kept
 * by reference, so a row shows the checked flag as it stands when the row is drawn.
 */
public class DateSelectorAdapter extends BaseAdapter {

    private List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> sendTimes;
    private LayoutInflater inflater;

    public DateSelectorAdapter(List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> sendTimes, Context context) {
        this.sendTimes = sendTimes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty.
        return sendTimes == null ? 0 : sendTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return sendTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated, and its holder stored as the tag, only when there is no recycled row;
        // a recycled row reuses its holder and skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_date_selector, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_send_time = (CheckedTextView) convertView.findViewById(R.id.tv_send_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity sendTime = sendTimes.get(position);
        viewHolder.tv_send_time.setText(sendTime.getSend_time_name());
        // Set on every bind, because a recycled row still shows the tick of the entry it drew
        // before.
        viewHolder.tv_send_time.setChecked(sendTime.isChecked());
        return convertView;
    }

    class ViewHolder {
        CheckedTextView tv_send_time;
    }
}
