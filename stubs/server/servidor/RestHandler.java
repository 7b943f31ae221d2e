// Part of the backend stand-in: answers the HTTP requests that are not socket.io's.
package servidor;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;

@ChannelHandler.Sharable
class RestHandler extends ChannelInboundHandlerAdapter {

    private final Rest rest;

    RestHandler(Rest rest) {
        this.rest = rest;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest req = (FullHttpRequest) msg;
        Rest.Respuesta r;
        try {
            QueryStringDecoder uri = new QueryStringDecoder(req.uri());
            String cuerpo = req.content().toString(StandardCharsets.UTF_8);
            String tipo = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
            r = rest.atender(req.method().name(), uri.path(), uri.parameters(), tipo, cuerpo);
        } finally {
            req.release();
        }
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(r.estado),
                Unpooled.copiedBuffer(r.cuerpo, StandardCharsets.UTF_8));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, r.tipo);
        if (r.ubicacion != null) res.headers().set(HttpHeaderNames.LOCATION, r.ubicacion);
        res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, res.content().readableBytes());
        ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }
}
