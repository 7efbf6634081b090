/*
 * Looks up a color and a pixel dimension through a stored Context.
 */
package app.photo.zoom;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ResourceHelper {
  private Context context;

  public ResourceHelper(Context context) {
    this.context = context;
  }

  public int getColor(int i) {
    AppMethodBeat.i(23541);
    int color = ContextCompat.getColor(context, i);
    AppMethodBeat.o(23541);
    return color;
  }

  public int getRoundedDimension(int i) {
    AppMethodBeat.i(23543);
    // The pixel value is rounded half up, so 12.5 becomes 13.
    int round = Math.round(context.getResources().getDimension(i));
    AppMethodBeat.o(23543);
    return round;
  }
}
