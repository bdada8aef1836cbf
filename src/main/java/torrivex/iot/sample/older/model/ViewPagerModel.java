/*
 * Holds three display strings for one page: a title, an item value text and an item label. The
 * no-argument constructor keeps the defaults "Energy", "0.00" and "Kwh". The three-argument
 * constructor replaces all three, and nothing here formats or checks them.
 */
package torrivex.iot.sample.older.model;

public class ViewPagerModel {
	private String mTitleText = "Energy";
	private String mItemText = "0.00";
	private String mItemTitle = "Kwh";
	
	public ViewPagerModel() {
	}
	
	public ViewPagerModel(String titleText, String itemText, String itemTitle) {
		this.mTitleText = titleText;
		this.mItemText = itemText;
		this.mItemTitle = itemTitle;
	}
	
	public String getItemText() {
		return mItemText;
	}
	public String getItemTitle() {
		return mItemTitle;
	}
	public String getTitleText() {
		return mTitleText;
	}
	public void setItemText(String mItemText) {
		this.mItemText = mItemText;
	}
	public void setItemTitle(String mItemTitle) {
		this.mItemTitle = mItemTitle;
	}
	public void setTitleText(String mTitleText) {
		this.mTitleText = mTitleText;
	}
	
	
}
