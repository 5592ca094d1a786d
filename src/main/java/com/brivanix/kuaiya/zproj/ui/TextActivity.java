/*
 * Hosts a pull-down view layered with a particle view and turns pull gestures into particle
 * bursts. onCreate takes both views from the layout and gives the ParticleView a texture factory
 * and a BurstParticleSystem. It then listens to the pull view: a release or a trigger each emits
 * one burst at a random point within the screen size, and a cancel shows a long toast. Rendering
 * runs only between onResume and onPause.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brivanix.kuaiya.zproj.burstAbout.BurstParticleSystem;
import com.brivanix.kuaiya.zproj.burstAbout.BurstTextureFactory;
import com.brivanix.kuaiya.zproj.burstAbout.TouchPullDownView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;
import com.github.shchurov.particleview.ParticleView;

import java.util.Random;

public class TextActivity extends AppCompatActivity {
    private TouchPullDownView pullDownView;
    private ParticleView particleView;
    private BurstParticleSystem particleSystem;
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_root);
        pullDownView = findViewById(R.id.tpdv_PullDownView);
        particleView = findViewById(R.id.pv_ParticleView);
        particleSystem = new BurstParticleSystem();
        particleView.setTextureAtlasFactory(new BurstTextureFactory(getResources()));///设置纹理
        particleView.setParticleSystem(particleSystem);
        pullDownView.setOnTouchPullDownListener(new TouchPullDownView.PullDownListener() {
            @Override
            public void onPullStart() {

            }

            @Override
            public void onPullRelease() {
                // nextInt(bound) picks 0 to bound-1, so a 1080-pixel-wide screen gives an x from 0
                // to 1079; the same rule applies to y with the height.
                particleSystem.emit(random.nextInt(DimenUtils.getScreenWidth(getBaseContext())), random.nextInt(DimenUtils.getScreenHeight(getBaseContext())));
            }

            @Override
            public void onPullCanceled() {
                Toast.makeText(getApplication(), R.string.pull_canceled, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onPullTriggered() {
                // A triggered pull also bursts at a random on-screen point, so trigger and release
                // both show the same effect.
                particleSystem.emit(random.nextInt(DimenUtils.getScreenWidth(getBaseContext())), random.nextInt(DimenUtils.getScreenHeight(getBaseContext())));
            }

            @Override
            public void onPullProgress(float v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering starts on every resume and stops on every pause, so frames are drawn only
        // while the activity is in the foreground.
        particleView.startRendering();
    }

    @Override
    protected void onPause() {
        super.onPause();
        particleView.stopRendering();
    }
}
