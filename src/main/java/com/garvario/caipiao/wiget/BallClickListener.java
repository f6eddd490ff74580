/*
 * Callback for adding or removing a ball by mark and value.
 */
package com.garvario.caipiao.wiget;

public interface BallClickListener {
	public void AddBall(String mark, String val);	//添加球
	public void RemoveBall(String mark, String val);//去除球
}
