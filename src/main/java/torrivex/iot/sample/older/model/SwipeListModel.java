package torrivex.iot.sample.older.model;

/**
 * One IR command row: its name, the code sent to the device and its image.
 */
public class SwipeListModel {

	private int mImage;
	private String mTitle;
	private String mCommand;

	public SwipeListModel() {
	}

	public void setImage(int image) {
		this.mImage = image;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getCommand() {
		return mCommand;
	}

	public void setCommand(String command) {
		this.mCommand = command;
	}
}
