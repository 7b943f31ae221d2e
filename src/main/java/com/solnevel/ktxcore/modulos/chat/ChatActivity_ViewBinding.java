/*
 * Wires a ChatActivity to its layout. The constructor looks up each required view by id under the
 * given root and stores the seven views the activity keeps as fields. It also attaches click or
 * long-click listeners that forward to the activity's handlers. Views with listeners are kept in
 * this object's own fields so that unbind can detach them later. unbind may run only once, and
 * afterwards the activity holds none of these views.
 */
package com.solnevel.ktxcore.modulos.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ChatActivity target;

    /**
     * These views carry listeners and are kept only so unbind can clear them. The last four are
     * not stored as fields on the activity.
     */
    private View view7f0c0180;
    private View view7f0c0181;
    private View view7f0c007a;
    private View view7f0c007b;
    private View view7f0c007c;
    private View view7f0c007d;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window. The activity must already have its content view set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in the message. A layout missing any of these ids therefore fails here, not
        // later with a null.
        view = Utils.findRequiredView(source, R.id.ibtn_enviar_mensaje, "field 'ibtnEnviarMensaje' and method 'onViewClicked'");
        target.ibtnEnviarMensaje = Utils.castView(view, R.id.ibtn_enviar_mensaje, "field 'ibtnEnviarMensaje'", ImageButton.class);
        view7f0c0180 = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so fast
        // repeated taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_enviar_audio, "field 'ibtnEnviarAudio' and method 'onLongClick'");
        target.ibtnEnviarAudio = Utils.castView(view, R.id.ibtn_enviar_audio, "field 'ibtnEnviarAudio'", ImageButton.class);
        view7f0c0181 = view;
        // A plain long-click listener. The value returned by onLongClick tells Android whether the
        // long press was consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        target.listaMensajes = Utils.findRequiredViewAsType(source, R.id.lista_mensajes, "field 'listaMensajes'", ListView.class);
        target.txtMensaje = Utils.findRequiredViewAsType(source, R.id.txt_mensaje, "field 'txtMensaje'", EditText.class);
        target.llTiempoGrabacion = Utils.findRequiredViewAsType(source, R.id.ll_tiempo_grabacion, "field 'llTiempoGrabacion'", LinearLayout.class);
        target.tvTiempoGrabacion = Utils.findRequiredViewAsType(source, R.id.tv_tiempo_grabacion, "field 'tvTiempoGrabacion'", TextView.class);
        target.ivMicrofono = Utils.findRequiredViewAsType(source, R.id.iv_microfono, "field 'ivMicrofono'", ImageView.class);
        // These buttons all forward to onViewClicked, which must tell them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.btnMsgEsperando, "method 'onViewClicked'");
        view7f0c007a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMsgSalgoAhora, "method 'onViewClicked'");
        view7f0c007b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMsgEstaBien, "method 'onViewClicked'");
        view7f0c007c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMsgEsperandoGracias, "method 'onViewClicked'");
        view7f0c007d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // Stops a second unbind before it reaches the fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnEnviarMensaje = null;
        target.ibtnEnviarAudio = null;
        target.listaMensajes = null;
        target.txtMensaje = null;
        target.llTiempoGrabacion = null;
        target.tvTiempoGrabacion = null;
        target.ivMicrofono = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        view7f0c0180.setOnClickListener(null);
        view7f0c0180 = null;
        view7f0c0181.setOnLongClickListener(null);
        view7f0c0181 = null;
        view7f0c007a.setOnClickListener(null);
        view7f0c007a = null;
        view7f0c007b.setOnClickListener(null);
        view7f0c007b = null;
        view7f0c007c.setOnClickListener(null);
        view7f0c007c = null;
        view7f0c007d.setOnClickListener(null);
        view7f0c007d = null;
    }
}
