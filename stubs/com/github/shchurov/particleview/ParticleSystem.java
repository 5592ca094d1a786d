// Stand-in for ParticleView (com.github.shchurov:particleview) because the library is not served by any Maven
// registry here. A small Canvas-based replacement with the members this project and its particle classes use.
package com.github.shchurov.particleview;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the live particles. ParticleView calls update once per frame on the UI thread with the
 * seconds since the last frame, then draws getParticles(). Subclasses add particles (for example
 * in a burst) and move, fade or remove them in update.
 */
public abstract class ParticleSystem {

    private final List<Particle> particles = new ArrayList<>();

    public List<Particle> getParticles() {
        return particles;
    }

    public abstract void update(double timeDelta);
}
