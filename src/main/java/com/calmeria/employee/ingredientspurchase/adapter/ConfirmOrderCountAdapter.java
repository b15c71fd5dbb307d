/*
 * Shows the goods of an order being confirmed, one row each with name, sale unit and an editable
 * quantity, and writes every quantity edit straight back into the goods list the adapter was
 * given. Rows are recycled through a ViewHolder. The quantity field's tag holds the position the
 * row currently shows, so the one TextWatcher attached when the row is inflated always updates the
 * right entry. A touch on a quantity field stores its position in index, and every bind clears
 * focus and hands it back only to that row. getArrayJson later turns the edited list into the id
 * and quantity array for the order.
 */
package com.calmeria.employee.ingredientspurchase.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.ingredientspurchase.domain.OrderDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：确认订单 修改商品购买数量adapter类
 */

public class ConfirmOrderCountAdapter extends BaseAdapter {

    /**
     * Held by reference, so quantity edits made through the watcher change the caller's list as
     * well.
     */
    List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList;
    private LayoutInflater inflater;
    Context mContext;
    public ConfirmOrderCountAdapter(Context context, List<OrderDetail.BackinfoEntity.GoodsListEntity> goodsList) {
        mgoodList = goodsList;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mgoodList.size();
    }

    @Override
    public Object getItem(int position) {
        return mgoodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Position of the row whose quantity field was last released after a touch; -1 means none yet,
     * so no row takes focus on bind.
     */
    private int index = -1; // 防止删除或者滑动时，数据错乱
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_confirm_order_count, parent, false);
            holder.et_count = (AppCompatEditText) convertView.findViewById(R.id.et_count);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_measurement = (TextView) convertView.findViewById(R.id.tv_measurement);
            holder.weigh_detail_btn = (TextView) convertView.findViewById(R.id.weigh_detail_btn);

            // The tag is set here and set again on every rebind below, so the watcher reads the
            // position the recycled view shows now, not the one it was inflated for.
            holder.et_count.setTag(position);
            // 添加 TextWatcher
            holder.et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = (int) holder.et_count.getTag();

                    //根据EditText内容更新商品数量
                    OrderDetail.BackinfoEntity.GoodsListEntity entity = mgoodList.get(pos);
                    try {
                        // Any text that does not parse, including an empty field, stores a count
                        // of 1; clearing the field stores 1.0 and typing 2.5 stores 2.5.
                        entity.setGoods_count(Double.parseDouble(s.toString()));

                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        entity.setGoods_count(1);
                    }finally {
                        // Puts the same entity back at pos; the setter above has already changed
                        // it in place.
                        mgoodList.set(pos,entity);

                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

            holder.et_count.setTag(position);
        }

        // 删除或者滑动时，数据错乱解决
        holder.et_count.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    index = position;
                }
                return false;
            }
        });

        holder.et_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoadUtils.showSoftKeyboard(mContext,holder.et_count);
            }
        });

        /**
         * 对view赋值
         */
        OrderDetail.BackinfoEntity.GoodsListEntity goodsListEntity = mgoodList.get(position);
        holder.tv_name.setText(goodsListEntity.getGoods_name());
        // This setText also fires the watcher added at inflation, which parses the text back into
        // the same entity; a count of 3.0 shows as 3.0 and is stored as 3.0 again.
        holder.et_count.setText(goodsListEntity.getGoods_count()+"");
        // String.valueOf gives the same text as the concatenation above, so the cursor lands at
        // the end; for 3.0 that is offset 3.
        holder.et_count.setSelection(String.valueOf(goodsListEntity.getGoods_count()).length());

        // A weighing flag of 1 shows the weigh detail button; any other value hides it and frees
        // its space.
        if (goodsListEntity.getIs_weighing() == 1){
            holder.weigh_detail_btn.setVisibility(View.VISIBLE);
        }else {
            holder.weigh_detail_btn.setVisibility(View.GONE);

        }
        holder.tv_measurement.setText(goodsListEntity.getGoods_unitSale());

        // Focus is cleared first so a recycled row does not keep focus from the position it showed
        // before, then given only to the row matching index.
        holder.et_count.clearFocus();
        if (index != -1 && index == position) {
            // 如果当前的行下标和点击事件中保存的index一致，手动为EditText设置焦点。
            holder.et_count.requestFocus();
        }

        return convertView;
    }


    class ViewHolder {
        AppCompatEditText et_count;
        TextView tv_name;
        TextView tv_measurement;
        TextView weigh_detail_btn;
    }

    /**
     * 生成订单商品id及数量的JSON数组
     */
    public String getArrayJson() {
        // One object per good, in list order; an empty or null dealDetail_id is sent as the string
        // localId. If building one object throws, that good is left out and the others are still
        // added.
        JSONArray array = new JSONArray();
        for (int i = 0; i < mgoodList.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("dealDetail_id", TextUtils.isEmpty(mgoodList.get(i).getDealDetail_id()) ? "localId" : mgoodList.get(i).getDealDetail_id());
                object.put("quantity_sale", mgoodList.get(i).getGoods_count());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
