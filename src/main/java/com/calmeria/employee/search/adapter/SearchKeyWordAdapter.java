/*
 * Fills a list view with saved search keywords, one text row each, and reuses row views through a
 * holder kept in the view's tag.
 */
package com.calmeria.employee.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeria.employee.R;
import com.calmeria.employee.search.model.domain.KeyWord;

import java.util.List;

/**
 * 搜索历史记录: one row per saved keyword. The caller's list is kept by reference, so changes to it
 * show after notifyDataSetChanged.
 */
public class SearchKeyWordAdapter extends BaseAdapter {

    private List<KeyWord> keyWords;
    private LayoutInflater inflater;

    public SearchKeyWordAdapter(Context context, List<KeyWord> keyWords) {
        this.keyWords = keyWords;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return keyWords == null ? 0 : keyWords.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null guard. The list asks only for positions below getCount,
        // which is 0 for a null list.
        return keyWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when keywords are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag. A recycled row reuses the stored
        // holder and skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_keyword, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_keyword.setText(keyWords.get(position).getKeyWord());
        return convertView;
    }

    class ViewHolder {
        TextView tv_keyword;
    }
}
