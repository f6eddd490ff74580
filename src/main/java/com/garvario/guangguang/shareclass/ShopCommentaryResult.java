/*
 * Wraps a list of shop reviews with a refresh time and a total data count as Strings. It is the
 * shop counterpart of BrandCommentaryResult, and its serialVersionUID is fixed at 1.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店评论集合类
 */
public class ShopCommentaryResult implements Serializable{

    //序列化版本号
    private static final long serialVersionUID = 1L;

    //门店评论集合
    private List<ShopCommentary> shopCommentList = new ArrayList<ShopCommentary>();

    // 刷新时间
    private String RefreshTime;
    // 数据总数
    private String DataCount;

    /**
     * Returns the live list, which starts empty rather than null, so callers can add entries
     * without calling the setter first.
     */
    public List<ShopCommentary> getShopCommentList() {
        return shopCommentList;
    }

    public void setShopCommentList(List<ShopCommentary> shopCommentList) {
        this.shopCommentList = shopCommentList;
    }

    public String getRefreshTime() {
        return RefreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        RefreshTime = refreshTime;
    }

    public String getDataCount() {
        return DataCount;
    }

    public void setDataCount(String dataCount) {
        DataCount = dataCount;
    }

}
