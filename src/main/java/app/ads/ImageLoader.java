package app.ads;

import android.widget.ImageView;

import com.privalix.shapi.R;

public class ImageLoader {

    public static g.c.a.q.f_2 options;


    /**
     * options is built on the first call and reused for every later load.
     */
    public static void load(ImageView imageView, String imageUrl) {
        if (options == null) {
            options = new g.c.a.q.f_2()
                    .d()
                    .T(R.mipmap.icon_sp_loading)
                    .j(R.mipmap.icon_sp_loading)
                    .e();
        }
        g.c.a.b.t(imageView)
                .l(imageUrl)
                .a(options)
                .s0(imageView);
    }
}
