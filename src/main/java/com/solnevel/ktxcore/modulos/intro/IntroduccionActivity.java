/*
 * Builds the first-run intro slider from layout-only Slide fragments, then moves on to the home or
 * start screen when the user finishes it. onCreate adds three or four slides, depending on a
 * stored preference, and then sets up the slider's buttons, vibration and indicator colors.
 * onDonePressed writes true under "slider" in the same private preferences file that
 * Splash.isSliderShow reads, so Splash stops opening this screen. It then picks the next screen
 * with isLogin and finishes.
 */
package com.solnevel.ktxcore.modulos.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.zenrenex.widgets.slider.AppIntro;

/**
 * Esta clase es para mostrar la introduccion con imagenesla cual se muestra la primera vez que se ingresa a la app
 * presenta imagenes de los servicios que dispone y una de antes de ingresar al inicio del a sesion
 */

public class IntroduccionActivity extends AppIntro {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SesionManager sesionManager = new SesionManager(getApplicationContext());
        Preferencia preferencia = sesionManager.getPreferencia();
        addSlide(Slide.newInstance(R.layout.layout_intro1));

        // The second slide is added only when the stored preference enables it, so the slider has
        // either three slides or four.
        if (preferencia.isMostrarPreferenciaCompraIntro()) {
            addSlide(Slide.newInstance(R.layout.layout_intro2));
        }

        addSlide(Slide.newInstance(R.layout.layout_intro3));
        addSlide(Slide.newInstance(R.layout.layout_intro4));
        setSeparatorColor(Color.parseColor("#ffffff"));
        // With no skip button, the user leaves through the done button, which is where the seen
        // flag gets saved.
        showSkipButton(false);
        setProgressButtonEnabled(true);
        setVibrate(true);
        setVibrateIntensity(30);
        setIndicatorColor(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorAccent));

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        // The file name and key must match Splash.isSliderShow; storing true here is what keeps
        // Splash from reopening the intro on later launches.
        SharedPreferences sharedPreferences = getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("slider", true);
        editor.apply();
        if (isLogin()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, InicioActivity.class);
            startActivity(intent);
        }
        // Finishing drops the intro from the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    private boolean isLogin() {
        // Only a stored user with a nonzero id counts as logged in; a stored user with id 0 still
        // goes to InicioActivity.
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        if (sesionManager.getUser() == null) {
            return false;
        } else return sesionManager.getUser().getId() != 0;
    }


}
