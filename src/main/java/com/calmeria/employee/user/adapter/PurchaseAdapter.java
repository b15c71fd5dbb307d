/*
 * Binds a list of message-center entries to RecyclerView rows. Each row shows a read/unread dot,
 * an icon picked by message type, the type as its title, the date and the content. The list given
 * to the constructor is held by reference, so getItemCount and onBindViewHolder read whatever it
 * holds at call time. A caller registers one OnItemClickLitener through the setter.
 * onBindViewHolder attaches click and long-click listeners only to rows whose is_see is 0 and
 * clears them on rows with any other value.
 */
package com.calmeria.employee.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.user.model.domain.MessageCenter;

import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list reference without copying, so edits to that list
     * appear here once the adapter is notified.
     */
    private List<MessageCenter.BackinfoEntity> backInfoList;

    public PurchaseAdapter(List<MessageCenter.BackinfoEntity> backinfoEntities) {
        this.backInfoList = backinfoEntities;
    }


    @Override
    public PurchaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Each row inflates item_message, and ViewHolder looks up its views once, so binding never
        // calls findViewById.
        View view = View.inflate(parent.getContext(), R.layout.item_message, null);
        return new ViewHolder(view);
    }

    //定义一个监听接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    //定义接口成员变量
    private OnItemClickLitener mOnItemClickLitener;

    //定义一个初始化监听接口的方法
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        // Attached listeners read this field when they fire, so a new listener also takes over
        // rows already bound; unread rows bound while it is null get no listeners.
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        //未读消息才设置点击监听
        if (backInfoList.get(position).getIs_see() == 0) {
            //判断是否设置过监听
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so rows shifted by inserts or removals report their current index.
                        int pos = holder.getLayoutPosition();
                        //回调的是我们自定义监听接口的方法
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so the row can still
                        // receive a normal click when the press is released.
                        return false;
                    }
                });
            }
        } else {
            // A recycled holder may still carry the listeners of an unread message.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }
        //是否已读，0未读，1已读
        if (backInfoList.get(position).getIs_see() == 1) {
            // Only the value 1 hides the dot; 0 or any other value, e.g. 2, leaves it visible.
            holder.iv_red_point.setVisibility(View.GONE);
        } else {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        }
        //根据消息类型选择图标
        String message_type = backInfoList.get(position).getMessage_type();
        // The type string must match a fixed value exactly; an unmatched type falls to the final
        // else, which uses the same icon as the fourth branch.
        if (message_type.equals("供货商核单提醒")) {
            holder.imageView.setBackgroundResource(R.mipmap.mine_message_purchase);
        } else if (message_type.equals("配送员发货提醒")) {
            holder.imageView.setBackgroundResource(R.mipmap.mine_message_deliver);
        } else if (message_type.equals("已收款提醒")) {
            holder.imageView.setBackgroundResource(R.mipmap.mine_received);
        } else if (message_type.equals("审核通知")) {
            holder.imageView.setBackgroundResource(R.mipmap.mine_message_order);
        } else if (message_type.equals("取消订单提醒")) {
            holder.imageView.setBackgroundResource(R.mipmap.mine_cancel);
        } else {
            holder.imageView.setBackgroundResource(R.mipmap.mine_message_order);
        }
        //消息标题
        holder.tv_message_title.setText(backInfoList.get(position).getMessage_type());
        //消息时间
        holder.tv_message_time.setText(backInfoList.get(position).getAdd_date());
        //消息内容
        holder.tv_content.setText(backInfoList.get(position).getMessage_content());
    }

    @Override
    public int getItemCount() {
        return backInfoList.size();
    }

    /**
     * The fields are public so onBindViewHolder can write to them directly; all five are looked up
     * once in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_red_point;
        public TextView tv_message_title;
        public TextView tv_message_time;
        public TextView tv_content;
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            /**
             * 是否已读的红点标识
             */
            iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
            /**
             * 消息类型
             */
            tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
            /**
             * 消息时间
             */
            tv_message_time = (TextView) view.findViewById(R.id.tv_message_time);
            /**消息内容*/
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            /**图片*/
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
