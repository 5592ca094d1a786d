/*
 * Simple physics for the burst. emit adds 40 particles at one point, each with a random direction,
 * a speed of 200 to 800 px/s, a size of 20 to 39 and a colour index. update moves them each frame
 * by timeDelta seconds under downward gravity; they spin and fade until their life runs out, then
 * they are removed. Texture indices are bounded by BurstTextureFactory.COLORS, so the atlas must
 * hold one region per colour.
 */
package com.brivanix.kuaiya.zproj.burstAbout;

import com.github.shchurov.particleview.Particle;
import com.github.shchurov.particleview.ParticleSystem;

import java.util.Iterator;
import java.util.Random;

/**
 * Bursts of dots: each burst throws dots out in every direction from one point; they fall, spin
 * and fade out in about a second and a half.
 */
public class BurstParticleSystem extends ParticleSystem {
    private static final int PARTICLES_PER_BURST = 40;
    /**
     * In pixels per second squared, and positive, so it pulls downward because screen y grows
     * downward.
     */
    private static final float GRAVITY = 900f;
    private static final double LIFE_SECONDS = 1.5;

    private final Random random = new Random();

    /**
     * Adds one burst centred on (x, y), in pixels of the ParticleView.
     */
    public void emit(int x, int y) {
        for (int i = 0; i < PARTICLES_PER_BURST; i++) {
            // nextInt(20) gives 0 to 19, so sizes run from 20 to 39 px, and the colour index
            // always falls inside COLORS.
            BurstParticle particle = new BurstParticle(20 + random.nextInt(20),
                    random.nextInt(BurstTextureFactory.COLORS.length));
            particle.x = x;
            particle.y = y;
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = 200 + random.nextFloat() * 600;
            particle.vx = (float) Math.cos(angle) * speed;
            particle.vy = (float) Math.sin(angle) * speed;
            getParticles().add(particle);
        }
    }

    @Override
    public void update(double timeDelta) {
        Iterator<Particle> iterator = getParticles().iterator();
        while (iterator.hasNext()) {
            BurstParticle particle = (BurstParticle) iterator.next();
            // life falls from 1 to 0 over LIFE_SECONDS; for example, a 16 ms frame takes off about
            // 0.0107.
            particle.life -= timeDelta / LIFE_SECONDS;
            if (particle.life <= 0) {
                // Removed through the iterator rather than the list, so items can be dropped while
                // the loop runs.
                iterator.remove();
                continue;
            }
            // Velocity is updated before position; for example, at 0.016 s vy grows by 14.4 before
            // y moves.
            particle.vy += GRAVITY * timeDelta;
            particle.x += particle.vx * timeDelta;
            particle.y += particle.vy * timeDelta;
            particle.rotation += 180 * timeDelta;
            // Alpha equals the remaining life, so a particle fades linearly and is fully
            // transparent when it is removed.
            particle.alpha = (float) particle.life;
        }
    }

    private static class BurstParticle extends Particle {
        float vx;
        float vy;
        double life = 1;

        BurstParticle(int size, int textureIndex) {
            width = size;
            height = size;
            this.textureIndex = textureIndex;
        }
    }
}
