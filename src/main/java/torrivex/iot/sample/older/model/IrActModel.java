/*
 * Describes one IR-controlled device entry: serial, type, caption, an int image id and a list of
 * SwipeListModel commands. The no-argument constructor starts with an empty ArrayList. The
 * four-argument constructor sets serial, type, caption and image but leaves the command list null
 * until setCommands is called.
 */
package torrivex.iot.sample.older.model;

import java.util.ArrayList;
import java.util.List;

public class IrActModel {

	private int mDevSerial = 1; // device serial no
	private int mDevType = 100; //device type

	private byte mConnect = 0; // Device connected/Disconnected.
	private int mImage;
	private String mCaption = "Default";
	/**
	 * getCommands returns this list itself, not a copy, so changes made through it change this
	 * model.
	 */
	private List<SwipeListModel> mCommands = null;

	public IrActModel(){
		mCommands = new ArrayList<SwipeListModel>();
	}

	public IrActModel(int devSerial,int devType, String pDevTag, int imageId){
		this.mDevSerial = devSerial;
		this.mDevType = devType;
		this.mCaption = pDevTag;
		this.mImage = imageId;
	}
	public String getCaption() {
		return mCaption;
	}

	public List<SwipeListModel> getCommands() {
		return mCommands;
	}

	public byte getConnect() {
		return mConnect;
	}

	public int getDevSerial() {
		return mDevSerial;
	}

	public int getDevType() {
		return mDevType;
	}

	public int getImage() {
		return mImage;
	}

	public void setCaption(String mCaption) {
		this.mCaption = mCaption;
	}

	public void setCommands(List<SwipeListModel> mCommands) {
		this.mCommands = mCommands;
	}

	public void setConnect(byte mConnect) {
		this.mConnect = mConnect;
	}

	public void setDevSerial(int mDevSerial) {
		this.mDevSerial = mDevSerial;
	}

	public void setDevType(int mDevType) {
		this.mDevType = mDevType;
	}

	public void setImage(int mImage) {
		this.mImage = mImage;
	}

}
