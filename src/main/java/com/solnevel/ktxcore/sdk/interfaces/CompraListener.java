/*
 * Each stage callback carries the purchase's tipo. estadoPedidoAtendido and datosCompra also pass
 * the order text and its price, and onCompraPendiente takes no arguments.
 */
package com.solnevel.ktxcore.sdk.interfaces;

/**
 * Estados de un pedido de compra.
 */
public interface CompraListener {

    void onPedidoAceptado(int tipo);

    void estadoPedidoAtendido(double precioPedido, String pedido, int tipo);

    void estadoPedidoAdquirido(int tipo);

    void estadoPedidoEnCompra(int tipo);

    void estadoPedidoEntregado(int tipo);

    void datosCompra(String pedido, double precioPedido, int tipo, boolean esCelular);

    void onCompraPendiente();
}
