package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page transformer of a ViewPager whose subclasses place each page in onTransform. */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
