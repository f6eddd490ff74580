/*
 * Callbacks a TCP connection uses to report connecting, closing, received text and disconnecting,
 * plus integer codes for three of those states.
 */
package com.garvario.guangguang.fragment.my.pay;

public interface TCPSocketCallback {
    /**断开与服务器端的连接*/
    public final static int TCP_DISCONNECTED = 0;
    /**与服务端建立连接*/
    public final static int TCP_CONNECTED = 1;
    /**接收服务端发送的字符*/
    public final static int TCP_DATA = 2;
    
    public void tcp_connected();
    public void tcp_closeconnect();
    public void tcp_receive(String ret);
    public void tcp_disconnect();
}
