/*
 * Concrete map activity that gives an empty implementation for onMapInit and for every
 * CallbackSolicitud callback. A subclass overrides only the events it handles, and all others are
 * ignored. The only callback that returns a value is isActividadActiva, which returns false here.
 */
package com.solnevel.ktxcore.modulos.base;

import com.solnevel.ktxcore.data.models.ConductorPuja;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.sdk.interfaces.CallbackSolicitud;

import java.util.ArrayList;

public class BaseMapServiceActivity extends BaseMapActivity implements CallbackSolicitud {
    /**
     * Empty, so the map-init hook does nothing unless a subclass overrides it.
     */
    @Override
    protected void onMapInit() {
    }

    /**
     * Both progress-dialog callbacks are empty; the message passed in is dropped.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void ocultarProgresDialog() {

    }

    /**
     * The positions list is ignored here; a subclass that draws nearby vehicles must override this
     * and limpiarVehiculos as a pair.
     */
    @Override
    public void vehiculosCercanos(ArrayList<Position> posiciones) {

    }

    @Override
    public void limpiarVehiculos() {

    }

    @Override
    public void onRastreoUnidad(Position position, String dia, String hora) {

    }

    @Override
    public void cambioConexion(boolean estado) {

    }

    /**
     * The order-state callbacks that follow are all empty; their price, order text and type
     * arguments are not used.
     */
    @Override
    public void estadoPedidoAtendido(double precioPedido, String pedido, int tipo) {

    }

    @Override
    public void estadoPedidoAdquirido(int tipo) {

    }

    @Override
    public void estadoPedidoEnCompra(int tipo) {

    }

    @Override
    public void estadoPedidoEntregado(int tipo) {

    }

    @Override
    public void datosCompra(String pedido, double precioPedido, int tipo, boolean esCelular) {

    }

    /**
     * conexionPerdida and conexionInicida are empty, so a connection change does nothing at this
     * level.
     */
    @Override
    public void conexionPerdida() {

    }

    @Override
    public void conexionInicida() {

    }

    @Override
    public void onRetomarDatosSolicitud(SolicitudServicio solicitudServicio) {

    }

    @Override
    public void alerta(String mensaje) {

    }

    @Override
    public void AbordadoPorTaxista() {

    }

    @Override
    public void solicitudCanceladaOk() {

    }

    @Override
    public void onAtendiendoSolicitud(String empresaAtendio) {

    }

    @Override
    public void solicitudFinalizado() {

    }

    @Override
    public void avisoNuevoMensaje(int nuevosMensajes) {

    }

    @Override
    public void avisoUsuarioBloqueado(String aviso) {

    }

    @Override
    public void mostrarMensajeTransaccionPago(String mensajePago) {

    }

    @Override
    public void activarChat(boolean mostrar) {

    }

    @Override
    public void onRastreoTaxi(Taxi taxi) {

    }

    @Override
    public void onEstadoAbordo(boolean todosAbordo) {

    }

    @Override
    public void onCanceladaPorCentral() {

    }

    @Override
    public void onFinalizadoPorServidor() {

    }

    @Override
    public void onCambioUnidad() {

    }

    @Override
    public void mostrarCobroSolicitud(String costo) {

    }

    /**
     * Receives both a state code and the request; nothing here reads either.
     */
    @Override
    public void onEstadoSolicitud(int estado, SolicitudServicio solicitudServicio) {

    }

    @Override
    public void onSolicitudFinalizadaCorrectamente(int idSolicitud) {

    }

    @Override
    public void onAviso(String message) {

    }

    @Override
    public void onUrlTemporal(String url, String mensajeRecurso) {

    }

    @Override
    public void onIdObtenido() {

    }

    @Override
    public void onUpdateCronometro(String tiempoAsignado, String tiempoEstimado, int progreso) {

    }

    @Override
    public void onCanceladaPorConductor(String posicion, String mensaje, int idSolicitud, Taxi taxi) {

    }

    @Override
    public void onPedidoAceptado(int tipo) {

    }

    /**
     * The time, cost and role values are dropped; onTiempoAceptado and onTiempoNoAceptado that
     * follow are also empty.
     */
    @Override
    public void onAsignacionTiempo(int tiempo, String costo, int rolAtendio) {

    }

    @Override
    public void onTiempoAceptado() {

    }

    @Override
    public void onTiempoNoAceptado(String mensaje) {

    }

    @Override
    public void onSolicitudNotificada() {

    }

    @Override
    public void onCompraPendiente() {

    }

    /**
     * Taxi and distance are ignored unless overridden.
     */
    @Override
    public void onAsignacionTaxi(Taxi taxi, int distancia) {

    }

    /**
     * Always reports false; a subclass that needs to report itself as active must override this.
     */
    @Override
    public boolean isActividadActiva() {
        return false;
    }

    @Override
    public void onConductorPuja(ConductorPuja conductorPuja) {

    }

    @Override
    public void mostrarPin(String pin) {

    }

    @Override
    public void onSolicitudRetomadaDelServidor() {

    }

    /**
     * The emit and ack callbacks for boarding and accepted time come in pairs, and all four are
     * empty here.
     */
    @Override
    public void onEmitTaxiAbordado() {

    }

    @Override
    public void onAckTaxiAbordado() {

    }

    @Override
    public void onEmitTiempoAceptado() {

    }

    @Override
    public void onAckTiempoAceptado() {

    }

    @Override
    public void actualizarProgressBarTiempoRestante(int tiempoRestante) {

    }
}
