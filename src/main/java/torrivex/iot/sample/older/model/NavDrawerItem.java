/*
 * Copies a Connection's id, host name, client handle and connected flag into a drawer entry when
 * it is constructed. Later changes to the Connection do not show up here.
 */
package torrivex.iot.sample.older.model;

import torrivex.iot.sample.older.activity.Connection;

public class NavDrawerItem {
	
	private String title;    
	private String subTitle;
	private String handle;
	private boolean mIsConnected = false;

	public NavDrawerItem(Connection connection){
		// When the id contains the address, the first 17 characters are dropped; for example, a
		// 20-character id keeps its last 3. If such an id is shorter than 17 characters, substring
		// throws.
		this.title = (connection.getId().contains(connection.getMakAddress())) ? connection.getId().substring(17): connection.getId();
		this.subTitle = connection.getHostName();
		this.handle = connection.getClientHandler();
		this.mIsConnected = connection.isConnected();
	}
	
	public String getHandle() {
		return handle;
	}
	public boolean getIsConnected() {
		return mIsConnected;
	}

	public String getTitle() {
		return title;
	}
	public void setHandle(String handle) {
		this.handle = handle;
	}
	public void setIsConnected(boolean pIsConnected) {
		this.mIsConnected = pIsConnected;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
