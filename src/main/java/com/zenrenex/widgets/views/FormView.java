/*
 * Builds a service-request form as a custom Android view: init inflates one layout, caches its
 * child views and wires buttons, images and text fields either to local state or to a
 * FormViewListener callback. The hosting screen configures it through setters such as setTipoForm,
 * estadoFormulario, setTipoServicio and setAlgoritmo, which switch groups of rows between VISIBLE
 * and GONE, and then reads the entered values back through the getters. The address getters and
 * validarCampos both depend on the four estado flags set by estadoFormulario. getBarrio appends a
 * suffix chosen by whichever vehicle or assistance option was tapped last. The request button
 * reaches onSolicitar only after validarCampos passes.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrenex.widgets.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FormView extends BaseView {
    /**
     * Receives the user actions forwarded by this view. Most handlers check it for null, but the
     * additional-services button and cerrarDestino call it directly, so it must be set before
     * those can run.
     */
    private FormViewListener formViewListener;
    /**
     * Holds the option tapped most recently. The two vehicle rows set it to 1 or 2, and the four
     * assistance animations set it to 3 to 6. Both groups write the same field, so the last tap
     * wins. It stays 0 until a tap, and 0 makes getBarrio add no suffix.
     */
    private int tipoServicioLocal;
    /**
     * Selects which block of the form setTipoForm shows. validarCampos also reads it to add the
     * purchase checks (1) or the parcel checks (2). It starts at 0, so init lays out the plain
     * form.
     */
    private int tipoForm;
    private Button btnAceptarDefault, btnAceptarInformacion;
    private Button btnSolicitar;
    private Button btnSeleccionarEmpresa;
    private Button btnAgregarDestino;
    private EditText txtCallePrincipal;
    private EditText txtCalleSecundaria;
    private EditText txtBarrio;
    private EditText txtReferencia;
    private EditText txtAlias;
    private EditText txtNombreDestinatario, txtCelularDestinatario;
    private EditText txtIdVehiculo, txtEncomienda;
    private EditText txtLugarCompra, txtDetalleCompra;

    private RecyclerView recyclerViewAgenda;
    private ViewPager viewPagerAgenda, viewPagerLugares;
    private TextView tvDetalleServicio, lblCallerPrincipal, lblCalleSecundaria, lblBarrio,lblReferencia;
    private ImageView ivDescripcionServicio;
    private LinearLayout llCallePrincipal, llCalleSecundaria, llBarrio, llReferencia, llDetalleServicio, llFavorito, llPropina;
    private ExpandableLayout llLugares;
    private ImageView start_favorite_desactive, start_favorite_active;
    private LinearLayout llTipoVehiculo, llAsistencia, llSeleccionEmpresa, llServiciosAdicionales;
    private LinearLayout llVehiculo, llCamioneta, llCamion, viewCompra, viewEncomienda, llForm, llAgenda,llAgendaCargando;
    private LinearLayout llDefault, llProximamente, llAlgoritmo;
    private LinearLayout llFormaPago;
    private ImageView ivCamioneta, ivCamion;
    private Switch swAlgoritmo;
    private TextView tvNombreFormaPago;
    private TextView tvNombreEmpresa;
    private TextView txtPropina;
    private TextView tvMonedaPropina;
    /**
     * Remembered so that a later setTipoForm(0) does not re-show the company row after
     * hideSeleccionarEmpresa has hidden it.
     */
    private boolean mostrarSeleccionarEmpresa = true;
    private ImageButton btnDecrementarPropina;
    private ImageButton btnIncrementarPropina;
    /**
     * These four flags are written only by estadoFormulario and start as false. Until it is
     * called, the address getters return "NONE" and validarCampos skips every address check.
     */
    private boolean estadoCallePrincipal;
    private boolean estadoCalleSecundaria;
    private boolean estadoBarrio;
    private boolean estadoReferencia;
    /**
     * The step that the tip buttons add or subtract. setPropina can overwrite it.
     */
    private double propinaIncremento = 0.25;
    /**
     * The lower bound applied only by the decrement button. The increment button has no upper
     * bound.
     */
    private double propinaMinimo;
    /**
     * Remembered by showDetalleServicio so that setTipoForm cases 0 to 3 show the detail row only
     * while it is allowed. Those cases never hide the row themselves.
     */
    private boolean mostrarDetalleServicio = true;
    /**
     * Tracks whether the saved-place star is on. The star click handlers switch it, and
     * setEstado_favorito also lets the host set it.
     */
    private boolean estado_favorito;
    private Context context;

    /**
     * All three constructors store the context and then run init, so a view built in code and one
     * inflated from XML end up with the same child views and listeners.
     */
    public FormView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    public RecyclerView getRecyclerViewAgenda() {
        return recyclerViewAgenda;
    }

    /**
     * Only swaps the reference. The loading methods then act on the new RecyclerView, and the one
     * found in init is left as it was.
     */
    public void setRecyclerViewAgenda(RecyclerView recyclerViewAgenda) {
        this.recyclerViewAgenda = recyclerViewAgenda;
    }

    /**
     * Formats the tip with two decimals, e.g. 1.5 becomes "1.50", or "1,50" in locales that use a
     * decimal comma. It also replaces the step, minimum and currency symbol that the tip buttons
     * use afterwards.
     */
    public void setPropina(double propina, double propinaIncremento, double propinaMinimo, String monedaSymbol) {
        txtPropina.setText(String.format("%.2f", propina));
        this.propinaIncremento = propinaIncremento;
        this.propinaMinimo = propinaMinimo;
        tvMonedaPropina.setText(monedaSymbol);
    }

    public void setFormViewListener(FormViewListener listener) {
        this.formViewListener = listener;
    }

    public boolean isEstado_favorito() {
        return estado_favorito;
    }

    /**
     * Fails only when the trimmed alias is empty, and shows an error on the alias field. It does
     * not look at estado_favorito, so the caller decides when an alias is required.
     */
    public boolean validarFavorito() {
        if (txtAlias.getText().toString().trim().isEmpty()) {
            txtAlias.setError("Ingrese alias");
            return false;
        }
        return true;
    }



    /**
     * Hides the active star and the alias field only when turning off. Turning on just stores the
     * flag. The star click handler shows the active star and the alias field itself.
     */
    public void setEstado_favorito(boolean estado_favorito) {
        this.estado_favorito = estado_favorito;
        if (!estado_favorito) {
            start_favorite_active.setVisibility(View.GONE);
            start_favorite_desactive.setVisibility(View.VISIBLE);
            txtAlias.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Inflates the layout into this view before any findViewById. Every lookup below depends
        // on ids from that layout.
        inflate(getContext(), R.layout.activity_form_solicitud, this);

        final LottieAnimationView lottieAnimationViewBateria = (LottieAnimationView) findViewById(R.id.animBateria);
        final LottieAnimationView lottieAnimationViewCombustible = (LottieAnimationView) findViewById(R.id.animCombustible);
        final LottieAnimationView lottieAnimationViewLlanta = (LottieAnimationView) findViewById(R.id.animLlanta);
        final LottieAnimationView lottieAnimationViewMecanica = (LottieAnimationView) findViewById(R.id.animMecanica);

        // Plays the tapped animation and cancels the other three, then puts those three back
        // to frame 0. The tapped one is the only one not rewound. The code stored here maps to "-
        // AYUDA PASAR CORRIENTE".
        lottieAnimationViewBateria.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieAnimationViewBateria.playAnimation();
                lottieAnimationViewCombustible.cancelAnimation();
                lottieAnimationViewLlanta.cancelAnimation();
                lottieAnimationViewMecanica.cancelAnimation();

                lottieAnimationViewCombustible.setFrame(0);
                lottieAnimationViewLlanta.setFrame(0);
                lottieAnimationViewMecanica.setFrame(0);

                tipoServicioLocal = 3;
            }
        });
        // Same rewind pattern as the battery handler. The value 4 makes getBarrio append "- AYUDA
        // PASAR COMBUSTIBLE".
        lottieAnimationViewCombustible.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieAnimationViewBateria.cancelAnimation();
                lottieAnimationViewLlanta.cancelAnimation();
                lottieAnimationViewMecanica.cancelAnimation();
                lottieAnimationViewCombustible.playAnimation();

                lottieAnimationViewMecanica.setFrame(0);
                lottieAnimationViewBateria.setFrame(0);
                lottieAnimationViewLlanta.setFrame(0);

                tipoServicioLocal = 4;
            }
        });

        // The value 5 makes getBarrio append "- AYUDA CAMBIAR LLANTA". For example, tapping the
        // truck row (2) and then this animation leaves only the tyre suffix, because both write
        // tipoServicioLocal.
        lottieAnimationViewLlanta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieAnimationViewBateria.cancelAnimation();
                lottieAnimationViewCombustible.cancelAnimation();
                lottieAnimationViewLlanta.playAnimation();
                lottieAnimationViewMecanica.cancelAnimation();

                lottieAnimationViewBateria.setFrame(0);
                lottieAnimationViewCombustible.setFrame(0);
                lottieAnimationViewMecanica.setFrame(0);

                tipoServicioLocal = 5;
            }
        });

        // The value 6 makes getBarrio append "- AYUDA MECÁNICA BÁSICA".
        lottieAnimationViewMecanica.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieAnimationViewBateria.cancelAnimation();
                lottieAnimationViewCombustible.cancelAnimation();
                lottieAnimationViewLlanta.cancelAnimation();
                lottieAnimationViewMecanica.playAnimation();

                lottieAnimationViewBateria.setFrame(0);
                lottieAnimationViewCombustible.setFrame(0);
                lottieAnimationViewLlanta.setFrame(0);
                tipoServicioLocal = 6;
            }
        });
        lblCallerPrincipal = (TextView) findViewById(R.id.lblCallePrincipal);
        lblCalleSecundaria = (TextView) findViewById(R.id.lblCalleSecundaria);
        lblBarrio = (TextView) findViewById(R.id.lblBarrio);
        lblReferencia = (TextView) findViewById(R.id.lblReferencia);
        tvDetalleServicio = (TextView) findViewById(R.id.tvDetalleServicio);
        ivDescripcionServicio = (ImageView) findViewById(R.id.ivDescripcionServicio);
        llCallePrincipal = (LinearLayout) findViewById(R.id.llCallePrincipal);
        llCalleSecundaria = (LinearLayout) findViewById(R.id.llCalleSecundaria);
        llBarrio = (LinearLayout) findViewById(R.id.llBarrio);
        llReferencia = (LinearLayout) findViewById(R.id.llReferencia);
        llDetalleServicio = (LinearLayout) findViewById(R.id.llDetalleServicio);
        llFavorito = (LinearLayout) findViewById(R.id.llFavorito);
        viewPagerAgenda = (ViewPager) findViewById(R.id.viewPagerAgenda);
        recyclerViewAgenda = (RecyclerView) findViewById(R.id.recyclerAgenda);
        txtCallePrincipal = (EditText) findViewById(R.id.txtCallePrincipal);
        txtCalleSecundaria = (EditText) findViewById(R.id.txtCalleSecundaria);
        txtBarrio = (EditText) findViewById(R.id.txtBarrio);
        txtReferencia = (EditText) findViewById(R.id.txtReferencia);
        txtAlias = (EditText) findViewById(R.id.txtAlias);
        start_favorite_desactive = (ImageView) findViewById(R.id.start_favorite_desactive);
        start_favorite_active = (ImageView) findViewById(R.id.start_favorite_active);
        txtNombreDestinatario = (EditText) findViewById(R.id.txtNombreDestinatario);
        txtCelularDestinatario = (EditText) findViewById(R.id.txtCelularDestinatario);
        txtIdVehiculo = (EditText) findViewById(R.id.txtIdVehiculo);
        llVehiculo = (LinearLayout) findViewById(R.id.llVehiculo);
        llCamioneta = (LinearLayout) findViewById(R.id.llCamioneta);
        ivCamioneta = (ImageView) findViewById(R.id.ivCamioneta);
        llCamion = (LinearLayout) findViewById(R.id.llCamion);
        ivCamion = (ImageView) findViewById(R.id.ivCamion);
        llAlgoritmo = (LinearLayout) findViewById(R.id.llAlgoritmo);
        llServiciosAdicionales = (LinearLayout) findViewById(R.id.llServiciosAdicionales);
        llTipoVehiculo = (LinearLayout) findViewById(R.id.llTipoVehiculo);
        llAsistencia = (LinearLayout) findViewById(R.id.llAsistencia);
        viewEncomienda = (LinearLayout) findViewById(R.id.viewEncomienda);
        llDefault = (LinearLayout) findViewById(R.id.llDefault);
        llAgenda = (LinearLayout) findViewById(R.id.llAgenda);
        llAgendaCargando = (LinearLayout) findViewById(R.id.llAgendaCargando);
        llForm = (LinearLayout) findViewById(R.id.llForm);
        llProximamente = (LinearLayout) findViewById(R.id.llProximamente);
        llLugares = (ExpandableLayout) findViewById(R.id.llLugares);
        viewPagerLugares = (ViewPager) findViewById(R.id.viewPagerLugares);
        txtEncomienda = (EditText) findViewById(R.id.txtEncomienda);
        swAlgoritmo = (Switch) findViewById(R.id.swAlgoritmo);
        viewCompra = (LinearLayout) findViewById(R.id.viewCompra);
        txtLugarCompra = (EditText) findViewById(R.id.txtLugarCompra);
        txtDetalleCompra = (EditText) findViewById(R.id.txtDetalleCompra);
        btnAceptarDefault = (Button) findViewById(R.id.btnAceptarDefault);
        btnAceptarInformacion = (Button) findViewById(R.id.btnAceptarInformacion);
        btnAgregarDestino = (Button) findViewById(R.id.btnAgregarDestino);
        btnSolicitar = (Button) findViewById(R.id.btnSolicitar);
        tvNombreFormaPago = (TextView) findViewById(R.id.tvNombreFormaPago);
        llFormaPago = (LinearLayout) findViewById(R.id.llFormaPago);
        llSeleccionEmpresa = (LinearLayout) findViewById(R.id.llSeleccionEmpresa);
        llPropina = (LinearLayout) findViewById(R.id.llPropina);
        tvMonedaPropina = (TextView) findViewById(R.id.tv_moneda_propina);
        txtPropina = (TextView) findViewById(R.id.txtPropina);
        tvNombreEmpresa = (TextView) findViewById(R.id.tvNombreEmpresa);
        btnDecrementarPropina = (ImageButton) findViewById(R.id.btnDecrementarPropina);
        btnIncrementarPropina = (ImageButton) findViewById(R.id.btnIncrementarPropina);
        btnSeleccionarEmpresa = (Button) findViewById(R.id.btnSeleccionarEmpresa);

        Button btnServiciosAdicionales = (Button) findViewById(R.id.btnServiciosAdicionales);

        // Forwards the tap without a null check, so a listener must already be registered by then.
        btnServiciosAdicionales.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                formViewListener.onServiciosAdicionales();
            }
        });

        // Swaps both icons so that only the pickup shows as active, and stores 1. A later
        // getBarrio then appends "- CAMIONETA" unless another option is tapped afterwards.
        llCamioneta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCamioneta.setImageDrawable(context.getResources().getDrawable(R.drawable.camioneta_activo));
                ivCamion.setImageDrawable(context.getResources().getDrawable(R.drawable.camion_desactivado));
                tipoServicioLocal = 1;
            }
        });

        // Mirror of the pickup handler: the truck icon becomes active and 2 is stored, which gives
        // the "- CAMIÓN" suffix.
        llCamion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCamioneta.setImageDrawable(context.getResources().getDrawable(R.drawable.camioneta_desactivado));
                ivCamion.setImageDrawable(context.getResources().getDrawable(R.drawable.camion_activo));
                tipoServicioLocal = 2;
            }
        });

        // Turning the star off goes through setEstado_favorito(false), which hides the alias
        // field. getAliasFavorito still returns whatever text the field holds.
        start_favorite_active.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEstado_favorito(false);
                start_favorite_active.setVisibility(View.GONE);
                start_favorite_desactive.setVisibility(View.VISIBLE);
                txtAlias.setVisibility(View.GONE);
            }
        });

        // Turning the star on shows the alias field. The host can then call validarFavorito before
        // saving, so that the alias is not left empty.
        start_favorite_desactive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEstado_favorito(true);
                start_favorite_active.setVisibility(View.VISIBLE);
                start_favorite_desactive.setVisibility(View.GONE);
                txtAlias.setVisibility(View.VISIBLE);
            }
        });


        // Validation runs first and stops at the first invalid field, which gets an error and the
        // focus. onSolicitar fires only when every active check passes.
        btnSolicitar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validarCampos() && formViewListener != null) {
                    formViewListener.onSolicitar();
                }
            }
        });

        // Both the "coming soon" block's button and the default block's button report the same
        // onAceptarProximamente event, so the listener cannot tell them apart.
        btnAceptarInformacion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formViewListener != null) {
                    formViewListener.onAceptarProximamente();
                }
            }
        });

        btnAgregarDestino.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formViewListener != null) {
                    formViewListener.onAgregarDestino();
                }
            }
        });

        btnAceptarDefault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formViewListener != null) {
                    formViewListener.onAceptarProximamente();
                }
            }
        });
        // Tapping either the description text or its icon raises the same onDescripcionServicio
        // callback.
        tvDetalleServicio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formViewListener != null) {
                    formViewListener.onDescripcionServicio();
                }
            }
        });
        ivDescripcionServicio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formViewListener != null) {
                    formViewListener.onDescripcionServicio();
                }
            }
        });

        // tipoForm is still 0 at this point, so the initial layout is the plain address form with
        // payment and favourite rows visible. The flag fields were already initialised because
        // field initialisers run before the constructor body calls init.
        setTipoForm(tipoForm);
        txtClicks();
        btnDecrementarPropina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.format uses the default locale and may write a decimal comma, so the
                // comma is turned into a dot before parsing. Text that is not a number, for
                // example from setPropinaDefault(String), would make parseDouble throw.
                double valor = Double.parseDouble(txtPropina.getText().toString().replace(",", "."));
                // A tip of 0 stays unchanged. Otherwise the step is subtracted and the result is
                // clamped up to the minimum. With a step of 0.25 and a minimum of 0, "0.10"
                // becomes -0.15 and is clamped to "0.00".
                if (valor > 0) {
                    valor = valor - propinaIncremento;
                    if (valor < propinaMinimo) {
                        valor = propinaMinimo;
                    }
                    txtPropina.setText(String.format("%.2f", valor));
                }
            }
        });

        btnIncrementarPropina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one step with no ceiling. For example, "1.00" with a step of 0.25 becomes
                // "1.25".
                double valor = Double.parseDouble(txtPropina.getText().toString().replace(",", "."));
                valor = valor + propinaIncremento;
                txtPropina.setText(String.format("%.2f", valor));
            }
        });

        btnSeleccionarEmpresa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formViewListener != null) {
                    formViewListener.onSeleccionarEmpresa();
                }
            }
        });


        txtDetalleCompra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter view is looked up on every edit. Below 25 characters it counts down
                // to the same minimum of 25 that validarCampos enforces for purchases. From 25 to
                // 179 it is hidden, and from 180 it shows a running total. For example, 10
                // characters give "Escriba mínimo 15 caracteres" and 190 give "190/200".
                TextView txtContador = findViewById(R.id.txtContadorCaracteres);
                if (editable.length() >= 25) {
                    if (editable.length() >= 180) {
                        txtContador.setText(editable.length() + "/200");
                        txtContador.setVisibility(VISIBLE);
                    } else {
                        txtContador.setVisibility(GONE);
                    }
                } else {
                    txtContador.setText("Escriba mínimo " + (25 - editable.length()) + " caracteres");
                    txtContador.setVisibility(VISIBLE);
                }
            }
        });
        txtEncomienda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same thresholds as the purchase counter, applied to the parcel description.
                // validarCampos also requires 25 characters for it when tipoForm is 2.
                TextView txtContador = findViewById(R.id.txtContadorCaracteresEncomienda);
                if (editable.length() >= 25) {
                    if (editable.length() >= 180) {
                        txtContador.setText(editable.length() + "/200");
                        txtContador.setVisibility(VISIBLE);
                    } else {
                        txtContador.setVisibility(GONE);
                    }
                } else {
                    txtContador.setText("Escriba mínimo " + (25 - editable.length()) + " caracteres");
                    txtContador.setVisibility(VISIBLE);
                }
            }
        });

    }

    public ExpandableLayout getLlLugares() {
        return llLugares;
    }

    public ViewPager getViewPagerLugares() {
        return viewPagerLugares;
    }

    /**
     * The loading row appears only when the list was GONE, that is on the first load. Once the
     * list has been shown, a later call just keeps it visible without the loader.
     */
    public void showCargandoAgenda(){
        if(recyclerViewAgenda.getVisibility() == GONE){
            llAgendaCargando.setVisibility(VISIBLE);
        }
        recyclerViewAgenda.setVisibility(VISIBLE);
    }


    /**
     * Hides the loader and leaves the list visible, so it undoes showCargandoAgenda whether or not
     * the loader was shown.
     */
    public void hideCargandoAgenda(){
        llAgendaCargando.setVisibility(GONE);
        recyclerViewAgenda.setVisibility(VISIBLE);
    }

    /**
     * One shared focus listener on the four address fields reports onAbrirTeclado whenever any of
     * them gains focus. Programmatic focus from verificarFocus or validarCampos triggers it too.
     */
    private void txtClicks() {

        View.OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && formViewListener != null) formViewListener.onAbrirTeclado();
            }
        };

        txtCallePrincipal.setOnFocusChangeListener(onFocusChangeListener);
        txtCalleSecundaria.setOnFocusChangeListener(onFocusChangeListener);
        txtBarrio.setOnFocusChangeListener(onFocusChangeListener);
        txtReferencia.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void removeFocus() {
    }

    /**
     * Trims non-null text. Clearing focus afterwards means that filling the field in code does not
     * leave it as the active field.
     */
    public void setCallePrincipal(String text) {
        if (text != null) text = text.trim();
        txtCallePrincipal.setText(text);
        txtCallePrincipal.clearFocus();
    }

    public void setCalleSecundaria(String text) {
        if (text != null) text = text.trim();
        txtCalleSecundaria.setText(text);
        txtCalleSecundaria.clearFocus();
    }

    public void setBarrio(String text) {
        if (text != null) text = text.trim();
        txtBarrio.setText(text);
        txtBarrio.clearFocus();
    }

    public void setReferencia(String text) {
        if (text != null) text = text.trim();
        txtReferencia.setText(text);
        txtReferencia.clearFocus();
    }


    public void setFormaPago(String nombreFormaPago) {
        if (nombreFormaPago != null) nombreFormaPago = nombreFormaPago.trim();
        tvNombreFormaPago.setText(nombreFormaPago);
    }

    public void setEmpresa(String nombreEmpresa) {
        if (nombreEmpresa != null) nombreEmpresa = nombreEmpresa.trim();
        tvNombreEmpresa.setText(nombreEmpresa);
    }

    /**
     * Trims before display. getIdVehiculo later parses this text back into an int.
     */
    public void setInVehiculo(String idVehiculo) {
        if (idVehiculo != null) idVehiculo = idVehiculo.trim();
        txtIdVehiculo.setText(idVehiculo);
    }

    public void setMensajeProximamente(String text) {
        TextView tvMensajeProximamente = (TextView) findViewById(R.id.tvMensajeProximamente);
        tvMensajeProximamente.setText(text);
    }

    public void setMensajeDefault(String text) {
        TextView tvMensajeDefault = (TextView) findViewById(R.id.tvMensajeDefault);
        tvMensajeDefault.setText(text);
    }

    public void setDescripcionServicio(String text) {
        tvDetalleServicio.setText(text);
    }

    /**
     * Puts back the literal default payment label. It does not change any stored payment
     * selection.
     */
    public void resetDefaultFormaPago() {
        tvNombreFormaPago.setText("Efectivo");
    }

    public void resetDefaultEmpresa() {
        tvNombreEmpresa.setText("Todas las empresas");
    }


    /**
     * Returns the literal "NONE" while the field is disabled by estadoFormulario, whatever was
     * typed, so callers can tell a disabled field from an empty one.
     */
    public String getCallePrincipal() {
        if (!estadoCallePrincipal) return "NONE";
        return txtCallePrincipal.getText().toString().trim();
    }

    public String getCalleSecundaria() {
        if (!estadoCalleSecundaria) return "NONE";
        return txtCalleSecundaria.getText().toString().trim();
    }

    /**
     * Appends the selected option's suffix directly, with no separator before the dash. For
     * example, "Centro" with the truck selected gives "Centro- CAMIÓN", and with nothing tapped it
     * gives just "Centro".
     */
    public String getBarrio() {
        if (!estadoBarrio) return "NONE";
        return txtBarrio.getText().toString().trim() + contactenarServicio(tipoServicioLocal);
    }

    public String getReferencia() {
        if (!estadoReferencia) return "NONE";
        return txtReferencia.getText().toString().trim();
    }

    public String getAliasFavorito() {
        return txtAlias.getText().toString().trim();
    }

    public String getLugarCompra() {
        return txtLugarCompra.getText().toString().trim();
    }

    public String getDetalleCompra() {
        return txtDetalleCompra.getText().toString().trim();
    }

    public String getEncomienda() {
        return txtEncomienda.getText().toString().trim();
    }

    /**
     * Unlike the other text getters, the recipient name and phone are returned without trimming.
     * validarCampos, however, measures their trimmed length.
     */
    public String getNombreDestinatario() {
        return txtNombreDestinatario.getText().toString();
    }

    public String getCelularDestinatario() {
        return txtCelularDestinatario.getText().toString();
    }

    /**
     * Empty text and text that is not an integer both yield 0. For example, "12" gives 12, while
     * "12a" or "" gives 0.
     */
    public int getIdVehiculo() {
        if (txtIdVehiculo.getText().toString().trim().isEmpty()) return 0;
        int result = 0;
        try {
            result = Integer.parseInt(txtIdVehiculo.getText().toString().trim());
        } catch (NumberFormatException nfe) {
        }
        return result;
    }


    /**
     * Checks run in a fixed order and the method returns at the first failure: main street, cross
     * street, area, reference, and then the checks for the current tipoForm. Each address field is
     * checked only if enabled, and its trimmed text needs at least 4 characters. An empty field
     * and a short one get different messages, so "Av" (2 characters) reports an incorrect value
     * rather than a missing one.
     */
    public boolean validarCampos() {
        String callePrincipal = txtCallePrincipal.getText().toString().trim();
        if (callePrincipal.equals("") && estadoCallePrincipal) {
            txtCallePrincipal.setError(context.getString(R.string.msg_validacion_ingrese_calle_principal));
            txtCallePrincipal.requestFocus();
            return false;
        } else if (callePrincipal.length() < 4 && estadoCallePrincipal) {
            txtCallePrincipal.setError(context.getString(R.string.msg_validacion_calle_principal_incorrecta));
            txtCallePrincipal.requestFocus();
            return false;
        }


        String calleSecundaria = txtCalleSecundaria.getText().toString().trim();
        if (calleSecundaria.equals("") && estadoCalleSecundaria) {
            txtCalleSecundaria.setError(context.getString(R.string.msg_validacion_ingrese_calle_secundaria));
            txtCalleSecundaria.requestFocus();
            return false;
        } else if (calleSecundaria.length() < 4 && estadoCalleSecundaria) {
            txtCalleSecundaria.setError(context.getString(R.string.msg_validacion_calle_secundaria_incorrecta));
            txtCalleSecundaria.requestFocus();
            return false;
        }


        String barrio = txtBarrio.getText().toString().trim();
        if (barrio.equals("") && estadoBarrio) {
            txtBarrio.setError(context.getString(R.string.msg_validacion_ingrese_barrio));
            txtBarrio.requestFocus();
            return false;
        } else if (barrio.length() < 4 && estadoBarrio) {
            txtBarrio.setError(context.getString(R.string.msg_validacion_barrio_incorrecto));
            txtBarrio.requestFocus();
            return false;
        }


        String referencia = txtReferencia.getText().toString().trim();
        if (referencia.equals("") && estadoReferencia) {
            txtReferencia.setError(context.getString(R.string.msg_validacion_ingrese_referencia));
            txtReferencia.requestFocus();
            return false;
        } else if (referencia.length() < 4 && estadoReferencia) {
            txtReferencia.setError(context.getString(R.string.msg_validacion_referencia_incorrecta));
            txtReferencia.requestFocus();
            return false;
        }


        // For purchases, both emptiness checks come before both length checks. The place needs at
        // least 3 characters and the detail at least 25.
        if (tipoForm == 1) {
            if (txtLugarCompra.getText().toString().trim().equals("")) {
                txtLugarCompra.setError(context.getString(R.string.msg_validacion_ingrese_local_compra));
                txtLugarCompra.requestFocus();
                return false;
            } else if (txtDetalleCompra.getText().toString().trim().equals("")) {
                txtDetalleCompra.setError(context.getString(R.string.msg_validacion_ingrese_detalle_compra));
                txtDetalleCompra.requestFocus();
                return false;
            } else if (txtLugarCompra.getText().toString().trim().length() < 3) {
                txtLugarCompra.requestFocus();
                txtLugarCompra.setError(context.getString(R.string.msg_validacion_detalle_compra_minimo));
                return false;
            } else if (txtDetalleCompra.getText().toString().trim().length() < 25) {
                txtDetalleCompra.requestFocus();
                txtDetalleCompra.setError(context.getString(R.string.msg_validacion_detalle_compra));
                return false;
            }
        }

        // For parcels, the trimmed name needs at least 5 characters, the phone at least 6
        // characters of any kind, and the description at least 25.
        if (tipoForm == 2) {
            String nombreDestinatario = txtNombreDestinatario.getText().toString().trim();
            if (nombreDestinatario.equals("")) {
                txtNombreDestinatario.setError(context.getString(R.string.msg_validacion_nombre_destinatario));
                txtNombreDestinatario.requestFocus();
                return false;
            } else if (nombreDestinatario.length() < 5) {
                txtNombreDestinatario.setError(context.getString(R.string.msg_validacion_nombre_destinatario_valido));
                txtNombreDestinatario.requestFocus();
                return false;
            }

            String numeroDestinatario = txtCelularDestinatario.getText().toString().trim();
            if (numeroDestinatario.equals("")) {
                txtCelularDestinatario.setError(context.getString(R.string.msg_validacion_numero_destinatario));
                txtCelularDestinatario.requestFocus();
                return false;
            } else if (numeroDestinatario.length() < 6) {
                txtCelularDestinatario.setError(context.getString(R.string.msg_validacion_numero_destinatario_valido));
                txtCelularDestinatario.requestFocus();
                return false;
            }

            String detalleEncomienda = txtEncomienda.getText().toString().trim();
            if (detalleEncomienda.equals("")) {
                txtEncomienda.setError(context.getString(R.string.msg_validacion_ingrese_detalle_encomienda));
                txtEncomienda.requestFocus();
                return false;
            } else if (detalleEncomienda.length() < 25) {
                txtEncomienda.setError(context.getString(R.string.msg_validacion_ingrese_detalle_encomienda_valido));
                txtEncomienda.requestFocus();
                return false;
            }


        }
        return true;
    }

    /**
     * Cases 1 to 3 each only show their own row and never hide the others. Only a value outside 1
     * to 3 hides all three, so switching from 1 to 2 leaves the vehicle-type row visible unless,
     * for example, 0 is passed in between.
     */
    public void setTipoServicio(int tipoServicio) {
        switch (tipoServicio) {
            case 1:
                llTipoVehiculo.setVisibility(VISIBLE);
                break;
            case 2:
                llServiciosAdicionales.setVisibility(VISIBLE);
                break;
            case 3:
                llAsistencia.setVisibility(VISIBLE);
                break;
            default:
                llServiciosAdicionales.setVisibility(GONE);
                llTipoVehiculo.setVisibility(GONE);
                llAsistencia.setVisibility(GONE);
                break;
        }
    }

    /**
     * Maps the values stored by the option taps to a suffix. Any value outside 1 to 6, including
     * the initial 0, gives an empty string.
     */
    private String contactenarServicio(int tipoServicio) {
        String descripcion = "";
        switch (tipoServicio) {
            case 1:
                descripcion = "- CAMIONETA";
                break;
            case 2:
                descripcion = "- CAMIÓN";
                break;
            case 3:
                descripcion = "- AYUDA PASAR CORRIENTE";
                break;
            case 4:
                descripcion = "- AYUDA PASAR COMBUSTIBLE";
                break;
            case 5:
                descripcion = "- AYUDA CAMBIAR LLANTA";
                break;
            case 6:
                descripcion = "- AYUDA MECÁNICA BÁSICA";
                break;
        }
        return descripcion;
    }


    /**
     * Stores the type first, so that validarCampos and getTipoForm match the layout. Cases 0 to 2
     * show the form with the plain, purchase or parcel block respectively. Case 3 shows the
     * schedule instead. -1 shows the "coming soon" block, and -2 shows the default message. Any
     * other value changes no visibility.
     */
    public void setTipoForm(int tipoForm) {
        this.tipoForm = tipoForm;
        switch (tipoForm) {
            case 0:
                llAgenda.setVisibility(GONE);
                llForm.setVisibility(VISIBLE);
                llProximamente.setVisibility(GONE);
                llDefault.setVisibility(GONE);
                viewCompra.setVisibility(GONE);
                viewEncomienda.setVisibility(GONE);
                // The company row is shown only in case 0 and only if hideSeleccionarEmpresa has
                // not turned it off. Cases 1 to 3 hide it.
                if (mostrarDetalleServicio) llDetalleServicio.setVisibility(VISIBLE);
                llFormaPago.setVisibility(VISIBLE);
                llFavorito.setVisibility(VISIBLE);
                if (mostrarSeleccionarEmpresa) llSeleccionEmpresa.setVisibility(VISIBLE);
                break;
            case 1:
                llAgenda.setVisibility(GONE);
                llForm.setVisibility(VISIBLE);
                llDefault.setVisibility(GONE);
                llProximamente.setVisibility(GONE);
                viewCompra.setVisibility(VISIBLE);
                llFavorito.setVisibility(GONE);
                viewEncomienda.setVisibility(GONE);
                llFormaPago.setVisibility(GONE);
                llSeleccionEmpresa.setVisibility(GONE);
                if (mostrarDetalleServicio) llDetalleServicio.setVisibility(VISIBLE);
                break;
            case 2:
                llForm.setVisibility(VISIBLE);
                llDefault.setVisibility(GONE);
                llAgenda.setVisibility(GONE);
                llProximamente.setVisibility(GONE);
                viewCompra.setVisibility(GONE);
                viewEncomienda.setVisibility(VISIBLE);
                llFavorito.setVisibility(VISIBLE);
                llFormaPago.setVisibility(GONE);
                llSeleccionEmpresa.setVisibility(GONE);
                if (mostrarDetalleServicio) llDetalleServicio.setVisibility(VISIBLE);
                break;
            case 3:
                llAgenda.setVisibility(VISIBLE);
                llForm.setVisibility(GONE);
                llDefault.setVisibility(GONE);
                llProximamente.setVisibility(GONE);
                viewCompra.setVisibility(GONE);
                viewEncomienda.setVisibility(GONE);
                llFormaPago.setVisibility(GONE);
                llSeleccionEmpresa.setVisibility(GONE);
                if (mostrarDetalleServicio) llDetalleServicio.setVisibility(VISIBLE);
                break;
            // The negative cases hide the detail row regardless of mostrarDetalleServicio, and
            // they leave the purchase, parcel, payment and favourite rows as they were.
            case -1:
                llAgenda.setVisibility(GONE);
                llForm.setVisibility(GONE);
                llDefault.setVisibility(GONE);
                llProximamente.setVisibility(VISIBLE);
                llDetalleServicio.setVisibility(GONE);
                break;
            case -2:
                llAgenda.setVisibility(GONE);
                llForm.setVisibility(GONE);
                llDefault.setVisibility(VISIBLE);
                llProximamente.setVisibility(GONE);
                llDetalleServicio.setVisibility(GONE);
                break;
        }
    }

    /**
     * Applies the change now and also remembers it for the next setTipoForm call.
     */
    public void showDetalleServicio(boolean mostrar) {
        if (mostrar)
            llDetalleServicio.setVisibility(VISIBLE);
        else
            llDetalleServicio.setVisibility(GONE);
        mostrarDetalleServicio = mostrar;
    }

    public int getTipoForm() {
        return tipoForm;
    }

    /**
     * Clears only the four address fields. The purchase, parcel, alias and tip fields keep their
     * content.
     */
    public void clear() {
        txtCallePrincipal.setText("");
        txtCallePrincipal.clearFocus();
        txtCalleSecundaria.setText("");
        txtCalleSecundaria.clearFocus();
        txtBarrio.setText("");
        txtBarrio.clearFocus();
        txtReferencia.setText("");
        txtReferencia.clearFocus();
    }

    /**
     * Every empty field asks for focus in turn, so the last empty one in the order main, cross,
     * area, reference keeps it. For example, with main and area empty, area ends up focused. A
     * field hidden with GONE does not take focus.
     */
    public void verificarFocus() {
        if (txtCallePrincipal.getText().toString().trim().isEmpty())
            txtCallePrincipal.requestFocus();


        if (txtCalleSecundaria.getText().toString().trim().isEmpty())
            txtCalleSecundaria.requestFocus();

        if (txtBarrio.getText().toString().trim().isEmpty())
            txtBarrio.requestFocus();

        if (txtReferencia.getText().toString().trim().isEmpty())
            txtReferencia.requestFocus();
    }

    /**
     * Returns the reference field whenever none of the first three is focused, even if nothing in
     * the form has focus.
     */
    public EditText obtenerVistaConFoco() {
        if (txtCallePrincipal.isFocused())
            return txtCallePrincipal;

        if (txtCalleSecundaria.isFocused())
            return txtCalleSecundaria;

        if (txtBarrio.isFocused())
            return txtBarrio;

        return txtReferencia;
    }


    public void setPropinaDefault() {
        // Formats zero through the same locale-dependent pattern as setPropina, so the tip buttons
        // can parse it back.
        txtPropina.setText(String.format("%.2f", 0d));
    }


    public void hideFormaPago() {
        llFormaPago.setVisibility(GONE);
    }

    public void showFormaPago() {
        llFormaPago.setVisibility(VISIBLE);
    }

    public void hidePropina() {
        llPropina.setVisibility(GONE);
    }

    public void showPropina() {
        llPropina.setVisibility(VISIBLE);
    }

    public void hideFavorito() {
        llFavorito.setVisibility(GONE);
    }

    public void showFavorito() {
        llFavorito.setVisibility(VISIBLE);
    }


    /**
     * Writes the given text as-is. The tip buttons later parse it, so it has to be a number with a
     * dot or comma decimal.
     */
    public void setPropinaDefault(String amount) {
        txtPropina.setText(amount);
    }

    /**
     * Returns the displayed text, which may use a decimal comma depending on the locale.
     */
    public String getPropina() {
        return txtPropina.getText().toString();
    }

    public void showSelectVehiculo() {
        llVehiculo.setVisibility(VISIBLE);
    }

    public void hideSelectVehiculo() {
        llVehiculo.setVisibility(GONE);
    }


    /**
     * Each flag both shows or hides its row and decides whether the matching getter returns real
     * text or "NONE", and whether validarCampos checks it.
     */
    public void estadoFormulario(boolean callePrincipal, boolean calleSecundaria, boolean barrio, boolean referencia) {
        estadoCallePrincipal = callePrincipal;
        estadoCalleSecundaria = calleSecundaria;
        estadoBarrio = barrio;
        estadoReferencia = referencia;

        if (callePrincipal) llCallePrincipal.setVisibility(VISIBLE);
        else llCallePrincipal.setVisibility(GONE);

        if (calleSecundaria) llCalleSecundaria.setVisibility(VISIBLE);
        else llCalleSecundaria.setVisibility(GONE);

        if (barrio) llBarrio.setVisibility(VISIBLE);
        else llBarrio.setVisibility(GONE);

        if (referencia) llReferencia.setVisibility(VISIBLE);
        else llReferencia.setVisibility(GONE);
    }


    /**
     * A null argument falls back to a built-in label. The same text becomes both the caption and
     * the field hint.
     */
    public void setLabelsFormulario(String callePrincipal, String calleSecundaria, String barrio, String referencia) {
        if (callePrincipal == null) callePrincipal = "Calle principal";
        lblCallerPrincipal.setText(callePrincipal);
        txtCallePrincipal.setHint(callePrincipal);

        if (calleSecundaria == null) calleSecundaria = "Calle secundaria";
        lblCalleSecundaria.setText(calleSecundaria);
        txtCalleSecundaria.setHint(calleSecundaria);

        if (barrio == null) barrio = "Barrio/Sector";
        lblBarrio.setText(barrio);
        txtBarrio.setHint(barrio);

        if (referencia == null) referencia = "Referencia";
        lblReferencia.setText(referencia);
        txtReferencia.setHint(referencia);
    }


    /**
     * Stores the choice so that a later setTipoForm(0) respects it.
     */
    public void showSeleccionarEmpresa() {
        mostrarSeleccionarEmpresa = true;
        llSeleccionEmpresa.setVisibility(VISIBLE);
    }

    public void hideSeleccionarEmpresa() {
        mostrarSeleccionarEmpresa = false;
        llSeleccionEmpresa.setVisibility(GONE);
    }

    public ViewPager getViewPagerAgenda() {
        return viewPagerAgenda;
    }

    /**
     * Fills the destination card and makes it visible. The address is joined with a bare comma,
     * e.g. "Av. Principal,123". The close handler is set again on each call, replacing the
     * previous one.
     */
    public void setDestino(String costoEstimado, String tiempo, String distancia, String calle, String numero, String barrio) {
        TextView barrioNombre = (TextView) findViewById(R.id.txt_barrio);
        TextView direccion = (TextView) findViewById(R.id.txt_direccion);
        TextView costo = (TextView) findViewById(R.id.txt_costo);
        TextView tiempoEstimado = (TextView) findViewById(R.id.txt_tiempo);
        TextView distanciaEstimada = (TextView) findViewById(R.id.txt_distancia);
        ImageView btn_cerrar_destino = (ImageView) findViewById(R.id.btn_cerrar_destino);
        RelativeLayout llDestino = (RelativeLayout) findViewById(R.id.llDestino);

        barrioNombre.setText(barrio);
        direccion.setText(calle + "," + numero);
        costo.setText(String.valueOf(costoEstimado));
        tiempoEstimado.setText(tiempo);
        distanciaEstimada.setText(String.valueOf(distancia));
        llDestino.setVisibility(VISIBLE);

        btn_cerrar_destino.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cerrarDestino();
            }
        });
    }

    /**
     * Hides the card, blanks its five texts and then notifies onDestinoClosed, so a listener must
     * be registered before the card can be closed.
     */
    public void cerrarDestino() {
        RelativeLayout llDestino = (RelativeLayout) findViewById(R.id.llDestino);
        llDestino.setVisibility(GONE);
        TextView barrioNombre = (TextView) findViewById(R.id.txt_barrio);
        TextView direccion = (TextView) findViewById(R.id.txt_direccion);
        TextView costo = (TextView) findViewById(R.id.txt_costo);
        TextView tiempoEstimado = (TextView) findViewById(R.id.txt_tiempo);
        TextView distanciaEstimada = (TextView) findViewById(R.id.txt_distancia);

        barrioNombre.setText("");
        direccion.setText("");
        costo.setText("");
        tiempoEstimado.setText("");
        distanciaEstimada.setText("");

        formViewListener.onDestinoClosed();
    }

    /**
     * 1 and unknown values hide the driver-choice row with the switch enabled. 2 shows it enabled,
     * and 3 shows it but locks the switch in its current state.
     */
    public void setAlgoritmo(int tipoAlgoritmo) {
        switch (tipoAlgoritmo) {
            case 1: //Default
                llAlgoritmo.setVisibility(GONE);
                swAlgoritmo.setEnabled(true);
                break;
            case 2:
                llAlgoritmo.setVisibility(VISIBLE);
                swAlgoritmo.setEnabled(true);
                break;
            case 3:
                llAlgoritmo.setVisibility(VISIBLE);
                swAlgoritmo.setEnabled(false);
                break;
            default:
                llAlgoritmo.setVisibility(GONE);
                swAlgoritmo.setEnabled(true);
                break;
        }
    }

    /**
     * Reads the switch even when its row is hidden, so the host should check the algorithm mode
     * before relying on it.
     */
    public boolean isSeleccionarConductor() {
        return swAlgoritmo.isChecked();
    }

    public void setSeleccionarConductor(boolean seleccionar) {
        swAlgoritmo.setChecked(seleccionar);
    }

    public Button getBtnSolicitar() {
        return btnSolicitar;
    }

    /**
     * Only replaces the stored reference. The click handler from init stays on the original
     * button, and the new button gets none.
     */
    public void setBtnSolicitar(Button btnSolicitar) {
        this.btnSolicitar = btnSolicitar;
    }

    /**
     * Callbacks raised by this view: focus on an address field, closing the destination card,
     * company selection, additional services, a validated request, a service description tap,
     * either accept button, and adding a destination.
     */
    public interface FormViewListener {
        void onAbrirTeclado();
        void onDestinoClosed();
        void onClickEditText();
        void onSeleccionarEmpresa();
        void onServiciosAdicionales();
        void onSolicitar();
        void onDescripcionServicio();
        void onAceptarProximamente();
        void onAgregarDestino();
    }
}
