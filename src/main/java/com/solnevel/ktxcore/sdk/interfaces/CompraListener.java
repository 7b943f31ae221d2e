package com.solnevel.ktxcore.sdk.interfaces;

/**
 * Estados de un pedido de compra.
 */
public interface CompraListener {

    void onPedidoAceptado(int idCompra);

    void estadoPedidoAtendido(double valor, String detalle, int idCompra);

    void estadoPedidoAdquirido(int idCompra);

    void estadoPedidoEnCompra(int idCompra);

    void estadoPedidoEntregado(int idCompra);

    void datosCompra(String nombreProducto, double valorCompra, int idConductor, boolean esCelular);

    void onCompraPendiente();
}
