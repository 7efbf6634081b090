/*
 * Factory whose create call builds a new internal audio implementation and returns it typed as the
 * public AudioComponent, so each call gives a fresh instance.
 */
package com.velvatra.sonabase;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.sona.component.audio.AudioComponent;

public class ComponentFactory$AudioComponent {
    public AudioComponent create() {
        AppMethodBeat.i(5951);
        com.velvatra.sona.component.internel.audio.AudioComponent audioComponent = new com.velvatra.sona.component.internel.audio.AudioComponent();
        AppMethodBeat.o(5951);
        return audioComponent;
    }
}
