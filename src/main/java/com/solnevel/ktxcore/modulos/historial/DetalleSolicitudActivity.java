/*
 * Shows one history request from the intent extra: date and time, address, neighborhood,
 * reference, cost with currency and payment type. For voucher payments it also shows the voucher
 * PIN. The item is read once in onCreate and written straight into the views.
 */
package com.solnevel.ktxcore.modulos.historial;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import java.text.ParseException;

/**
 * Detalle de una solicitud del historial recibida en el extra "itemHistorialSolicitud".
 */
public class DetalleSolicitudActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_solicitud);
        // The extra is required, because every later line dereferences item.
        ItemHistorialSolicitud item = getIntent().getParcelableExtra("itemHistorialSolicitud");

        TextView tvFecha = findViewById(R.id.tvFecha);
        TextView tvDireccion = findViewById(R.id.tvDireccion);
        TextView tvBarrio = findViewById(R.id.tvBarrio);
        TextView tvReferencia = findViewById(R.id.tvReferencia);
        TextView tvCosto = findViewById(R.id.tvCosto);
        TextView tvFormaPago = findViewById(R.id.tvFormaPago);
        LinearLayout llPinVaucher = findViewById(R.id.llPinVaucher);
        TextView tvPinVaucher = findViewById(R.id.tvPinVaucher);

        try {
            // If cambiarFecha throws, the raw date string is shown with the time, so a bad date
            // format never blocks the screen.
            tvFecha.setText(cambiarFecha(item.getFecha()) + " " + item.getHora());
        } catch (ParseException e) {
            tvFecha.setText(item.getFecha() + " " + item.getHora());
        }
        tvDireccion.setText(item.getCallePrincipal() + " y " + item.getCalleSecundaria() + ".");
        tvBarrio.setText(item.getBarrioCliente());
        tvReferencia.setText(item.getReferenciaCliente());
        // Formats the cost with two decimals in the default locale; for example, 3.5 with currency
        // USD shows "3.50 USD".
        tvCosto.setText(String.format("%.2f", item.getCosto()) + " " + item.getMoneda());

        // Forma de pago: 0 efectivo, 1 voucher, 2 y 3 electronico, 4 cupon
        switch (item.getTipo()) {
            case 0:
                tvFormaPago.setText("Efectivo");
                break;
            case 1:
                tvFormaPago.setText("Voucher");
                // Only voucher payments reveal the PIN row; for other types it keeps the
                // visibility set in the layout.
                llPinVaucher.setVisibility(View.VISIBLE);
                tvPinVaucher.setText(item.getPin());
                break;
            case 2:
            case 3:
                tvFormaPago.setText("Dinero electrónico");
                break;
            // A code outside 0 to 4 matches no case and leaves tvFormaPago with its layout text.
            case 4:
                tvFormaPago.setText("Cupón");
                break;
        }
    }
}
