package com.calmeria.employee.search.model.domain;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史关键词 (LitePal table; the column keyWord is queried by LocalCacheUtils).
 */
public class KeyWord extends DataSupport {

    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
