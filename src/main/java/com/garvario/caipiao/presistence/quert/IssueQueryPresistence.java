package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.HttpTask;

/**
 * desc:期号查询上行
 */
public class IssueQueryPresistence extends HttpTask {
	
}
