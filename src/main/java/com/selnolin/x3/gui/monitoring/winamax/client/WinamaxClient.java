/*
 * Runs a JSON-RPC 2.0 client over a single TCP socket, where each message is UTF-8 text ended by a
 * NUL character. The constructor connects and starts a background thread on run(). That thread
 * reads each message, answers Ping, forwards UpdateDatas to the monitoring service and puts every
 * other message into a single response slot. Callers use send(request, isNotification), which
 * stamps the protocol version, namespace, id and timestamp, writes the frame and polls the slot
 * for a reply with the same id. Reads and writes share readStreamLock. The reader stops on a read
 * failure, on close(), or when no message has arrived within PING_DELAY.
 */
package com.selnolin.x3.gui.monitoring.winamax.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxChangeEvent;
import com.selnolin.x3.gui.monitoring.winamax.WinamaxMonitoringService;
import com.selnolin.x3.gui.monitoring.winamax.api.WinamaxApi;
import com.selnolin.x3.gui.monitoring.winamax.config.RpcClientConfig;
import com.selnolin.x3.gui.monitoring.winamax.rpc.exception.JsonRpcException;
import com.selnolin.x3.gui.monitoring.winamax.rpc.exception.JsonRpcRequestTimeoutException;
import com.selnolin.x3.gui.monitoring.winamax.rpc.message.JsonRpcRequest;
import com.selnolin.x3.gui.monitoring.winamax.rpc.message.JsonRpcResponse;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WinamaxClient implements WinamaxApi, Runnable {

	private final WinamaxMonitoringService service;
	
	private Socket clientSocket;
	private OutputStream output;
	private Writer writer;
	private InputStream input;
	private BufferedReader streamReader;

	private GsonBuilder builder = new GsonBuilder();
	/**
	 * Next request id, starting at 1. processOtherResponseMessage can raise it past ids the server
	 * has already used.
	 */
	private Integer currentMsgId;
	private Thread threadBufferReader;

	/**
	 * Taken both while a frame is written and while one is read and dispatched, so a write never
	 * overlaps a read-and-dispatch in progress.
	 */
	private final Object readStreamLock = new Object();
	/**
	 * Cleared by close(), read errors or the ping timeout; run() leaves its loop on its next pass.
	 */
	private boolean isMsgReceiverRunning = false;

	private final Object responseLock = new Object();
	/**
	 * Holds only the most recent response. A later one overwrites an earlier one that no waiter
	 * has claimed yet.
	 */
	private WinamaxChangeEvent rpcResponse;
	RpcClientConfig config;
	/**
	 * In milliseconds, so 31 seconds. It is measured from lastPing, which readMessage and
	 * processPingMessage update.
	 */
	private final static long PING_DELAY = 31 * 1000;

	public WinamaxClient(WinamaxMonitoringService service, RpcClientConfig config) throws Exception {
		this.service = service;
		this.config = config;

		try {
			clientSocket = new Socket(config.getHost(), config.getPort());
			output = clientSocket.getOutputStream();
			writer = new OutputStreamWriter(output, "UTF-8");
			input = clientSocket.getInputStream();
			streamReader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			currentMsgId = 1; // 初始化请求ID
			isMsgReceiverRunning = true;
			threadBufferReader = new Thread(this);
			// The reader thread starts before any request is sent, so the reply to the first
			// request, such as login, is caught.
			threadBufferReader.start();

			SelnolinUtils.info("initialize end");
		} catch (UnknownHostException ex) {
			SelnolinUtils.error("Server not found:" + ex.getMessage());
			throw new JsonRpcException("Server not found:" + ex.getMessage());
		} catch (IOException ex) {
			throw new JsonRpcException("IOException:" + ex.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.selnolin.x3.gui.monitoring.winamax.api.WinamaxApi#login()
	 */
	@Override
	public boolean login() {
		/** e.g.
		 *	{
		 *	   "jsonrpc": "2.0",
		 *	   "method": "Authenticate",
		 *	   "params": {
		 *	      "key": "<connexion-key>"
		 *	   },
		 *	   "id": 1234,
		 *	   "ts": 1557980161,
		 *	   "ns": "<namespace>"
		 *	}
		 */

		Map<String, String> loginParam = new HashMap<>();
		// The key comes from the configuration held by this client.
		loginParam.put("key", getConfig().getConnexionKey());

		JsonRpcRequest request = new JsonRpcRequest();
		request.setMethod("Authenticate");
		request.setParams(loginParam);

		try {
			// Waits up to about five seconds for the reply. A reply with an error or a thrown
			// exception closes the socket and returns false.
			WinamaxChangeEvent response = send(request, false);
			if (response.getError() == null) {
				return true;
			}
			SelnolinUtils.error("Login Error, code = " + response.getError().getCode() + ", msg = " + response.getError().getMessage());
			close();
			return false;
		} catch (JsonRpcException e) {
			SelnolinUtils.error("login get error:" + e.getMessage());
			close();
			return false;
		}
	}
	/* (non-Javadoc)
	 * @see com.selnolin.x3.gui.monitoring.winamax.api.WinamaxApi#disconnect()
	 */
	@Override
	public void disconnect(){

		JsonRpcRequest request = new JsonRpcRequest();
		request.setMethod("Disconnect");

		try {
			// Sent as a notification, so there is no wait for a reply before the socket is closed.
			send(request, true);
			close();
		} catch (JsonRpcException e) {
			SelnolinUtils.error("disconnect get error:" + e.getMessage());
		}

	}

	/**
	 * Sent as given without stamping, so the caller must set the id and version, as
	 * processPingMessage does.
	 */
	public void sendResponse(JsonRpcResponse response) throws JsonRpcException {
		Gson gson = builder.create();
		String jsonRequest = gson.toJson(response);
		send(jsonRequest);
	}

	private String readMessage() throws JsonRpcException {
		// Any incoming message, not only Ping, counts as activity for the PING_DELAY check in
		// run().
		setLastPing(new Date().getTime());
		int readChar;
		char inputChar;
		StringBuilder responseStrBuilder = new StringBuilder();
		try {
			// Reads up to the NUL that send(String) appends, or to end of stream; the NUL itself
			// is not kept.
			while ((readChar = streamReader.read()) != -1 && (inputChar = (char) readChar) != 0)
				responseStrBuilder.append(inputChar);
		} catch (SocketException se) {
			SelnolinUtils.error("Read socket exception:" + se.getMessage());
			throw new JsonRpcException("Read socket exception:" + se.getMessage());
		} catch (IOException ie) {
			SelnolinUtils.error("Read io exception:" + ie.getMessage());
			throw new JsonRpcException("Read io exception:" + ie.getMessage());
		}

		// Quotes every JSON true and false so they map onto string fields such as WinamaxTable's
		// isVisible and isFocused.
		return responseStrBuilder.toString().replaceAll(":true", ":\"true\"").replaceAll(":false", ":\"false\"");
	}

	public WinamaxChangeEvent send(JsonRpcRequest request,boolean isNotification) throws JsonRpcRequestTimeoutException, JsonRpcException {

		request.setJsonrpc("2.0");
		request.setNs(config.getNamespace());

		// 设置请求ID且自增
		Integer currentMsgId = this.currentMsgId;
		// The current value is used for this request and the field moves on, so successive
		// requests get 1, 2, 3 and so on.
		this.currentMsgId++;

		request.setId(currentMsgId);
		// 获取当前UNIX时间戳(秒)
		long ut = System.currentTimeMillis()/1000;
		request.setTs(ut);

		Gson gson = builder.create();
		String jsonRequest = gson.toJson(request);
		send(jsonRequest);

		if(!isNotification)
		{
			// Notifications return null at once; only requests wait here for the matching id.
			return waitAndReceiveMessageId(request.getId());
		}

		return null;
	}

	private int send(String msg) throws JsonRpcException {

		synchronized (readStreamLock) {
			try {
				writer.write(msg);
				// The NUL terminator that the receiving side splits on, matching readMessage's
				// delimiter.
				writer.write(0);
				writer.flush();
			} catch (IOException e) {
				SelnolinUtils.error("Send string io exception: " + e.getMessage());
				throw new JsonRpcException("Send string io exception: " + e.getMessage());
			}

		}

		// Length in characters, not encoded UTF-8 bytes.
		return msg.length();
	}

	// 异步返回，等待带匹配的消息ID的返回消息
	private synchronized WinamaxChangeEvent waitAndReceiveMessageId(int msgId) throws JsonRpcRequestTimeoutException {

		int loopCount = 0;
		// Gives 100 polls 50 ms apart, about five seconds in all before the timeout exception.
		while (loopCount++ < 100) {
			synchronized (responseLock) {
				if (rpcResponse != null) {
					if (rpcResponse.getId() == msgId) {
						final WinamaxChangeEvent returnResp = rpcResponse;
						rpcResponse = null;
						if (returnResp.getError() != null) {
							SelnolinUtils.error("Error with code " + returnResp.getError().getCode() + ", message " + returnResp.getError().getMessage());
						}
						return returnResp;
					} else {
						// A response with another id is discarded, so a late reply to an earlier
						// request cannot be mistaken for this one.
						rpcResponse = null;
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				SelnolinUtils.error("InterruptedException");
				throw new JsonRpcRequestTimeoutException("InterruptedException,msg id :" + msgId);
			}
		}
		throw new JsonRpcRequestTimeoutException("Read msg timout,msg id :" + msgId);
	}

	/**
	 * 关闭连接
	 */
	public void close() {

		System.err.println("closing");

		try {
			// Clearing the flag first lets run() leave its loop even if closing the socket throws.
			isMsgReceiverRunning = false;
			clientSocket.close();
		} catch (Exception e) {

		}finally{

			clientSocket = null;
			input = null;
			output = null;
		}
	}

	/**
	 * 监听而且根据消息内容(json rpc 2.0协议格式)转发给处理方法进行处理
	 */
	@Override
	public void run() {

		ObjectMapper mapper = new ObjectMapper();

		try {
			while (clientSocket.isConnected()) {

				try {
					if (isMsgReceiverRunning == false){
						break; // client is disconnected, but thread still running
					}

					// When nothing is buffered, the loop checks the ping timeout and sleeps 10 ms
					// instead of blocking in read.
					if (!streamReader.ready()) {
						if (!clientSocket.isConnected()) {
							streamReader.close();
							close();
							continue;
						}

						try {
							long lastPingDelay = new Date().getTime() - getLastPing();
							// The lastPing > 0 test keeps the timeout from firing before any
							// message has been read.
							if(getLastPing() > 0 && lastPingDelay >= PING_DELAY) {

								isMsgReceiverRunning = false;
							}

							Thread.sleep(10);
						} catch (InterruptedException e) {
							SelnolinUtils.error("Receive Message InterruptedException :" + e.getMessage());
							close();
							continue;
						}
					}else{
						// The lock is held through dispatch; Java monitors are reentrant, so the
						// Ping reply written from inside it does not block this thread.
						synchronized (readStreamLock) {
							String msg=readMessage();
							WinamaxChangeEvent msgFromServer = mapper.readValue(msg,WinamaxChangeEvent.class);
							if (msgFromServer.getParams() != null)
								SelnolinApplication.getWinamaxGoFastMonitoringService().getMonitoringService().info(msg);
							String method=msgFromServer.getMethod();

							if (method == null) {
								processOtherResponseMessage(msgFromServer);
							} else {
								// UpdateDatas and Ping are handled here; anything else, including
								// messages with no method, goes to the response slot.
								if (method.equals("UpdateDatas")) {
									WinamaxChangeEvent updateTableResponse = mapper.readValue(msg, WinamaxChangeEvent.class);
									processUpdateTableMessage(updateTableResponse);
								}else if (method.equals("Ping")) {
									JsonRpcRequest reqPing=mapper.readValue(msg,JsonRpcRequest.class);
									processPingMessage(reqPing);
								} else {
									processOtherResponseMessage(msgFromServer);
								}
							}
						}
					}
				} catch (JsonRpcException | IOException e) {
					SelnolinUtils.error("Receive Message Exception :" + e.getMessage());
					isMsgReceiverRunning = false;
				}
			}
		} catch (Exception e) {
			SelnolinUtils.error("Start receive Exception :" + e.getMessage());
			isMsgReceiverRunning = false;
		}
		close();
	}

	private void processOtherResponseMessage(WinamaxChangeEvent msgFromServer) {
		synchronized (responseLock) {
			rpcResponse = msgFromServer;
			// Keeps later request ids ahead of the server's; a reply with id 10 while currentMsgId
			// is 5 sets it to 11.
			if (rpcResponse.getId() > currentMsgId) {
				currentMsgId = rpcResponse.getId() + 1;
			}
		}
	}
	private long lastPing = 0;

	private long getLastPing() {
		return lastPing;
	}

	private void setLastPing(long lastPing) {
		this.lastPing = lastPing;
	}

	private void processPingMessage(JsonRpcRequest reqPing) throws JsonRpcException {
		setLastPing(new Date().getTime());
		JsonRpcResponse response = new JsonRpcResponse();
		// Echoes the request's id and version with an empty result object.
		response.setId(reqPing.getId());
		response.setJsonrpc(reqPing.getJsonrpc());
		response.setResult(new HashMap<>());

		sendResponse(response);
	}

	private void processUpdateTableMessage(WinamaxChangeEvent updateTableResponse) {
		if (updateTableResponse.getParams() != null) {
			try {
				// Failures in the service are printed so the reader loop keeps running.
				service.positioningChanged(updateTableResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SelnolinUtils.info("received the update table message, but params are null");
		}
	}

	public RpcClientConfig getConfig() {
		return config;
	}

	public void setConfig(RpcClientConfig config) {
		this.config = config;
	}
}
