/*
 * Describes one timer entry. It holds the device's serial, type, ID, tag and image, plus the
 * timer's ID, state, occurrence, action, type, on and off times and remarks. Times are kept as
 * text, defaulting to "00:00:00", and are never parsed here. The seven-argument constructor fills
 * only timer fields. Device fields, the off time and the off action keep their defaults until
 * their setters run.
 */
package torrivex.iot.sample.older.model;

import android.graphics.Bitmap;

public class TimerSchedulerModel {
	private int DevSerial = 1;
	private int DevType = 100;
	private String devID = "18FE7F83842C0000";
	private String DevTag = "Default";
	/**
	 * Null until setDevImage is called, so getDevImage returns null for entries built without an
	 * image.
	 */
	private Bitmap devImage = null;
	private int mTimerID = 1;
	private int mTimerState = 0;
	private int mOcc = 0;
	private int mTmrAct = 0;
	private int mTmrType = 0;
	private String mActOnTimer = "00:00:00";
	private String mActOffTimer = "00:00:00";
	private int mTmrActOff = 0;
	/**
	 * Empty rather than null by default, but setRemarks or the constructor can still store null.
	 */
	private String mRemarks = "";

	public TimerSchedulerModel() {
	}

	/**
	 * timerActionTiming goes into the on time only. mActOffTimer stays "00:00:00" and mTmrActOff
	 * stays 0 unless setActOffTimer and setTmrActOff are called.
	 */
	public TimerSchedulerModel (
			int timerID,
			int timerState,
			int timerType,
			int timerOccurence,
			int timerAction,
			String timerActionTiming,
			String Remarks ) {
		
		this.mTimerID = timerID;
		this.mTimerState = timerState;
		this.mTmrType = timerType;
		this.mOcc = timerOccurence;
		this.mTmrAct = timerAction;
		this.mActOnTimer = timerActionTiming;
		this.mRemarks = Remarks;
	}

	public String getActOffTimer() {
		return mActOffTimer;
	}

	public String getActOnTimer() {
		return mActOnTimer;
	}

	public String getDevID() {
		return devID;
	}

	public Bitmap getDevImage() {
		return devImage;
	}

	public int getDevSerial() {
		return DevSerial;
	}

	public String getDevTag() {
		return DevTag;
	}

	public int getDevType() {
		return DevType;
	}

	public int getOcc() {
		return mOcc;
	}

	public String getRemarks() {
		return mRemarks;
	}

	public int getTimerID() {
		return mTimerID;
	}

	public int getTimerState() {
		return mTimerState;
	}

	public int getTmrAct() {
		return mTmrAct;
	}

	public int getTmrActOff() {
		return mTmrActOff;
	}

	public int getTmrType() {
		return mTmrType;
	}
	public void setActOffTimer(String mActOffTimer) {
		this.mActOffTimer = mActOffTimer;
	}
	
	public void setActOnTimer(String mActOnTimer) {
		this.mActOnTimer = mActOnTimer;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setDevImage(Bitmap devImage) {
		this.devImage = devImage;
	}

	public void setDevSerial(int devSerial) {
		DevSerial = devSerial;
	}

	public void setDevTag(String devTag) {
		DevTag = devTag;
	}

	public void setDevType(int devType) {
		DevType = devType;
	}

	public void setOcc(int mOcc) {
		this.mOcc = mOcc;
	}

	public void setRemarks(String mRemarks) {
		this.mRemarks = mRemarks;
	}

	public void setTimerID(int mTimerID) {
		this.mTimerID = mTimerID;
	}

	public void setTimerState(int mTimerState) {
		this.mTimerState = mTimerState;
	}

	public void setTmrAct(int mTmrAct) {
		this.mTmrAct = mTmrAct;
	}

	public void setTmrActOff(int mTmrActOff) {
		this.mTmrActOff = mTmrActOff;
	}

	public void setTmrType(int mTmrType) {
		this.mTmrType = mTmrType;
	}
}
