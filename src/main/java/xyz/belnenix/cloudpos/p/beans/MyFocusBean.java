package xyz.belnenix.cloudpos.p.beans;

import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/**
 * 我的关注: one shop the user follows; the same shop record as ShopInfo (MyFocusBeanAdapter lists
 * these as ShopInfo).
 */
public class MyFocusBean extends ShopInfo {
}
