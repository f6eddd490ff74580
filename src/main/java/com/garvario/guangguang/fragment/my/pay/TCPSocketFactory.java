/*
 * Wraps one blocking TCP socket. connect opens it with a 10 s connect timeout and a 30 s read
 * timeout. read then loops, decoding length-prefixed GBK messages until EOF, and disconnect closes
 * the socket. The socket field is volatile, and every method copies it to a local first, so a
 * disconnect from another thread cannot null it midway through an operation.
 */
package com.garvario.guangguang.fragment.my.pay;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * POS机TCP连接: 连接、读、写、断开，结果通过TCPSocketCallback通知。
 * 报文: 2字节长度头(大端) + GBK编码的JSON包体，收发格式相同。
 */
public class TCPSocketFactory {
	/** 连接超时(毫秒) */
	private static final int CONNECT_TIMEOUT = 10000;
	/** 读取超时(毫秒) */
	private static final int READ_TIMEOUT = 30000;

	private TCPSocketCallback callback;
	private volatile Socket mSocket;

	public TCPSocketFactory(TCPSocketCallback callback) {
		this.callback = callback;
	}

	/**
	 * 连接服务端，成功后回调tcp_connected，失败回调tcp_disconnect并抛出异常
	 */
	public void connect(String ip, int port) throws Exception {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_TIMEOUT);
		} catch (Exception e) {
			try {
				socket.close();
			} catch (IOException e1) {
			}
			callback.tcp_disconnect();
			throw e;
		}
		mSocket = socket;
		callback.tcp_connected();
	}

	/**
	 * 读取返回报文，每收到一个报文回调一次tcp_receive，直到连接结束
	 */
	public void read() throws Exception {
		Socket socket = mSocket;
		if (socket == null) {
			throw new IOException("未连接");
		}
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (true) {
			int length;
			try {
				// EOF before a length header is a normal end and returns quietly. EOF inside a
				// body is thrown by readFully, and a read timeout also throws. The length is
				// 0–65535, so 0x01 0x2C means a 300-byte body.
				length = in.readUnsignedShort();
			} catch (EOFException e) {
				return;
			}
			byte[] body = new byte[length];
			in.readFully(body);
			callback.tcp_receive(new String(body, "GBK"));
		}
	}

	/**
	 * 写入字节数据(报文头)
	 */
	public void write(byte[] buffer) throws Exception {
		Socket socket = mSocket;
		if (socket == null) {
			throw new IOException("未连接");
		}
		OutputStream out = socket.getOutputStream();
		out.write(buffer);
		out.flush();
	}

	/**
	 * 写入字符串数据(报文体，GBK编码)
	 */
	public void writeBody(String body) throws Exception {
		write(body.getBytes("GBK"));
	}

	/**
	 * 断开连接，已连接时回调tcp_closeconnect
	 */
	public void disconnect() {
		Socket socket = mSocket;
		if (socket == null) {
			return;
		}
		// The field is cleared before close, so a second disconnect returns early and
		// tcp_closeconnect fires once. Closing also makes a blocked read throw.
		mSocket = null;
		try {
			socket.close();
		} catch (IOException e) {
		}
		callback.tcp_closeconnect();
	}
}
