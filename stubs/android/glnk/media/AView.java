/*
 * Stand-in for the camera SDK: the view video is shown in. There is no video here, so it stays
 * black.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AView extends View {

    public AView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
