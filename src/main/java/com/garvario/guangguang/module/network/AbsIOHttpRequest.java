package com.garvario.guangguang.module.network;

/**
 * 发送多段表单请求（可带文件）并交给子类解析的请求类: the same runner as AbsHttpsRequest; the
 * multipart body is in the HttpPost that IOHttpTask hands in.
 */
public abstract class AbsIOHttpRequest extends AbsHttpsRequest {
}
