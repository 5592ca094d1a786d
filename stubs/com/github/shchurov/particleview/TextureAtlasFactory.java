// Stand-in for ParticleView (com.github.shchurov:particleview) because the library is not served by any Maven
// registry here. A small Canvas-based replacement with the members this project and its particle classes use.
package com.github.shchurov.particleview;

/** Builds the atlas a ParticleView draws its particles from. */
public interface TextureAtlasFactory {

    TextureAtlas createTextureAtlas();
}
