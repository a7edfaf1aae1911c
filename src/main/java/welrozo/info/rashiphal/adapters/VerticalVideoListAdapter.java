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

public class VerticalVideoListAdapter extends RecyclerView.Adapter<VerticalVideoListAdapter.ViewHolder> {
    /**
     * Kept by reference. Changes to this list must be followed by a notify call, or RecyclerView
     * shows stale rows.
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
         * Both views are found once here, not on each bind. A missing id leaves the field null.
         */
        public ViewHolder(View v) {
            super(v);

            titleTextView = v.findViewById(R.id.textViewTitle);
            imageView = v.findViewById(R.id.imageViewItem);
        }

        public TextView getTitleTextView() {
            return titleTextView;
        }

        public ImageView getImageView() {
            return this.imageView;
        }
    }

    public VerticalVideoListAdapter(List<VideoItem> dataSet) {
        localDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.vertical_video_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        viewHolder.getTitleTextView().setText(localDataSet.get(position).getName());

        // The order matters: cropping first, then rounding, keeps the 16-pixel corners on the
        // final bitmap.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));

        Glide.with(viewHolder.itemView.getContext())
                .load(localDataSet.get(position).getThumbnail())
                .apply(requestOptions)
                .into(viewHolder.getImageView());

        // Set again on every bind because holders are reused for other positions.
        viewHolder.itemView.setOnClickListener((View currview) -> {
            String url = localDataSet.get(position).getUrl();
            String vid = localDataSet.get(position).getId();
            // The code below tries the youtube and if not found then tries the normal looking url.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + vid));
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Tries the YouTube app by video id first. If no activity accepts that scheme, falls
            // back to the item's web URL.
            try {
                viewHolder.imageView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                viewHolder.imageView.getContext().startActivity(intent2);
            }
            // Reached only when one of the launches did not throw.
            AnalyticsCommon.sendEvent(FirebaseAnalytics.getInstance(viewHolder.itemView.getContext()),"video_played");
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list makes this throw.
        return localDataSet.size();
    }
}
