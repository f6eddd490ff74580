/*
 * Plain bean for one review entry: the review link, its rating, a rating image URL, the reviewer's
 * nickname, the creation time, a text excerpt and a numeric review id.
 */
package com.garvario.caipiao.shareclass;

/**
 * Unlike the other beans in this package it does not implement Serializable, so it can't be put
 * into a Bundle or Intent as a Serializable extra.
 */
public class DaZhongDetailBean {
	private String review_url;
	private String review_rating;
	private String rating_s_img_url;
	private String user_nickname;
	private String created_time;
	private String text_excerpt;
	/**
	 * review_id is a long and reads 0 until setReview_id is called, while the rating stays a
	 * string.
	 */
	private long review_id;
	
	public String getReview_url() {
		return review_url;
	}
	public void setReview_url(String review_url) {
		this.review_url = review_url;
	}
	public String getReview_rating() {
		return review_rating;
	}
	public void setReview_rating(String review_rating) {
		this.review_rating = review_rating;
	}
	public String getRating_s_img_url() {
		return rating_s_img_url;
	}
	public void setRating_s_img_url(String rating_s_img_url) {
		this.rating_s_img_url = rating_s_img_url;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getText_excerpt() {
		return text_excerpt;
	}
	public void setText_excerpt(String text_excerpt) {
		this.text_excerpt = text_excerpt;
	}
	public void setReview_id(long review_id) {
		this.review_id = review_id;
	}
	public long getReview_id() {
		return review_id;
	}
	
}
