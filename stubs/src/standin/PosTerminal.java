// Stand-in for the POS card terminal the app talks to over TCP (not Android code): loopback only.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Speaks the frame the app writes through TCPSocketConnect: a 2-byte big-endian body length (the
 * 4 hex digits of IConstants.hexStringToBytes), then the GBK JSON body, maybe followed by CRLF.
 * One request per connection; the reply is framed the same way, then the terminal closes its side.
 * <ul>
 * <li>{"cmd":"MACQUERY"} -> {"rescode":"00","mac":...}</li>
 * <li>{"cmd":"PAY","amt":cents,"trace","detail"} -> "00" only after setApprove(true), else "05"</li>
 * <li>{"cmd":"QUERY","amt","trace","oldtrace"} -> "00" when oldtrace is an approved payment of amt, else "25"</li>
 * </ul>
 */
public class PosTerminal {
	private static final Charset GBK = Charset.forName("GBK");

	private final ServerSocket server;
	private volatile boolean approve;
	private String mac = "00E04C6A3F21";
	/** each PAY: cmd, amt, trace, detail, rescode */
	private final List<Map<String, String>> transactions = new ArrayList<Map<String, String>>();

	private PosTerminal(ServerSocket server) {
		this.server = server;
	}

	/** Listens on 127.0.0.1:port (0 = a free port). The app's IConstants.POS_PORT is 8701. */
	public static PosTerminal start(int port) throws Exception {
		final PosTerminal t = new PosTerminal(new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1")));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				t.acceptLoop();
			}
		}, "standin-pos");
		accept.setDaemon(true);
		accept.start();
		return t;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws Exception {
		server.close();
	}

	/** Test hook: whether PAY is approved (a card accepted). Off by default. */
	public void setApprove(boolean approve) {
		this.approve = approve;
	}

	public synchronized String getMac() {
		return mac;
	}

	public synchronized void setMac(String mac) {
		this.mac = mac;
	}

	public synchronized List<Map<String, String>> transactions() {
		return new ArrayList<Map<String, String>>(transactions);
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				Thread th = new Thread(new Runnable() {
					public void run() {
						session(s);
					}
				}, "standin-pos-session");
				th.setDaemon(true);
				th.start();
			} catch (Exception e) {
				// closed
			}
		}
	}

	private void session(Socket s) {
		try {
			s.setSoTimeout(3000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			int len = in.readUnsignedShort();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				while (body.size() < len) {
					int b = in.read();
					if (b < 0) {
						break;
					}
					body.write(b);
				}
			} catch (SocketTimeoutException e) {
				// a shorter body than the head says: answer what came
			}
			byte[] reply = answer(new String(body.toByteArray(), GBK)).toString().getBytes(GBK);
			OutputStream out = s.getOutputStream();
			out.write(new byte[] { (byte) (reply.length >> 8), (byte) reply.length });
			out.write(reply);
			out.flush();
			s.shutdownOutput();
			drain(s.getInputStream());
		} catch (Exception e) {
			// the app went away
		} finally {
			try {
				s.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	private static void drain(InputStream in) {
		try {
			byte[] buf = new byte[256];
			while (in.read(buf) >= 0) {
				// until the app closes
			}
		} catch (Exception e) {
			// timeout or reset
		}
	}

	synchronized JsonObject answer(String text) {
		JsonObject req;
		try {
			req = JsonParser.parseString(text.trim()).getAsJsonObject();
		} catch (Exception e) {
			return Json.obj("rescode", "30", "resmsg", "报文格式错误");
		}
		String cmd = Json.str(req, "cmd");
		if (cmd.equals("MACQUERY")) {
			return Json.obj("rescode", "00", "resmsg", "成功", "mac", mac);
		}
		String amt = Json.str(req, "amt");
		String trace = Json.str(req, "trace");
		if (cmd.equals("PAY")) {
			if (!amt.matches("\\d+") || Long.parseLong(amt) <= 0) {
				return Json.obj("rescode", "13", "resmsg", "无效金额", "trace", trace);
			}
			for (Map<String, String> t : transactions) {
				if (t.get("trace").equals(trace) && "00".equals(t.get("rescode"))) {
					return Json.obj("rescode", "94", "resmsg", "重复交易", "trace", trace);
				}
			}
			Map<String, String> t = new LinkedHashMap<String, String>();
			t.put("cmd", cmd);
			t.put("amt", amt);
			t.put("trace", trace);
			t.put("detail", Json.str(req, "detail"));
			t.put("rescode", approve ? "00" : "05");
			transactions.add(t);
			return Json.obj("rescode", t.get("rescode"), "resmsg", approve ? "交易成功" : "交易未获批准", "amt", amt, "trace", trace);
		}
		if (cmd.equals("QUERY")) {
			String old = Json.str(req, "oldtrace");
			for (Map<String, String> t : transactions) {
				if (t.get("trace").equals(old) && "00".equals(t.get("rescode")) && t.get("amt").equals(amt)) {
					return Json.obj("rescode", "00", "resmsg", "交易成功", "amt", amt, "trace", trace, "oldtrace", old);
				}
			}
			return Json.obj("rescode", "25", "resmsg", "原交易不存在", "trace", trace, "oldtrace", old);
		}
		return Json.obj("rescode", "30", "resmsg", "不支持的命令 " + cmd);
	}
}
