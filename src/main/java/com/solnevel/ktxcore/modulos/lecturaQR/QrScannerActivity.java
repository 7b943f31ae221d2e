/*
 * Shows a camera barcode scanner and returns the first decoded text that contains the configured
 * dynamic-link host to the calling activity, as an "url" extra with RESULT_OK, then closes.
 * onCreate binds the scanner view and starts the camera. onPause stops the camera and raises
 * camaraDetenida so that onResume restarts it, while the first onResume after onCreate leaves the
 * already running camera alone. Each decoded code arrives in handleResult, which either finishes
 * with the result or resumes the preview to wait for another code.
 */
package com.solnevel.ktxcore.modulos.lecturaQR;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler
{
    private ZXingScannerView scannerView;

    String data = "";
    /**
     * Text of the last accepted code; a decode equal to it is not returned again.
     */
    String dataAnterior = "";

    /**
     * True between onPause and the next onResume, so the camera is restarted only after it was
     * actually stopped.
     */
    private boolean camaraDetenida = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_detector);

        scannerView = (ZXingScannerView) findViewById(R.id.zxing_scanner);

        startScanner();
    }

    /**
     * Registers this activity as the result handler and opens a camera with autofocus; called from
     * onCreate and again from onResume after a pause.
     */
    public void startScanner(){

        scannerView.setResultHandler(this);

        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Prefer the back camera; otherwise fall back to the last camera found
        int cameraId = -1;
        for(int j=0;j<numberOfCameras;j++) {
            Camera.getCameraInfo(j, cameraInfo);
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = j;
                break;
            }
            cameraId = j;
        }

        scannerView.startCamera(cameraId);
        scannerView.setAutoFocus(true);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (camaraDetenida) {
            camaraDetenida = false;
            startScanner();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        scannerView.stopCamera();
        camaraDetenida = true;
    }

    @Override
    public void handleResult(Result rawResult)
    {

        // The body runs on the UI thread because it sets the activity result, finishes the
        // activity and drives the scanner view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                data = rawResult.getText();

                if(data.contains(getString(R.string.str_host_dynamic_link))
                        && !data.equals(dataAnterior)){

                    dataAnterior = data;
                    final Intent i = new Intent();
                    i.putExtra("url", dataAnterior);

                    setResult(RESULT_OK, i);

                    finish();
                } else {
                    // The scanner stops after each code it delivers.
                    scannerView.resumeCameraPreview(QrScannerActivity.this);
                }
            }
        });
    }
}
