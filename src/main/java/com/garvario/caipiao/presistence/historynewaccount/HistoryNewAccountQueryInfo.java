package com.garvario.caipiao.presistence.historynewaccount;

import com.garvario.caipiao.presistence.historyaccount.HistoryAccountQueryInfo;

/**
 * 账户明细: the same ledger row as HistoryAccountQueryInfo, for the historynewaccount module.
 */
public class HistoryNewAccountQueryInfo extends HistoryAccountQueryInfo {
}
