// Stand-in for ParticleView (com.github.shchurov:particleview) because the library is not served by any Maven
// registry here. A small Canvas-based replacement with the members this project and its particle classes use.
package com.github.shchurov.particleview;

/** One particle: where it is drawn (centre, size), how (rotation in degrees, alpha 0..1) and with which atlas region. */
public class Particle {

    public float x;
    public float y;
    public float width;
    public float height;
    public float rotation;
    public float alpha = 1f;
    public int textureIndex;
}
