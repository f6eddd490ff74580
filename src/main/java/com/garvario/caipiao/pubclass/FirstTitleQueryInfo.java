/*
 * Holds the first-level category items from a category query reply; the list stays null until
 * setList is called.
 */
package com.garvario.caipiao.pubclass;

import java.util.List;

/**
 * 分类查询一级目录json返回数据模块
 */
public class FirstTitleQueryInfo {
    List<FirstTitleQueryItem> list;

    public List<FirstTitleQueryItem> getList() {
        return list;
    }

    public void setList(List<FirstTitleQueryItem> list) {
        this.list = list;
    }
}
