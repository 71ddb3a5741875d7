/*
 * Bundles several response parts into one object: a status code and message, a leaderboard, play
 * records, user info and level, and public and personal comments. Comments come both as single
 * objects and as lists. The loader package names this class in its Gson TypeToken subclasses. Most
 * fields are public and also have accessors, while code and msg are package-private and reached
 * through getters and setters.
 */
package com.lorridor.finance.m2001.data;

import java.util.List;

public class TempMap {
	/**
	 * Package-private, unlike the list and user fields, so code outside the package reaches it
	 * only through getCode and setCode.
	 */
	int code;
	public List<M2001Bean.M2001Top10> leader_board;
	public List<M2001Bean.PersonalPlayRecord> play_record;
	public M2001Bean.M2001PublicComment publicComment;
	
	public M2001Bean.M2001PersonalComment personalComment;
	
	public M2001Bean.M2001PersonalComment getPersonalComment() {
		return personalComment;
	}

	public void setPersonalComment(M2001Bean.M2001PersonalComment personalComment) {
		this.personalComment = personalComment;
	}

	public M2001Bean.M2001PublicComment getPublicComment() {
		return publicComment;
	}

	public void setPublicComment(M2001Bean.M2001PublicComment publicComment) {
		this.publicComment = publicComment;
	}

	public M2001Bean.UserInfo user_info;
	public M2001Bean.UserLevel user_level;
	public List<M2001Bean.M2001PublicComment>  publicComments;
	public List<M2001Bean.M2001PersonalComment> personalComments;
	String msg;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public List<M2001Bean.M2001Top10> getLeader_board() {
		return leader_board;
	}
	public void setLeader_board(List<M2001Bean.M2001Top10> leader_board) {
		this.leader_board = leader_board;
	}
	public M2001Bean.UserInfo getUser_info() {
		return user_info;
	}
	public void setUser_info(M2001Bean.UserInfo user_info) {
		this.user_info = user_info;
	}
	public M2001Bean.UserLevel getUser_level() {
		return user_level;
	}
	public void setUser_level(M2001Bean.UserLevel user_level) {
		this.user_level = user_level;
	}
	public List<M2001Bean.M2001PublicComment> getPublicComments() {
		return publicComments;
	}
	public void setPublicComments(List<M2001Bean.M2001PublicComment> publicComments) {
		this.publicComments = publicComments;
	}
	public List<M2001Bean.M2001PersonalComment> getPersonalComments() {
		return personalComments;
	}
	public void setPersonalComments(List<M2001Bean.M2001PersonalComment> personalComments) {
		this.personalComments = personalComments;
	}
	public List<M2001Bean.PersonalPlayRecord> getPlay_record() {
		return play_record;
	}
	public void setPlay_record(List<M2001Bean.PersonalPlayRecord> play_record) {
		this.play_record = play_record;
	}
	
	
}
