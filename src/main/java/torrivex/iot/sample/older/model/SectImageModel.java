/*
 * Wraps a single int image value, which is zero until setImageView is called.
 */
package torrivex.iot.sample.older.model;

public class SectImageModel {

	private int imageView;

	public int getImageView() {
		return imageView;
	}

	public void setImageView(int imageView) {
		this.imageView = imageView;
	}

}
