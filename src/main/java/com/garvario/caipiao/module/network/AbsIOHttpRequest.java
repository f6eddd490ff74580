package com.garvario.caipiao.module.network;

/**
 * 发送多段表单请求（可带文件）并交给子类解析的请求类: the lottery screens' uploads use the same
 * runner as the shopping screens' (its backResult is an org.json array, as IOHttpRequest reads it).
 */
public abstract class AbsIOHttpRequest extends com.garvario.guangguang.module.network.AbsIOHttpRequest {
}
