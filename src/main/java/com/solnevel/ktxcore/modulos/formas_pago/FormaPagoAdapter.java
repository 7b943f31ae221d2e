/*
 * Shows a list of payment methods as radio-button rows and runs whatever step a method needs
 * before it counts as selected. onBindViewHolder draws each row from mItems and mSelectedItem. A
 * tap on the row is passed to its radio button, whose listener switches on the item's getT()
 * value: it either selects at once, hands off to the host, or opens a dialog or network request
 * (voucher credit, stored cards, balance, profile, activation) whose success callback sets
 * mSelectedItem and reports through FormaPagoInterface. Many cancel and failure paths rebind every
 * row from mSelectedItem to undo the check the tap put on the radio. The balance state in
 * consultandoSaldo and textoSaldo is shared by all rows, so a rebind redraws a balance query that
 * is still running or has finished.
 */
package com.solnevel.ktxcore.modulos.formas_pago;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Credito;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.FormaPago;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetas;
import com.solnevel.ktxcore.data.models.ResponseSaldo;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.data.peticiones.CredidoRequest;
import com.solnevel.ktxcore.data.peticiones.FormaPagoRequest;
import com.solnevel.ktxcore.data.peticiones.PayMendezRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.data.peticiones.UsuarioBaseRequest;
import com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito.TarjetaCreditoAdapter;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.ValidadorCampos;
import com.zenrenex.widgets.cooltoast.CoolToast;

import java.util.Calendar;
import java.util.List;

/**
 * Adptador para las diferentes formas de pago
 */

public class FormaPagoAdapter extends RecyclerView.Adapter<FormaPagoAdapter.ViewHolder> {

    /**
     * Index in mItems of the row drawn as checked. It starts at the constructor's defaultPosition
     * and changes only when a selection flow succeeds, so rebinding restores it after a cancelled
     * tap.
     */
    private int mSelectedItem = 0;
    /**
     * City id passed to the balance query and to SaldoActivity. A value of -1 makes consultarSaldo
     * return without any request.
     */
    private int idCiudad = 0;
    /**
     * True between starting a balance request and getting its callback. While it is set, binding
     * the selected row with getT() 4 shows the progress container instead of the balance.
     */
    private boolean consultandoSaldo = false;
    /**
     * Last formatted balance text, kept so a rebind of the selected getT() 4 row can show it
     * again. It is cleared whenever a new query starts.
     */
    private String textoSaldo = null;
    /**
     * Host callbacks that receive the chosen method and the requests to show dialogs, messages or
     * other screens.
     */
    private FormaPagoInterface formaPagoInterface;
    /**
     * Item from the most recent tap. The selection listener overwrites it on each click before
     * switching on its type.
     */
    private FormaPago formaPago;
    /**
     * Shared by the adapter's and the ViewHolder's progress helpers. The latest dialog created
     * replaces the reference, so either ocultarProgressDialog dismisses only that one.
     */
    private ProgressDialog pDialog;
    private Context mContext;
    protected List<FormaPago> mItems;
    /**
     * Lets the first bind of the selected row with getT() 4 start a balance query by itself. It is
     * cleared at that point, so later rebinds never repeat the query.
     */
    private boolean firtLaunch;

    /**
     * Implemented by the host screen. The onItemSelected overloads report the chosen method
     * together with whatever its flow produced: nothing, a stored card, a voucher credit, or an
     * amount.
     */
    public interface FormaPagoInterface {
        void onItemSelected(FormaPago formaPago);

        void onItemSelected(FormaPago formaPago, ResponseListarTarjetas.Tarjeta tarjeta);

        void onItemSelected(FormaPago formaPago, Credito credito);

        /**
         * Receives the amount either from a successful balance query or from the amount the user
         * confirms in the balance dialog.
         */
        void onItemSelected(FormaPago formaPago, double saldo);

        void mostrarVoucher();

        /**
         * Called with 1 when the user's phone is not validated and with 2 when the mail is not,
         * before stored cards are listed.
         */
        void onValidarUsuario(int opcion);

        /**
         * Receives the adapter position of the card-type row so the host can open its page for
         * adding a card.
         */
        void onAbrirWebView(int position);

        void listarTarjetas();

        void irSaldo();

        void mostrarDialog(String mensaje);

        void ocultarDialog();

        void onMensaje(String mensaje);
    }

