/*
 * Holds the two values that CommonUtils keeps in the auto_login preferences; getUserInfo fills
 * both, and changeAutoLoginNicknameData and saveAutoLoginDataSound write them back.
 */
package com.dormelin.weeye.objects;

import java.io.Serializable;

/**
 * The saved login data of the signed-in user.
 */
public class UserInfo implements Serializable {
	private String nickName;
	/**
	 * "0": push sound on, "1": push sound off.
	 */
	private String soundFlag;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSoundFlag() {
		return soundFlag;
	}

	public void setSoundFlag(String soundFlag) {
		this.soundFlag = soundFlag;
	}
}
