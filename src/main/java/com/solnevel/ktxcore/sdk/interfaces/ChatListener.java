/*
 * Receives chat events: the restored message history, audio being turned on or off, and a query
 * about whether the receiver is active.
 */
package com.solnevel.ktxcore.sdk.interfaces;

import com.solnevel.ktxcore.data.models.ChatMessage;

import java.util.ArrayList;

public interface ChatListener {

    void retomarMensajes(ArrayList<ChatMessage> chatHistory);

    void activarAudio(boolean habilitado);

    boolean isActive();
}
