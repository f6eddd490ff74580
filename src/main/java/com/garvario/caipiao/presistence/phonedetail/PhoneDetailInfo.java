package com.garvario.caipiao.presistence.phonedetail;

import com.garvario.caipiao.presistence.flowdetail.FlowDetailInfo;

/**
 * One phone top-up record of the GetRechargeList reply: a FlowDetailInfo whose flow and region stay
 * unset.
 */
public class PhoneDetailInfo extends FlowDetailInfo {
}
