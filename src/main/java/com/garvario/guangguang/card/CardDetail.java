/*
 * Holds one credit-card offer's rule text, picture, start time, end time and discount, all as
 * strings. Discount has a setter but no getter here, so it cannot be read back through this class.
 */
package com.garvario.guangguang.card;

/**
 * 信用卡优惠详情.
 */
public class CardDetail {
	private String Regular;
	private String Picture;
	private String StartTime;
	private String EndTime;
	private String Discount;

	public String getRegular() {
		return Regular;
	}

	public void setRegular(String regular) {
		Regular = regular;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}
}
