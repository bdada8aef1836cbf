/*
 * Holds the drawable resource id for one onboarding pager page.
 */
package torrivex.iot.sample.abulCode;

public class OnboardImage {

    int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
