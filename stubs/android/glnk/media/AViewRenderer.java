/*
 * Stand-in for the camera SDK: a renderer drawing into an {@link AView}. Its matrix is the
 * display transform the app scales and moves.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Matrix;

public class AViewRenderer extends VideoRenderer {

    private final Matrix matrix = new Matrix();

    public AViewRenderer(Context context, AView view) {
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
