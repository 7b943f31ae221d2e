package com.solnevel.ktxcore;

import android.Manifest;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.solnevel.ktxcore.app.BaseApplication;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlConfig;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import servidor.Servidor;

/**
 * The app as the tests start it: its own BaseApplication, on a device whose stored server setting
 * (UrlManager, as UrlConfigManager keeps it) and built-in server addresses point at the backend stand-in.
 */
public class AppPrueba extends BaseApplication {

    private static final Map<Field, Object> CONSTANTES = new HashMap<>();

    @Override
    public void onCreate() {
        // What the device gives every app: Android's VM, as Retrofit sees it (its callbacks then
        // run on the main thread, as on a phone), and the sticky battery broadcast Metadata reads
        // and network broadcast every registered NetworkReceiver gets at once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Each test runs on a phone of its own (its IMEI is the app's device id).
        ShadowTelephonyManager telefono = Shadows.shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        telefono.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telefono.setImei(0, "35" + System.nanoTime() % 10000000000000L);
        procesoNuevo();
        sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Install-time (normal) permissions of the manifest.
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK, Manifest.permission.FOREGROUND_SERVICE);
        // Android creates the manifest's content providers (the app's database, the SDKs'
        // initialisers) before Application.onCreate.
        try {
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        UrlManager urlManager = new UrlManager(this);
        UrlConfig urlConfig = urlManager.load();
        urlConfig.setUrlServer(Servidor.iniciar().url());
        urlManager.save(urlConfig);
        super.onCreate();
    }

    /**
     * The host keeps classes loaded from one run to the next; a new process starts with the app's
     * constants as Constantes defines them (its server addresses set to the stand-in) and with ButterKnife's click debouncing released (the
     * main looper task that releases it is dropped when a run ends).
     */
    private static void procesoNuevo() {
        try {
            for (Field f : Constantes.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (CONSTANTES.containsKey(f)) f.set(null, CONSTANTES.get(f));
                else CONSTANTES.put(f, f.get(null));
                // The device's setting: each built-in server address (a bare origin) is this machine's stand-in.
                if (String.valueOf(f.get(null)).matches("https?://[^/]+/")) f.set(null, Servidor.iniciar().url());
            }
            Field libre = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            libre.setAccessible(true);
            libre.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
