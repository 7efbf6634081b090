/*
 * Factory whose create call builds a new plugin game-audio implementation and returns it typed as
 * the public GameAudioComponent, so each call gives a fresh instance.
 */
package com.velvatra.sonabase;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.sona.component.audio.GameAudioComponent;

public class ComponentFactory$GameAudioComponent {
    public GameAudioComponent create() {
        AppMethodBeat.i(15995);
        com.velvatra.game.sona.plugin.GameAudioComponent gameAudioComponent = new com.velvatra.game.sona.plugin.GameAudioComponent();
        AppMethodBeat.o(15995);
        return gameAudioComponent;
    }
}
