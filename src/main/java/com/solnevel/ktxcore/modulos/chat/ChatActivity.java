/*
 * Chat screen that talks to BaseSolicitudService through a local binding. After the service
 * connects, the screen registers itself as chat listener and asks for the message history, which
 * comes back through retomarMensajes and replaces the list. Text messages are built in
 * enviarMensaje, sent through the service when it is bound, and always shown locally. An audio
 * message starts with a long press on the audio button, which checks permission and starts the
 * recorder and a timer thread. Lifting the finger sets finalizarGrabacion and passes the recorder
 * to a background thread, which stops it and sends the file name. Pausing the screen finishes it.
 */
package com.solnevel.ktxcore.modulos.chat;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.R2;
import com.solnevel.ktxcore.data.models.ChatMessage;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.sdk.interfaces.ChatListener;
import com.solnevel.ktxcore.sdk.util.UtilStream;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends BaseActivity implements ChatListener {

    /**
     * Null until onServiceConnected runs, so every call made from the UI before that point is
     * guarded.
     */
    private BaseSolicitudService servicioKtaxiService;
    private ChatAdapter adapter;

    @BindView(R2.id.ibtn_enviar_mensaje)
    ImageButton ibtnEnviarMensaje;

    @BindView(R2.id.ibtn_enviar_audio)
    ImageButton ibtnEnviarAudio;

    @BindView(R2.id.lista_mensajes)
    ListView listaMensajes;

    @BindView(R2.id.txt_mensaje)
    EditText txtMensaje;

    @BindView(R2.id.ll_tiempo_grabacion)
    LinearLayout llTiempoGrabacion;

    @BindView(R2.id.tv_tiempo_grabacion)
    TextView tvTiempoGrabacion;

    @BindView(R2.id.iv_microfono)
    ImageView ivMicrofono;

    private boolean isActive;
    /**
     * Set by activarAudio; while true and the text box is empty, the audio button is shown instead
     * of the send button.
     */
    private boolean isAudio;
    private MediaRecorder mediaRecorder;
    private String nombreArchivo;
    /**
     * Volatile because the UI thread writes it and the timer thread reads it in its loop.
     */
    private volatile boolean finalizarGrabacion;
    /**
     * Seconds shown on the recording timer; it is touched only inside runOnUiThread blocks.
     */
    private int tiempoGrabacion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        adapter = new ChatAdapter(this, new ArrayList<>());
        listaMensajes.setAdapter(adapter);

        txtMensaje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with audio enabled, deleting the last character shows the audio button,
                // and typing "a" switches back to the send button.
                if (txtMensaje.getText().toString().isEmpty() && isAudio) {
                    ibtnEnviarMensaje.setVisibility(View.GONE);
                    ibtnEnviarAudio.setVisibility(View.VISIBLE);
                } else {
                    ibtnEnviarMensaje.setVisibility(View.VISIBLE);
                    ibtnEnviarAudio.setVisibility(View.GONE);
                }
            }
        });

        ibtnEnviarAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger release is handled here; press-and-hold is left to the long-click
                // handler, which can fire because this listener returns false.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    finalizarGrabacion = true;
                    llTiempoGrabacion.setVisibility(View.GONE);
                    txtMensaje.setVisibility(View.VISIBLE);
                    if (mediaRecorder != null) {
                        // Copies the recorder and file name into locals and clears the field, so a
                        // new recording can start and onDestroy will not release this recorder a
                        // second time.
                        final MediaRecorder grabadora = mediaRecorder;
                        final String archivo = nombreArchivo;
                        mediaRecorder = null;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The half-second pause comes before stop, so recording keeps
                                    // running briefly after the finger lifts.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // stop throws a RuntimeException when nothing valid was
                                    // captured, as with a very short press. In that case no audio
                                    // is sent and the recorder is released.
                                    grabadora.stop();
                                    grabadora.release();
                                    // Only the bare file name is sent; the file itself was written
                                    // under getFilesDir(). This runs on the background thread.
                                    servicioKtaxiService.enviarAudio(archivo);
                                } catch (RuntimeException e) {
                                    grabadora.release();
                                }
                            }
                        }).start();
                    }
                }
                return false;
            }
        });
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later, so
        // servicioKtaxiService is still null when onCreate returns.
        Intent intent = new Intent(this, BaseSolicitudService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // The quick-reply buttons send fixed string resources through the same path as typed text.
        if (viewId == R.id.btnMsgEsperando) {
            enviarMensaje(getString(R.string.str_estoy_esperando));
        } else if (viewId == R.id.btnMsgSalgoAhora) {
            enviarMensaje(getString(R.string.str_salgo_ahora));
        } else if (viewId == R.id.btnMsgEstaBien) {
            enviarMensaje(getString(R.string.str_esta_bien));
        } else if (viewId == R.id.btnMsgEsperandoGracias) {
            enviarMensaje(getString(R.string.str_gracias));
        } else if (viewId == R.id.ibtn_enviar_mensaje) {
            String mensaje = txtMensaje.getText().toString().trim();
            // A message that is empty after trimming is ignored and the text box is left as it is.
            if (TextUtils.isEmpty(mensaje)) {
                return;
            }
            enviarMensaje(mensaje);
            txtMensaje.setText("");
        }
    }

    @OnLongClick
    public boolean onLongClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ibtn_enviar_audio) {
            verificarPermisosAudio();
        }
        // Returns false, so the long click is not consumed.
        return false;
    }

    private void enviarMensaje(String mensaje) {
        // Timestamp example: 2:05:09 pm formats as "14:05:09".
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setId(2);
        chatMessage.setMessage(mensaje);
        chatMessage.setDate(df.format(new Date()));
        chatMessage.setMe(false);
        // If the service is not bound yet, the message is only shown in the list and is never
        // sent.
        if (servicioKtaxiService != null) {
            servicioKtaxiService.enviarMensaje(chatMessage);
        }
        displayMessage(chatMessage);
    }

    @Override
    public void retomarMensajes(final ArrayList<ChatMessage> chatHistory) {
        // Listener callbacks are posted to the UI thread before the adapter or views are touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Replaces the whole list with the given history, then scrolls to the last
                    // entry.
                    adapter.clear();
                    adapter.add(chatHistory);
                    adapter.notifyDataSetChanged();
                    scroll();
                }
            }
        });
    }

    @Override
    public void activarAudio(final boolean habilitado) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isAudio = habilitado;
                if (habilitado) {
                    ibtnEnviarMensaje.setVisibility(View.GONE);
                    ibtnEnviarAudio.setVisibility(View.VISIBLE);
                } else {
                    ibtnEnviarMensaje.setVisibility(View.VISIBLE);
                    ibtnEnviarAudio.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (servicioKtaxiService != null) {
            // Asks for the history again on each resume once bound; on first start this request is
            // made in onServiceConnected instead.
            servicioKtaxiService.retomarMensajes();
        }
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        // The activity finishes on every pause, so leaving the screen always closes it.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer loop and releases any recorder that is still held.
        finalizarGrabacion = true;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returns true for every key, so all key events are consumed here; only back does
        // anything.
        return true;
    }

    private void verificarPermisosAudio() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; granting the permission does not start recording, so the user has to
            // long-press again.
            ActivityCompat
                    .requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            grabarAudio();
        }
    }

    private void grabarAudio() {
        nombreArchivo = UtilStream.getNameFile();
        iniciarCronometroGrabacion();
        // The recorder writes to the full path under getFilesDir(), while only nombreArchivo is
        // kept for sending.
        recordAudio(getFilesDir().getAbsolutePath() + "/" + nombreArchivo);
    }

    private void iniciarCronometroGrabacion() {
        // Starts at 1, so the first tick shows "00:01".
        tiempoGrabacion = 1;
        finalizarGrabacion = false;
        llTiempoGrabacion.setVisibility(View.VISIBLE);
        txtMensaje.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // About once a second, posts a UI update that shows the time, increments the
                // counter and toggles the microphone icon so it blinks, until the flag is set.
                while (!finalizarGrabacion) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTiempoGrabacion.setText(intToTime(tiempoGrabacion));
                            tiempoGrabacion++;
                            if (ivMicrofono.getVisibility() == View.VISIBLE) {
                                ivMicrofono.setVisibility(View.INVISIBLE);
                            } else {
                                ivMicrofono.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignore) {
                    }
                }
            }
        }).start();
    }

    /**
     * Example: 75 seconds gives "01:15". Minutes are not capped, so 3600 gives "60:00".
     */
    private String intToTime(int segundos) {
        String strMinutos;
        String strSegundos;
        int minutos = segundos / 60;
        segundos %= 60;
        if (minutos < 10) {
            strMinutos = "0".concat(String.valueOf(minutos));
        } else {
            strMinutos = String.valueOf(minutos);
        }
        if (segundos < 10) {
            strSegundos = "0".concat(String.valueOf(segundos));
        } else {
            strSegundos = String.valueOf(segundos);
        }
        return strMinutos + ":" + strSegundos;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                break;

            default:
                break;
        }
    }

    private void displayMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        scroll();
    }

    private void scroll() {
        if (listaMensajes != null) {
            listaMensajes.setSelection(listaMensajes.getCount() - 1);
        }
    }

    public void recordAudio(String archivo) {
        // A recorder still held here is stopped and released before the new one is created.
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        try {
            mediaRecorder = new MediaRecorder();
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.MediaColumns.TITLE, archivo);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            // Sampling rate 8000 Hz; encoding bit rate is 128 bits per second as passed.
            mediaRecorder.setAudioSamplingRate(8000);
            mediaRecorder.setAudioEncodingBitRate(128);
            mediaRecorder.setOutputFile(archivo);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception error) {
            error.printStackTrace();
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            finalizarGrabacion = true;
            llTiempoGrabacion.setVisibility(View.GONE);
            txtMensaje.setVisibility(View.VISIBLE);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast works only for the service's LocalBinder, that is, when the service runs in
            // the same process.
            BaseSolicitudService.LocalBinder binder = (BaseSolicitudService.LocalBinder) service;
            servicioKtaxiService = binder.getServicio();
            // Registers as listener before asking for the history, so the reply has a receiver.
            servicioKtaxiService.registerClientChat(ChatActivity.this);
            servicioKtaxiService.retomarMensajes();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };
}
