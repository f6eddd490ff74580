/*
 * Serializable holder for a WeChat Pay signing response. It carries the order number and a Para
 * block whose fields the fragment copies one by one into a PayReq.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class WXPayBean implements Serializable {
    public Para para;
    public String num;

    public class Para implements Serializable {
        public String prepayid;

        public String appid;

        public String partnerid;

        /**
         * The fragment does not copy this value into the request; it sets packageValue to a fixed
         * literal instead.
         */
        public String mpackage;

        public String timestamp;

        public String noncestr;

        public String sign;

        /**
         * Builds a one-line dump of all seven fields, sign included.
         */
        @Override
        public String toString() {
            return "Para{" +
                    "prepayid='" + prepayid + '\'' +
                    ", appid='" + appid + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", mpackage='" + mpackage + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", noncestr='" + noncestr + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

}
