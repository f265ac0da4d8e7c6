// Stand-in for the banner library's page factory (com.to.aboomy.banner), which is not served by
// any registry reached here: written from its callers in this app.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int index, Object data);
}
