/*
 * Bootstraps app-wide services when the process starts. onCreate runs its steps in a fixed order:
 * a scroll-view options helper, Firebase, the Google Analytics instance, the SDK (with a
 * configuration built before it is passed in), the image loader, osmdroid's user agent and storage
 * folders, a URL check, and Google Maps. The analytics tracker is not built here;
 * getDefaultTracker creates it on first use from the static instance set in onCreate, so it must
 * not be called before onCreate has run.
 */
package com.solnevel.ktxcore.app;

import android.app.ActivityManager;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapsInitializer;
import com.google.firebase.FirebaseApp;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.sdk.KtaxiConfiguraction;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.util.DiscreteScrollViewOptions;
import com.solnevel.ktxcore.util.UrlConfigManager;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

import org.osmdroid.config.Configuration;

public class BaseApplication extends MultiDexApplication
{
    /**
     * Set once in onCreate and read by getDefaultTracker; it is static, so it is shared by every
     * caller in the process.
     */
    private static GoogleAnalytics sAnalytics;
    /**
     * Stays null until the first getDefaultTracker call, then that one tracker is reused.
     */
    private static Tracker sTracker;
    @Override
    public void onCreate ()
    {

        super.onCreate();

        DiscreteScrollViewOptions.init(this);
        FirebaseApp.initializeApp(getApplicationContext());

        sAnalytics = GoogleAnalytics.getInstance(this);

        // The configuration is fully filled in before initialiceSdk receives it, so any new
        // setting has to be added above that call.
        KtaxiConfiguraction ktaxiConfiguraction = new KtaxiConfiguraction();
        ktaxiConfiguraction.setPosition(new Position(-0.950693, -78.200578));
        ktaxiConfiguraction.setIdAplicativo(1);
        KtaxiSdk.initialiceSdk(ktaxiConfiguraction);


        initImageLoader();
        // The user agent is set to the package name, and both folders sit under the app's private
        // files directory, with the tile cache nested inside the base path.
        org.osmdroid.config.Configuration.getInstance().setUserAgentValue(getPackageName());
        org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(new File(getFilesDir(), "osmdroid"));
        org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(new File(getFilesDir(), "osmdroid/tiles"));
        new UrlConfigManager(getApplicationContext()).verificarUrlInicial();
        MapsInitializer.initialize(getApplicationContext());
    }

    /**
     * synchronized so that two threads calling at the same time cannot each create a tracker; it
     * relies on sAnalytics having been set in onCreate.
     */
    public synchronized Tracker getDefaultTracker()
    {
        if(sTracker == null)
            sTracker = sAnalytics.newTracker("UA-XXXXXXXX-X");

        return sTracker;
    }

    private void initImageLoader ()
    {
        int memoryCacheSize;
        // ActivityManager.getMemoryClass exists from API level 5, so older devices fall back to a
        // fixed 2 MB.
        if(Build.VERSION.SDK_INT >= 5)
        {
            int memClass = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
            // Integer division: a memory class of 64 gives 64 / 8 = 8, so 8 × 1,048,576 =
            // 8,388,608 bytes; a class below 8 gives 0.
            memoryCacheSize = 1024 * 1024 * (memClass / 8);//un octavo de la memoria de la aplicación, en bytes

        } else
            memoryCacheSize = 1024 * 1024 * 2;

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);

        builder.threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)//Thread.NORM_PRIORITY = 5
                .memoryCacheSize(memoryCacheSize)
                .memoryCache(new FIFOLimitedMemoryCache(memoryCacheSize - 1000000))
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration imageLoaderConfiguration = builder.build();

        ImageLoader.getInstance().init(imageLoaderConfiguration);
        // Turns off the image loader library's own log output.
        L.writeLogs(false);
    }
}
