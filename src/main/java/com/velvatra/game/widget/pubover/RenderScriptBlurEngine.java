/*
 * Blurs bitmaps with the RenderScript blur intrinsic on 8-bit RGBA pixels. init creates the
 * RenderScript context and script once per engine and sizes an input and output allocation from
 * the given bitmap; blur pushes each frame through those allocations; release destroys all of
 * them. Calls must run init, then blur, then release, since blur uses the fields that init fills.
 */
package com.velvatra.game.widget.pubover;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class RenderScriptBlurEngine implements BlurEngine {
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    private Allocation inputAllocation;
    private RenderScript renderScript;
    // Cached debuggable flag of the application, resolved on first use
    static Boolean debuggable;

    @Override
    public boolean init(Context context, Bitmap source, float radius) {
        AppMethodBeat.i(15971);
        // Context and script persist until release, so a repeated init only resets the radius and
        // rebuilds the allocations.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                if (isDebuggable(context)) {
                    AppMethodBeat.o(15971);
                    throw e;
                } else {
                    release();
                    AppMethodBeat.o(15971);
                    return false;
                }
            }
        }
        blurScript.setRadius(radius);
        inputAllocation = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output shares the input's type, so bitmaps later passed to blur should match this
        // source in size and config.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        AppMethodBeat.o(15971);
        return true;
    }

    @Override
    public void release() {
        AppMethodBeat.i(15972);
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        // The context goes last, after the objects made from it; the nulled fields let a later
        // init start fresh.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
        AppMethodBeat.o(15972);
    }

    @Override
    public void blur(Bitmap source, Bitmap target) {
        AppMethodBeat.i(15973);
        inputAllocation.copyFrom(source);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(target);
        AppMethodBeat.o(15973);
    }

    /**
     * A null context with nothing cached returns false without caching, so a later call with a
     * context can still resolve the flag.
     */
    static boolean isDebuggable(Context context) {
        AppMethodBeat.i(15974);
        if (debuggable == null && context != null) {
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }

        boolean result = (debuggable == Boolean.TRUE);
        AppMethodBeat.o(15974);
        return result;
    }
}
