/*
 * Holds one review record: its link, rating, rating image address, reviewer nickname, creation
 * time, text excerpt and numeric review ID. Every field except the ID is a String, so the rating
 * stays text and is not range-checked. The snake_case names give property names such as review_url
 * for any name-based mapping. Unlike BrandCommentary and Photo, this class does not implement
 * Serializable.
 */
package com.garvario.guangguang.shareclass;

/*
 * 描述：大众点评点评详情接口bean
 */
public class DaZhongDetailBean {

    //点评的地址
    private String review_url;
    //点评的分数
    private String review_rating;
    //点评等级图片地址
    private String rating_s_img_url;
    //用户昵称
    private String user_nickname;
    //创建时间
    private String created_time;
    //文本摘录
    private String text_excerpt;
    //点评ID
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

    /**
     * review_id is a primitive long, so an unset record reports 0 rather than null, and the setter
     * accepts any long value, including negatives.
     */
    public void setReview_id(long review_id) {

        this.review_id = review_id;
    }

    public long getReview_id() {

        return review_id;
    }

}
