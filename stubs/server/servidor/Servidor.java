// Stand-in for the app's backend (a server that can't be had): REST and socket.io on one port of
// 127.0.0.1, as the app reaches both through the same stored server address. State lives in
// Almacen, in memory. Started by the tests and by StartApp.
package servidor;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import io.netty.channel.ChannelPipeline;

import java.io.IOException;
import java.net.ServerSocket;

public class Servidor {

    private static Servidor instancia;

    public final Almacen almacen = new Almacen();
    public final Rest rest = new Rest();
    private final SocketIOServer socketIo;
    private final int puerto;

    private Servidor(int puerto) {
        this.puerto = puerto;
        Configuration configuracion = new Configuration();
        configuracion.setHostname("127.0.0.1");
        configuracion.setPort(puerto);
        configuracion.setTransports(Transport.WEBSOCKET, Transport.POLLING);
        configuracion.setBossThreads(1);
        configuracion.setWorkerThreads(2);
        socketIo = new SocketIOServer(configuracion);
        socketIo.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // Requests outside /socket.io/ are the REST API.
                pipeline.addBefore(PACKET_HANDLER, "rest", new RestHandler(rest));
            }
        });
        Api.registrar(this);
        Eventos.registrar(this);
        socketIo.start();
    }

    /** The one server of this process, started on a free port at the first call. */
    public static synchronized Servidor iniciar() {
        if (instancia == null) {
            instancia = new Servidor(puertoLibre());
        }
        return instancia;
    }

    public String url() {
        return "http://127.0.0.1:" + puerto + "/";
    }

    public SocketIOServer socketIo() {
        return socketIo;
    }

    private static int puertoLibre() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
