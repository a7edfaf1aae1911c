package welrozo.info.rashiphal.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import welrozo.info.rashiphal.AnalyticsCommon;
import welrozo.info.rashiphal.R;
import welrozo.info.rashiphal.model.VideoItem;

import java.util.List;

/**
 * Provide views to RecyclerView with data from localDataSet.
 */
public class HorizontalVideoListAdapter extends RecyclerView.Adapter<HorizontalVideoListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. Whoever changes this list must notify the adapter, or row
     * count and contents drift apart.
     */
    private List<VideoItem> localDataSet;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTextView;
        private final ImageView imageView;

        /**
         * Views are looked up once per inflated row, so binding does no tree search. A missing id
         * leaves the field null.
         */
        public ViewHolder(View v) {
            super(v);

            titleTextView = v.findViewById(R.id.textViewTitle);
            imageView = v.findViewById(R.id.imageViewItem);
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }
        public ImageView getImageView() { return this.imageView; }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of videos to be shown by RecyclerView.
     */
    public HorizontalVideoListAdapter(List<VideoItem> dataSet) {
        localDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.horizontal_video_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        viewHolder.getTitleTextView().setText(localDataSet.get(position).getName());

        // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap.
        // Swapped, the crop would trim the rounding away. The radius is 16 pixels.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));

        Glide.with(viewHolder.itemView.getContext())
                .load(localDataSet.get(position).getThumbnail())
                .apply(requestOptions)
                .into(viewHolder.getImageView());

        // Rows are recycled, so the listener is replaced on every bind to point at this row's
        // item.
        viewHolder.itemView.setOnClickListener((View currview)->{
            String url = localDataSet.get(position).getUrl();
            String vid = localDataSet.get(position).getId();
            // The code below tries the youtube and if not found then tries the normal looking url.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + vid));
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The vnd.youtube URI needs an app that handles it. Without one, startActivity throws
            // ActivityNotFoundException and the plain URL is opened instead.
            try {
                viewHolder.imageView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                viewHolder.imageView.getContext().startActivity(intent2);
            }
            // Sent only after one of the two launches returned without throwing.
            AnalyticsCommon.sendEvent(FirebaseAnalytics.getInstance(viewHolder.itemView.getContext()),"video_played");
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list.
        return localDataSet.size();
    }
}
