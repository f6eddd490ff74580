/*
 * Receives the uploaded user's id, nickname, picture link, grade, grade title and a message, all
 * as text. The class offers setters only, so a mapper can fill it but it exposes no getters.
 */
package com.garvario.guangguang.shareclass;

/**
 * The user summary a login or comment upload answers with.
 */
public class UpLoadHead {
	private String UserID;
	private String NickName;
	private String PictureUrl;
	private String Grade;
	private String GradeTitle;
	private String Message;

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public void setGradeTitle(String gradeTitle) {
		GradeTitle = gradeTitle;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
