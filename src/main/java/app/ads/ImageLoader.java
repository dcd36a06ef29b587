/*
 * Loads an image URL into an ImageView with Glide, sharing one RequestOptions built on the first
 * call: center-crop then circle-crop, with the loading icon as placeholder and error image.
 */
package app.ads;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privalix.shapi.R;

public class ImageLoader {

    public static RequestOptions options;


    public static void load(ImageView imageView, String imageUrl) {
        if (options == null) {
            options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_sp_loading)
                    .error(R.mipmap.icon_sp_loading)
                    .circleCrop();
        }
        Glide.with(imageView)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
}
