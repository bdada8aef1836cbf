/*
 * Shows a list of images in a RecyclerView, loading each row's picture with Picasso from the value
 * held by its SectImageModel. onCreateViewHolder inflates a row and wraps it in a Holder that
 * caches the ImageView, and onBindViewHolder fills that view for a given position.
 */
package torrivex.iot.sample.older.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.model.SectImageModel;

//创建datas的adapter并填充数据
public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.Holder>  {
    Context context;
    private List<SectImageModel> images;
    private View rowView;
    /**
     * Static, so it is shared by all instances and reassigned by each constructor.
     */
    private static LayoutInflater inflater = null;


    public SelectImageAdapter(Context context, List<SectImageModel> images) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SectImageModel detail = images.get(position);
        Picasso.get().load(detail.getImageView()).into(holder.ivPicture);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent; rowView only keeps the most recently created row.
        rowView = inflater.inflate(R.layout.row_select_image, null);
        return new Holder(rowView);
    }

    public class Holder extends RecyclerView.ViewHolder{
        private ImageView ivPicture;
        public Holder(View itemView) {
            super(itemView);
            ivPicture = (ImageView) itemView.findViewById(R.id.ivPicture);
        }
    }

}
