package xyz.belnenix.cloudpos.p.beans;

import java.util.List;

/**
 * PayInfo, GoodsDetail and PaywayList are inner, non-static classes. Creating one with new needs
 * an enclosing OrderBean instance.
 */
public class OrderBean {
    public PayInfo payInfo;// 订单付款信息
    public List<GoodsDetail> goodsDetail;// 商品详情

    public class PayInfo {
        public String id;
        public int transport;// 1自提 2配送 3电子凭证
        public int tradestatus;// 1待付款 2待发货 3处理中 4已收货 5退货申请中 6已退货 7已追评 8换货
        // 申请中 9换货成功 10退款中 11退款成功(未付款 已取消) 12 退款失败
        public int type;// 1正常状态 2历史状态
        /**
         * Here payway is an int, while PaywayList and TradeBean hold payway as a String.
         */
        public int payway;// 1.mpasHK 2.支付宝 3.现金
        public String selffee;
        public List<PaywayList> payway_list;// 支付方式 展示使用
        public String contact;
        public String servicefee;
        public String shopname;
        public String acceptname;
        public String num;
        public String prepay;
        /**
         * receivetime is a long, while ctime in the same class is a String.
         */
        public long receivetime;
        public String ecp_ext;
        public String ctime;
        public double paymoney;
        public String shopaddress;
        public String code;// 唯一消费码 仅在电子凭证下有效
        public String shopid;
        public int prepaystu;
        public String address;
        public int order_type;// 1.普通订单 2.抽奖订单 3.筹款订单
        public int order_sub_type;// 1.线上普通订单 2.线下普通订单 3.抽奖普通订单 4.抽奖免单订单11.众筹订单
        public String phone;// 收获人手机号
        public String remark;
        public String couponfee;// 折扣抵用

    }

    public class GoodsDetail {
        public String goodsname;
        public int goodsnum;
        public String goodsid;
        public double settlefee;
        public double accountfee;// 实际结算金额
        public double goodsprice;
        public String listpic;
        public String shopid;
        public double good_prepay;// 配送费
        public double sunmprice;// 小计
        public int status;// 1.秒杀专用 2.广告折扣 3.闪购折扣 4.优购折扣
    }

    public class PaywayList {
        public String payway;
        public String feetype;// 1运费 其他是其他，需要领取邮费
    }
}
