/*
 * Supplies ViewPager pages, one per ViewPagerModel in the shared list, each showing a page title,
 * an item title and an item text. Pages are inflated and added to the pager in instantiateItem and
 * removed again in destroyItem, with the page view itself used as the key object.
 */
package torrivex.iot.sample.older.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.model.ViewPagerModel;

public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<ViewPagerModel> mPageItem;

    public ViewPagerAdapter(Context context, ArrayList<ViewPagerModel> pageItem) {
        mContext = context;
        mPageItem = pageItem;
    }


    @Override
    public int getCount() {
        return mPageItem.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Not attached here; the view is added to the container after its texts are set.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pageritem, container, false);

        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        TextView text = (TextView) view.findViewById(R.id.txtItemText);
        TextView itemTitle = (TextView) view.findViewById((R.id.txtItemTitle));

        // With an empty list, the page is still added but its texts are left unfilled.
        if (!mPageItem.isEmpty()) {
            title.setText(mPageItem.get(position).getTitleText());
            text.setText(mPageItem.get(position).getItemText());
            itemTitle.setText(mPageItem.get(position).getItemTitle());
        }
        ((ViewPager) container).addView(view);
        return view;

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so edited list items show
        // up on pages already created.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState is left empty.
        return null;
    }

}
