/*
 * Holds one set of electrical readings plus a slave ID, a register ID and a command string.
 * DeviceStorageModel keeps one of these through setmMultiFModel. Each field is a plain value with
 * its own getter and setter, with no range checks and no derived values, so callers must fill
 * every field they later read.
 */
package torrivex.iot.sample.older.model;

public class MultiFunctionModel {
	/**
	 * Slave and register IDs start at 0 and 1, and the command starts at "0001", until a setter
	 * replaces them.
	 */
	private int mSlaveID = 0;
	private int mRegisterID = 1;
	private float mVoltageRed = 0.00f;
	private float mVoltageBlue = 0.00f;
	private String mCommand = "0001";
	
	/**
	 * The three colour-named voltages, the matching currents and the three numbered power factors
	 * are independent floats. Nothing here checks that they are set together.
	 */
	private float mVoltageYellow = 0.00f;
	
	private float mCurrentRed = 0.00f;
	private float mCurrentBlue = 0.00f;
	private float mCurrentYellow = 0.00f;

	private float mPowerFactor1 = 0.00f;
	private float mPowerFactor2 = 0.00f;
	private float mPowerFactor3 = 0.00f;
	private float mFrequency = 0.00f;
	/**
	 * This is separate from DeviceStorageModel's own mKwh; neither class copies one value into the
	 * other.
	 */
	private float mKwh = 0.00f;
	
	public String getCommand() {
		return mCommand;
	}
	
	public float getCurrentBlue() {
		return mCurrentBlue;
	}
	
	public float getCurrentRed() {
		return mCurrentRed;
	}
	
	public float getCurrentYellow() {
		return mCurrentYellow;
	}
	
	public float getFrequency() {
		return mFrequency;
	}
	
	public float getKwh() {
		return mKwh;
	}
	
	public float getPowerFactor1() {
		return mPowerFactor1;
	}
	
	public float getPowerFactor2() {
		return mPowerFactor2;
	}
	
	public float getPowerFactor3() {
		return mPowerFactor3;
	}
	
	public int getRegisterID() {
		return mRegisterID;
	}
	
	public int getSlaveID() {
		return mSlaveID;
	}
	
	public float getVoltageBlue() {
		return mVoltageBlue;
	}
	public float getVoltageRed() {
		return mVoltageRed;
	}
	
	public float getVoltageYellow() {
		return mVoltageYellow;
	}

	public void setCommand(String mCommand) {
		this.mCommand = mCommand;
	}
	
	public void setCurrentBlue(float mCurrentBlue) {
		this.mCurrentBlue = mCurrentBlue;
	}
	
	public void setCurrentRed(float mCurrentRed) {
		this.mCurrentRed = mCurrentRed;
	}

	public void setCurrentYellow(float mCurrentYellow) {
		this.mCurrentYellow = mCurrentYellow;
	}
	
	public void setFrequency(float mFrequency) {
		this.mFrequency = mFrequency;
	}
	
	public void setKwh(float mKwh) {
		this.mKwh = mKwh;
	}
	
	public void setPowerFactor1(float mPowerFactor1) {
		this.mPowerFactor1 = mPowerFactor1;
	}
	public void setPowerFactor2(float mPowerFactor2) {
		this.mPowerFactor2 = mPowerFactor2;
	}
	
	public void setPowerFactor3(float mPowerFactor3) {
		this.mPowerFactor3 = mPowerFactor3;
	}
	
	public void setRegisterID(int mRegisterID) {
		this.mRegisterID = mRegisterID;
	}
	
	public void setSlaveID(int mSlaveID) {
		this.mSlaveID = mSlaveID;
	}
	public void setVoltageBlue(float mVoltageBlue) {
		this.mVoltageBlue = mVoltageBlue;
	}
	
	public void setVoltageRed(float mVoltageRed) {
		this.mVoltageRed = mVoltageRed;
	}
	
	public void setVoltageYellow(float mVoltageYellow) {
		this.mVoltageYellow = mVoltageYellow;
	}
}
