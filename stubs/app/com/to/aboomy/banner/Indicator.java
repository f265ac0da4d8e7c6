// Stand-in for the banner library's indicator type (com.to.aboomy.banner), which is not served by
// any registry reached here: written from its callers in this app.
package com.to.aboomy.banner;

import android.view.View;

public interface Indicator {
    View getView();

    void initIndicatorCount(int count);

    void onPageSelected(int position);
}
