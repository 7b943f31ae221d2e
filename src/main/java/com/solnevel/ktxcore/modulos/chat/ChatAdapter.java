/*
 * Shows chat messages in a list, reusing row views and choosing for each message whether the row
 * shows text or a play button for a stored audio file. Each tap on play creates a new MediaPlayer,
 * which releases itself when playback ends or the file fails to load.
 */
package com.solnevel.ktxcore.modulos.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ChatMessage;

import java.io.IOException;
import java.util.List;

/**
 * Mensajes del chat. Los enviados desde este telefono llevan id 2 y van a la derecha; los del
 * conductor u operador llevan id 1. Tipo 1 es un audio guardado en getFilesDir() con
 * nombreArchivo.
 */
public class ChatAdapter extends ArrayAdapter<ChatMessage> {

    public ChatAdapter(Context context, List<ChatMessage> mensajes) {
        super(context, 0, mensajes);
    }

    /**
     * Appends to the existing messages. ArrayAdapter's addAll notifies the list by default, so the
     * new rows appear without a further call.
     */
    public void add(List<ChatMessage> mensajes) {
        addAll(mensajes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each view state below is set in both branches. A state left unset
        // would show values from a previous message.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_mensaje, parent, false);
        }
        final ChatMessage chatMessage = getItem(position);
        LinearLayout llContenedor = convertView.findViewById(R.id.llContenedor);
        LinearLayout llMensaje = convertView.findViewById(R.id.llMensaje);
        TextView tvMensaje = convertView.findViewById(R.id.tvMensaje);
        Button btnReproducir = convertView.findViewById(R.id.btnReproducir);
        TextView tvFecha = convertView.findViewById(R.id.tvFecha);

        // Example: id 2 gives END gravity and a colorPrimary background; any other id, not only 1,
        // gives START and white.
        boolean propio = chatMessage.getId() == 2;
        llContenedor.setGravity(propio ? Gravity.END : Gravity.START);
        llMensaje.setBackgroundColor(ContextCompat.getColor(getContext(), propio ? R.color.colorPrimary : R.color.blanco));
        tvFecha.setText(chatMessage.getDate());

        if (chatMessage.getTipo() == 1) {
            tvMensaje.setVisibility(View.GONE);
            btnReproducir.setVisibility(View.VISIBLE);
            btnReproducir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is built at click time from the message captured for this row, so a
                    // recycled row's new listener plays that row's current message.
                    reproducirAudio(getContext().getFilesDir().getAbsolutePath() + "/" + chatMessage.getNombreArchivo());
                }
            });
        } else {
            btnReproducir.setVisibility(View.GONE);
            tvMensaje.setVisibility(View.VISIBLE);
            tvMensaje.setText(chatMessage.getMessage());
        }
        return convertView;
    }

    private void reproducirAudio(String archivo) {
        // Each tap makes its own player, so a tap during playback starts a second, overlapping
        // playback instead of restarting the first.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            mediaPlayer.setDataSource(archivo);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On a load failure the player is released here, because the completion listener will
            // never fire.
            mediaPlayer.release();
        }
    }
}