    /**
     * defaultPosition becomes the initially checked row. firtLaunch is armed so that binding that
     * row can trigger one automatic balance query if its type calls for one.
     */
    public FormaPagoAdapter(Context context, int defaultPosition, List<FormaPago> mItems, int idCiudad, FormaPagoInterface formaPagoInterface) {
        this.mContext = context;
        this.mSelectedItem = defaultPosition;
        this.idCiudad = idCiudad;
        this.mItems = mItems;
        this.formaPagoInterface = formaPagoInterface;
        firtLaunch = true;
    }

    /**
     * Inflates with the parent but attachToRoot false, so the row receives the parent's layout
     * params while RecyclerView remains the one that attaches it.
     */
    @Override
    public FormaPagoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layout = LayoutInflater.from(mContext);
        View v = layout.inflate(R.layout.item_forma_de_pago, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Draws one row: the name, the enabled state, the balance area and an icon that depends on
     * getT() and on whether the row is selected. It only reads the shared selection and balance
     * fields. The first bind of the selected getT() 4 row is the one case that starts a network
     * request.
     */
    @Override
    public void onBindViewHolder(FormaPagoAdapter.ViewHolder holder, int position) {
        holder.rbFormaPago.setChecked(position == mSelectedItem);
        final FormaPago pago = mItems.get(position);
        holder.tvNombre.setText(mItems.get(position).getN());
        // Items whose getE() is 2 are shown disabled. setEnable(false) also unchecks the radio, so
        // a disabled row never looks selected.
        if (pago.getE() == 2) {
            holder.setEnable(false);
        } else {
            // setEnable(true) checks the radio as a side effect, so the check has to be set again
            // from mSelectedItem or every enabled row would appear checked.
            holder.setEnable(true);
            holder.rbFormaPago.setChecked(position == mSelectedItem);
        }

        // Only the selected row can show the balance area. Every other row hides both the info and
        // the progress containers.
        if (position == mSelectedItem) {
            if (firtLaunch) {
                if (pago.getT() == 4) {
                    firtLaunch = false;
                    // Passes this holder's own views, so the success callback writes straight into
                    // them without waiting for a rebind.
                    consultarSaldo(pago, idCiudad, holder.tvSaldo, holder.cont_info_saldo, holder.cont_progress);
                }
            }
            // On later binds, the shared state decides what is shown: progress while a query is
            // running, the cached textoSaldo once one has succeeded, and nothing after a failure,
            // because that leaves textoSaldo null.
            if (pago.getT() == 4 && consultandoSaldo) {
                holder.cont_progress.setVisibility(View.VISIBLE);
                holder.cont_info_saldo.setVisibility(View.GONE);
            } else if (pago.getT() == 4 && textoSaldo != null) {
                holder.tvSaldo.setText(textoSaldo);
                holder.cont_info_saldo.setVisibility(View.VISIBLE);
                holder.cont_progress.setVisibility(View.GONE);
            } else {
                holder.cont_info_saldo.setVisibility(View.GONE);
                holder.cont_progress.setVisibility(View.GONE);
            }
        } else {
            holder.cont_info_saldo.setVisibility(View.GONE);
            holder.cont_progress.setVisibility(View.GONE);
        }
        // Each case pairs an orange variant (the *nar drawables) for the selected row with a plain
        // one for the others. Cases 6 and 7 share an icon pair, and 2, 3 and 4 share another. Any
        // other getT() value keeps whatever image the recycled view had before.
        switch (pago.getT()) {
            case 0:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.dineronar);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.dinero);
                }
                break;
            case 1:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.ic_fp_voucher_naranja);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.ic_fp_voucher);
                }
                break;
            case 6:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.vauchernar);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.vaucher);
                }
                break;
            case 7:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.vauchernar);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.vaucher);
                }
                break;
            case 2:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.saldonar);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.saldo);
                }
                break;
            case 3:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.saldonar);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.saldo);
                }
                break;
            case 4:
                if (position == mSelectedItem) {
                    holder.ivFormaPago.setImageResource(R.drawable.saldonar);
                } else {
                    holder.ivFormaPago.setImageResource(R.drawable.saldo);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds one row's views and runs every flow a tap on that row can start. It reads and writes
     * the adapter's mSelectedItem, formaPago, pDialog and notify methods, and it keeps its own
     * dialog references for the flows it opens.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        public TextView tvNombre;
        public TextView tvSaldo;
        public RadioButton rbFormaPago;
        public ImageView ivFormaPago;
        private LinearLayout cont_info_saldo;
        private LinearLayout cont_progress;
        private Button btn_recargar;
        /**
         * alertDialogCodigo is reused by the balance-amount dialog and by the stored-cards dialog,
         * so it holds whichever of the two was created last. alertDialogPerfil holds the profile
         * dialog so its accept button can close it.
         */
        AlertDialog alertDialogCodigo, alertDialogPerfil;

        public ViewHolder(View v) {
            super(v);
            view = v;
            tvNombre = (TextView) v.findViewById(R.id.tvNombre);
            tvSaldo = (TextView) v.findViewById(R.id.txt_saldo);
            rbFormaPago = (RadioButton) v.findViewById(R.id.rbFormaPago);
            ivFormaPago = (ImageView) v.findViewById(R.id.ivFormaPago);
            cont_info_saldo = (LinearLayout) v.findViewById(R.id.cont_info);
            cont_progress = (LinearLayout) v.findViewById(R.id.cont_progress);
            // Goes to the host's balance screen without changing the selection.
            btn_recargar = (Button) v.findViewById(R.id.btn_recargar);
            btn_recargar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    formaPagoInterface.irSaldo();
                }
            });

            // Runs for every tap, since a tap on the row is forwarded here. By the time it runs,
            // the RadioButton has already checked itself, so any branch that does not select the
            // row relies on a later rebind to clear that check.
            View.OnClickListener listenerSeleccion = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formaPago = mItems.get(getAdapterPosition());
                    switch (formaPago.getT()) {
                        // Type 0 needs no extra step. The row becomes selected and every row is
                        // redrawn so the old selection is unchecked.
                        case 0:
                            mSelectedItem = getAdapterPosition();
                            notifyDataSetChanged();
                            formaPagoInterface.onItemSelected(formaPago);
                            break;
                        // Type 1 reports the item and asks the host to show its voucher entry.
                        // mSelectedItem is not changed here.
                        case 1:
                            formaPagoInterface.onItemSelected(formaPago);
                            formaPagoInterface.mostrarVoucher();
                            break;
                        // autoAdd true means that an empty card list sends the user straight to
                        // adding a card.
                        case 6:
                            consultarTarjetas(true);
                            break;
                        // Type 7 leaves card listing to the host instead of the adapter's own card
                        // dialog.
                        case 7:
                            formaPagoInterface.onItemSelected(formaPago);
                            formaPagoInterface.listarTarjetas();
                            break;
                        // Type 2 has three branches, checked in order. A missing or empty phone or
                        // id number opens the profile dialog first. A user whose getdE() is
                        // already 1 is selected directly. Any other value asks for activation.
                        case 2:
                            DatosCliente.Usuario user = new SesionManager(mContext).getUser();
                            if (user.getCelular() == null || user.getCedula() == null || user.getCelular().equals("") || user.getCedula().equals("")) {
                                mostarDatosPerfil(user, formaPago);
                                break;
                            } else if (user.getdE() == 1) {
                                mSelectedItem = getAdapterPosition();
                                notifyDataSetChanged();
                                formaPagoInterface.onItemSelected(formaPago);
                                break;
                            } else {
                                mostrarActivarDineroElectronico();
                                break;
                            }

                        // Type 4 selects the row at once and then fetches the balance into this
                        // holder's views. The amount reaches the host only when the query
                        // succeeds.
                        case 4:
                            mSelectedItem = getAdapterPosition();
                            notifyDataSetChanged();
                            consultarSaldo(formaPago, idCiudad, tvSaldo, cont_info_saldo, cont_progress);
                            break;
                        // Any type without a case here, including 3, shows the update-required
                        // dialog instead of selecting.
                        default:
                            mostrarDialogActualizar();
                            break;
                    } //cierre del switch
                }
            };
            // A tap anywhere on the row goes through the radio button, so both paths share one
            // listener and the radio's own checked state.
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    rbFormaPago.performClick();
                }
            });
            rbFormaPago.setOnClickListener(listenerSeleccion);
        }

        /**
         * Enables or disables the whole row, and also sets the radio's checked state to the same
         * flag. Callers that care about selection must set the checked state again afterwards.
         */
        public void setEnable(boolean flag) {
            view.setEnabled(flag);
            rbFormaPago.setChecked(flag);
            rbFormaPago.setEnabled(flag);
            tvNombre.setEnabled(flag);
        }

        /**
         * Asks for a voucher code and checks it against the user's credit. The item and position
         * are read again when Accept is pressed. A blank or whitespace-only code closes the dialog
         * with a toast and sends no request.
         */
        private void mostrarIngresoVoucher() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialogo_ingreso_voucher, null, false);
            final TextView txtCodigoVoucher = (TextView) view.findViewById(R.id.txtCodigoVaucher);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(view);
            builder.setIcon(R.drawable.logo);
            builder.setTitle(mContext.getString(R.string.str_title_voucher));
            builder.setPositiveButton(mContext.getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    final FormaPago formaPago = mItems.get(getAdapterPosition());
                    // The host's wait dialog is shown before the blank check, so the blank branch
                    // has to hide it again.
                    formaPagoInterface.mostrarDialog(mContext.getString(R.string.msg_dialog_verificando_credito));
                    CredidoRequest request = new CredidoRequest(mContext);
                    if (txtCodigoVoucher.getText().toString().trim().equals("")) {
                        dialog.cancel();
                        formaPagoInterface.ocultarDialog();
                        notifyDataSetChanged();
                        showToast(mContext.getString(R.string.msg_ingrese_codigo_voucher));
                    } else {
                        request.verificarCreditoCliente(
                                new SesionManager(mContext).getUser().getId(),
                                txtCodigoVoucher.getText().toString(),
                                new CredidoRequest.CredidoListener() {
                                    @Override
                                    public void onSuccess(Credito credito) {
                                        formaPagoInterface.ocultarDialog();
                                        formaPagoInterface.onItemSelected(formaPago, credito);
                                        formaPagoInterface.onMensaje(mContext.getString(R.string.str_credito_disponible_dp) + credito.getC()
                                        );
                                        mSelectedItem = getAdapterPosition();
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onMessage(String message) {
                                        formaPagoInterface.ocultarDialog();
                                        formaPagoInterface.onMensaje(message);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onException() {
                                        formaPagoInterface.ocultarDialog();
                                        formaPagoInterface.onMensaje(mContext.getString(R.string.msg_excepcion_general));
                                        notifyDataSetChanged();
                                    }
                                }
                        );

                    }
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.str_cancelar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    notifyDataSetChanged();
                }
            });
            AlertDialog dialog = builder.create();
            // Not cancelable, so the dialog closes only through one of its two buttons, and each
            // button rebinds or selects.
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Lets the user choose how much of the balance to use. The getS() value is shown as the
         * maximum and prefilled in the field, and getCm() is shown as the minimum, both with two
         * decimals and the currency. Another button leaves for SaldoActivity to buy more.
         */
        private void mostrarIngresoCodigoSaldo(final ResponseSaldo responseSaldo) {
            final FormaPago formaPago = mItems.get(getAdapterPosition());
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialogo_ingreso_saldo, null, false);
            Button button = (Button) view.findViewById(R.id.btnCompraSaldo);
            Button btnEstablecerPago = (Button) view.findViewById(R.id.btnEstablecerPago);
            final TextView tvMontoMaximo = (TextView) view.findViewById(R.id.tvMontoMaximo);
            final TextView tvMontoMinimo = (TextView) view.findViewById(R.id.tvMontoMinimo);
            final EditText txtSaldo = (EditText) view.findViewById(R.id.txtSaldo);
            tvMontoMaximo.setText(String.format("%.2f", responseSaldo.getS()) + " " + responseSaldo.getMoneda());
            tvMontoMinimo.setText(mContext.getString(R.string.msg_monto_minimo,
                    String.format("%.2f", responseSaldo.getCm()) + " " + responseSaldo.getMoneda()));
            txtSaldo.setText("");
            // Clears the field first and then appends, so the cursor ends up after the prefilled
            // amount.
            txtSaldo.append("" + responseSaldo.getS());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyItemRangeChanged(0, mItems.size());
                    Intent intent = new Intent(mContext, SaldoActivity.class);
                    intent.putExtra("idCiudad", idCiudad);
                    mContext.startActivity(intent);
                    alertDialogCodigo.dismiss();
                }
            });
            btnEstablecerPago.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order. Blank input, a lone "." or an amount above getS() are
                    // rejected first, then amounts below getCm(). For example, with a maximum of
                    // 10 and a minimum of 1, "12" and "0.5" each get a toast, and "5" is reported
                    // to the host and selects the row.
                    if (txtSaldo.getText().toString().trim().isEmpty() || txtSaldo.getText().toString().trim().equals(".") || Double.parseDouble(txtSaldo.getText().toString()) > responseSaldo.getS()) {
                        showToast(mContext.getString(R.string.msg_ingrese_monto_correcto));
                    } else {
                        if (Double.parseDouble(txtSaldo.getText().toString()) < responseSaldo.getCm())
                            showToast(mContext.getString(R.string.msg_ingrese_monto_mayor_al_monto_minitmo));
                        else {
                            formaPagoInterface.onItemSelected(formaPago, Double.parseDouble(txtSaldo.getText().toString()));
                            mSelectedItem = getAdapterPosition();
                            notifyItemRangeChanged(0, mItems.size());
                            alertDialogCodigo.dismiss();
                        }
                    }

                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(R.drawable.logo);
            builder.setView(view);
            alertDialogCodigo = builder.create();
            alertDialogCodigo.setCancelable(true);
            alertDialogCodigo.show();
        }

        /**
         * Lists the user's stored cards. Phone validation is required first, then mail validation,
         * each handled by the host with its own code. autoAdd chooses what an empty list does:
         * true opens the host's add-card page, false (after a delete) only closes the card dialog
         * and rebinds.
         */
        private void consultarTarjetas(final boolean autoAdd) {
            final DatosCliente.Usuario user = new SesionManager(mContext).getUser();
            if (!user.getIsPhoneValido()) {
                notifyItemRangeChanged(0, mItems.size());
                formaPagoInterface.onValidarUsuario(1);
            } else if (!user.getIsMailValido()) {
                notifyItemRangeChanged(0, mItems.size());
                formaPagoInterface.onValidarUsuario(2);
            } else {
                mostrarProgressDiealog(mContext.getString(R.string.msg_verificando_tarjetas_registradas));
                PayMendezRequest request = new PayMendezRequest(mContext);
                // The same millisecond timestamp goes into both digests and is also sent as text.
                // token is SHA256 of the timestamp followed by MD5 of the user id. transaction is
                // MD5 of SHA256 of the user id followed by the timestamp.
                final long fecha = Calendar.getInstance().getTime().getTime();
                String token = MetodosValidacion.SHA256(fecha + MetodosValidacion.MD5(user.getId() + "") + "");
                String transaction = MetodosValidacion.MD5(MetodosValidacion.SHA256(user.getId() + "") + fecha);
                request.listarTarjetas(
                        user.getId(),
                        token,
                        transaction,
                        String.valueOf(fecha),
                        new PayMendezRequest.ListarTarjetasListerner() {
                            @Override
                            public void onSuccess(ResponseListarTarjetas responseListarTarjetas) {
                                ocultarProgressDialog();
                                // getEn() of 1 is the branch that handles the list. Any other
                                // value only shows getM() as a toast.
                                if (responseListarTarjetas.getEn() == 1) {
                                    if (responseListarTarjetas.getlT().size() == 0) {
                                        if (autoAdd) {
                                            notifyItemRangeChanged(0, mItems.size());
                                            formaPagoInterface.onAbrirWebView(getAdapterPosition());
                                        } else {
                                            if (alertDialogCodigo != null) {
                                                if (alertDialogCodigo.isShowing()) {
                                                    alertDialogCodigo.dismiss();
                                                }
                                            }
                                            notifyItemRangeChanged(0, mItems.size());
                                        }
                                    } else {
                                        mostrarTarjetas(responseListarTarjetas.getlT());
                                    }
                                } else {
                                    showToast(responseListarTarjetas.getM());
                                }
                            }

                            @Override
                            public void onException() {
                                notifyItemRangeChanged(0, mItems.size());
                                ocultarProgressDialog();
                                showToast(mContext.getString(R.string.msg_excepcion_general));
                            }
                        });
            }
        }

        /**
         * Shows the stored cards in a nested RecyclerView. Picking a card selects this row and
         * reports the card. Deleting a card calls the service and then lists the cards again. The
         * add button sends the user to the host's add-card page.
         */
        private void mostrarTarjetas(List<ResponseListarTarjetas.Tarjeta> list) {
            final FormaPago formaPago = mItems.get(getAdapterPosition());
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_agregar_tarjeta_credito, null, false);
            Button button = (Button) view.findViewById(R.id.btnAgregarTarjeta);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new TarjetaCreditoAdapter(list, new TarjetaCreditoAdapter.TarjetaCreditoListener() {
                @Override
                public void onClick(ResponseListarTarjetas.Tarjeta tarjeta) {
                    formaPagoInterface.onItemSelected(formaPago, tarjeta);
                    mSelectedItem = getAdapterPosition();
                    notifyItemRangeChanged(0, mItems.size());
                    alertDialogCodigo.dismiss();
                }

                @Override
                public void onDelete(final ResponseListarTarjetas.Tarjeta tarjeta) {
                    mostrarProgressDiealog(mContext.getString(R.string.msg_verificando_tarjetas_registradas));
                    final DatosCliente.Usuario user = new SesionManager(mContext).getUser();
                    PayMendezRequest request = new PayMendezRequest(mContext);
                    final long fecha = Calendar.getInstance().getTime().getTime();
                    // The digests for deletion also include the phone number. token is SHA256 of
                    // the timestamp, MD5 of the id and the phone. transaction is MD5 of the id,
                    // SHA256 of the phone and the timestamp.
                    String token = MetodosValidacion.SHA256(fecha + MetodosValidacion.MD5(user.getId() + "") + user.getCelular());
                    String transaction = MetodosValidacion.MD5(user.getId() + MetodosValidacion.SHA256(user.getCelular()) + fecha);
                    request.eliminarTarjeta(
                            user.getId(),
                            user.getCelular(),
                            token,
                            transaction,
                            String.valueOf(fecha),
                            tarjeta.getCard_reference(),
                            new PayMendezRequest.EliminarTarjetaListerner() {
                                @Override
                                public void onSuccess(Respuesta respuesta) {
                                    // The current card dialog is closed before listing again,
                                    // because the new listing creates a fresh dialog or, when the
                                    // list is empty, only rebinds.
                                    if (alertDialogCodigo != null) {
                                        if (alertDialogCodigo.isShowing()) {
                                            alertDialogCodigo.dismiss();
                                        }
                                    }
                                    ocultarProgressDialog();
                                    // autoAdd false keeps a now-empty list from opening the
                                    // add-card page by itself.
                                    consultarTarjetas(false);
                                    showToast(respuesta.getM());
                                }

                                @Override
                                public void onException() {
                                    ocultarProgressDialog();
                                    showToast(mContext.getString(R.string.msg_intente_mas_tarde));
                                }
                            }
                    );
                }
            }));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemRangeChanged(0, mItems.size());
                    alertDialogCodigo.dismiss();
                    formaPagoInterface.onAbrirWebView(getAdapterPosition());
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(R.drawable.logo);
            builder.setView(view);
            // Stored in alertDialogCodigo so the card callbacks and the delete refresh can close
            // it. Cancelling it rebinds the rows to drop the unconfirmed check.
            alertDialogCodigo = builder.create();
            alertDialogCodigo.setCancelable(true);
            alertDialogCodigo.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    notifyItemRangeChanged(0, mItems.size());
                }
            });
            alertDialogCodigo.show();
        }

        /**
         * The holder's variant cannot be cancelled by the user, unlike the adapter's own. Both
         * write the shared pDialog, so only the newest dialog can be dismissed through it.
         */
        protected void mostrarProgressDiealog(String titulo) {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage(titulo);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected void ocultarProgressDialog() {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        /**
         * Shown for method types this listener has no case for. Update opens the store page for
         * this app's package name, and both buttons rebind the rows because the row was never
         * selected.
         */
        private void mostrarDialogActualizar() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.str_title_informacion));
            builder.setIcon(R.drawable.logo);
            builder.setMessage(mContext.getString(R.string.msg_actualizacion_requerida));
            builder.setPositiveButton(mContext.getString(R.string.str_actualizar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyItemRangeChanged(0, mItems.size());
                    final String appPackageName = mContext.getPackageName();
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.str_cancelar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    notifyItemRangeChanged(0, mItems.size());
                }
            });
            builder.create();
            builder.setCancelable(false);
            builder.show();
        }

        /**
         * Asks whether to activate the method. Yes sends the user id and the item's getI() value.
         * On success it selects the row, sets getdE() to 1 on the saved user and persists it, so
         * the next type 2 tap passes straight through the getdE() check.
         */
        private void mostrarActivarDineroElectronico() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.str_title_activar_dinero_electronico));
            builder.setIcon(R.drawable.logo);
            builder.setMessage(mContext.getString(R.string.msg_activar_dinero_electronico));
            builder.setPositiveButton(mContext.getString(R.string.str_si), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final FormaPago formaPago = mItems.get(getAdapterPosition());
                    final DatosCliente.Usuario usuario = new SesionManager(mContext).getUser();
                    FormaPagoRequest request = new FormaPagoRequest(mContext);
                    // Both the holder's progress dialog and the host's dialog are hidden in every
                    // callback, which covers whichever of the two is showing.
                    mostrarProgressDiealog("Espere...");
                    request.activarDineroElectronico(usuario.getId(), formaPago.getI(), new FormaPagoRequest.ActivarFormaPagoListener() {
                        @Override
                        public void onResponse(ResponseApiCorto responseApiCorto) {
                            ocultarProgressDialog();
                            formaPagoInterface.ocultarDialog();
                            formaPagoInterface.onItemSelected(formaPago);
                            formaPagoInterface.onMensaje(responseApiCorto.getM());
                            mSelectedItem = getAdapterPosition();
                            notifyItemRangeChanged(0, mItems.size());
                            usuario.setdE(1);
                            new SesionManager(mContext).saveUser(usuario);
                        }

                        @Override
                        public void onException() {
                            ocultarProgressDialog();
                            formaPagoInterface.ocultarDialog();
                            formaPagoInterface.onMensaje(mContext.getString(R.string.msg_excepcion_general));
                            notifyItemRangeChanged(0, mItems.size());
                        }

                        @Override
                        public void onError(String mensjae) {
                            ocultarProgressDialog();
                            formaPagoInterface.ocultarDialog();
                            formaPagoInterface.onMensaje(mensjae);
                            notifyItemRangeChanged(0, mItems.size());
                        }
                    });
                }
            });
            builder.setNegativeButton(mContext.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyItemRangeChanged(0, mItems.size());
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }

        /**
         * Collects the id number and phone needed for this method, prefilled with any stored
         * values. The dialog stays open until both pass validation. The phone is checked before
         * the id number, so only one field error is shown per attempt.
         */
        private void mostarDatosPerfil(final DatosCliente.Usuario usuario, final FormaPago formaPago) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_perfil_dinero_electronico, null, false);
            final EditText txtCedula = (EditText) view.findViewById(R.id.txtCedula);
            final EditText txtCelular = (EditText) view.findViewById(R.id.txtCelular);
            Button btnAceptar = (Button) view.findViewById(R.id.btnAceptar);
            if (usuario.getCedula() != null) {
                txtCedula.setText(usuario.getCedula());
            }
            if (usuario.getCelular() != null) {
                txtCelular.setText(usuario.getCelular());
            }

            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cedula = txtCedula.getText().toString().trim();
                    String celular = txtCelular.getText().toString().trim();
                    ValidadorCampos mValidate = new ValidadorCampos();
                    if (!mValidate.validarNumeroTelefono(celular)) {
                        txtCelular.setError(mContext.getString(R.string.msg_validacion_ingrese_celular_invalido));
                        txtCelular.requestFocus();
                    } else if (!mValidate.verificarCedula(cedula)) {
                        txtCedula.setError(mContext.getString(R.string.msg_cedula_invalida));
                        txtCedula.requestFocus();
                    } else {
                        if (alertDialogPerfil != null) {
                            if (alertDialogPerfil.isShowing()) {
                                alertDialogPerfil.dismiss();
                            }
                        }
                        // The user object is updated in memory before the request. It is persisted
                        // to the session only when the server accepts it.
                        usuario.setCedula(cedula);
                        usuario.setCelular(celular);
                        guardarPerfil(usuario, formaPago);
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getString(R.string.str_title_pago_dinero_electronico));
            builder.setView(view);
            builder.setIcon(R.drawable.logo);
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    notifyItemRangeChanged(0, mItems.size());
                }
            });

            alertDialogPerfil = builder.create();
            alertDialogPerfil.show();
        }

        /**
         * Saves the edited profile and then continues the type 2 flow. An already active user is
         * selected at once, and anyone else is asked to activate. Errors leave the selection
         * unchanged and rebind the rows.
         */
        private void guardarPerfil(final DatosCliente.Usuario usuario, final FormaPago formaPago) {
            formaPagoInterface.mostrarDialog(mContext.getString(R.string.msg_dialog_espere_por_favor));
            UsuarioBaseRequest request = new UsuarioBaseRequest(mContext);
            request.editarUsuario(usuario, new UsuarioBaseRequest.EditarUsuarioListener() {
                @Override
                public void onResponse(ResponseApi responseApi) {
                    formaPagoInterface.ocultarDialog();
                    showToast(responseApi.getMensaje());
                    new SesionManager(mContext).saveUser(usuario);
                    if (usuario.getdE() == 1) {
                        mSelectedItem = getAdapterPosition();
                        notifyItemRangeChanged(0, mItems.size());
                        formaPagoInterface.onItemSelected(formaPago);
                    } else {
                        mostrarActivarDineroElectronico();
                    }
                }

                @Override
                public void onException() {
                    formaPagoInterface.ocultarDialog();
                    showToast(mContext.getString(R.string.msg_excepcion_guardar_perfil));
                    notifyItemRangeChanged(0, mItems.size());
                }

                @Override
                public void onError(String mensaje) {
                    formaPagoInterface.ocultarDialog();
                    showToast(mensaje);
                    notifyItemRangeChanged(0, mItems.size());
                }
            });
        }
    }

    /**
     * Shows the message in a dark CoolToast at the top of the screen with the long duration.
     */
    public void showToast(String mensaje) {
        CoolToast coolToast;
        coolToast = new CoolToast(mContext);
        coolToast.setPosition(CoolToast.TOP);
        coolToast.make(mensaje, CoolToast.DARK, CoolToast.LONG);
    }

    /**
     * The adapter-level variant can be cancelled by the user, unlike the ViewHolder's one of the
     * same name. Both share the pDialog field.
     */
    protected void mostrarProgressDiealog(String titulo) {
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage(titulo);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    protected void ocultarProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Fetches the user's balance for idCiudad and reports its getS() value to the host. It sets
     * consultandoSaldo and clears textoSaldo first, so any bind before the reply shows the
     * progress container. The views passed in are filled directly when the reply arrives.
     */
    private void consultarSaldo(final FormaPago formaPago, int idCiudad, final TextView tvSaldo, final LinearLayout cont_info_saldo, final LinearLayout contProgress) {
        // -1 means no city, so nothing is requested and the shared balance state is left as it
        // was.
        if (idCiudad == -1) {
            return;
        }
        DatosCliente.Usuario user = new SesionManager(mContext).getUser();
        SaldoRequest request = new SaldoRequest(mContext);
        consultandoSaldo = true;
        textoSaldo = null;

        request.consultarSaldo(user.getId(), idCiudad, new SaldoRequest.OnResponseConsultaSaldo() {
            @Override
            public void setResponse(ResponseSaldo r) {
                // Clears the busy flag before caching the text, so a later rebind takes the
                // textoSaldo branch. For example, a getS() of 12.5 in a currency "USD" is cached
                // as "12.50 USD", though the decimal separator follows the default locale.
                consultandoSaldo = false;
                formaPagoInterface.onItemSelected(formaPago, r.getS());
                cont_info_saldo.setVisibility(View.VISIBLE);
                contProgress.setVisibility(View.GONE);
                textoSaldo = String.format("%.2f", r.getS()) + " " + r.getMoneda();
                tvSaldo.setText(textoSaldo);
            }

            @Override
            public void onException() {
                consultandoSaldo = false;
                notifyItemRangeChanged(0, mItems.size());
            }

            @Override
            public void showRequestError(String responseServer) {
                consultandoSaldo = false;
                notifyItemRangeChanged(0, mItems.size());
                showToast(responseServer);
            }
        });
    }

    /**
     * Lets the host redraw every row from mSelectedItem, for example after a selection step
     * finished on another screen.
     */
    public void setearPosicion() {
        notifyItemRangeChanged(0, mItems.size());
    }
}
