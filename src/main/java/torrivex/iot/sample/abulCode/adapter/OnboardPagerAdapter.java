package torrivex.iot.sample.abulCode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import torrivex.iot.sample.R;
import torrivex.iot.sample.abulCode.OnboardImage;

/**
 * Pager adapter that shows one page per OnboardImage. Each page is inflated from onboard_item,
 * given its image resource, and added to the pager's container. The inflated view itself is the
 * key object the pager tracks, and that view is removed when the pager drops the page.
 */
public class OnboardPagerAdapter extends PagerAdapter {

    private Context context;
    ArrayList<OnboardImage> images = new ArrayList<>();

    public OnboardPagerAdapter(Context context, ArrayList<OnboardImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.onboard_item, container, false);
        OnboardImage onboardImage = images.get(position);
        ImageView imageView = layout.findViewById(R.id.iv_onboard);
        imageView.setImageResource(onboardImage.getResId());

        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root view of onboard_item to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
