/*
 * Abstract View with a public expanded flag. Subclasses supply the content view and attach or
 * detach another view.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;

public abstract class SwipeContentView extends View {
    public boolean expanded;

    public SwipeContentView(Context context) {
        super(context);
    }

    public abstract View getContentView();
    public abstract void attachView(View view);
    public abstract void detachView();
}
