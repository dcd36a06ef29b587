// Stand-in helper shared by the ad/content SDK stand-ins in stubs/sdk (not part of any real SDK):
// a labelled box used as placeholder ad view and as the view of every placeholder page.
package sdkstandin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class Placeholder {
    private Placeholder() {
    }

    public static TextView view(Context context, String label) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFE0E0E0);
        view.setTextColor(Color.DKGRAY);
        view.setText(label);
        return view;
    }

    public static Fragment page(String label) {
        Bundle args = new Bundle();
        args.putString("label", label);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** A plain Fragment whose view shows the page's name. */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return view(inflater.getContext(), requireArguments().getString("label"));
        }
    }
}
