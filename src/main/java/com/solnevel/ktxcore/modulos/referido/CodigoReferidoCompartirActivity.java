/*
 * Fetches the signed-in user's referral codes and badges (Insignia) and shows them in two
 * RecyclerViews, with an empty-state panel as the alternative. obtenerCodigos runs from onCreate
 * and again from the refresh menu item. It shows a progress dialog, calls
 * CanjearCodigoReferidoRequest.listarCodigos with the session user's id, and on each reply resets
 * to the empty state before choosing what to show. A code row can open a text-share chooser
 * through the opcionesReferido dialog, post a link through the Facebook share dialog, or copy the
 * code to the clipboard. A badge row opens DetalleInsigniaActivity. The current dialog is kept in
 * alertDialog so that its options and onStop can dismiss it.
 */
package com.solnevel.ktxcore.modulos.referido;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.CodigoReferido;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Insignia;
import com.solnevel.ktxcore.data.models.ResponseListarCodigosReferido;
import com.solnevel.ktxcore.data.peticiones.CanjearCodigoReferidoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class CodigoReferidoCompartirActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null until then.
     */
    @BindView(R.id.llSinCodigos)
    LinearLayout llSinCodigos;

    @BindView(R.id.tvSinCodigo)
    TextView tvSinCodigo;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.recyclerViewInsignias)
    RecyclerView recyclerViewInsignias;

    @BindView(R.id.llCodigos)
    LinearLayout llCodigos;

    @BindView(R.id.tvTitulo)
    TextView tvTitulo;

    @BindView(R.id.tvMensaje)
    TextView tvMensaje;

    @BindView(R.id.tvTituloCodigo)
    TextView tvTituloCodigo;

    @BindView(R.id.tvTituloReferidos)
    TextView tvTituloReferidos;

    /**
     * Holds the dialog last built by opcionesReferido; its two options and onStop dismiss it
     * through this field.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigo_referido_compartir);
        // Must follow setContentView, since the bindings look views up in the inflated layout.
        ButterKnife.bind(this);

        // Both lists are vertical; their adapters are only set when a successful reply arrives.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerViewInsignias.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewInsignias.setItemAnimator(new DefaultItemAnimator());

        obtenerCodigos();
    }

    private void obtenerCodigos() {
        // The session user's id identifies whose codes and badges the request returns.
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();

        // Both callbacks hide this progress dialog, so it closes on success and on failure.
        mostrarProgressDiealog(getString(R.string.msg_consultando_codigos));
        CanjearCodigoReferidoRequest canjearCodigoReferidoRequest = new
                CanjearCodigoReferidoRequest(getApplicationContext());
        canjearCodigoReferidoRequest.listarCodigos(usuario.getId(), new CanjearCodigoReferidoRequest.ListarCodigoReferidoListerner() {
            @Override
            public void onSuccess(ResponseListarCodigosReferido responseListarCodigosReferido) {
                // Every reply first resets to the empty-state panel, so a refresh never leaves the
                // previous reply's panel showing.
                llSinCodigos.setVisibility(View.VISIBLE);
                tvSinCodigo.setText(R.string.str_descripcion_sin_codigo_referido);
                llCodigos.setVisibility(View.GONE);
                ocultarProgressDialog();
                // Only getEn() equal to 1 counts as success; any other value shows the reply's
                // getM text as a toast and leaves the empty state.
                if (responseListarCodigosReferido.getEn() == 1) {
                    tvTitulo.setText(responseListarCodigosReferido.getTitulo());
                    tvMensaje.setText(responseListarCodigosReferido.getMensaje());
                    tvTituloCodigo.setText(responseListarCodigosReferido.getLabel());
                    // Only a non-empty code list switches panels. With zero codes the titles are
                    // still set, but the empty-state description stays visible.
                    if (responseListarCodigosReferido.getlC().size() > 0) {
                        llSinCodigos.setVisibility(View.GONE);
                        llCodigos.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built on each reply, wrapping the reply's list directly, so
                    // a refresh fully replaces the rows.
                    CodigoReferidoAdapter codigoReferidoAdapter
                            = new CodigoReferidoAdapter(responseListarCodigosReferido.getlC(),
                            new CodigoReferidoAdapter.CodigoReferidoListener() {
                                @Override
                                public void onClick(CodigoReferido codigoReferido) {
                                    // Stored before show() so the dialog's option handlers and
                                    // onStop can dismiss this instance.
                                    alertDialog = opcionesReferido(codigoReferido.getCodigo());
                                    alertDialog.show();
                                }

                                @Override
                                public void onClickCompartirFB(CodigoReferido codigoReferido) {

                                    // The shared link is a fixed store address with the code
                                    // appended as the referrer value, so code "AB12" ends the link
                                    // with "&referrer=AB12".
                                    ShareLinkContent content = new ShareLinkContent.Builder()
                                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app&referrer="
                                                    + codigoReferido.getCodigo()))
                                            .build();
                                    ShareDialog.show(CodigoReferidoCompartirActivity.this, content);

                                }

                                @Override
                                public void onClickItem(CodigoReferido codigoReferido) {
                                    // Copies just the code text, then confirms with a toast.
                                    setClipboard(codigoReferido.getCodigo());
                                    showToast(getString(R.string.msg_codigo_referido_copiado_clipboard));
                                }
                            });

                    recyclerView.setAdapter(codigoReferidoAdapter);


                    // A badge tap passes the Insignia under the key "insignia", which
                    // DetalleInsigniaActivity reads with getSerializableExtra, so both sides must
                    // use the same key.
                    InsigniaAdapter insigniaAdapter = new InsigniaAdapter(responseListarCodigosReferido.getlI(), getApplicationContext(), new InsigniaAdapter.OnItemClick() {
                        @Override
                        public void OnClickItem(Insignia insignia) {
                            Intent intent = new Intent(CodigoReferidoCompartirActivity.this, DetalleInsigniaActivity.class);
                            intent.putExtra("insignia", insignia);
                            startActivity(intent);
                        }
                    });

                    recyclerViewInsignias.setAdapter(insigniaAdapter);

                    // The badges heading shows only when the reply has at least one badge.
                    if (responseListarCodigosReferido.getlI().size() == 0) {
                        tvTituloReferidos.setVisibility(View.GONE);
                    } else {
                        tvTituloReferidos.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(responseListarCodigosReferido.getM());
                }
            }

            @Override
            public void onException() {
                // On failure the screen shows the empty-state panel with an error text, plus a
                // general error toast.
                ocultarProgressDialog();
                llSinCodigos.setVisibility(View.VISIBLE);
                tvSinCodigo.setText(getString(R.string.msg_error_consultar_codigo_referido));
                llCodigos.setVisibility(View.GONE);
                showToast(getString(R.string.msg_excepcion_general));
            }
        });
    }

    /**
     * Builds, without showing, a dialog with two options, txtUsuario and txtConductor. Each shares
     * a text with its own pair of Android and iOS links plus the code, then dismisses alertDialog.
     * The caller must therefore store the returned dialog in that field before any option is
     * tapped.
     */
    public AlertDialog opcionesReferido(final String codigo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View dialogLayout = inflater.inflate(R.layout.dialog_referido, null);


        TextView txtUsuario = (TextView) dialogLayout.findViewById(R.id.txt_usuario);
        TextView txtConductor = (TextView) dialogLayout.findViewById(R.id.txt_conductor);

        txtUsuario.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The text runs: request message, then the Android link followed by "&referrer="
                // and the code, then the iOS link, then "REGÍSTRATE CON ESTE CÓDIGO: " and the
                // code. The Android link string must already contain a query, because the referrer
                // is joined with "&".
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_codigo_referido_solicitud)
                        + " \n ➤ Android: " + getString(R.string.url_app_clinte_android) + "&referrer="
                        + codigo + "\n ➤ iOS: " + getString(R.string.url_app_clinte_ios) + " \nREGÍSTRATE CON ESTE CÓDIGO: " + codigo);
                // The chooser lets the user pick the sending app each time. The dialog is
                // dismissed right after the chooser starts.
                startActivity(Intent.createChooser(intent, getString(R.string.str_codigo_referido)));
                alertDialog.dismiss();


            }
        });

        // The same message layout as the txtUsuario option, built from the conductor strings and
        // links instead.
        txtConductor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_codigo_referido_solicitud_conductor)
                        + " \n ➤ Android: " + getString(R.string.url_app_conductor_android) + "&referrer="
                        + codigo + "\n ➤ iOS: " + getString(R.string.url_app_conductor_ios) + " \nREGÍSTRATE CON ESTE CÓDIGO: " + codigo);
                startActivity(Intent.createChooser(intent, getString(R.string.str_codigo_referido)));
                alertDialog.dismiss();
            }
        });
        builder.setView(dialogLayout);
        return builder.create();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a dialog left open when the screen stops. The null check covers the case where no
        // code's share button has been tapped yet.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Home closes the screen and the refresh item reloads from the server; both still fall
        // through to super.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_obtener_codigo) {
            obtenerCodigos();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_codigo_referido, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
}
