/*
 * Runs one TCP session: setAddress must come first, then run connects through TCPSocketFactory,
 * starts a writer thread and blocks in read until the link ends, then resets it. write and
 * writeBody queue data in two Vectors; the writer sends one byte buffer, then one string, clearing
 * each flag after its write.
 */
package com.garvario.guangguang.fragment.my.pay;

import java.util.Vector;

public class TCPSocketConnect implements Runnable {
	private TCPSocketFactory mSocket;
	/**写Buffer数据线程*/
	private WriteRunnable writeRunnable;
	/**写Buffer数据线程标记*/
	private volatile boolean isWrite = false;
	private volatile boolean isBodyWrite = false;
	/**Buffer数据发送队列*/
	private Vector<byte[]> datas = new Vector<byte[]>();
	private Vector<String> datasBody = new Vector<String>();
	/**ip地址*/
	private String ip = null;
	/**端口*/
	private int port = -1;
	
	public TCPSocketConnect(TCPSocketCallback mTcpCallback) {
		mSocket = new TCPSocketFactory(mTcpCallback);
		//写线程
		writeRunnable = new WriteRunnable();
	}
	
	@Override
	public void run() {
		// Without setAddress first, run returns without connecting or starting the writer.
		if (ip == null || port == -1) {
			return;
		}
		
		try {
			//socket连接
			mSocket.connect(ip, port);
		} catch (Exception e) {
			// A failed connect resets and returns before the writer thread starts.
			resetConnect();
			return;
		}
		
		// Both flags must be true before the writer starts, or its loops exit at once and nothing
		// is sent.
		isWrite = true;
		isBodyWrite = true;
		//开启写操作线程
		new Thread(writeRunnable).start();
		
		try {
			//读取Buffer数据
			mSocket.read();
		} catch (Exception e) {
			
		} finally {
			// However read ends, the writer is stopped and the socket closed.
			resetConnect();
		}
	}
	public void disconnect() {
		resetConnect();
	};
	public void resetConnect() {
		writeRunnable.stop();
		writeRunnable.stopBody();
		mSocket.disconnect();
	}
	public void write(byte[] buffer) {
		writeRunnable.write(buffer);
	}
	public void writeBody(String buffer) {
		writeRunnable.writeBody(buffer);
	}
	public void setAddress(String host, int port) {
		this.ip = host;
		this.port = port;
	}
	
	/**  写线程*/
	private class WriteRunnable implements Runnable {
		
		@Override
		public void run() {
			while (isWrite) {
				while (datas.size() > 0) {
					byte[] buffer = datas.remove(0);
					if (isWrite) {
						writes(buffer);
						isWrite = false; 
					}
				}
			}
			// The string queue is only served after a byte buffer has been written or stop was
			// called, so writeBody data waits for that.
			while (isBodyWrite) {
				while (datasBody.size() > 0) {
					String buffer = datasBody.remove(0);
					if (isBodyWrite) {
						writesBody(buffer);
						isBodyWrite = false;
					}
				}
			}
		}
		
		public void write(byte[] buffer) {
			datas.add(buffer);
		}
		public void writeBody(String buffer){
			datasBody.add(buffer);
		}
		/**  结束线程*/
		public void stop() {
			isWrite = false;
		}
		/**  结束线程*/
		public void stopBody() {
			isBodyWrite = false;
		}
	}
	
	
	
    /**写Buffer数据*/
    private boolean writes(byte[] buffer) {
    	try {
    		mSocket.write(buffer);
    		Thread.sleep(1);
    		writeRunnable.stop();
    	} catch (Exception e) {
    		resetConnect();
    		return false;
    	}
    	return true;
    }
    
    
    private boolean writesBody(String buffer) {
    	try {
    		mSocket.writeBody(buffer);
    		Thread.sleep(1);
    		writeRunnable.stopBody();
    	} catch (Exception e) {
    		resetConnect();
    		return false;
    	}
    	return true;
    }

}
